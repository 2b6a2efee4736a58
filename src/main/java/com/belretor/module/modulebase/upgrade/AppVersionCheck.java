package com.belretor.module.modulebase.upgrade;

import android.os.Handler;
import android.os.Looper;

import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/**
 * Asks the server for the newest client ("util/check_version.php"): its detail carries
 * versioncode, versionname, updatelog, downloadurl, valid, forceupgrade ("1" = must upgrade) and
 * privacyupdate ("1" = the privacy terms changed).
 */
public class AppVersionCheck {

    public enum VERSION_CHECK_STATUS {
        NO_UPGRADE, NORMAL_UPGRADE, FORCEUP_UPGRADE
    }

    public static abstract class UpgradeAction {
        public abstract void versionCheckSuccess(VERSION_CHECK_STATUS status, DataItemDetail detail);

        public abstract void privacyUpdateCheckSuccess(DataItemDetail detail);
    }

    /** Checks in the background and reports on the UI thread; a failed check reports nothing. */
    public static void autoCheckAppVersion(final UpgradeAction action) {
        CommonThreadPool.run(() -> {
            final DataItemResult result = DataLoadAndParser.loadAndParseData("util/check_version.php?versioncode="
                    + AppUtil.appVersionCode(), 0);
            if (result == null || result.hasError || action == null) {
                return;
            }
            final DataItemDetail detail = result.detailInfo;
            final VERSION_CHECK_STATUS status = detail.getInt("versioncode") <= AppUtil.appVersionCode()
                    ? VERSION_CHECK_STATUS.NO_UPGRADE
                    : detail.getBoolean("forceupgrade") ? VERSION_CHECK_STATUS.FORCEUP_UPGRADE : VERSION_CHECK_STATUS.NORMAL_UPGRADE;
            new Handler(Looper.getMainLooper()).post(() -> {
                action.versionCheckSuccess(status, detail);
                if (detail.getBoolean("privacyupdate")) {
                    action.privacyUpdateCheckSuccess(detail);
                }
            });
        });
    }
}
