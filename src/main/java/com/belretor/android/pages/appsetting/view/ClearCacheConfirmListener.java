/*
 * Callback for the OK button of the clear-cache dialog: it reaches the activity through the parent
 * click listener and calls its clearCache.
 */
package com.belretor.android.pages.appsetting.view;

import com.cysanix.android.dialog.MixTipDialogActivity;

class ClearCacheConfirmListener implements MixTipDialogActivity.MixDialogOnBtnClickListener {
    final ClearCacheClickListener parent;

    ClearCacheConfirmListener(ClearCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onBtnClick() {
        this.parent.activity.clearCache();
    }
}
