/*
 * Click listener for one video tile, bound to the userId the tile was claimed for. Each click
 * builds a join point and hands a closure to AvoidFastClickAspectJ, which decides whether it runs.
 * When it runs, onClick_aroundBody0 forwards the userId to the manager's item listener, or does
 * nothing if none is set.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoTileClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final TRTCVideoLayoutManager manager;
    final String userId;

    static {
        // Runs once when the class loads, so the static descriptor exists before any click builds
        // a join point.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TRTCVideoLayoutManager.java", VideoTileClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.VideoTileClickListener", "android.view.View", "view", "", "void"), 188);
    }

    VideoTileClickListener(TRTCVideoLayoutManager manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    // 点击的实际处理，由防重复点击切面放行后执行
    static final void onClick_aroundBody0(VideoTileClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.manager.mOnItemClickListener != null) {
            listener.manager.mOnItemClickListener.onItemClick(listener.userId);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        // The order must match the indexes the closure reads: listener, view, join point.
        Object[] objArr = new Object[]{this, view, makeJP};
        aspectOf.avoidViewFastClick(new VideoTileClickListener$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
