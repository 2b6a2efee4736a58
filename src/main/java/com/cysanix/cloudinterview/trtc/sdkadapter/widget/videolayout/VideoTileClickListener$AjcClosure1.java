/*
 * Closure that carries the listener, clicked view and join point in its state and, when run,
 * passes them in that order to onClick_aroundBody0; it does not read the args given to run and
 * returns null.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoTileClickListener$AjcClosure1 extends AroundClosure {
    public VideoTileClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoTileClickListener.onClick_aroundBody0((VideoTileClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
