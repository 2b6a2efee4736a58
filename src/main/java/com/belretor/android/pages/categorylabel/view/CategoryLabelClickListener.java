/*
 * Handles a tap on one category label in the all-categories screen. onClick does not act directly:
 * it wraps the call in a closure and hands it to the fast-click aspect, and onClick_aroundBody0 is
 * reached only through the closure's run. The body toggles the activity's selected label, reports
 * the result to the activity's callback and closes the activity.
 */
package com.belretor.android.pages.categorylabel.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CategoryLabelClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once by the static initializer and reused
     * for every join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final MoreCategoryActivity.AllCategoryAdapter adapter;
    final TextView textView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MoreCategoryActivity.java", CategoryLabelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.categorylabel.view.CategoryLabelClickListener", "android.view.View", "v", "", "void"), 260);
    }

    CategoryLabelClickListener(MoreCategoryActivity.AllCategoryAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    static final void onClick_aroundBody0(CategoryLabelClickListener listener, View v, JoinPoint joinPoint) {
        TextView textView = listener.textView;
        // A null text view or an empty label ends here, without touching the selection or closing
        // the screen.
        if (textView != null) {
            String label = textView.getText().toString();
            if (!TextUtils.isEmpty(label)) {
                MoreCategoryActivity activity = listener.adapter.getOuterActivity();
                // Tapping the label that is already selected clears the selection to an empty
                // string. Any other label becomes the selection, and only origins 1 and 2 log a
                // statistics event.
                if (label.equals(activity.mSelected)) {// 选中后，再点击取消选中
                    activity.mSelected = "";
                } else {
                    activity.mSelected = label;
                    //统计：岗位标签
                    if (activity.mCategoryFrom == 1) {
                        StatisticsClickEvent.setEvent("home_allcategory");
                    } else if (activity.mCategoryFrom == 2) {
                        StatisticsClickEvent.setEvent("liebiao_allcategory");
                    }
                }
                // The callback gets the new value in both cases, so an empty string means the
                // selection was cleared. The activity then closes either way.
                if (activity.mCallBack != null) {
                    activity.mCallBack.onClickLabel(activity.mSelected);
                }
                // 关闭当前界面
                activity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new CategoryLabelClickListener$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
