/*
 * Keeps the launch-screen image advert: a background task fetches the "launch" advert from
 * ApiMarket, stores a successful result in the core database under one fixed key, and starts an
 * image download when the stored imgurl differs from the one held before the fetch. Readers get
 * either the URL or the whole detail from that cache. The image is saved in the "open" image cache
 * directory under the MD5 of its URL. As a result, one URL always maps to the same .jpg file,
 * which hasValidImageCache checks.
 */
package com.belretor.android.pages.openimage;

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
import com.cysanix.lib_v1.theadpool.CommonThreadPool;
import com.belretor.android.common.api.ApiMarket;

import java.io.File;

public class OpenImageCacheUtil {
	private static final String mOpenImageAdCacheKey = "mOpenImageAdCacheKey";


	public static void fetchNewOpenImageAdInfo() {
		CommonThreadPool.run(new Runnable() {
			@Override
			public void run() {
				// The URL is read before saving so a changed advert can be told from a repeat; if
				// the fetch fails nothing is saved, url equals preUrl and no download starts.
				String preUrl = getOpenImageAdUrl();
				DataItemResult result = ApiMarket.get_advertise("launch").toDataItemResult();

				saveOpenImageAdInfo(result);

				String url = getOpenImageAdUrl();
				if (url == null) {
					return;
				}

				if (preUrl == null || !preUrl.equals(url)) {
					startDownloadImageUrl(url);
				}
			}
		});
	}

	public static String getOpenImageAdUrl() {
		DataAppCoreDB db = AppCoreInfo.getCoreDB();
		// Clears this type and key with a limit of 60*60*24*30 = 2,592,000 (thirty days in
		// seconds) before every read, the same step getOpenImageInfo takes, so both readers see
		// the same entry.
		db.clearItemsDataType("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey, 60 * 60 * 24 * 30);
		DataItemResult rinfo = db.getItemsCache("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey);
		if (rinfo == null) {
			return null;
		}
		DataItemDetail dinfo = rinfo.detailInfo;
		String url = dinfo.getString("imgurl");
		// An empty imgurl counts as no advert, so callers only need to test for null.
		if (url.length() < 1) {
			return null;
		}

		return url;
	}

	public static DataItemDetail getOpenImageInfo() {
		DataAppCoreDB db = AppCoreInfo.getCoreDB();
		db.clearItemsDataType("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey, 60 * 60 * 24 * 30);
		DataItemResult rinfo = db.getItemsCache("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey);
		if (rinfo == null) {
			return null;
		}

		return rinfo.detailInfo;
	}


	private static boolean saveOpenImageAdInfo(DataItemResult rinfo) {
		if (rinfo == null) {
			return false;
		}

		// Failed or unparsed responses are not stored, which leaves the previous advert in the
		// cache.
		if (rinfo.localError || rinfo.parseError || rinfo.hasError) {
			return false;
		}

		return AppCoreInfo.getCoreDB().saveItemsCache("CORE_OPEN_IMG_INFO", mOpenImageAdCacheKey, rinfo);
	}


	public static String getImageCachePathForUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String dirPath = Storage.getAppImageCacheDir("open");
		String fileMd5 = Md5.md5(url.getBytes());
		sb.append(dirPath).append(File.separator).append(fileMd5).append(".jpg");
		return sb.toString();
	}

	public static boolean hasValidImageCache(String url) {
		String path = OpenImageCacheUtil.getImageCachePathForUrl(url);
		if (path != null) {
			File f = new File(path);
			// Files of 10 bytes or less count as absent, for example a 0-byte file from a failed
			// write.
			if (f.exists() && f.length() > 10) {
				return true;
			}
		}

		return false;
	}

	public static void startDownloadImageUrl(final String url) {
		CommonThreadPool.run(new Runnable() {
			@Override
			public void run() {
				// Any Throwable is swallowed so a failed download never escapes the pool thread.
				try {
					downloadImageUrl(url);
				} catch (Throwable e) {
				}
			}
		});
	}

	private static boolean downloadImageUrl(String url) {
		String locaPath = getImageCachePathForUrl(url);
		if (locaPath == null) {
			return false;
		}

		// An existing file is reused as it is, so a URL is downloaded at most once while its file
		// exists.
		if (FSManager.isFile(locaPath)) {
			return true;
		}

		DataHttpConnection con = new DataHttpConnection();
		if (!con.downloadToFile(url, locaPath)) {
			return false;
		}

		File f = new File(locaPath);
		// Images over 2 MiB (2,097,152 bytes) are moved aside as path-ori and re-encoded to fit
		// the longer screen side, e.g. 2340 for a 1080x2340 screen.
		if (f.exists() && f.length() > 1024 * 1024 * 2) {

			String oldPath = locaPath + "-ori";
			File oldf = new File(oldPath);
			if (f.renameTo(oldf)) {
				boolean success = false;
				try {
					Bitmap bitmap = BitmapUtil.getBitmapForPath(oldPath);
					if (bitmap != null) {
						int reqPixes = Math.max(DeviceUtil.getScreenPixelsWidth(), DeviceUtil.getScreenPixelsHeight());
						byte[] data = BitmapUtil.getBitmapBytes(bitmap, reqPixes, reqPixes, -1, -1);
						if (data != null) {
							success = FSManager.putFileContents(locaPath, data);
						}

						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				} finally {
					// If decoding or writing failed, the original is renamed back so a full-size
					// file stays at the cache path; the method still returns true.
					if (!success) {
						oldf = new File(oldPath);
						File curf = new File(locaPath);
						if (oldf.exists()) {
							oldf.renameTo(curf);
						}
					}
				}
			}
		}

		return true;
	}
}
