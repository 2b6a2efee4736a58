package com.cysanix.livechannel.pages;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the real onClick body. The state order is target, view, join
 * point, as packed in onClick.
 */
public class VideoPlayerFragment$AjcClosure1 extends AroundClosure {
    public VideoPlayerFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoPlayerFragment.onClick_aroundBody0((VideoPlayerFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
