/*
 * Handles a tap on one picker row through AvoidFastClickAspectJ, in the same way as
 * RefreshClickListener. onClick wraps the listener, view and join point in a
 * SalaryTypeItemClickListenerAjcClosure. onClick_aroundBody0 sets the result and finishes the
 * activity only if the aspect proceeds. Each instance keeps the activity and the row item it was
 * created for in convert.
 */
package com.belretor.android.pages.dictpicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

//列表项点击，返回所选项并结束页面
class SalaryTypeItemClickListener implements View.OnClickListener {
    /**
     * The static initializer creates this join-point description of onClick once for the class,
     * and every instance shares it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OneListOneChoiceActivity.java", SalaryTypeItemClickListener.class);
        //定义onClick方法执行的切入点
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.dictpicker.SalaryTypeItemClickListener", "android.view.View", "v", "", "void"), 221);
    }

    final OneListOneChoiceActivity activity;
    final DataItemDetail item;

    SalaryTypeItemClickListener(OneListOneChoiceActivity activity, DataItemDetail item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Returns RESULT_OK with "dictType", "code" and "value" of the tapped row, then closes
     * the picker.
     */
    static final void onClick_aroundBody0(SalaryTypeItemClickListener salaryTypeItemClickListener, View v, JoinPoint joinPoint) {
        // setResult runs before finish, so the caller sees RESULT_OK. Leaving the page without a
        // tap keeps the platform's default canceled result.
        Intent intent = new Intent();
        intent.putExtra("dictType", salaryTypeItemClickListener.activity.mDictType);
        intent.putExtra("code", salaryTypeItemClickListener.item.getString("code"));
        intent.putExtra("value", salaryTypeItemClickListener.item.getString("value"));
        salaryTypeItemClickListener.activity.setResult(Activity.RESULT_OK, intent);
        salaryTypeItemClickListener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);

        AvoidFastClickAspectJ avoidFastClickAspectJ = AvoidFastClickAspectJ.aspectOf();

        Object[] params = {this, v, jp};

        // The order of params must match the positional casts in
        // SalaryTypeItemClickListenerAjcClosure.run.
        SalaryTypeItemClickListenerAjcClosure myAjcClosure = new SalaryTypeItemClickListenerAjcClosure(params);

        ProceedingJoinPoint linkClosureAndJoinPoint = myAjcClosure.linkClosureAndJoinPoint(69648);

        //由切面决定是否执行原点击逻辑
        avoidFastClickAspectJ.avoidViewFastClick(linkClosureAndJoinPoint);
    }
}
