/*
 * Caches the launch-screen video advert in the same way as the image variant, but under its own
 * database type and key and reading videourl from the same "launch" response. A background fetch
 * saves the response and downloads the video only when the URL is new or its cache file is missing
 * or too small. It also downloads only while the current time lies inside the advert's
 * startdate–enddate window. Downloads go to a "video" directory and are then moved into the "open"
 * directory under the same MD5-based name, so the path hasValidCache checks only ever holds a
 * finished file. Helpers extract a preview frame and a playing time capped at 8 seconds.
 */
package com.belretor.android.pages.openimage;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.digest.Md5;
import com.cysanix.lib_v1.db.DataAppCoreDB;
import com.cysanix.lib_v1.device.Storage;
import com.cysanix.lib_v1.fs.FSManager;
import com.cysanix.lib_v1.misc.StrUtil;
import com.cysanix.lib_v1.net.http.DataHttpConnection;
import com.cysanix.lib_v1.theadpool.CommonThreadPool;
import com.belretor.android.common.api.ApiMarket;

import java.io.File;

public class OpenVideoCacheUtil {
    private static final String mOpenVideoAdCacheKey = "mOpenVideoAdCacheKey";


    public static void fetchNewOpenVideoAdInfo() {
        CommonThreadPool.run(new Runnable() {
            @Override
            public void run() {
                String preUrl = getOpenVideoAdUrl();
                DataItemResult result = ApiMarket.get_advertise("launch").toDataItemResult();

                saveOpenVideoAdInfo(result);

                String url = getOpenVideoAdUrl();
                if (url == null) {
                    return;
                }

                String localPath = getVideoCachePathForUrl(url);
                // Downloads when no URL was cached before, when the URL changed, or when the
                // cached file is missing or 1024 bytes or less; the date check then skips adverts
                // outside their window.
                if (preUrl == null || !preUrl.equals(url) || (!hasValidCache(url) || localPath == null)) {
                    if (isWithinDate(getOpenInfo())) {
                        startDownloadVideoUrl(url);
                    }
                }

            }
        });
    }

    public static String getOpenVideoAdUrl() {
        DataAppCoreDB db = AppCoreInfo.getCoreDB();
        // Uses the same 2,592,000 limit as getOpenInfo, so both readers see the advert expire
        // together.
        db.clearItemsDataType("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey, 60 * 60 * 24 * 30);
        DataItemResult rinfo = db.getItemsCache("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey);
        if (rinfo == null) {
            return null;
        }
        DataItemDetail dinfo = rinfo.detailInfo;
        String url = dinfo.getString("videourl");
        if (url.length() < 1) {
            return null;
        }

        return url;
    }

    /**
     * 判断是否在日期之间
     */
    public static Boolean isWithinDate(DataItemDetail info) {
        // Times are compared in whole seconds since the epoch, with both ends inclusive: with
        // startdate 100 and enddate 200, a current time of 200 still returns true; a null info
        // returns false.
        long currentTime = System.currentTimeMillis() / 1000;
        if (info != null) {
            long startTime = StrUtil.toLong(info.getString("startdate"));
            long endTime = StrUtil.toLong(info.getString("enddate"));
            if (startTime <= currentTime && currentTime <= endTime) {
                return true;
            }
        }
        return false;
    }

    public static DataItemDetail getOpenInfo() {
        DataAppCoreDB db = AppCoreInfo.getCoreDB();
        db.clearItemsDataType("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey, 60 * 60 * 24 * 30);
        DataItemResult rinfo = db.getItemsCache("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey);
        if (rinfo == null) {
            return null;
        }

        return rinfo.detailInfo;
    }


    private static boolean saveOpenVideoAdInfo(DataItemResult rinfo) {
        if (rinfo == null) {
            return false;
        }

        if (rinfo.localError || rinfo.parseError || rinfo.hasError) {
            return false;
        }

        return AppCoreInfo.getCoreDB().saveItemsCache("CORE_OPEN_VIDEO_INFO", mOpenVideoAdCacheKey, rinfo);
    }

    //广告
    public static String getVideoCachePathForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String dirPath = Storage.getAppImageCacheDir("open");
        String fileMd5 = Md5.md5(url.getBytes());
        sb.append(dirPath).append(File.separator).append(fileMd5).append(".mp4");
        return sb.toString();
    }

    public static String getVideoDownloadPathForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String dirPath = Storage.getAppImageCacheDir("video");
        String fileMd5 = Md5.md5(url.getBytes());
        sb.append(dirPath).append(File.separator).append(fileMd5).append(".mp4");
        return sb.toString();
    }

    public static boolean hasValidCache(String url) {
        String path = OpenVideoCacheUtil.getVideoCachePathForUrl(url);
        if (path != null) {
            File f = new File(path);
            // Requires more than 1024 bytes, a higher floor than the image cache's 10 bytes.
            if (f.exists() && f.length() > 1024) {
                return true;
            }
        }

        return false;
    }

    public static void startDownloadVideoUrl(final String url) {
        CommonThreadPool.run(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadVideo(url);
                } catch (Throwable e) {
                }
            }
        });
    }

    private static boolean downloadVideo(String url) {
        String locaPath = getVideoCachePathForUrl(url);
        if (locaPath == null) {
            return false;
        }

        if (hasValidCache(url)) {
            return true;
        }

        // pathDir is the directory getVideoCachePathForUrl uses, and moveFile keeps the file name,
        // so the moved file lands exactly at the cache path.
        String pathDir = Storage.getAppImageCacheDir("open");
        String locaDownoadPath = getVideoDownloadPathForUrl(url);

        DataHttpConnection con = new DataHttpConnection();
        // A failed download deletes its partial file so the next attempt starts from nothing.
        if (!con.downloadToFile(url, locaDownoadPath)) {
            FSManager.removeFile(locaDownoadPath);
            return false;
        }
        if (!moveFile(locaDownoadPath, pathDir)) {
            return false;
        }
        return true;
    }

    /**
     * 移动文件到目标目录
     */
    public static boolean moveFile(String sourceFilePathString, String destinationFold) {
        File file = new File(sourceFilePathString);
        // Only an existing regular file is moved; a missing source returns false without creating
        // the target directory.
        boolean canMove = (file.exists() && file.isFile());
        if (canMove) {
            File dirFile = new File(destinationFold);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File targetFile = new File(destinationFold + File.separator + file.getName());
            // The result of renameTo is passed back directly, so false means the file stayed at
            // its source path.
            return file.renameTo(targetFile);
        } else {
            return false;
        }
    }


    /**
     * 获取视频某一帧的图片
     *
     * @param videoPath 视频路径
     * @return Bitmap
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        if (!new File(videoPath).exists()) {
            return null;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();        //实例化
        try {
            media.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so this asks for the frame nearest 200
            // microseconds; if setDataSource or decoding throws, bitmap stays null.
            bitmap = media.getFrameAtTime(200);
        } catch (RuntimeException ex) {
        } finally {
            try {
                // The retriever is released on every path; a failure while releasing is ignored so
                // it cannot replace the result.
                media.release();
            } catch (RuntimeException ex) {
            }
        }
        if (bitmap == null) {
            return null;
        }

        return bitmap;
    }


    /**
     * 判断 视频 时长
     *
     * @path mp4文件地址
     */
    public static long getVideoDuration(String path) {
        // 8000 ms is both the default when the duration cannot be read and the upper limit.
        long duration = 8000;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);

            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds; a missing value leaves time null, the
            // resulting exception is caught and the default stays.
            duration = Long.parseLong(time.trim());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
            }
        }
        // A 5300 ms video returns 5300, while a 12000 ms video returns 8000.
        if (duration < 8000) {
            return duration;
        } else {
            return 8000;           //最多播放8s,
        }
    }
}
