/*
 * Handles a click on one feedback type chip by storing that chip's code as the activity's mType
 * and redrawing every chip, so only the selected one is highlighted. onClick wraps the call in a
 * join point and a closure so that AvoidFastClickAspectJ can filter rapid repeats before
 * onClickBody runs.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FeedBackItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final FeedBackActivity activity;
    final String code;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FeedBackActivity.java", FeedBackItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.feedback.FeedBackItemClickListener",
                        "android.view.View", "v", "", "void"), 540);
    }

    FeedBackItemClickListener(FeedBackActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    static final void onClickBody(FeedBackItemClickListener listener, View v, JoinPoint joinPoint) {
        // The type must be set before the rebuild, because addChildToFlexboxLayout compares each
        // code with mType to pick the red style.
        listener.activity.mType = listener.code;
        // Removing every chip, including the clicked one, and re-adding them all from mResult
        // leaves exactly one chip marked as selected.
        listener.activity.mFlexboxLayout.removeAllViews();
        // 重新给所有的添加上去
        for (int i = 0; i < listener.activity.mResult.getDataCount(); i++) {
            String type = listener.activity.mResult.getItem(i).getString("code");
            String lableText = listener.activity.mResult.getItem(i).getString("value");
            listener.activity.addChildToFlexboxLayout(type, lableText);
        }
    }

    // 点击经 AvoidFastClickAspectJ 处理，防止快速重复点击
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new FeedBackItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
