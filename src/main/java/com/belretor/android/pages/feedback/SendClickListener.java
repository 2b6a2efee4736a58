/*
 * Forwards a tap on ReportHrActivity's send button to the activity. onClick builds a join point
 * and a SendClickListener$AjcClosure1 and hands them to AvoidFastClickAspectJ.avoidViewFastClick.
 * That advice decides whether onClickAroundBody runs and so whether sendFeedBack() is called. The
 * static joinPoint is prepared by the static initializer before any click.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
* 发送按钮
* */
//SendClickListener 类
class SendClickListener implements View.OnClickListener {
    final ReportHrActivity activity;

    SendClickListener(ReportHrActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, point};
        aspect.avoidViewFastClick(new SendClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SendClickListener listener, View v, JoinPoint joinPoint) {
        // Validation and the upload both happen inside the activity's sendFeedBack().
        listener.activity.sendFeedBack();
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReportHrActivity.java", SendClickListener.class);
        joinPoint = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.feedback.SendClickListener", "android.view.View", "v", "", "void")
                , 136);
    }

    /**
     * Static join-point part shared by all instances and created once at class initialization.
     */
    private static JoinPoint.StaticPart joinPoint;
}
