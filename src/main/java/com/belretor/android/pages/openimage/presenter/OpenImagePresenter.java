/*
 * Drives the opening ad screen. initData resets the ad records and builds a one-shot timer task
 * that, when it fires, cancels the view's timer, opens home and finishes the activity. It then
 * adopts a cached video ad if its file is valid and in date, asks the view to load ads, and on
 * Wi-Fi fetches new video ad info. The view reads ad state through the getters and starts the
 * countdown with scheduleTimer. initData must therefore run first, since it creates the Timer and
 * the task. parseNotifyIntent opens home when a notify payload is present and passes push messages
 * on to the push handler.
 */
package com.belretor.android.pages.openimage.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.belretor.android.common.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.pages.openimage.OpenImageContract;
import com.belretor.android.pages.openimage.model.OpenImageModel;
import com.belretor.android.pages.openimage.util.OpenVideoCacheUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.net.NetworkManager;
import com.xiaomi.mipush.sdk.COSPushHelper;
import com.xiaomi.mipush.sdk.HWPushHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;

public class OpenImagePresenter extends OpenImageContract.Presenter {

    private DataItemDetail mAdvInfo;//广告信息
    private DataItemDetail mVideoAdvInfo;//视频广告信息
    private boolean mHasAdv = false; //是否还有图片广告
    private boolean mHasVideoAd = false;//是否还有视频广告
    /**
     * Static, so it keeps its value across presenter instances; it is set only when a cached video
     * path is found.
     */
    public static long mOpenVideoTime;//视频广告播放时长

    private Timer mTimer;//定时器
    /**
     * A TimerTask can be scheduled only once, so each initData run allows a single countdown.
     */
    private TimerTask timerTask;

    /**
     * Null unless initData resolved a cached file for the video ad.
     */
    private String mOpenVideoUrl;// 记录缓存中视频的路径

    @Override
    protected OpenImageContract.Model createModel() {
        return new  OpenImageModel();
    }


    @Override
    public void initData() {
        //初始化
        mAdvInfo = new DataItemDetail();
        mVideoAdvInfo = new DataItemDetail();
        mTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; it stops the view's timer, then opens home, then
                // closes this screen.
                mWeakReference.get().cancelTimer();
                mWeakReference.get().startHomeActivity();//跳转到主界面
                mWeakReference.get().activityFinish();
            }
        };
        if (OpenVideoCacheUtil.getOpenInfo() != null){
            mVideoAdvInfo = OpenVideoCacheUtil.getOpenInfo();
            String videoUrl = OpenVideoCacheUtil.getOpenVideoAdUrl();
            // If any check fails, mVideoAdvInfo still holds the cached info, but the path stays
            // null and the view is not told about a video ad.
            if (videoUrl != null && OpenVideoCacheUtil.hasValidCache(videoUrl) && OpenVideoCacheUtil.isWithinDate(mVideoAdvInfo)){
                mOpenVideoUrl = OpenVideoCacheUtil.getVideoCachePathForUrl(videoUrl);
                if (mOpenVideoUrl != null){
                    mOpenVideoTime = OpenVideoCacheUtil.getVideoDuration(mOpenVideoUrl);
                    mWeakReference.get().setHasVideoAd();
                }
            }
        }


        // Called after the video check, so the view already knows whether a video ad exists when
        // it loads.
        mWeakReference.get().loadAd();

        if (NetworkManager.isWIFI()){
            // Only runs on Wi-Fi; this launch has already chosen its ad from the existing cache.
            OpenVideoCacheUtil.fetchNewOpenVideoAdInfo();
        }
    }


    @Override
    public void parseNotifyIntent(final Intent intent) {
        //解析消息
        ArrayList<?> messages = (ArrayList<?>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only the first element is read, and home opens whenever at least one message is present.
        if (messages != null  && messages.size()>=1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0));
            mWeakReference.get().startHomeActivity();
        }
        //兼容华为，oppo推送
        try {
            // Upper-cased with Locale.ROOT so the name match does not depend on the device's
            // language. Any exception in this block is printed and swallowed.
            String manufacturer = DeviceUtil.getDeviceManufacturer().toUpperCase(Locale.ROOT);
            if ("HUAWEI".equals(manufacturer)) {
                HWPushHelper.convertMessage(intent);
            } else if ("OPPO".equals(manufacturer)) {
                COSPushHelper.convertMessage(intent);
            }
            // A push message may arrive under this extra with either manufacturer branch or
            // neither.
            MiPushMessage mMessage = (MiPushMessage)intent.getSerializableExtra("key_message");
            if(mMessage!=null){
                GetXiaoMiPushMessage.GetMiPushMessage(mMessage,true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean getHasAdv() {
        return mHasAdv;
    }

    @Override
    public void setHasAdv(boolean hasAdv) {
        this.mHasAdv = hasAdv;
    }

    @Override
    public boolean getHasVideoAdv() {
        return mHasVideoAd;
    }

    @Override
    public void setHasVideoAdv(boolean hasVideoAd) {
        mHasVideoAd = hasVideoAd;

    }
    @Override
    public DataItemDetail getAdvInfo() {
        return mAdvInfo;
    }

    @Override
    public DataItemDetail getVideoAdvInfo() {
        return mVideoAdvInfo;
    }

    @Override
    public long getOpenVideoTime() {
        return mOpenVideoTime;
    }

    @Override
    public void setAdvInfo(DataItemDetail dataItemDetail) {
        this.mAdvInfo = dataItemDetail;
    }

    @Override
    public String getOpenVideoUrl() {
        return mOpenVideoUrl;
    }

    @Override
    public void scheduleTimer(int time) {
        // Runs the task once, after the given number of milliseconds.
        mTimer.schedule(timerTask,time);
    }

    @Override
    public void clearTimer() {
        // Fields are nulled after cancelling, so later calls skip them.
        if(timerTask !=null){
            timerTask.cancel();
            timerTask = null;
        }
        if(mTimer !=null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Intentionally empty; the open type is ignored.
     */
    @Override
    public void paramDispose(int curOpenType) {
    }
}
