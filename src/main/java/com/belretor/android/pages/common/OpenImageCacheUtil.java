/*
 * Fetches the launch ad record from ApiMarket and caches it in the core database under type
 * CORE_OPEN_IMG_INFO. It then downloads the record's image into the "open" image cache dir.
 * fetchNewOpenImageAdInfo runs on a background thread: it reads the cached URL, saves the fresh
 * record, rereads the URL and starts a second download thread only when the URL differs. Files are
 * named by the MD5 of their URL, so callers can check for a ready image with hasValidImageCache
 * without any network call. Downloads over 2 MB are re-encoded to fit the screen.
 */
package com.belretor.android.pages.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.digest.Md5;
import com.cysanix.lib_v1.db.DataAppCoreDB;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.device.Storage;
import com.cysanix.lib_v1.fs.FSManager;
import com.cysanix.lib_v1.misc.BitmapUtil;
import com.cysanix.lib_v1.net.http.DataHttpConnection;
import com.belretor.android.api.ApiMarket;

import java.io.File;

public class OpenImageCacheUtil {
	/**
	 * Cache key paired with type CORE_OPEN_IMG_INFO in every read and write of the record.
	 */
	private static final String mOpenImageAdCacheKey = "mOpenImageAdCacheKey";

	public static void fetchNewOpenImageAdInfo() {
		new Thread(new Runnable() {
			public void run() {
				// Read before saving so the old and new URLs can be compared; when the save is
				// refused, the reread returns the same URL and nothing is downloaded.
				String oldOpenImgUrl = getOpenImageAdUrl();

				// 从服务端拉取广告素材
				DataItemResult openImgInfo = ApiMarket.get_advertise("launch")
						.toDataItemResult();
				// 本地存储广告素材
				OpenImageCacheUtil.saveOpenImageAdInfo(openImgInfo);
				// 取新的图片地址
				String newOpenImgUrl = getOpenImageAdUrl();
				// No cached record or an empty imgurl leaves nothing to download.
				if (newOpenImgUrl == null) {
					return;
				}

				// 新旧图片对比
				if (oldOpenImgUrl == null
						|| !oldOpenImgUrl.equals(newOpenImgUrl)) {

					// 图片信息已变化完成下载
					startDownloadImageUrl(newOpenImgUrl);
				}
			}
		}).start();
	}

	// 从cache获取图片信息
	public static String getOpenImageAdUrl() {
		DataAppCoreDB coreDB = AppCoreInfo.getCoreDB();

		// Runs the database clear step for this type and key, with 2592000 as its limit, before
		// every read.
		coreDB.clearItemsDataType("CORE_OPEN_IMG_INFO",
				mOpenImageAdCacheKey,
				2592000);
		DataItemResult itemsCache = coreDB.getItemsCache(
				"CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey);
		if (itemsCache == null) {
			return null;
		}

		final String imgUrl = itemsCache.detailInfo.getString("imgurl");
		// An empty imgurl is reported as null, so callers need only a null check.
		if (imgUrl.length() < 1) {
			return null;
		} else {
			return imgUrl;
		}
	}

	// 从cache获取图片信息
	public static DataItemDetail getOpenImageInfo() {
		DataAppCoreDB coreDB = AppCoreInfo.getCoreDB();

		coreDB.clearItemsDataType("CORE_OPEN_IMG_INFO",
				mOpenImageAdCacheKey,
				2592000);
		DataItemResult itemsCache = coreDB.getItemsCache(
				"CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey);
		if (itemsCache == null) {
			return null;
		} else {
			return itemsCache.detailInfo;
		}
	}

	// 本地存储图片信息
	private static boolean saveOpenImageAdInfo(final DataItemResult result) {
		// Only a result with no local, parse or server error flag replaces the cached record;
		// otherwise the previous record stays.
		if (result == null || result.localError || result.parseError
				|| result.hasError) {
			return false;
		}

		return AppCoreInfo.getCoreDB().saveItemsCache(
				"CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey, result);
	}

	// 取本地图片文件名
	public static String getImageCachePathForUrl(final String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// The name is the MD5 of the URL bytes plus ".jpg", so one URL always maps to one file.
		return Storage.getAppImageCacheDir("open") + File.separator
				+ Md5.md5(url.getBytes()) + ".jpg";
	}

	// 判断url对应图片是否已下载
	public static boolean hasValidImageCache(final String url) {
		final String imagePath = getImageCachePathForUrl(url);
		if (imagePath != null) {
			File file = new File(imagePath);
			// Files of 10 bytes or less count as missing, so an empty or cut-off file is not taken
			// as a download.
			if (file.exists() && file.length() > 10) {
				return true;
			}
		}
		return false;
	}

	// 开线程处理下载
	public static void startDownloadImageUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					downloadImageUrl(url);
				} catch (Throwable e) {
				}
			}
		}).start();
	}

	// 下载图片
	private static boolean downloadImageUrl(String url) {
		final String imagePath = getImageCachePathForUrl(url);
		if (imagePath == null) {
			return false;
		}

		// 文件已存在，则直接返回true
		if (FSManager.isFile(imagePath)) {
			return true;
		}

		// 下载文件
		DataHttpConnection conn = new DataHttpConnection();
		if (!conn.downloadToFile(url, imagePath)) {
			return false;
		}

		// 执行图片压缩
		File file = new File(imagePath);
		// 2 * 1024 * 1024 is 2097152 bytes; only larger downloads are decoded and re-encoded.
		if (file.exists() && file.length() > 2 * 1024 * 1024) {
			final String fileOri = imagePath + "-ori";
			// Moving the original to imagePath + "-ori" frees the cache path for the re-encoded
			// bytes; if the rename fails the large file stays as downloaded.
			if (file.renameTo(new File(fileOri))) {

				boolean putFileFlag = false;
				try {
					Bitmap bitmap = BitmapUtil.getBitmapForPath(fileOri);
					if (bitmap != null) {
						// Both bounds use the larger screen side, so a 1080x1920 screen gives 1920
						// and the image fits in either orientation.
						final int maxSourceSize = Math.max(DeviceUtil.getScreenPixelsWidth(),
								DeviceUtil.getScreenPixelsHeight());
						final byte[] sourceImageFileBytes = BitmapUtil
								.getBitmapBytes(bitmap, maxSourceSize,
										maxSourceSize, -1, -1);

						if (sourceImageFileBytes != null) {
							putFileFlag = FSManager.putFileContents(imagePath,
									sourceImageFileBytes);
						}

						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				} finally {
					// Restores the original under the cache path, so the download still counts.
					if (!putFileFlag) {
						// 处理失败则恢复
						File f2 = new File(imagePath);
						File fO = new File(fileOri);
						if (fO.exists()) {
							fO.renameTo(f2);
						}
					}
				}
			}
		}
		// Returns true even when re-encoding fails, since the restore step puts the original back
		// under the cache path.
		return true;
	}
}
