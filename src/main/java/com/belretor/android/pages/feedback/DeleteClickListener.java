/*
 * Handles a tap on the delete icon of a picked picture in ReportHrActivity's grid. onClick does
 * not delete directly: it packs itself, the view and a join point into a
 * DeleteClickListener$AjcClosure1 and passes that to AvoidFastClickAspectJ.avoidViewFastClick,
 * whose advice decides whether onClickAroundBody runs. The body edits the activity's shared
 * mImageDatas list and refreshes mAdapter.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.feedback.bean.ImageBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//DeleteClickListener 类
//删除
class DeleteClickListener implements View.OnClickListener {
    final ReportHrActivity activity;
    final BaseViewHolder holder;


    DeleteClickListener(ReportHrActivity activity, BaseViewHolder helper) {
        this.activity = activity;
        this.holder = helper;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, point};
        aspect.avoidViewFastClick(new DeleteClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }


    static final void onClickAroundBody(DeleteClickListener listener, View v, JoinPoint joinPoint) {

        // The position is read from the holder at click time, so it matches the cell's current
        // place even after earlier removals shifted the list.
        listener.activity.mImageDatas.remove(listener.holder.getAdapterPosition());
        // Example: a full grid [img, img, img] minus one becomes [img, img]. Its last entry is not
        // empty, so an empty add slot is appended. [img, empty] minus the picture becomes [empty]
        // and is left as it is.
        if (listener.activity.mImageDatas.size() > 0 && listener.activity.mImageDatas.size() < 3) {
            if (!listener.activity.mImageDatas.get(listener.activity.mImageDatas.size() - 1).isIsempty()) {
                ImageBean imageBean = new ImageBean();
                imageBean.setIsempty(true);
                listener.activity.mImageDatas.add(imageBean);
            }
        } else if (listener.activity.mImageDatas.size() == 0) {
            ImageBean imageBean = new ImageBean();
            imageBean.setIsempty(true);
            listener.activity.mImageDatas.add(imageBean);
        } else if (listener.activity.mImageDatas.size() == 3) {

        }
        // A full rebind also redraws the add slot and gives each remaining delete icon a new
        // listener.
        listener.activity.mAdapter.notifyDataSetChanged();
    }


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReportHrActivity.java", DeleteClickListener.class);
        joinPoint = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.feedback.DeleteClickListener", "android.view.View", "v", "", "void")
                , 511);
    }

    /**
     * Static part of the join point, built once by the static initializer and reused for every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint;
}
