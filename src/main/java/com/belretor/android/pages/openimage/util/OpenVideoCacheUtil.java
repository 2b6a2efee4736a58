/*
 * Handles the launch-screen video ad with the same shape as the image flow. The ad record lives in
 * the core database under its own type and key, and the video sits in the "open" cache folder as
 * the MD5 of its URL plus .mp4. fetchNewOpenVideoAdInfo reads the cached URL on a pool thread and
 * hands it to get_advertise. get_advertise stores a good response and starts a download only when
 * the file is missing or the URL changed, and only while the current time is inside the record's
 * startdate to enddate window. Downloads land first in a separate video folder and are then moved
 * into the open folder. createVideoThumbnail and getVideoDuration read a local file through
 * MediaMetadataRetriever.
 */
package com.belretor.android.pages.openimage.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.FileUtil;
import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.module.modulebase.device.Storage;
import com.belretor.module.modulebase.net.http.DataHttpConnection;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * 启动页视频广告：请求广告接口，缓存广告信息并在时效范围内下载广告视频
 */

public class OpenVideoCacheUtil {

    // 开屏广告静态数据 key
    private static final String mOpenVideoAdCacheKey = "mOpenVideoAdCacheKey";

    // 获取新的开屏广告信息
    public static void fetchNewOpenVideoAdInfo() {

        // 异步执行
        CommonThreadPool.run(() -> get_advertise(getOpenVideoAdUrl()));
    }

    // 返回开屏广告URL
    public static String getOpenVideoAdUrl() {

        // 每次读取时清空过期数据
        AppCoreInfo.getCoreDB().clearItemsDataType("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey, 30 * 24 * 60 * 60);
        // The clear call uses 30*24*60*60, the seconds in 30 days, before reading; no record or an
        // empty videourl gives null.
        DataItemResult result = AppCoreInfo.getCoreDB().getItemsCache("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey);
        if (result == null) {
            return null;
        }

        String videoUrl = result.detailInfo.getString("videourl");
        if (videoUrl.length() < 1) {
            return null;
        }

        return videoUrl;
    }

    //检测缓存数据是否在时效范围内
    public static Boolean isWithinDate(DataItemDetail res) {

        // The current time is in seconds since the epoch, so startdate and enddate are compared as
        // seconds, and both ends are inclusive. For example, with now = 1000 and start 900, an end
        // of 1000 gives true and an end of 999 gives false. A null record gives false.
        long unixTimestamp = System.currentTimeMillis() / 1000;
        if (null != res) {
            if (StrUtil.toLong(res.getString("startdate")) <= unixTimestamp && unixTimestamp <= StrUtil.toLong(res.getString("enddate"))) {
                return true;
            }
        }

        return false;
    }

    // 获取开屏广告信息
    public static DataItemDetail getOpenInfo() {

        // 每次读取时清空过期数据
        AppCoreInfo.getCoreDB().clearItemsDataType("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey, 30 * 24 * 60 * 60);
        // Same clear-then-read as getOpenVideoAdUrl; get_advertise feeds this record to
        // isWithinDate.
        DataItemResult result = AppCoreInfo.getCoreDB().getItemsCache("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey);
        if (result == null) {
            return null;
        }
        return result.detailInfo;
    }

    // 保存开屏广告信息
    private static void saveOpenVideoAdInfo(DataItemResult result) {

        if (result == null) {
            return;
        }

        // Error flags skip the save, so a bad response keeps the earlier record.
        if (result.localError || result.parseError || result.hasError) {
            return;
        }

        AppCoreInfo.getCoreDB().saveItemsCache("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey, result);
    }

    // 通过 URL 获取 对应的 视频保存路径
    public static String getVideoCachePathForUrl(String videoUrl) {

        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }

        // 保存在xx cache目录 /open
        return Storage.getAppImageCacheDir("open") + File.separator + Md5.md5(videoUrl.getBytes()) + ".mp4";
    }

    // 通过 URL 获取 对应的 视频下载保存路径
    public static String getVideoDownloadPathForUrl(String videoUrl) {

        // This path shares the MD5-plus-.mp4 file name with getVideoCachePathForUrl and differs
        // only in folder, video instead of open. That shared name is what lets moveFile turn a
        // finished download into the cache file.
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        return Storage.getAppImageCacheDir("video") + File.separator + Md5.md5(videoUrl.getBytes()) + ".mp4";
    }

    // 检查是否有有效的 视频缓存
    public static boolean hasValidCache(String videoUrl) {

        String savePath = getVideoCachePathForUrl(videoUrl);
        if (savePath == null) {
            return false;
        }

        File fsave = new File(savePath);
        // The file needs more than 1024 bytes to count, a stricter check than the 10-byte one for
        // images.
        if (fsave.exists() && fsave.length() > 1024) {
            return true;
        }

        return false;
    }

    // 异步下载视频
    public static void startDownloadVideoUrl(final String videoUrl) {
        // Any Throwable from the download is dropped; the outcome shows only through hasValidCache
        // later.
        CommonThreadPool.run(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadVideo(videoUrl);
                } catch (Throwable e) {

                }
            }
        });
    }

    // 下载指定 视频URL, 保存到指定 本地文件
    private static void downloadVideo(String videoUrl) {

        // 获取保存路径
        String savePath = getVideoCachePathForUrl(videoUrl);
        if (savePath == null) {
            return;
        }

        // 保存路径已经存在有效视频时不重新下载
        if (hasValidCache(videoUrl)) {
            // A valid file already at the cache path skips the network call entirely.
            return;
        }

        // 先下载到xxcache目录/video, 下载完成后移动到xxcache目录/open
        String saveNewPath = Storage.getAppImageCacheDir("open");
        // 下载数据
        String saveDownloadPath = getVideoDownloadPathForUrl(videoUrl);
        // After a successful download, the file is moved into saveNewPath under the same name,
        // ending at exactly getVideoCachePathForUrl(videoUrl).
        DataHttpConnection http = new DataHttpConnection();
        // Downloading into a separate directory keeps partial files away from the cache path that
        // hasValidCache checks.
        boolean ret = http.downloadToFile(videoUrl, saveDownloadPath);
        if (!ret) {
            // The partial download is deleted so a later attempt starts from no file.
            FileUtil.removeFile(saveDownloadPath);
            return;
        }

        //文件移动
        moveFile(saveDownloadPath, saveNewPath);
    }

    /**
     * 移动文件到指定目录
     *
     * @param sourceFilePath 需要移动的文件路径
     * @param destDirPath    移动文件的目的目录
     * @return 如果成功true 否则false
     */
    public static boolean moveFile(String sourceFilePath, String destDirPath) {
        File srcFile = new File(sourceFilePath);
        // A missing source, or a source that is a directory, returns false without touching the
        // destination.
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // renameTo keeps the source file name, so only the folder changes, and its result becomes
        // the method's result.
        return srcFile.renameTo(new File(destDirPath + File.separator
                + srcFile.getName()));

    }

    /**
     * Returns the frame near 200 microseconds into a local file, since getFrameAtTime takes
     * microseconds. It returns null for an empty path, a missing file, or a runtime failure of the
     * retriever.
     */
    public static Bitmap createVideoThumbnail(String url) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(url);
        if (!file.exists()) {
            return null;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            bitmap = retriever.getFrameAtTime(200);
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                // release runs on every path, and its exceptions are ignored so an already decoded
                // bitmap is still returned.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
            }
        }

        if (bitmap == null) return null;

        return bitmap;
    }

    //获取视频时长，最长 8000 毫秒
    public static long getVideoDuration(String filePath) {
        // 8000 ms is both the fallback when the file or its metadata can't be read and the upper
        // cap. For example, a 12,500 ms clip gives 8000 and a 5,000 ms clip gives 5000.
        long duration = 8000L;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            // A missing duration entry or non-numeric text throws here and is caught below, which
            // leaves the 8000 default.
            duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).trim());

            if (duration > 8000) {
                duration = 8000;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (RuntimeException | java.io.IOException ex) {
            }
        }

        return duration;
    }

    /**
     * Sends the same request as the image version; videoOldUrl is the cached URL read when the
     * fetch began.
     */
    private static void get_advertise(String videoOldUrl) {

        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("position", "launch");

        params.put("screen-height", DisplayUtil.getScreenHeight(AppMainForMdd.getInstance()));
        params.put("screen-width", DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()));
        params.put("screen-scale", DisplayUtil.getScreenDensity(AppMainForMdd.getInstance()));

        MddRetrofit.getHttpRequest("https://api.example/app/").getAdvertise(params)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuc(DataJsonResult result) {

                DataItemResult itemResult = result.toDataItemResult();
                saveOpenVideoAdInfo(itemResult);

                // The URL is reread from the cache, so after a skipped save the older record's URL
                // is used.
                String autoUpdateVideoUrl = getOpenVideoAdUrl();

                if (null == autoUpdateVideoUrl) {
                    return;
                }

                String savePath = getVideoCachePathForUrl(autoUpdateVideoUrl);
                // When the URL is unchanged, nothing happens while a valid cache file exists;
                // otherwise the download is retried, but only inside the date window.
                if (null != videoOldUrl && videoOldUrl.equals(autoUpdateVideoUrl)) {

                    // 如果老的视频跟新视频相同，并且有有效缓存，就继续使用旧视频文件
                    // 否则在时效范围内下载新视频文件
                    if (OpenVideoCacheUtil.hasValidCache(autoUpdateVideoUrl) && savePath != null) {

                    } else {
                        // getOpenInfo rereads the record just saved, so the window checked is the
                        // current ad's; outside that window no download starts, even though the
                        // URL is cached.
                        if (OpenVideoCacheUtil.isWithinDate(OpenVideoCacheUtil.getOpenInfo())) //检测缓存数据是否在时效范围内
                            OpenVideoCacheUtil.startDownloadVideoUrl(autoUpdateVideoUrl);
                    }

                } else {
                    // A new or previously absent URL is downloaded only if the current time lies
                    // between startdate and enddate.
                    if (OpenVideoCacheUtil.isWithinDate(OpenVideoCacheUtil.getOpenInfo())) //检测缓存数据是否在时效范围内
                        OpenVideoCacheUtil.startDownloadVideoUrl(autoUpdateVideoUrl);
                }

            }

            @Override
            public void onFail(String errcode, boolean onLineError, DataJsonResult result) {
                // Without a new response, the cached URL is compared with videoOldUrl. When they
                // match, a missing or too-small file is fetched again as long as the ad is still
                // in its window.
                String autoUpdateVideoUrl = getOpenVideoAdUrl();

                if (null == autoUpdateVideoUrl) {
                    return;
                }

                String savePath = getVideoCachePathForUrl(autoUpdateVideoUrl);
                if (null != videoOldUrl && videoOldUrl.equals(autoUpdateVideoUrl)) {

                    // 如果老的视频跟新视频相同，并且有有效缓存，就继续使用旧视频文件
                    // 否则在时效范围内下载新视频文件
                    if (OpenVideoCacheUtil.hasValidCache(autoUpdateVideoUrl) && savePath != null) {

                    } else {
                        if (OpenVideoCacheUtil.isWithinDate(OpenVideoCacheUtil.getOpenInfo())) //检测缓存数据是否在时效范围内
                            OpenVideoCacheUtil.startDownloadVideoUrl(autoUpdateVideoUrl);
                    }

                } else {
                    if (OpenVideoCacheUtil.isWithinDate(OpenVideoCacheUtil.getOpenInfo())) //检测缓存数据是否在时效范围内
                        OpenVideoCacheUtil.startDownloadVideoUrl(autoUpdateVideoUrl);
                }
            }
        });
    }
}
