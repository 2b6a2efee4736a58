/*
 * Handles a tap on one filter tag: it stores the picked value as the tab label, reports dictType,
 * code and value to the window's callback, then hides the window.
 */
package com.belretor.android.pages.jobdetail.util;

import android.os.Bundle;
import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TagItemClickListener implements View.OnClickListener {

    /**
     * Join point description of onClick, built once and shared by every listener instance.
     */
    private static JoinPoint.StaticPart sClickStaticPart;

    static {
        initClickStaticPart();
    }

    //点击防抖切面使用的静态连接点
    private static void initClickStaticPart() {
        Factory factory = new Factory("FilterPopUpWindow.java", TagItemClickListener.class);
        sClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobdetail.util.TagItemClickListener",
                        "android.view.View", "v", "", "void"), 438);
    }

    /**
     * The tapped tag and the window it belongs to; both are fixed at bind time.
     */
    final DataItemDetail item;
    final FilterPopUpWindow window;

    TagItemClickListener(FilterPopUpWindow window, DataItemDetail item) {
        this.window = window;
        this.item = item;
    }

    static final void onClickAroundBody(TagItemClickListener listener, View v, JoinPoint joinPoint) {
        if (FilterPopUpWindow.FILTER_COMPANY_JOB_AREA.equals(listener.window.mDictType)) {
            // The value is kept in place or job because hidden clears mValue. setTextAndColor then
            // shows this value on the tab.
            listener.window.place = listener.item.getString("value");
        } else {
            listener.window.job = listener.item.getString("value");
        }
        Bundle bundle = new Bundle();
        bundle.putString("dictType", listener.window.mDictType);
        bundle.putString("code", listener.item.getString("code"));
        bundle.putString("value", listener.item.getString("value"));
        // The callback runs before hidden, so mDictType, mCode and mValue still hold their values
        // while it runs.
        listener.window.mCallBack.onPopItemClick(bundle);
        listener.window.hidden();
    }

    @Override
    public void onClick(View v) {
        // Routes the tap through AvoidFastClickAspectJ; onClickAroundBody runs only if the advice
        // invokes the closure.
        JoinPoint joinPoint = Factory.makeJP(sClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        //经防快速点击切面转发到 onClickAroundBody
        aspect.avoidViewFastClick(new TagItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }


}
