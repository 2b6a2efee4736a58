/*
 * Handles clicks on the GPS location row. onClick creates a join point for the call and wraps
 * itself, the view and the join point in a closure for the fast-click aspect, which decides
 * whether handleClick runs. handleClick reports the adapter's current title and the holder's city
 * text view to the adapter's item click listener, in the same way as the plain city row listener.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GpsCityClickListener implements View.OnClickListener {
    final CityChoiceAdapter2.GPSViewHolder holder;
    final CityChoiceAdapter2 adapter;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // The static join point part is created once per class load and reused by every onClick
        // call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CityChoiceAdapter2.java", GpsCityClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobsearch.adapter.GpsCityClickListener", "android.view.View", "v", "", "void"), 136);
    }

    GpsCityClickListener(CityChoiceAdapter2 adapter, CityChoiceAdapter2.GPSViewHolder gpsViewHolder) {
        this.adapter = adapter;
        this.holder = gpsViewHolder;
    }

    static final void handleClick(GpsCityClickListener listener, View view, JoinPoint joinPoint) {
        // The city view is reported even while it is hidden during loading. onItemClickListener2
        // is dereferenced directly, so a listener must be set before clicks arrive.
        listener.adapter.onItemClickListener2.onItemClick(listener.adapter.dataTitle, listener.holder.mLocCity);
    }

    // The click is routed through the fast-click aspect before handleClick runs
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The slot order must match the casts in the closure's run: listener, then view, then join
        // point.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = view;
        args[2] = joinPoint;
        aspect.avoidViewFastClick(new GpsCityClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
