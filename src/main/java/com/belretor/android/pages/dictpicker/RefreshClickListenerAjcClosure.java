/*
 * Replays RefreshClickListener's click body from the state captured at construction. run ignores
 * its args and returns null, because the click returns nothing.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefreshClickListenerAjcClosure extends AroundClosure {
     public RefreshClickListenerAjcClosure(Object[] args) {
         super(args);
     }


     @Override
     public Object run(Object[] args) {
        Object[] state = this.state;
        RefreshClickListener.onClick_aroundBody0((RefreshClickListener) state[0],(View)state[1],(JoinPoint)state[2]);
         return null;
     }

}
