/*
 * Keeps the launch-screen image ad in two places: the ad record in the core database under one
 * fixed type and key, and the picture in an "open" cache folder, named by the MD5 of its URL.
 * fetchNewOpenImageAdInfo reads the cached URL on a pool thread and passes it to get_advertise.
 * get_advertise requests the ad, stores a good response, rereads the cached URL and downloads the
 * image when that URL differs from the old one. Readers pair getOpenImageAdUrl or getOpenImageInfo
 * with hasValidImageCache. checkDeviceHasNavigationBar shares no state with the rest.
 */
package com.belretor.android.pages.openimage.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.FileUtil;
import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.module.modulebase.device.Storage;
import com.belretor.module.modulebase.misc.BitmapUtil;
import com.belretor.module.modulebase.net.http.DataHttpConnection;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * 启动页广告图片：请求广告接口，缓存广告信息并下载广告图片
 */

public class OpenImageCacheUtil {
    // 开屏广告缓存 key
    private static final String  mOpenImageAdCacheKey = "mOpenImageAdCacheKey";

    // 获取新的开屏广告信息
    public static void fetchNewOpenImageAdInfo() {

        // 异步执行
        CommonThreadPool.run(()->get_advertise(getOpenImageAdUrl()));
    }

    // 返回开屏广告URL
    public static String getOpenImageAdUrl() {

        // 每次读取时清空过期数据
        AppCoreInfo.getCoreDB().clearItemsDataType("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey,  30*24*60*60);
        // The clear call above runs before every read, passing 30*24*60*60 = 2,592,000, the number
        // of seconds in 30 days. A null result means no ad is cached.
        DataItemResult result = AppCoreInfo.getCoreDB().getItemsCache("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey);
        if (result == null) {
            return null;
        }

        String imgUrl = result.detailInfo.getString("imgurl");
        // An empty imgurl is reported as null, so callers and get_advertise treat it the same as
        // having no ad.
        if (imgUrl.length() < 1) {
            return null;
        }

        return  imgUrl;
    }

    // 获取完整图片信息
    public static DataItemDetail getOpenImageInfo() {

        // 每次读取时清空过期数据
        AppCoreInfo.getCoreDB().clearItemsDataType("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey,  30*24*60*60);
        // Same clear-then-read as getOpenImageAdUrl, but the whole detail record is returned, so
        // fields besides imgurl reach the caller.
        DataItemResult result = AppCoreInfo.getCoreDB().getItemsCache("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey);
        if (result == null) {
            return null;
        }

        return result.detailInfo;
    }

    // 保存开屏广告信息
    private static void saveOpenImageAdInfo(DataItemResult result) {

        if (result == null) {
            return;
        }

        // Any error flag skips the save, so a failed or unparsable response leaves the previously
        // cached ad in place.
        if (result.localError || result.parseError || result.hasError) {
            return;
        }

        AppCoreInfo.getCoreDB().saveItemsCache("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey, result);
    }

    // 通过 URL 获取 对应的 图片保存路径
    public static String getImageCachePathForUrl(String imgUrl) {

        // An empty or null URL yields null, which hasValidImageCache and downloadImageUrl both
        // take as a stop. Otherwise the MD5 of the URL bytes names the file, so one URL always
        // maps to one file and a new URL to a new file.
        if (TextUtils.isEmpty(imgUrl)) {
            return  null;
        }

        // 保存在xx cache目录 /open
        return Storage.getAppImageCacheDir("open") + File.separator + Md5.md5(imgUrl.getBytes())+".jpg";
    }

    // 检查是否有有效的 图片缓存
    public static boolean hasValidImageCache(String  imgUrl) {

        String savePath = getImageCachePathForUrl(imgUrl);
        if (savePath == null) {
            return  false;
        }

        File fsave = new File(savePath);
        // The file must exceed 10 bytes to count, so an empty or near-empty file is not a cache
        // hit.
        if (fsave.exists() && fsave.length() > 10) {
            return true;
        }

        return false;
    }

    public static void startDownloadImageUrl(String imgUrl) {
        // Any Throwable from the download is dropped and nothing is returned; the outcome shows
        // only later through hasValidImageCache.
        CommonThreadPool.run(()->{ try { downloadImageUrl(imgUrl);} catch (Throwable e) {}});
    }

    // 下载指定 图片URL, 保存到指定 本地文件
    private  static void downloadImageUrl(String imgUrl) {

        // 获取保存路径
        String savePath = getImageCachePathForUrl(imgUrl);
        if (savePath == null) {
            return;
        }

        // 保存路径已经存在文件时不重新下载
        if (FileUtil.isFile(savePath)) {
            return;
        }

        // 下载数据
        DataHttpConnection  http = new DataHttpConnection();
        boolean ret = http.downloadToFile(imgUrl, savePath);
        if (ret == false) {
            return;
        }

        // 检查文件大小
        File fcheck = new File(savePath);
        // Files up to 1024*1024*2 = 2,097,152 bytes are kept as downloaded; only larger ones go on
        // to be re-encoded.
        if (fcheck.exists() == false || fcheck.length() <= 1024*1024*2) {
            return;
        }

        // 文件超过2M对图片进行优化
        String repairPath = savePath+"-ori";

        // The original is moved aside to savePath-ori so the rescaled bytes can be written to
        // savePath; if the move fails, the large file stays at savePath unchanged.
        if (false == fcheck.renameTo(new File(repairPath))) {
            return;
        }

        boolean bRet = false;

        try {
        // The do/while(false) lets a failed step break straight to the finally block with bRet
        // still false.
        do {

            Bitmap bmpSrc = BitmapUtil.getBitmapForPath(repairPath);
            if (bmpSrc == null) {
                break;
            }

            // This is the longer screen side, e.g. 2340 on a 1080x2340 screen, passed below as
            // both the width and the height limit.
            int  maxWidth = Math.max(DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()),DisplayUtil.getScreenHeight(AppMainForMdd.getInstance()));

            // 按屏幕较长边压缩图片
            byte bmpZoomByte[] = BitmapUtil.getBitmapBytes(bmpSrc, maxWidth, maxWidth, -1, -1);
            if (bmpZoomByte != null) {

                bRet = FileUtil.putFileContents(savePath, bmpZoomByte);
            }

            // 释放老图片
            if (bmpSrc.isRecycled() == false) {
                bmpSrc.recycle();
            }

        } while (false);

        } finally {
        // 失败后还原数据
        if (bRet == false) {
            // On any failure, including an exception inside the loop, the -ori file is renamed
            // back so the full-size download still serves as the cache.
            File fsave = new File(savePath);
            File framePath = new File(repairPath);
            if (framePath.exists()) {
                framePath.renameTo(fsave);
            }
        }
        }
    }

    // 请求开屏广告信息，图片地址变化时下载新图片
    private static void get_advertise (String imageOldUrl) {

        Map<String, Object> params = new HashMap<>();
        params.put("accountid",UserCoreInfo.getAccountid());
        params.put("key",UserCoreInfo.getKey());
        params.put("position","launch");

        params.put("screen-height",DisplayUtil.getScreenHeight(AppMainForMdd.getInstance()));
        params.put("screen-width",DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()));
        params.put("screen-scale",DisplayUtil.getScreenDensity(AppMainForMdd.getInstance()));

        MddRetrofit.getHttpRequest("https://api.example/app/").getAdvertise(params)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onSuc(DataJsonResult result) {

                DataItemResult itemResult = result.toDataItemResult();
                saveOpenImageAdInfo(itemResult);

                // The URL is reread from the cache rather than the response, so after a skipped
                // save the earlier cached URL is compared.
                String autoUpdateImageUrl = getOpenImageAdUrl();

                if (null == autoUpdateImageUrl) {
                    return;
                }

                // 如果老图片跟新图片不同，重新下载新图片
                if (null == imageOldUrl || !imageOldUrl.equals(autoUpdateImageUrl)) {
                    // A null imageOldUrl means nothing was cached when the fetch began, so any
                    // cached URL now triggers a download.
                    startDownloadImageUrl(autoUpdateImageUrl);
                }
            }

            @Override
            public void onFail(String errcode, boolean onLineError, DataJsonResult result) {
                // With nothing saved, the cached URL is compared against the one read when the
                // fetch started, and a download starts only if they differ.
                String autoUpdateImageUrl = getOpenImageAdUrl();

                if (null == autoUpdateImageUrl) {
                    return;
                }

                // 如果老图片跟新图片不同，重新下载新图片
                if (null == imageOldUrl || !imageOldUrl.equals(autoUpdateImageUrl)) {
                    startDownloadImageUrl(autoUpdateImageUrl);
                }
            }
        });

    }

    /**
     * 资源 config_showNavigationBar 为 true 认定为有虚拟按键；
     * SystemProperties 中 qemu.hw.mainkeys 为 1 认定为没有，为 0 认定为有虚拟按键
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such boolean, which leaves the default
        // false.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys value overrides the resource: 1 forces false, 0 forces true,
            // and any other value keeps the resource result. If reflection throws, the stack trace
            // is printed and the resource result is returned.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavigationBar;

    }

}
