/*
 * Closure that holds the activity, the clicked view and the join point in its state array, and
 * when run hands them to VideoPlayerActivity.handleViewClick.
 */
package com.cysanix.livechannel.pages;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPlayerActivity$AjcClosure1 extends AroundClosure {
    public VideoPlayerActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The index order must match the array built in VideoPlayerActivity.onClick: activity,
        // view, join point.
        Object[] bak = this.state;
        VideoPlayerActivity.handleViewClick((VideoPlayerActivity) bak[0], (View) bak[1], (JoinPoint) bak[2]);
        return null;
    }
}
