/*
 * Handles taps on the transparent overlay of the job search result screen by closing the salary,
 * welfare, more and area popups and then hiding the overlay. onClick does not close them itself.
 * It wraps the view and a join point, built from the static part prepared in the class
 * initializer, into a closure and hands that closure to AvoidFastClickAspectJ. The popups close
 * only when the closure runs onClick_aroundBody0.
 */
package com.belretor.android.pages.jobsearch;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//透明View点击，收起所有筛选弹窗
class FilterOverlayClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Back-reference through which the click body reaches the activity's hide methods and its
     * overlay view; the activity passes itself in setupViews.
     */
    final JobSearchResultActivity activity;

    static {
        ajc$preClinit();
    }

    //AspectJ织入onClick所需的连接点信息
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("JobSearchResultActivity.java", FilterOverlayClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobsearch.FilterOverlayClickListener",
                "android.view.View", "v", "", "void"), 196);
    }

    FilterOverlayClickListener(JobSearchResultActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(FilterOverlayClickListener listener, View view, JoinPoint point) {
        listener.activity.hiddenSalaryPopWindow();
        listener.activity.hiddenWelfarePopWindow();
        listener.activity.hiddenMoreFilterPopWindow();
        listener.activity.hiddenAreaPopWindow();
        listener.activity.mTranspanentView.setVisibility(View.GONE);
    }

    //经AvoidFastClickAspectJ过滤快速重复点击后再执行onClick_aroundBody0
    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order {this, view, point} must match the indexes read in
        // FilterOverlayClickListener$AjcClosure1.
        Object[] state = {this, view, point};
        aspect.avoidViewFastClick(new FilterOverlayClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
