/*
 * Declares the MVP contract for the opening image screen. The model is empty. The view can open
 * the home screen, finish itself, load ads, cancel its timer and flag that a video ad exists. The
 * presenter holds image and video ad state, the cached video path and its length, and a countdown
 * timer that can be scheduled or cleared.
 */
package com.belretor.android.pages.openimage;

import android.content.Intent;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import jobs.android.dataitem.DataItemDetail;

public interface OpenImageContract {

    /**
     * Model（model） 数据相关操作
     */
    interface Model extends BaseModel {
    }

    /**
     * View（activity） 界面相关
     */
    interface View extends BaseView{
        void startHomeActivity();

        void activityFinish();

        void loadAd();

        void cancelTimer();

        /**
         * Takes no argument; the presenter calls it only when a cached video file for the ad has
         * been found.
         */
        void setHasVideoAd();
    }

    /**
     * Presenter 作为中间人，把数据交给View然后呈现给用户
     */
    abstract class Presenter extends BasePresenter<View, Model> {


        public abstract void paramDispose(int curOpenType);

        public abstract void initData();

        public abstract void parseNotifyIntent(Intent intent);

        public abstract boolean getHasAdv();

        public abstract void setHasAdv(boolean hasAdv);

        public abstract boolean getHasVideoAdv();

        public abstract void setHasVideoAdv(boolean hasVideoAd);

        public abstract DataItemDetail getAdvInfo();

        public abstract DataItemDetail getVideoAdvInfo();

        public abstract void setAdvInfo(DataItemDetail advInfo);

        public abstract String getOpenVideoUrl();

        public abstract long getOpenVideoTime();

        /**
         * The delay is the wait before the home screen opens; clearTimer cancels that wait.
         */
        public abstract void scheduleTimer(int delay);

        /**
         * 清理定时器
         */
        public abstract void clearTimer();

    }
}
