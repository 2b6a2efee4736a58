/*
 * Carries the activity, clicked view and join point for the fast-click aspect; run unpacks them in
 * that order and passes them to OpenImageActivity.onClickBody.
 */
package com.belretor.android.pages.openimage.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenImageClickClosure extends AroundClosure {

    public OpenImageClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenImageActivity.onClickBody((OpenImageActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
