/*
 * Handles taps on the clear-cache row of MsgManagementActivity by showing a confirm dialog whose
 * OK button leads to the activity's clearCache. onClick never runs the dialog code itself. It
 * builds a join point from the static part set up in the static block, packs itself, the view and
 * that join point into a ClearCacheClickListener$AjcClosure1, and hands that to
 * AvoidFastClickAspectJ. The closure's run then calls onClick_aroundBody0.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import com.cysanix.android.dialog.DialogButtonBean;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClearCacheClickListener implements View.OnClickListener {
    /**
     * Filled by the static block before any instance exists; makeJP in onClick depends on it being
     * set.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    /**
     * Owning screen. It supplies resources, the mActivity host for the dialog and clearCache,
     * which the OK button reaches through ClearCacheConfirmListener.
     */
    final MsgManagementActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MsgManagementActivity.java", ClearCacheClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.appsetting.view.ClearCacheClickListener", "android.view.View", "v", "",
                        "void"), 82);
    }

    ClearCacheClickListener(MsgManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * Two buttons: OK runs clearCache through ClearCacheConfirmListener. No carries a null
     * listener, so choosing it starts no work.
     */
    static final void onClick_aroundBody0(ClearCacheClickListener listener, View v, JoinPoint joinPoint) {
        List<DialogButtonBean> mTipDialogBtnBeanList = new ArrayList();
        mTipDialogBtnBeanList.add(DialogButtonBean.getTextButtonBean(listener.activity.getResources().getString(R.string.common_text_ok), new ClearCacheConfirmListener(listener)));
        mTipDialogBtnBeanList.add(DialogButtonBean.getNegativeTextButtonBean(listener.activity.getResources().getString(R.string.common_text_no), null));
        TipDialog.showPureTextMixTipDialog(listener.activity.mActivity, listener.activity.getString(R.string.common_text_message_confirm), listener.activity.getString(R.string.my_setting_clear_cache_hint), mTipDialogBtnBeanList, false);
    }

    // The click body runs through the fast-click guard aspect.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order (listener, view, join point) must match the casts in the closure's run.
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new ClearCacheClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
