/*
 * Around-advice closure for the anchor room's clicks: run calls the activity's real onClick body
 * with the stored state.
 */
package com.cysanix.cloudlive.pages.anchor;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveRoomAnchorActivity$AjcClosure1 extends AroundClosure {
    public LiveRoomAnchorActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state is the array handed to the constructor, in the order activity, view, join
        // point.
        Object[] state = this.state;
        LiveRoomAnchorActivity.onClick_aroundBody0((LiveRoomAnchorActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
