/*
 * Receives the picker's results and writes them straight into ReportHrActivity fields. The path
 * goes to mPicPath, which onActivityResult reads for a camera result, and the URI goes to
 * mImageUri. deletePhoto does nothing.
 */
package com.belretor.android.pages.feedback;

import android.net.Uri;

import com.belretor.android.util.UserPicturePicker;

class PhotoPickCallback implements UserPicturePicker.PictureCallback {
    final ReportHrActivity activity;

    PhotoPickCallback(ReportHrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void backPicPath(String picpath) {
        activity.mPicPath = picpath;
    }

    @Override
    public void backPicUri(Uri mImageUri) {
        activity.mImageUri = mImageUri;
    }

    @Override
    public void deletePhoto() {
    }
}
