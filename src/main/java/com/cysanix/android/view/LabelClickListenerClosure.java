/*
 * Carries the listener, clicked view and join point captured in LabelClickListener.onClick. When
 * the fast-click aspect proceeds, run replays them into onClick_aroundBody0 and returns null.
 */
package com.cysanix.android.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

    public class LabelClickListenerClosure extends AroundClosure {
        public LabelClickListenerClosure( Object[] args ) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            LabelClickListener.onClick_aroundBody0( (LabelClickListener)state[0], (View)state[1], (JoinPoint)state[2] );
            return null;
        }
    }
