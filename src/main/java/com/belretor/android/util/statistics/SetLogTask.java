/*
 * Sends one statistics log entry in the background through ApiUtil.set_log. For the click-event
 * type it also manages a backlog kept in the core database. The constructor reads the stored
 * backlog, and doInBackground prefixes the account id and merges the backlog with the new events.
 * onTaskFinished then clears or rewrites that backlog depending on the server status.
 */
package com.belretor.android.util.statistics;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.common.api.ApiUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;

public class SetLogTask extends SilentTask {
    private String mEvent = "";
    private String mType = "";
    private String mCoreEvent = "";
    private String mStaEvent = "";

    public SetLogTask(String type, String event) {
        super();
        mType = type;
        mEvent = event;
        // Keeps the caller's raw events apart from mEvent, which doInBackground may overwrite with
        // the combined payload.
        mStaEvent = mEvent;
        mCoreEvent = AppCoreInfo.getCoreDB().getStrValue("app_statistics_type", "statistics");

    }

    @Override
    protected DataItemResult doInBackground(String... params) {
        if ("51mdd_adr-event".equals(mType)) {
            // The in-memory click buffer is emptied before sending; the events passed in now
            // survive only in mStaEvent and, if the send fails, in the stored backlog.
            StatisticsClickEvent.clearEvent();
            if (!mCoreEvent.isEmpty()) {
                // The payload shape is accountId,backlog|events; for example, backlog a#1, events
                // b#2 and account 7 give 7,a#1|b#2.
                mEvent = UserCoreInfo.getAccountid() + "," + mCoreEvent + "|" + mStaEvent;
            } else {
                mEvent = UserCoreInfo.getAccountid() + "," + mStaEvent;
            }
        }
        return ApiUtil.set_log(mType, mEvent);
    }


    @Override
    protected void onTaskFinished(DataItemResult result) {
        if ("51mdd_adr-event".equals(mType)) {
            // Status 1 drops the stored backlog. Any other result writes the combined events back,
            // without the account id, so the next send includes them.
            if (result.statusCode == 1) {
                AppCoreInfo.getCoreDB().clearStrData("app_statistics_type");
            } else {
                AppCoreInfo.getCoreDB().setStrValue("app_statistics_type", "statistics",
                        mCoreEvent.isEmpty() ? mStaEvent : mCoreEvent + "|" + mStaEvent);
                if (mCoreEvent.length() > 5000) {
                    AppCoreInfo.getCoreDB().clearStrData("app_statistics_type");
                }
            }
        }
    }
}
