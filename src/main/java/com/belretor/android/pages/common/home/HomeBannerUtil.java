/*
 * Fetches the home-screen ad configuration and turns it into cached, time-limited screen
 * decorations. requestHomeAdsInfo posts user, area and screen parameters; on success it stores the
 * response in mHomeAds and calls festivalDataUpdate, which splits it into child sections. Each of
 * the tab-icon, activity-icon, activity-button and job-diagnose sections is checked against its
 * start/end window and against the cache. Changed sections have their images downloaded on a
 * worker thread, are saved under their cache type and trigger a main-thread refresh; expired ones
 * are removed and refreshed with null. The banner, a background-image string and icon-control
 * flags go straight to the cache and user settings.
 */
package com.belretor.android.pages.common.home;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.StrUtil;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.HomeFragment;
import com.belretor.android.pages.home.util.HomeUtil;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.util.DateUtil;
import com.belretor.android.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeBannerUtil {

    /**
     * Both references must be non-null for downloads and UI refreshes to go ahead, and they are
     * checked again before each image and each refresh.
     */
    private HomeFragment mHomeFragment;
    private AppHomeActivity mHomeActivity;

    public HomeBannerUtil(HomeFragment mFragment, AppHomeActivity activity) {
        mHomeFragment = mFragment;
        mHomeActivity = activity;
    }

    /**
     * These constants are the JSON section names in the response and also serve as the item key
     * under each cache type.
     */
    public static final String HOME_JSON_TABLAYOUT_DATA = "tablebaricon";
    //活动图标
    public static final String HOME_JSON_ACTIVITY_ICON_DATA = "activityicon";
    //底部活动入口按钮
    public static final String HOME_JSON_ACTIVITY_BUTTON_DATA = "activitybutton";
    public static final String HOME_JSON_JOB_DIAGNOSE_DATA = "jobdiagnose";
    public static final String HOME_JSON_BDIMG_DATA = "bdimg";
    public static final String HOME_JSON_BAMMER_DATA = "homebanner";

    /**
     * Holds the last successful response; festivalDataUpdate and setIconControlData read it, so
     * they only run after onSuc has set it.
     */
    private DataJsonResult mHomeAds;

    public void requestHomeAdsInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("position", "home");
        map.put("jobarea", JobSearchHomeParam.mHomeAreaCode);
        map.put("screen-height", DeviceUtil.getScreenPixelsHeight());
        map.put("screen-width", DeviceUtil.getScreenPixelsWidth());
        map.put("screen-scale", DeviceUtil.getScreenDensity());
        map.put("ppi", DeviceUtil.getScreenDpi());
        map.put("client", "android");
        // The request runs on a new thread and results are delivered on the main thread, so onSuc
        // runs there. A failed request leaves mHomeAds and every cache unchanged.
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).
                getAdvertise(map).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mHomeAds = result;
                        festivalDataUpdate();
                    }

                    @Override
                    public void onFail(String message, boolean retry, DataJsonResult jsonObject) {

                    }
                });
    }

    private void festivalDataUpdate() {
        LogUtils.d("banner_fes", "festivalDataUpdate");
        // Child results are passed on as returned; a null or errored section fails the time check
        // below, so its cache is cleared.
        DataItemResult tabbaricon = mHomeAds.getChildResult(HOME_JSON_TABLAYOUT_DATA);
        DataItemResult activityicon = mHomeAds.getChildResult(HOME_JSON_ACTIVITY_ICON_DATA);
        DataItemResult activitybutton = mHomeAds.getChildResult(HOME_JSON_ACTIVITY_BUTTON_DATA);
        DataItemResult jobdiagnose = mHomeAds.getChildResult(HOME_JSON_JOB_DIAGNOSE_DATA);
        DataItemResult homebanner = mHomeAds.getChildResult(HOME_JSON_BAMMER_DATA);

        singleFestivalDataUpdate("CACHE_HOME_TABLAYOUT", tabbaricon);
        singleFestivalDataUpdate("CACHE_HOME_ACTIVITY_ICON", activityicon);
        singleFestivalDataUpdate("CACHE_HOME_ACTIVITY_BUTTON", activitybutton);
        singleFestivalDataUpdate("CACHE_HOME_JOB_DIAGNOSE", jobdiagnose);
        singHomeBannerDataUpdate("CACHE_HOME_FEAGMENT_BANNER", homebanner);
        // The background-image value is stored as a plain string on every success, with no time
        // check.
        AppCoreInfo.getCacheDB().setStrValue("CACHE_HOME_BDIMG", HOME_JSON_BDIMG_DATA, mHomeAds.getString(HOME_JSON_BDIMG_DATA));
        setIconControlData();
    }

    private void singleFestivalDataUpdate(String type, final DataItemResult adsItemResult) {
        String dataName;
        // The cache type selects the JSON section name used as the cache key; an unknown type
        // returns at once, which is why the banner goes through singHomeBannerDataUpdate instead.
        switch (type) {
            case "CACHE_HOME_TABLAYOUT":
                dataName = HOME_JSON_TABLAYOUT_DATA;
                break;
            case "CACHE_HOME_ACTIVITY_ICON":
                dataName = HOME_JSON_ACTIVITY_ICON_DATA;
                break;
            case "CACHE_HOME_ACTIVITY_BUTTON":
                dataName = HOME_JSON_ACTIVITY_BUTTON_DATA;
                break;
            case "CACHE_HOME_JOB_DIAGNOSE":
                dataName = HOME_JSON_JOB_DIAGNOSE_DATA;
                break;

            default:
                return;
        }

        // The time window is checked first and the change check second. Outside the window, the
        // section's cache is deleted and its UI is refreshed with null; inside the window but
        // unchanged, nothing happens.
        if (ifAdsItemInAvailableTime(adsItemResult)) {
            if (isAdInfoRightAndNeedChangeCache(adsItemResult, type, dataName)) {
                final List<String> mImg = new ArrayList<>();
                final List<String> imageFile = new ArrayList<>();
                // The list holds the section's main image first and then, for tab icons only, each
                // item's normal and focus images in item order. With 4 items it holds 1 + 8 = 9
                // URLs.
                mImg.add(adsItemResult.detailInfo.getString("imgurl"));
                if ("CACHE_HOME_TABLAYOUT".equals(type)) {
                    for (DataItemDetail adItem : adsItemResult) {
                        mImg.add(adItem.getString("normal"));
                        mImg.add(adItem.getString("focus"));
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < mImg.size(); i++) {
                            String fileUrl = mImg.get(i);
                            try {
                                if (mHomeFragment == null || mHomeActivity == null) {
                                    return;
                                }
                                // downloadOnly(...).get() blocks this worker thread until the file
                                // sits in Glide's disk cache. A failed download is printed and
                                // skipped, which leaves imageFile shorter than mImg.
                                File mFile = Glide.with(mHomeActivity.getApplicationContext())
                                        .load(fileUrl)
                                        .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL).get();//如果图片过大会出现内存溢出问题
                                String fileName = mFile.getPath();
                                // Only files that decode as bitmaps are counted, so a corrupt
                                // image also blocks the cache update below.
                                if (BitmapFactory.decodeFile(fileName) != null) {
                                    imageFile.add(fileName);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The cache is updated only if every URL produced a decodable file.
                        // Otherwise the old cache stays, no refresh is sent, and the next request
                        // tries again.
                        if (mImg.size() > 0 && imageFile.size() == mImg.size()) {
                            //防止报错，崩溃，找出合适的起始位置
                            int startposition = imageFile.size() - adsItemResult.getDataCount() * 2;
                            if ("CACHE_HOME_TABLAYOUT".equals(type)) {
                                for (int i = 0; i < adsItemResult.getDataCount(); i++) {
                                    adsItemResult.getItem(i).setStringValue("normalcache", imageFile.get(startposition + i * 2));
                                    adsItemResult.getItem(i).setStringValue("focuscache", imageFile.get(startposition + 1 + i * 2));
                                }
                            }
                            LogUtils.d("banner_fes", "saveItemsCache 更新缓存 ， type = " + type);
                            // The save happens on the worker thread before the refresh is posted,
                            // so UI code that reads the cache sees the new data.
                            AppCoreInfo.getCacheDB().saveItemsCache(type, dataName, adsItemResult);
                            refreshFestivalUI(type, adsItemResult);
                        }

                    }
                }).start();
            }
        } else {
            removeFestivalData(type);
        }
    }

    private void singHomeBannerDataUpdate(String type, DataItemResult adsItemResult) {

        // Error-free, non-empty banner data sets the visibility flag to 1 and replaces the cache;
        // anything else sets it to 0 and deletes the cache.
        if (adsItemResult != null && (!adsItemResult.hasError) && adsItemResult.getDataList().size() > 0) {
            HomeUtil.visi_home_banner = 1;
            AppCoreInfo.getCacheDB().saveItemsCache("CACHE_HOME_FEAGMENT_BANNER", HOME_JSON_BAMMER_DATA, mHomeAds.getChildResult(HOME_JSON_BAMMER_DATA));
        } else {
            HomeUtil.visi_home_banner = 0;
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_FEAGMENT_BANNER", HOME_JSON_BAMMER_DATA);
        }

    }

    @SuppressLint("CheckResult")
    private void refreshFestivalUI(final String type, final DataItemResult dataItemResult) {
        LogUtils.d("banner_fes", "refreshFestivalUI , type = " + type + ", dataItemResult " + (dataItemResult == null ? "== null" : "!=null"));
        // A one-item Observable moves the refresh onto the main thread, because callers run on the
        // download worker thread or inside the response handling. The lifecycle check drops the
        // refresh if the screen is gone.
        Observable.fromArray(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer aInt) {
                        if (mHomeActivity == null || mHomeFragment == null || mHomeActivity.isFinishing() || mHomeActivity.isDestroyed()) {
                            return;
                        }
                        // A null dataItemResult comes from removeFestivalData and signals that
                        // this section's cache was removed.
                        if ("CACHE_HOME_TABLAYOUT".equals(type)) {
                            mHomeActivity.refreshTabIcons(dataItemResult);

                        } else if ("CACHE_HOME_ACTIVITY_ICON".equals(type)) {
                            mHomeActivity.refreshTabLayoutForActivityIcon(dataItemResult);
                        } else if ("CACHE_HOME_ACTIVITY_BUTTON".equals(type)) {
                            mHomeFragment.refreshFloatActivityButton(dataItemResult);
                        } else if ("CACHE_HOME_JOB_DIAGNOSE".equals(type)) {
                            mHomeFragment.refreshJobDiagnoseButton(dataItemResult);
                        }
                    }
                });
    }


    private void removeFestivalData(String type) {
        // The tab-icon case uses the literal section name, which equals HOME_JSON_TABLAYOUT_DATA.
        if ("CACHE_HOME_TABLAYOUT".equals(type)) {
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_TABLAYOUT", "tablebaricon");
        } else if ("CACHE_HOME_ACTIVITY_ICON".equals(type)) {
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_ACTIVITY_ICON", HOME_JSON_ACTIVITY_ICON_DATA);
        } else if ("CACHE_HOME_ACTIVITY_BUTTON".equals(type)) {
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_ACTIVITY_BUTTON", HOME_JSON_ACTIVITY_BUTTON_DATA);
        } else if ("CACHE_HOME_JOB_DIAGNOSE".equals(type)) {
            AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_JOB_DIAGNOSE", HOME_JSON_JOB_DIAGNOSE_DATA);
        }
        refreshFestivalUI(type, null);
    }

    /**
     * 判断onLine数据是否正确，且是否需要更新缓存了
     */
    private boolean isAdInfoRightAndNeedChangeCache(DataItemResult onlineAdsItemResult, String type, String cacheDataname) {
        // Returns true when there is no cache or when any of starttime, endtime or imgurl differs
        // from the cached value. An empty online value deletes the cache, refreshes with null and
        // returns false. A null or errored input returns false.
        if (onlineAdsItemResult != null && !onlineAdsItemResult.hasError) {
            DataItemResult cacheItemResult = AppCoreInfo.getCacheDB().getItemsCache(type, cacheDataname);
            if (cacheItemResult == null) {
                return true;
            }
            String[] strtime = {"starttime", "endtime", "imgurl"};

            for (String size : strtime) {
                String onlineTime = onlineAdsItemResult.detailInfo.getString(size);
                String cacheTime = cacheItemResult.detailInfo.getString(size);
                if (TextUtils.isEmpty(onlineTime)) {
                    removeFestivalData(type);
                    return false;
                } else if (!onlineTime.equals(cacheTime)) {
                    return true;
                }
            }
            // For tab icons, items 0 to 3 of both results are compared field by field. The first
            // differing normal or focus URL returns true, and an empty one clears the cache.
            if ("CACHE_HOME_TABLAYOUT".equals(type)) {
                //只有底部图标才判断各图标图片
                for (int i = 0; i < 4; i++) {
                    DataItemDetail onlineItem = onlineAdsItemResult.getItem(i);
                    DataItemDetail cacheItem = cacheItemResult.getItem(i);
                    String[] normalAndFocus = {"normal", "focus"};
                    for (String squal : normalAndFocus) {
                        String onlineNormalImg = onlineItem.getString(squal);
                        String cacheNormalImg = cacheItem.getString(squal);
                        if (TextUtils.isEmpty(onlineNormalImg)) {
                            removeFestivalData(type);
                            return false;
                        } else if (!onlineNormalImg.equals(cacheNormalImg)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
        return false;
    }

    //判断缓存里存储的活动 是否在有效期内
    public static boolean ifAdsItemInAvailableTime(DataItemResult item) {
        // A null or errored result counts as unavailable. The current time is passed through
        // DateUtil.shrinkTimePlaces before it is compared with the parsed starttime and endtime.
        if (item != null && (!item.hasError)) {
            long currentTime = DateUtil.shrinkTimePlaces(System.currentTimeMillis());
            if (isAvilable(item.detailInfo.getString("starttime"),
                    item.detailInfo.getString("endtime"), currentTime)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * Returns the cached section only while it is inside its time window. An expired entry is
     * deleted from the cache and null is returned, as it is for a missing one.
     */
    public static DataItemResult getValidItemsCache(String type, String item) {
        DataItemResult cacheItem = AppCoreInfo.getCacheDB().getItemsCache(type, item);
        if (cacheItem != null) {
            if (!HomeBannerUtil.ifAdsItemInAvailableTime(cacheItem)) {
                AppCoreInfo.getCacheDB().removeItemsCache(type, item);
                cacheItem = null;
            }
        }
        return cacheItem;
    }

    private static boolean isAvilable(String startTime, String endTime, long currentTime) {
        // Both bounds are inclusive: with start 100 and end 200, the times 100 and 200 pass but
        // 201 fails. StrUtil.toLong parses the strings, so its handling of unparsable text decides
        // the result.
        if (StrUtil.toLong(startTime) <= currentTime && currentTime <= StrUtil.toLong(endTime)) {
            return true;
        }
        return false;
    }

    private static final String HOME_JSON_CONTROLICON = "controlicon";

    @SuppressLint("CheckResult")
    private void setIconControlData() {
        // The controlicon section is read on every success, and taskcenter is read with an
        // explicit default of 1.
        DataItemResult iconControlInfos = mHomeAds.getChildResult(HOME_JSON_CONTROLICON);
        UserCoreInfo.setJobRecommendFloatWindowFrequency(iconControlInfos.detailInfo.getInt("pushfrequency"));
        UserCoreInfo.setShouldShowTaskCenter(iconControlInfos.detailInfo.getInt("taskcenter",1));
        UserCoreInfo.setShouldShowChatIcon(iconControlInfos.detailInfo.getInt("chaticon"));
        int machineIconFlag = iconControlInfos.detailInfo.getInt("machineicon");
        // Only a changed machine-icon flag is stored, and it triggers a main-thread refresh of the
        // message screen's icon. That refresh is skipped if the activity is finishing or
        // destroyed.
        if (UserCoreInfo.shouldShowMachineIcon() != machineIconFlag) {
            UserCoreInfo.setShouldShowMachineIcon(machineIconFlag);
            Observable.fromArray(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if (mHomeActivity == null || mHomeActivity.isFinishing() || mHomeActivity.isDestroyed()) {
                        return;
                    }
                    mHomeActivity.refreshMessageFragmentMachineChatIcon();
                }
            });

        }
    }

}
