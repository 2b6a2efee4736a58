/*
 * Confirm-button listener for multi-pick screens; it is attached only when the pick limit is not
 * one. onClick goes through the fast-click aspect and a SelectCityNextClickClosure. The body
 * refuses an empty selection with a tip. Otherwise it commits the working selection into the
 * caller's map and returns RESULT_OK with the selection type.
 */
package com.belretor.android.pages.interesttab.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.view.dialog.TipDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectCityNextClickListener implements View.OnClickListener{
    //点击防抖切面使用的连接点
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final SelectCityOrJobActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectCityOrJobActivity.java", SelectCityNextClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.interesttab.view.SelectCityNextClickListener", "android.view.View", "v", "",
                        "void"), 263);
    }

    SelectCityNextClickListener(SelectCityOrJobActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs only when the aspect calls the closure; the view and join point arguments are not used.
     */
    static final void onClick_aroundBody0(SelectCityNextClickListener listener, View v, JoinPoint joinPoint) {
        SelectCityOrJobActivity activity = listener.activity;
        // An empty or null working map shows the "nothing selected" tip and keeps the screen open,
        // so no result is set.
        if(activity.mTemporaryMap == null || activity.mTemporaryMap.size() == 0){
            //如果没有选择任何项
            TipDialog.showTips(activity.getString(R.string.common_text_noselected));
            return;
        }

        // copyMap must run before finishing, because the caller reads the selection from its own
        // map object rather than from the intent.
        activity.copyMap();
        // Reuses the launching intent, so the caller gets its original extras back plus
        // selectType.
        Intent intent = activity. getIntent();
        intent.putExtra("selectType",activity.mSelectType);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new SelectCityNextClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
