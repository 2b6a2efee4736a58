/*
 * Handles item clicks in the four-column photo grid that ResumeFragment.setImage builds, opening a
 * PhotoViewPagerDialog at the tapped position. onItemClick boxes the int position with
 * Conversions.intObject, both for the join point arguments and for the closure state, and
 * PhotoItemClickListener$AjcClosure1 unboxes it again. The closure goes to
 * AvoidFastClickAspectJ.avoidBaseQuickRecyclerViewItemFastClick, and onItemClick_aroundBody0 runs
 * only when that closure is run.
 */
package com.belretor.android.pages.common.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.resume.view.PhotoViewPagerDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class PhotoItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ResumeFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ResumeFragment.java", PhotoItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.belretor.android.pages.common.view.PhotoItemClickListener",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 540);
    }

    PhotoItemClickListener(ResumeFragment fragment) {
        this.fragment = fragment;
    }

    static final void onItemClick_aroundBody0(PhotoItemClickListener listener, BaseQuickAdapter adapter, View view, int position,
                                              JoinPoint joinpoint) {
        // Reads fragment.mAttachmentDetails at click time, which is the list setImage passed
        // through FormatImageDataUtil.setImageData, so the position indexes that list. A null or
        // empty list, or a position at or past its size (for example position 4 with 4 items),
        // opens nothing.
        if (listener.fragment.mAttachmentDetails != null && listener.fragment.mAttachmentDetails.size() > 0 && position < listener.fragment.mAttachmentDetails.size()) {
            new PhotoViewPagerDialog(listener.fragment.mActivity, listener.fragment.mAttachmentDetails, position).showPhotoView();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new PhotoItemClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
