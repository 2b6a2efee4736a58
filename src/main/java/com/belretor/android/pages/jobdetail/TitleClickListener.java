/*
 * Handles a tap on a tab title of the company page, where each listener holds the navigator
 * adapter and the index of its title. onClick builds a join point and a TitleClickClosure and
 * hands them to AvoidFastClickAspectJ. Only when the aspect proceeds does onClick_aroundBody1
 * switch the adapter's pager to that index.
 */
package com.belretor.android.pages.jobdetail;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleClickListener implements View.OnClickListener {
    final CompanyDetailActivity.MagicAdapter adapter;
    final int position;

    TitleClickListener(CompanyDetailActivity.MagicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Built once in the static block below and shared by the join points of every title listener.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CompanyDetailActivity.java", TitleClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobdetail.TitleClickListener", "android.view.View", "v", "", "void"), 232);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ProceedingJoinPoint linkClosure = new TitleClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        aspect.avoidViewFastClick(linkClosure);
    }

    static final void onClick_aroundBody1(TitleClickListener clickListener, View v, JoinPoint joinPoint) {
        // With no pager on the adapter the tap does nothing.
        if (clickListener.adapter.mVpContent != null) {
            clickListener.adapter.mVpContent.setCurrentItem(clickListener.position);
        }
    }
}
