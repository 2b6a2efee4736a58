/*
 * Loads a resume photo as a Bitmap off the UI thread and shows it in an ImageView. The constructor
 * shows the progress bar. doInBackground builds a cache id as the MD5 of "resumephoto" plus the
 * resume id. It can try the CACHE_RESUME_PHOTOS binary cache first, and otherwise calls
 * ApiResume.get_photo, which also writes the bytes back to the cache. onPostExecute hides the
 * progress bar and sets the bitmap if one was decoded. The static save and delete helpers build
 * the key the same way, so all three must stay in step.
 */
package com.belretor.android.pages.resume.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.module.modulebase.app.AppUtil;
import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.databaseutils.DataAppCacheDB;
import com.belretor.module.modulebase.misc.BitmapUtil;
import com.belretor.android.api.ApiResume;

public class GetResumePhotoUtil extends
        AsyncTask<String, Integer, Bitmap> {

    /**
     * Prefix joined to the resume id before hashing; changing it leaves every existing cache entry
     * under keys that no longer match.
     */
    private static final String mResumePhoto = "resumephoto";

    private ImageView mBitMapImageView = null;
    private ProgressBar mProgressView = null;
    /**
     * Shared result slot: both fetch helpers write the decoded bitmap here, and doInBackground
     * returns it, so null means no photo was found.
     */
    private Bitmap mBitMap = null;
    private String mResume_id = "";
    /**
     * When true the cache is read first and the network is only used on a miss; when false the
     * network is always used.
     */
    boolean mIsGetPhotoFormDB = false;
    private final OnHasPhotoListener mOnHasPhotoListener;

    public GetResumePhotoUtil(boolean isGetPhotoFormDB, String resume_id,
                              ImageView imageView, ProgressBar imageProgress,
                              OnHasPhotoListener onHasPhotoListener) {
        mBitMapImageView = imageView;
        mProgressView = imageProgress;
        mResume_id = resume_id;
        // The progress bar is dereferenced here without a null check, so callers must pass one,
        // and the constructor must run on the UI thread.
        mProgressView.setVisibility(View.VISIBLE);
        mIsGetPhotoFormDB = isGetPhotoFormDB;
        mOnHasPhotoListener = onHasPhotoListener;
    }


    private Bitmap getImageFromDB(String photo_cache_id) {
        DataAppCacheDB db = AppCoreInfo.getCacheDB();
        final String photo_purl_cache_name = "CACHE_RESUME_PHOTOS";

        // Called with 86400 as the last argument before the read, whereas the network path passes
        // 0, so the two paths ask the cache to clear entries differently.
        db.clearBinDataType(photo_purl_cache_name, photo_cache_id,
                86400);

        byte content[] = db.getBinValue(photo_purl_cache_name, photo_cache_id);
        if (content != null) {
            try {
                // A decoding failure is logged and turned into null, so doInBackground falls
                // through to the network fetch.
                mBitMap = BitmapUtil.getBitmapForBytes(content);
            } catch (Throwable ex) {
                AppUtil.print(ex);
                mBitMap = null;
            }
        }
        return mBitMap;
    }


    /**
     * 从服务器获取照片，有照片时通知监听并写入缓存
     */
    private Bitmap getResumePhoto(final String resume_id, String photo_cache_id) {
        DataAppCacheDB simCacheDB = AppCoreInfo.getCacheDB();
        final String photo_purl_cache_name = "CACHE_RESUME_PHOTOS";
        simCacheDB.clearBinDataType(photo_purl_cache_name, photo_cache_id, 0);

        byte[] data = ApiResume.get_photo(resume_id);
        // Only a response longer than one byte counts as a photo; the listener is then notified on
        // the background thread, and the raw bytes are cached before decoding.
        if (data != null && data.length > 1) {
            if (mOnHasPhotoListener != null) {
                mOnHasPhotoListener.setHasPhoto(true);
            }
            simCacheDB.setBinValue(photo_purl_cache_name, photo_cache_id, data);
            mBitMap = BitmapUtil.getBitmapForBytes(data);
        }
        return mBitMap;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        // An empty id returns the still-null bitmap, so onPostExecute just hides the progress bar.
        if (mResume_id.length() < 1)
            return mBitMap;
        // For example, resume id 123 hashes the bytes of "resumephoto123"; saveResumePhoto and
        // deleteResumePhoto derive the same id.
        String photo_cache_id = Md5.md5((mResumePhoto + mResume_id).getBytes());
        try {
            if (mBitMap == null) {
                if (mIsGetPhotoFormDB) {
                    if (getImageFromDB(photo_cache_id) == null) {
                        getResumePhoto(mResume_id, photo_cache_id);
                    }
                } else {
                    getResumePhoto(mResume_id, photo_cache_id);
                }
            }
        } catch (Throwable ex) {
            AppUtil.print(ex);
        }
        return mBitMap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        if (result != null && mBitMapImageView != null) {
            mBitMapImageView.setImageBitmap(result);
        }
    }

    public interface OnHasPhotoListener {
        void setHasPhoto(Boolean hasPhoto);
    }

    public static int saveResumePhoto(String resumeId, byte[] photoData) {
        String photo_cache_id = Md5.md5((mResumePhoto + resumeId).getBytes());
        DataAppCacheDB db = AppCoreInfo.getCacheDB();
        // The long returned by setBinValue is narrowed to int and passed through unchanged.
        return (int) db.setBinValue("CACHE_RESUME_PHOTOS", photo_cache_id,
                photoData);

    }


    public static int deleteResumePhoto(String resumeId) {

        String photo_cache_id = Md5.md5((mResumePhoto + resumeId).getBytes());
        DataAppCacheDB db = AppCoreInfo.getCacheDB();
        return db.deleteBinValue("CACHE_RESUME_PHOTOS", photo_cache_id);

    }

}
