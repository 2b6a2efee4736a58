package com.belretor.android.pages.appsetting.view;

import com.cysanix.android.dialog.MixTipDialogActivity;

/**
 * OK button of the clear-cache confirmation. It starts clearCache on the owning activity.
 */
class MsgManagementActivity$2$1 implements MixTipDialogActivity.MixDialogOnBtnClickListener {
    final MsgManagementActivity$2 parent;

    MsgManagementActivity$2$1(MsgManagementActivity$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onBtnClick() {
        this.parent.activity.clearCache();
    }
}
