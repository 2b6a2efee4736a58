package com.cysanix.cloudlive.pages.share;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the real onClick body of the close listener. The state order is
 * listener, view, join point, as packed in onClick.
 */
public class ShareCloseClickListener$AjcClosure1 extends AroundClosure {
    public ShareCloseClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareCloseClickListener.onClick_aroundBody0((ShareCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
