package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries onClick's listener, view and join point, so the aspect can run the real click body
 * through run().
 */
public class TRTCVideoLayoutManager$3$AjcClosure1 extends AroundClosure {
    public TRTCVideoLayoutManager$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TRTCVideoLayoutManager$3.onClick_aroundBody0((TRTCVideoLayoutManager$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
