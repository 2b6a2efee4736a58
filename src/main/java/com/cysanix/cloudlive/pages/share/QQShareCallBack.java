/*
 * Callback passed with each QQ picture share started by ShareDialogActivity, holding a reference
 * to that activity.
 */
package com.cysanix.cloudlive.pages.share;

import jobs.android.sharedialog.ShareCallBack;

class QQShareCallBack implements ShareCallBack {
    final ShareDialogActivity activity;

    QQShareCallBack(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void shareCallBackSuccess() {

    }
}
