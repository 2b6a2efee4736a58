/*
 * Handles the retry text on the error panel by sending each click through AvoidFastClickAspectJ.
 * onClick packs the listener, view and join point into a RefreshClickListenerAjcClosure and passes
 * it to avoidViewFastClick. When the aspect proceeds, onClick_aroundBody0 shows the data panel and
 * restarts the automatic refresh.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

//重新加载按钮点击
class RefreshClickListener implements View.OnClickListener {
    /**
     * The static initializer builds this once for the class, and every instance shares it. Each
     * click's join point is made from it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OneListOneChoiceActivity.java", RefreshClickListener.class);
        //定义onClick方法执行的切入点
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.dictpicker.RefreshClickListener", "android.view.View", "v", "", "void"), 123);
    }

    final OneListOneChoiceActivity activity;

    RefreshClickListener(OneListOneChoiceActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(RefreshClickListener refreshClickListener, View v, JoinPoint joinPoint) {
        refreshClickListener.activity.showView("data");
        refreshClickListener.activity.mRefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        //点击交给防快速点击切面处理
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);

        //切入点前后要进行的操作类对象
        AvoidFastClickAspectJ avoidFastClickAspectJ = AvoidFastClickAspectJ.aspectOf();
        // 闭包状态:监听器、被点击的View和连接点
        Object[] orign = {this, v, jp};

        // The state array must stay in the order listener, view, join point, because the closure's
        // run casts its elements by position.
        RefreshClickListenerAjcClosure myAjcClosure = new RefreshClickListenerAjcClosure(orign);
        ProceedingJoinPoint linkClosureAndJoinPoint = myAjcClosure.linkClosureAndJoinPoint(69648);
        //由切面决定是否执行原点击逻辑
        avoidFastClickAspectJ.avoidViewFastClick(linkClosureAndJoinPoint);

    }
}
