package com.cysanix.cloudlive.pages.share;

import jobs.android.sharedialog.ShareCallBack;

/**
 * Callback for sharePicToQQ. Success needs no further action here.
 */
class ShareDialogActivity$2 implements ShareCallBack {
    final ShareDialogActivity activity;

    ShareDialogActivity$2(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void shareCallBackSuccess() {

    }
}
