/*
 * Holds the activity, clicked view and join point so that AvoidFastClickAspectJ can run
 * JobDetailActivity.onClickAroundBody when it proceeds.
 */
package com.belretor.android.pages.jobdetail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order matches the state array built in JobDetailActivity.onClick.
        JobDetailActivity.onClickAroundBody((JobDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
