/*
 * Keeps the launch video ad cached on disk, following the same flow as the image cache but under
 * type CORE_OPEN_VIDEO_INFO. A background fetch saves the launch ad record. A second thread then
 * downloads the video when the URL changed or no valid file exists, and only if the current time
 * lies inside the record's startdate to enddate window. Each download goes to the "video" dir and
 * is then renamed into the "open" dir. Both paths end in the MD5 of the URL, so the moved file
 * lands exactly at getVideoCachePathForUrl, and hasValidCache sees only finished files.
 */
package com.belretor.android.pages.common;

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
import com.belretor.android.api.ApiMarket;

import java.io.File;

/**
 * 视频缓存同步处理.
 */
public class OpenVideoCacheUtil {
    /**
     * Cache key paired with type CORE_OPEN_VIDEO_INFO in every read and write of the record.
     */
    private static final String mOpenVideoAdCacheKey = "mOpenVideoAdCacheKey";

    public static void fetchNewOpenVideoAdInfo() {
        new Thread(new Runnable() {
            public void run() {
                // Read before saving so it can be compared with the URL of the fresh record.
                String oldOpenVideoUrl = getOpenVideoAdUrl();

                //更新缓存
                final DataItemResult openVideoInfo = ApiMarket.get_advertise("launch").toDataItemResult();

                OpenVideoCacheUtil.saveOpenVideoAdInfo(openVideoInfo);

                String newOpenVideoUrl = getOpenVideoAdUrl();
                // No cached record or an empty videourl ends the fetch.
                if (newOpenVideoUrl == null) {
                    return;
                }

                // Unlike the image flow, an unchanged URL still triggers a download when its file
                // is missing or 1024 bytes or smaller, so an earlier unfinished download is
                // retried on the next fetch.
                final String videoPath = getVideoCachePathForUrl(newOpenVideoUrl);
                //新旧视频对比
                if (oldOpenVideoUrl == null ||
                        !oldOpenVideoUrl.equals(newOpenVideoUrl) ||
                        !hasValidCache(newOpenVideoUrl) ||
                        videoPath == null) {

                    //判断是否在投放日期内
                    if (isWithinDate(getOpenInfo())) {
                        //视频信息已变化完成下载
                        startDownloadVideoUrl(newOpenVideoUrl);
                    }
                }
            }
        }).start();
    }

    //从cache获取视频信息
    public static String getOpenVideoAdUrl() {
        DataAppCoreDB coreDB = AppCoreInfo.getCoreDB();

        // Runs the same database clear step as the image cache before every read.
        coreDB.clearItemsDataType("CORE_OPEN_VIDEO_INFO",
                mOpenVideoAdCacheKey, 2592000);
        DataItemResult itemsCache = coreDB.getItemsCache("CORE_OPEN_VIDEO_INFO",
                mOpenVideoAdCacheKey);
        if (itemsCache == null) {
            return null;
        }

        final String videoUrl = itemsCache.detailInfo.getString("videourl");
        // An empty videourl is reported as null.
        if (videoUrl.length() < 1) {
            return null;
        } else {
            return videoUrl;
        }
    }

    /**
     * 判断当前时间是否在运营日期内
     *
     * @return true 在运营日期内  false在运营日期外
     */
    public static Boolean isWithinDate(DataItemDetail dataItemDetail) {
        // Seconds since the epoch, the unit in which startdate and enddate are compared.
        final long timeStamp = System.currentTimeMillis() / 1000;
        if (dataItemDetail != null) {
            long dateScopeStart = StrUtil.toLong(dataItemDetail
                    .getString("startdate"));
            long dateScopeEnd = StrUtil.toLong(dataItemDetail
                    .getString("enddate"));

            //当前时间在运营时间内
            if (dateScopeStart <= timeStamp && timeStamp <= dateScopeEnd) {
                return true;
            }
        }
        return false;
    }

    //从cache获取视频信息
    public static DataItemDetail getOpenInfo() {
        DataAppCoreDB coreDB = AppCoreInfo.getCoreDB();

        coreDB.clearItemsDataType("CORE_OPEN_VIDEO_INFO",
                mOpenVideoAdCacheKey, 2592000);
        DataItemResult itemsCache = coreDB.getItemsCache("CORE_OPEN_VIDEO_INFO",
                mOpenVideoAdCacheKey);
        if (itemsCache == null) {
            return null;
        } else {
            return itemsCache.detailInfo;
        }
    }

    //本地存储视频信息
    private static boolean saveOpenVideoAdInfo(DataItemResult result) {
        // A result carrying any error flag is not saved, and the previous record stays.
        if (result == null || result.localError || result.parseError || result.hasError) {
            return false;
        }
        return AppCoreInfo.getCoreDB().saveItemsCache("CORE_OPEN_VIDEO_INFO",
                mOpenVideoAdCacheKey, result);
    }

    //取本地视频文件名
    public static String getVideoCachePathForUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Final path in the "open" dir with ".mp4", beside the image cache's ".jpg" files of the
        // same MD5 naming.
        return Storage.getAppImageCacheDir("open") + File.separator
                + Md5.md5(url.getBytes()) + ".mp4";
    }

    /**
     * 获取视频下载缓存名称
     */
    public static String getVideoDownloadPathForUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Temporary path with the same file name as getVideoCachePathForUrl but in the "video"
        // dir, so a partial download never sits at the final path.
        return Storage.getAppImageCacheDir("video") + File.separator
                + Md5.md5(url.getBytes()) + ".mp4";
    }

    // 判断url对应视频是否已下载
    public static boolean hasValidCache(final String url) {
        final String videoPath = getVideoCachePathForUrl(url);

        if (videoPath != null) {
            File file = new File(videoPath);
            // The 1024-byte floor keeps an empty or cut-off file from counting as cached.
            if (file.exists() && file.length() > 1024) {
                return true;
            }
        }
        return false;
    }

    // 开线程处理下载
    public static void startDownloadVideoUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure is swallowed and the boolean result is discarded; the thread
                    // just ends.
                    downloadVideo(url);
                } catch (Throwable e) {
                }
            }
        }).start();
    }

    //下载视频
    private static boolean downloadVideo(String url) {
        //取视频缓存路径
        final String videoCachePath = getVideoCachePathForUrl(url);
        if (videoCachePath == null) {
            return false;
        }

        //如果当前已存在缓存视频
        if (hasValidCache(url)) {
            // A file already over 1024 bytes at the final path needs no download.
            return true;
        }

        final String cachPath = Storage.getAppImageCacheDir("open");
        final String videoDownloadPath = getVideoDownloadPathForUrl(url);

        //下载缓存文件
        DataHttpConnection conn = new DataHttpConnection();
        // On failure the partial temp file is deleted, so the next try starts from nothing.
        if (!conn.downloadToFile(url, videoDownloadPath)) {
            //删除下载文件
            FSManager.removeFile(videoDownloadPath);
            return false;
        }

        // Keeps the file name while moving into "open", which makes the new path equal
        // videoCachePath.
        if (!OpenVideoCacheUtil.moveFile(videoDownloadPath, cachPath)) {
            return false;
        }

        return true;
    }

    //移动下载好的缓存视频
    public static boolean moveFile(String sourcePath, String destDirPath) {
        File srcFile = new File(sourcePath);
        if (!srcFile.exists() || !srcFile.isFile())
            return false;

        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            // The mkdirs result is not checked; a directory that cannot be made shows up as
            // renameTo returning false.
            destDir.mkdirs();
        }

        // The move is a rename, not a copy, and its boolean result is returned as is.
        return srcFile.renameTo(new File(destDirPath + File.separator + srcFile.getName()));
    }

    /**
     * Creates a video thumbnail for a video File. May return <code>null</code>
     * if the video is corrupt or the format is not supported.
     *
     * @param filePath the path of video file
     * @return the thumbnail
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return null;
        }
        File f = new File(filePath);
        if(!f.exists()) {
            return null;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(filePath);
            // getFrameAtTime takes microseconds, so 200 asks for a frame 0.2 ms in, in effect the
            // first frame.
            bitmap = retriever.getFrameAtTime(200);
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }
        // Either branch returns the same value, so a failed read gives null.
        if (bitmap == null) return null;
        return bitmap;
    }

    /**
     * 获取视频时长 (毫秒为单位)
     * @param file 视频文件路径
     * @return 毫秒为单位的视频播放时长
     */
    public static long getVideoDuration(String file){
        // Any failure to open the file or parse the duration leaves this 8000 ms default.
        long videoTime = 8000L;
        long defaultVideoTime = 8000L;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try{
            retriever.setDataSource(file);
            String timeStr = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration string throws inside the try and so also falls back to the
            // default.
            videoTime = Long.parseLong(timeStr.trim());
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        // Caps the result at 8000 ms: 15000 becomes 8000, while 5000 stays 5000.
        if(videoTime > defaultVideoTime){
            videoTime = defaultVideoTime;
        }

        return videoTime;
    }
}
