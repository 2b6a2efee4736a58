/*
 * Shows and saves the push-notification switch. On the first onResume, get_push_setting fetches
 * the setting through ApiUtil, falls back to the value cached in UserCoreInfo on error, and fills
 * both mInitPushIsOpen and mPushIsOpen before revealing the content. Tapping the image flips its
 * selected state, and mPushIsOpen follows it. Going back compares the two fields: if they differ,
 * set_push_setting saves the new value and closes the page only on success, offering retry or exit
 * on failure.
 */
package com.belretor.android.pages.appsetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiUtil;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

/**
 * 消息管理页面
 */

public class MsgManagementActivity extends MddBasicActivity {

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.msg_manage_pushnotify_toggle_btn)
    ImageView mPushnotifyToggleBtn;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingView;
    @BindView(R.id.content_view)
    LinearLayout mContentView;
    /**
     * Limits the fetch to the first onResume, so coming back to the page keeps the user's unsaved
     * toggle.
     */
    private boolean mIsFirst = true;

    /**
     * mInitPushIsOpen holds the loaded value and mPushIsOpen the current choice; a difference
     * between them is what triggers saving on back.
     */
    private int mInitPushIsOpen = 1;//1开0关  推送默认开
    private int mPushIsOpen = 1;//1开0关  推送默认开
    public static final int PUSH_NOTIFYT_OPEN = 1;
    public static final int PUSH_NOTIFYT_CLOSE = 0;

    public static void showActivity(Activity fromActivity){
        Intent intent = new Intent();
        intent.setClass(fromActivity,MsgManagementActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_management);
        ButterKnife.bind(this);

        mTopView.setAppTitle("消息管理");

        LightStatusBarCompat.setLightStatusBar(this.getWindow(),true);

        mPushnotifyToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the single source for the toggle: selected maps to
                // PUSH_NOTIFYT_OPEN (1), unselected to PUSH_NOTIFYT_CLOSE (0).
                mPushnotifyToggleBtn.setSelected(!mPushnotifyToggleBtn.isSelected());
                mPushIsOpen = mPushnotifyToggleBtn.isSelected()? PUSH_NOTIFYT_OPEN:PUSH_NOTIFYT_CLOSE;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFirst) {
            mIsFirst = false;
            new get_push_setting().execute("");
        }
    }

    private class get_push_setting extends SilentTask {
        public get_push_setting() {
            super(MsgManagementActivity.this);
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            return ApiUtil.get_pushnotify_info();
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            if (!result.hasError) {
                // A successful fetch also refreshes the cached value so the fallback below stays
                // current.
                mInitPushIsOpen = result.detailInfo.getInt("pushnotify");
                UserCoreInfo.setPushNotify(mInitPushIsOpen);
            } else
              mInitPushIsOpen = UserCoreInfo.getPushNotify();
            mPushIsOpen = mInitPushIsOpen;
            mPushnotifyToggleBtn.setSelected(mPushIsOpen == PUSH_NOTIFYT_OPEN);
            // The content is only made visible once a value is set, whichever branch supplied it.
            mLoadingView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void backToParentActivity() {
        // When the value is unchanged, the page closes without a request; otherwise closing waits
        // for the save result.
        if (settingHasChanged())
            new set_push_setting().execute("");
        else
            finish();
    }

    private boolean settingHasChanged() {
        return mInitPushIsOpen != mPushIsOpen;
    }

    private class set_push_setting extends SilentTask     {
        public set_push_setting()   {
            super(MsgManagementActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The waiting dialog is given this task and a key listener for the duration of the
            // request.
            TipDialog.showWaitingTips("", this, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Key events with code 4 are consumed by returning true; every other key
                    // returns false and is handled normally.
                    if (keyCode == 4) return true;   return false;
                }
            });
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling hides the waiting dialog shown in onPreExecute.
            TipDialog.hiddenWaitingTips();
        }

        @Override
        protected DataItemResult doInBackground(String... params)
        {
            // The value is sent as the string "1" or "0", with empty strings for the other two
            // arguments.
            return ApiUtil.set_pushnotify_info(mPushIsOpen+"", "", "");
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            if (!result.hasError) {
                // The cache is updated only after the server accepts the value, then the message
                // is shown and the page closes.
                UserCoreInfo.setPushNotify(mPushIsOpen);
                TipDialog.showTips(result.message);
                MsgManagementActivity.this.finish();
            } else {
                TipDialog.showConfirm(getString(R.string.my_setting_save_pushnotify_setting_error), new TipDialogActivity.DialogActivityOnClickLisenter() {
                    @Override
                    public void onClick(int which) {
                        // Positive retries with a new task, because a task instance is executed
                        // only once; negative closes the page without saving.
                        if (which == DialogInterface.BUTTON_POSITIVE){
                            new set_push_setting().execute("");
                        }
                        else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            MsgManagementActivity.this.finish();
                        }
                    }
                });
            }
        }
    }

}
