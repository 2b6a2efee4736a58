/*
 * Refreshes the locally cached home screen ad content from the server JSON held in mHomeAds. Four
 * sections are handled the same way: tab bar icons, the tab activity icon, the floating activity
 * button and job diagnose. For each, the code checks the time window and compares the data with
 * the cache, then downloads the images on a worker pool. Once every image has arrived, it saves
 * the items and refreshes the matching UI on the main thread; expired sections are removed and
 * their UI is cleared. Banner data is cached directly and sets the shared
 * HomeUtil.VISI_HOME_BANNER flag, and the icon control switches are copied into UserCoreInfo.
 */
package com.belretor.android.pages.common.home.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.view.HomeFragment;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.LogUtils;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * 首页图片轮播信息获取处理类
 */

public class HomeBannerUtil {

    //Home_Json Ads的json数据配置
    public static final String HOME_JSON_BDIMG_DATA = "bdimg";
    /**
     * This section holds the feature switches that setIconControlData reads.
     */
    private static final String HOME_JSON_CONTROLICON = "controlicon";

    /**
     * 首页TabLayout底部图标内容
     */
    public static final String HOME_JSON_TABLAYOUT_DATA = "tablebaricon";

    /**
     * 首页Tab底部图标变化内容
     */
    public static final String HOME_JSON_ACTIVITY_ICON_DATA = "activityicon";

    /**
     * 首页TabLayout顶部悬浮内容图标
     */
    public static final String HOME_JSON_ACTIVITY_BUTTON_DATA = "activitybutton";

    /**
     * 职位诊断
     */
    public static final String HOME_JSON_JOB_DIAGNOSE_DATA = "jobdiagnose";

    /**
     * 首页广告轮播
     */
    public static final String HOME_JSON_BAMMER_DATA = "homebanner";

    /**
     * Both references are checked on the worker thread and again before every UI refresh.
     */
    private HomeFragment mHomeFragment;
    private AppHomeActivity mHomeActivity;


    /**
     * 首页广告的主体数据
     */
    public DataJsonResult mHomeAds;

    /**
     * 获取首頁圖片轮播数据处理类
     *
     * @param homeFragment HomeFragment
     */
    public HomeBannerUtil(HomeFragment homeFragment, AppHomeActivity homeActivity) {

        this.mHomeFragment = homeFragment;
        this.mHomeActivity = homeActivity;
    }

    /**
     * 节日缓存数据处理
     */
    public void festivalDataUpdate() {
        LogUtils.d("banner_fes", "festivalDataUpdate");

        // mHomeAds must be assigned before this call, because every step below reads sections from
        // it.
        DataItemResult tablayoutItem = mHomeAds.getChildResult(HOME_JSON_TABLAYOUT_DATA);//首页Tab底部图标
        DataItemResult activityIconItem = mHomeAds.getChildResult(HOME_JSON_ACTIVITY_ICON_DATA);//首页Tab图标变化
        DataItemResult activityButtonItem = mHomeAds.getChildResult(HOME_JSON_ACTIVITY_BUTTON_DATA);//首页Tab悬浮按钮
        DataItemResult jobDiagnoseItem = mHomeAds.getChildResult(HOME_JSON_JOB_DIAGNOSE_DATA);//职位诊断广告数据
        DataItemResult homeBannerItem = mHomeAds.getChildResult(HOME_JSON_BAMMER_DATA);//首页广告轮播

        // Each of these may start a background download, so its cache and UI can change after this
        // method returns.
        singleFestivalDataUpdate("CACHE_HOME_TABLAYOUT", tablayoutItem);
        singleFestivalDataUpdate("CACHE_HOME_ACTIVITY_ICON", activityIconItem);
        singleFestivalDataUpdate("CACHE_HOME_ACTIVITY_BUTTON", activityButtonItem);
        singleFestivalDataUpdate("CACHE_HOME_JOB_DIAGNOSE", jobDiagnoseItem);
        singHomeBannerDataUpdate("CACHE_HOME_FEAGMENT_BANNER", homeBannerItem);

        // bdimg is stored as a plain string, with no time window or change check.
        AppCoreInfo.getCacheDB().setStrValue("CACHE_HOME_BDIMG", HOME_JSON_BDIMG_DATA, mHomeAds.getString(HOME_JSON_BDIMG_DATA));
        setIconControlData();

    }


    private void singleFestivalDataUpdate(final String cacheName, DataItemResult itemResult) {
        // housekep is the section key that goes with the cache name in the cache DB; any other
        // cache name returns at once.
        String housekep = "";
        if ("CACHE_HOME_TABLAYOUT".equals(cacheName)) {
            housekep = HomeBannerUtil.HOME_JSON_TABLAYOUT_DATA ;
        } else if ("CACHE_HOME_ACTIVITY_ICON".equals(cacheName)){
            housekep = HomeBannerUtil.HOME_JSON_ACTIVITY_ICON_DATA;
        } else if ("CACHE_HOME_ACTIVITY_BUTTON".equals(cacheName)){
            housekep = HomeBannerUtil.HOME_JSON_ACTIVITY_BUTTON_DATA;
        } else if ("CACHE_HOME_JOB_DIAGNOSE".equals(cacheName)){
            housekep = HomeBannerUtil.HOME_JSON_JOB_DIAGNOSE_DATA;
        } else {
            return;
        }

        // Outside the start and end window, the section's cache is removed and its UI cleared
        // instead.
        if (ifAdsItemInAvailableTime(itemResult)) {
            if (isAdInfoRightAndNeedChangeCache(itemResult, cacheName, housekep)) {

                /** 需要缓存的图片地址 */
                final ArrayList<String> mImg = new ArrayList<>();
                final ArrayList<String> imageFile = new ArrayList<String>();

                // The section's imgurl comes first. For the tab bar, each item then adds its
                // normal and focus URLs, so four items give nine URLs.
                mImg.add(itemResult.detailInfo.getString("imgurl"));
                if ("CACHE_HOME_TABLAYOUT".equals(cacheName)) {
                    for (DataItemDetail itemDetail : itemResult) {
                        mImg.add(itemDetail.getString("normal"));
                        mImg.add(itemDetail.getString("focus"));
                    }
                }

                final String houseKeeping = housekep;
                // Downloads run on CommonThreadPool because future.get blocks until the file is on
                // disk.
                CommonThreadPool.run(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mImg.size(); i++) {
                            String url = mImg.get(i);

                            try {
                                // If either reference is null, the whole task stops and nothing is
                                // saved.
                                if (mHomeFragment == null || mHomeActivity == null) return;
                                FutureTarget<File> future = Glide.with(mHomeActivity.getApplicationContext())
                                        .load(url)
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                String path = future.get().getPath();

                                // Only files that decode as bitmaps are counted, so one bad image
                                // prevents the save below.
                                if (BitmapFactory.decodeFile(path) != null) {
                                    imageFile.add(path);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // A save needs a decodable file for every URL. Otherwise the old cache
                        // stays, and the download is tried again on the next update while the data
                        // still differs.
                        if (mImg.size() > 0 && imageFile.size() == mImg.size()) {
                            // The offset skips the leading imgurl path. With four tab items, 9
                            // files minus 4*2 gives 1, so item 0 gets paths 1 and 2 and item 3
                            // gets paths 7 and 8. Other caches compute the offset but never use
                            // it.
                            int indexOffset = imageFile.size() - itemResult.getDataCount() * 2;

                            if ("CACHE_HOME_TABLAYOUT".equals(cacheName)) {
                                for (int i = 0; i < itemResult.getDataCount(); i++) {

                                    itemResult.getItem(i).setStringValue("normalcache", imageFile.get(indexOffset + i * 2));
                                    itemResult.getItem(i).setStringValue("focuscache", imageFile.get(indexOffset + 1 + i * 2));
                                }
                            }

                            //缓存图片完成，然后保存到数据库
                            LogUtils.d("banner_fes", "saveItemsCache 更新缓存 ， type = " + cacheName);
                            // This save runs on the worker thread; refreshFestivalUI then switches
                            // to the main thread.
                            AppCoreInfo.getCacheDB().saveItemsCache(cacheName, houseKeeping, itemResult);
                            refreshFestivalUI(cacheName, itemResult);
                        }

                    }
                });

            }
        } else {
            removeFestivalData(cacheName);
        }
    }

    /**
     * 首页广告Banner轮播数据更新
     *
     * @param cacheName  首页轮播缓存名
     * @param itemResult 缓存数据
     */
    private void singHomeBannerDataUpdate(String cacheName, DataItemResult itemResult) {
        if (itemResult == null || itemResult.hasError || itemResult.getDataList().size() <= 0) {
            // Shared flag: 0 without banner data and 1 with it. HomePageScrollImpl uses it as the
            // adapter position of the item it records, and HomePageChangeImpl passes it plus one.
            HomeUtil.VISI_HOME_BANNER = 0;
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_FEAGMENT_BANNER", HomeBannerUtil.HOME_JSON_BAMMER_DATA);

        } else {
            //当轮播图数据存在时，则数据进行缓存
            HomeUtil.VISI_HOME_BANNER = 1;
            // The banner section is read again from mHomeAds, which is the same data as
            // itemResult, and cached with no time window or image download.
            AppCoreInfo.getCacheDB().saveItemsCache("CACHE_HOME_FEAGMENT_BANNER", HomeBannerUtil.HOME_JSON_BAMMER_DATA, mHomeAds.getChildResult(HomeBannerUtil.HOME_JSON_BAMMER_DATA));
        }

    }




    /**
     * 刷新节日的UI
     *
     * @param type
     * @param dataItemResult
     */
    private void refreshFestivalUI(final String type, final DataItemResult dataItemResult) {
        LogUtils.d("banner_fes", "refreshFestivalUI , type = " + type + ", dataItemResult " + (dataItemResult == null ? "== null" : "!=null"));

        // A one-element Observable moves the update onto the main thread, because callers may be
        // on the worker pool.
        Observable.fromArray(1).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The activity may have finished while images were downloading, so no UI
                        // is touched in that case.
                        if (mHomeActivity == null
                                || mHomeFragment == null
                                || mHomeActivity.isFinishing()
                                || mHomeActivity.isDestroyed()) {
                            return;
                        }

                        // A null dataItemResult comes from removeFestivalData after the cache was
                        // deleted and is passed on unchanged.
                        if ("CACHE_HOME_TABLAYOUT".equals(type)) {
                            //更新底部TabLayout的显示
                            mHomeActivity.refreshTabIcons(dataItemResult);

                        } else if ("CACHE_HOME_ACTIVITY_ICON".equals(type)){
                            mHomeActivity.refreshTabLayoutForActivityIcon(dataItemResult);

                        } else if ("CACHE_HOME_ACTIVITY_BUTTON".equals(type)) {
                            //更新悬浮活动按钮
                            mHomeFragment.refreshFloatActivityButton(dataItemResult);

                        } else if ("CACHE_HOME_JOB_DIAGNOSE".equals(type)){
                            mHomeFragment.refreshJobDiagnoseButton(dataItemResult);
                        }
                    }
                });

    }

    /**
     * 移除节日缓存数据
     *
     * @param type
     */
    private void removeFestivalData(String type) {
        // A name outside the four sections removes nothing, yet the UI refresh still runs and then
        // matches no branch.
        if ("CACHE_HOME_TABLAYOUT".equals(type)) {
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_TABLAYOUT", HomeBannerUtil.HOME_JSON_TABLAYOUT_DATA);
        } else if ("CACHE_HOME_ACTIVITY_ICON".equals(type)){
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_ACTIVITY_ICON", HomeBannerUtil.HOME_JSON_ACTIVITY_ICON_DATA);
        } else if ("CACHE_HOME_ACTIVITY_BUTTON".equals(type)) {
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_ACTIVITY_BUTTON", HomeBannerUtil.HOME_JSON_ACTIVITY_BUTTON_DATA);
        } else if ("CACHE_HOME_JOB_DIAGNOSE".equals(type)){
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_JOB_DIAGNOSE", HomeBannerUtil.HOME_JSON_JOB_DIAGNOSE_DATA);
        }

        refreshFestivalUI(type, null);
    }

    /**
     * 判断广告信息是否正确，正确后对本地缓存数据是否需要更新
     *
     * @param resultFromServer 服务器端数据
     * @param cacheName        缓存名
     * @param hKsec            从服务器端的请求字段
     * @return
     */
    private boolean isAdInfoRightAndNeedChangeCache(DataItemResult resultFromServer, String cacheName, String hKsec) {

        // Returning false here leaves the existing cache untouched.
        if (resultFromServer == null || resultFromServer.hasError) {
            return false;
        }

        // With no cache, the content must be downloaded and saved.
        DataItemResult cachedItems = AppCoreInfo.getCacheDB().getItemsCache(cacheName, hKsec);
        // 无缓存，更新缓存，显示广告信息
        if (cachedItems == null) {
            return true;
        }

        //新服务器端获取数据和缓存数据比较  判断是不是需要重新请求网络保存图片缓存
        String[] keys = {"starttime", "endtime", "imgurl"};
        String newValue;
        String oldValue;
        // Keys are compared in order, and the first difference means an update. Example: with the
        // same starttime and a new endtime the result is true, and imgurl is never checked. An
        // empty new value clears the cache and UI and reports no update.
        for (String key : keys) {
            newValue = resultFromServer.detailInfo.getString(key);
            oldValue = cachedItems.detailInfo.getString(key);
            if (TextUtils.isEmpty(newValue)) {
                removeFestivalData(cacheName);
                return false;
            }

            if (!newValue.equals(oldValue)) {
                return true;
            }
        }

        //判断TabLayout的底部四个图标是否也相同了
        if ("CACHE_HOME_TABLAYOUT".equals(cacheName)) {
            DataItemDetail newDataItem;
            DataItemDetail oldDataItem;

            // Only tab items 0 to 3 are compared, normal then focus for each, with the same empty
            // and difference rules as above.
            for (int i = 0; i < 4; i++) {
                newDataItem = resultFromServer.getItem(i);
                oldDataItem = cachedItems.getItem(i);

                String[] tabKeys = {"normal", "focus"};
                for (String key : tabKeys) {
                    newValue = newDataItem.getString(key);
                    oldValue = oldDataItem.getString(key);
                    if (TextUtils.isEmpty(newValue)) {
                        removeFestivalData(cacheName);
                        return false;
                    }

                    if (!newValue.equals(oldValue)) {
                        return true;
                    }
                }
            }
        }


        // Every compared value matches, so the cache is current and nothing is downloaded.
        return false;
    }


    public static boolean ifAdsItemInAvailableTime(DataItemResult itemResult) {
        if (itemResult == null || itemResult.hasError) {
            return false;
        }

        // The current time goes through DateUtil.shrinkTimePlaces before it is compared with the
        // section's starttime and endtime.
        long nowTime = DateUtil.shrinkTimePlaces(System.currentTimeMillis());
        return isAvilable(
                itemResult.detailInfo.getString("starttime"),
                itemResult.detailInfo.getString("endtime"),
                nowTime);
    }

    /**
     * 用于首页Tab更新时检查 获取缓存是否需要更新
     * @param cacheName
     * @param houseKeeping
     * @return
     */
    public static DataItemResult getValidItemsCache(String cacheName, String houseKeeping) {
        // Out-of-window entries are deleted when read, so callers get null both for a missing
        // cache and for an expired one.
        DataItemResult itemsCache = AppCoreInfo.getCacheDB().getItemsCache(cacheName, houseKeeping);
        // 广告时间外，删除缓存
        if (itemsCache != null && !ifAdsItemInAvailableTime(itemsCache)) {
            AppCoreInfo.getCacheDB().removeItemsCache(cacheName, houseKeeping);
            itemsCache = null;
        }

        return itemsCache;
    }

    /**
     *  比较是否在相应的时间之间
     * @param startTime
     * @param endTime
     * @param nowTime
     * @return
     */
    private static boolean isAvilable(String startTime, String endTime, long nowTime) {
        // Both ends are inclusive, and the times are parsed with StrUtil.toLong. Example: start
        // 100 and end 200 give true for now 100 or 200, and false for 201.
        return StrUtil.toLong(startTime) <= nowTime && nowTime <= StrUtil.toLong(endTime);
    }

    /**
     * 保存广告数据中的图标显示控制配置
     */
    private void setIconControlData(){
        /** 根据广告内容设置各项功能和图标是否显示 */
        final DataItemResult diagnoseItem = mHomeAds.getChildResult(HOME_JSON_CONTROLICON);
        UserCoreInfo.setJobRecommendFloatWindowFrequency(diagnoseItem.detailInfo.getInt("pushfrequency"));

        // Each switch overwrites the stored value on every update; taskcenter is the only one read
        // with a default, 1.
        UserCoreInfo.setShouldShowTaskCenter(diagnoseItem.detailInfo.getInt("taskcenter", 1));
        UserCoreInfo.setShouldShowChatIcon(diagnoseItem.detailInfo.getInt("chaticon"));
        UserCoreInfo.setShouldShowSkipWorkExp(diagnoseItem.detailInfo.getInt("showskipworkexp"));

        //在线机器人的展现形式
        int cachedMachineIcon = UserCoreInfo.shouldShowMachineIcon();
        // A new machineicon value is stored only if it differs from the cached one. The message
        // page's chat icon is then refreshed on the main thread, provided the activity is still
        // alive.
        int machineIcon = diagnoseItem.detailInfo.getInt("machineicon");
        //数据前后不一致，需要重新设置并刷新消息页面
        if (cachedMachineIcon != machineIcon) {
            UserCoreInfo.setShouldShowMachineIcon(machineIcon);
            Observable.fromArray(1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            if (mHomeActivity == null || mHomeActivity.isFinishing() || mHomeActivity.isDestroyed())
                            {
                                return;
                            }
                            mHomeActivity.refreshMessageFragmentMachineChatIcon();
                        }
                    });

        }
    }
}
