/*
 * Reacts to a tap on a cell of ReportHrActivity's picture grid. onItemClick boxes the position,
 * builds a join point and an ItemClickListener$AjcClosure1, and passes them to
 * AvoidFastClickAspectJ.avoidBaseQuickRecyclerViewItemFastClick, whose advice decides whether
 * onItemClickAroundBody runs. The body opens the picture picker with a PhotoPickCallback, which
 * later writes the chosen path or URI back onto the activity.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.feedback.bean.ImageBean;
import com.belretor.android.util.UserPicturePicker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Item 图片点击
 */
class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final ReportHrActivity activity;

    ItemClickListener(ReportHrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, baseQuickAdapter, view, Conversions.intObject(position), point};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new ItemClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void onItemClickAroundBody(ItemClickListener listener, BaseQuickAdapter baseQuickAdapter, View view, int position, JoinPoint joinPoint) {
        // The position indexes the adapter's data list, which holds the ImageBean rows drawn in
        // the grid.
        ImageBean imageBean = (ImageBean) baseQuickAdapter.getData().get(position);
        // Cells that already hold a picture are ignored. A null entry falls through and opens the
        // picker, as an empty add slot does.
        if (imageBean != null && !imageBean.isIsempty()) {
            return;
        }
        // A new picker is built on each accepted tap and stored on the activity, where
        // onActivityResult checks it for null.
        listener.activity.mPhotoPicker = new UserPicturePicker(listener.activity,
                R.string.themore_feedback_photo_up);
        listener.activity.mPhotoPicker.showPickerChoice(new PhotoPickCallback(listener.activity), false);

    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReportHrActivity.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onItemClick", "com.belretor.android.pages.feedback.ItemClickListener", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void")
                , 180);
    }

    /**
     * Static join-point part, built once in the static initializer and reused by every onItemClick
     * call.
     */
    private static JoinPoint.StaticPart joinPoint;
}
