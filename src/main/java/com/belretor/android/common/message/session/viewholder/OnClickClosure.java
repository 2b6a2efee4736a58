package com.belretor.android.common.message.session.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the holder, view and join point; run ignores its arguments and calls onClickBody with
 * these.
 */
public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MsgViewHolderInterview.onClickBody((MsgViewHolderInterview) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
