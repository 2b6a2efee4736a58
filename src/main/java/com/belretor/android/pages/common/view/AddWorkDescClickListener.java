/*
 * Handles a tap on the underlined add-description link that ResumeFragment.setWorkExp shows under
 * a work entry whose workdesc is empty. onClick does not act directly. It packs itself, the view
 * and a join point into a state array and hands a closure over that array to
 * AvoidFastClickAspectJ.avoidViewFastClick. onClick_aroundBody0 runs only when that closure is
 * run. The static block fills ajc$tjp_0 at class load, before any onClick can read it.
 */
package com.belretor.android.pages.common.view;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.resume.activity.ResumeExperienceActivity;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddWorkDescClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DataItemDetail itemDetail;
    final ResumeFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ResumeFragment.java", AddWorkDescClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.common.view.AddWorkDescClickListener",
                "android.view.View", "v", "", "void"), 657);
    }

    AddWorkDescClickListener(ResumeFragment fragment, DataItemDetail dataItemDetail) {
        this.fragment = fragment;
        this.itemDetail = dataItemDetail;
    }

    static final void onClick_aroundBody0(AddWorkDescClickListener listener, View v, JoinPoint joinpoint) {
        StatisticsClickEvent.setEvent("jianli_completeexp");
        // Records the click statistic, then opens the experience editor for this entry by its
        // workid through the fragment's mActivity.
        ResumeExperienceActivity.showActivity(listener.fragment.mActivity, listener.itemDetail.getString("workid"), 6, "", null);
    }

    @Override
    public void onClick(View v) {
        // Routes the tap through AvoidFastClickAspectJ. The closure's state order must match
        // AddWorkDescClickListener$AjcClosure1.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new AddWorkDescClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
