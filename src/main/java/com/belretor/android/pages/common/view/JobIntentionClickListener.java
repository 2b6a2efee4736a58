/*
 * Handles a tap on one job-intention row built by ResumeFragment.setJobIntention, where each row
 * gets its own listener holding that row's DataItemDetail. onClick packs itself, the view and a
 * join point into the state array that JobIntentionClickListener$AjcClosure1 unpacks, and passes
 * the closure to AvoidFastClickAspectJ.avoidViewFastClick. onClick_aroundBody0 runs only when that
 * closure is run.
 */
package com.belretor.android.pages.common.view;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.resume.activity.ResumeJobIntentActivity;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class JobIntentionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DataItemDetail itemDetail;
    final ResumeFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ResumeFragment.java", JobIntentionClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.common.view.JobIntentionClickListener",
                "android.view.View", "v", "", "void"), 612);
    }

    JobIntentionClickListener(ResumeFragment fragment, DataItemDetail dataItemDetail) {
        this.fragment = fragment;
        this.itemDetail = dataItemDetail;
    }

    static final void onClick_aroundBody0(JobIntentionClickListener listener, View v, JoinPoint joinpoint) {
        // The statistic is recorded only for rows whose isconfirmed flag is false, the same rows
        // setJobIntention draws at half alpha; the editor opens for every row, keyed by its
        // intentionid.
        if (!listener.itemDetail.getBoolean("isconfirmed")) {
            StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_clickdaiqueren");
        }
        ResumeJobIntentActivity.showActivity(listener.fragment.mActivity, listener.itemDetail.getString("intentionid"));
    }

    @Override
    public void onClick(View v) {
        // Routes the tap through AvoidFastClickAspectJ. The closure's state order must match
        // JobIntentionClickListener$AjcClosure1.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new JobIntentionClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
