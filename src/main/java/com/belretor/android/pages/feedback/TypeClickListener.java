/*
 * Selects a report type when its label in ReportHrActivity is tapped. Each instance holds the code
 * of one label. onClick routes through a TypeClickListener$AjcClosure1 to
 * AvoidFastClickAspectJ.avoidViewFastClick, whose advice decides whether onClickAroundBody runs.
 * The body records the code as the activity's mTypeCode and redraws every label from the
 * activity's mResult, so that the highlight follows the selection.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//TypeClickListener 类
class TypeClickListener implements View.OnClickListener {
    final ReportHrActivity activity;
    final String code;

    TypeClickListener(ReportHrActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, point};
        aspect.avoidViewFastClick(new TypeClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(TypeClickListener listener, View v, JoinPoint joinPoint) {
        // The code must be stored before the labels are rebuilt, because addChildToFlexboxLayout
        // compares each label's code with mTypeCode. Example: tapping the label with code B
        // redraws the labels, and only B gets the focus style.
        listener.activity.mTypeCode = listener.code;
        listener.activity.mFlexboxLayout.removeAllViews();
        // This loop runs to getDataCount and, unlike getFeedBackTypeFinish, adds labels with an
        // empty value too.
        for (int i = 0; i < listener.activity.mResult.getDataCount(); i++) {
            String code = listener.activity.mResult.getItem(i).getString("code");
            String value = listener.activity.mResult.getItem(i).getString("value");
            listener.activity.addChildToFlexboxLayout(code, value);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReportHrActivity.java", TypeClickListener.class);
        joinPoint = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.feedback.TypeClickListener", "android.view.View", "v", "", "void")
                , 555);
    }

    /**
     * Static join-point part, built once by the static initializer and reused by every click.
     */
    private static JoinPoint.StaticPart joinPoint;
}
