/*
 * Replays a row click for the aspect by calling SalaryTypeItemClickListener.onClick_aroundBody0
 * with the state stored at construction. run ignores its args and returns null.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SalaryTypeItemClickListenerAjcClosure extends AroundClosure {
     public SalaryTypeItemClickListenerAjcClosure(Object[] args) {
         super(args);
     }


     @Override
     public Object run(Object[] args) {
        Object[] state = this.state;
        SalaryTypeItemClickListener.onClick_aroundBody0((SalaryTypeItemClickListener) state[0],(View)state[1],(JoinPoint)state[2]);
         return null;
     }

}
