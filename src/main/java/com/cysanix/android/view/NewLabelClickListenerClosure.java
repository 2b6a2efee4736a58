/*
 * Carries the listener, clicked view and join point captured in NewLabelClickListener.onClick.
 * When the fast-click aspect proceeds, run replays them into onClick_aroundBody0 and returns null.
 */
package com.cysanix.android.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

    public class NewLabelClickListenerClosure extends AroundClosure {
        public NewLabelClickListenerClosure( Object[] args ) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            NewLabelClickListener.onClick_aroundBody0( (NewLabelClickListener)state[0], (View)state[1], (JoinPoint)state[2] );
            return null;
        }
    }
