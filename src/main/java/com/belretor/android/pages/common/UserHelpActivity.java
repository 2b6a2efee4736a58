/*
 * Shows a full-screen help walkthrough of three image pages in a DataPageFlipView, each page drawn
 * by UserHelpView from an "iconID" drawable. showActivity records whether the caller is
 * OpenImageActivity; only in that case does leaving call the static finish listener. The back key,
 * the close button and the last page's start button all write 1 to CORE_APP_USER_HELP_KEY under
 * CORE_APP_SETTINGS before finishing. The close button is hidden on the last page, where
 * UserHelpView shows its start button instead.
 */
package com.belretor.android.pages.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.flip.DataPageFlipView;
import com.cysanix.lib_v1.list.DataListAdapter;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.view.ScrollPoints;

import java.util.Timer;
import java.util.TimerTask;

public class UserHelpActivity extends MddBasicActivity implements View.OnClickListener {
    private DataPageFlipView mFlipView = null;
    private DataListAdapter mAdapter = null;
    /**
     * Filled by initListData and handed to the adapter as the page data.
     */
    private DataItemResult mImageListData = new DataItemResult();
    private ScrollPoints mScrollPoints;
    private Button mCloseButton;
    /**
     * Set on the first back press so later presses are consumed without scheduling another finish.
     */
    private boolean mExitScheduled = false;
    /**
     * Read by UserHelpView through isFromAppHomePage to decide whether to notify the listener.
     */
    public boolean mIsFromAppHomePage = false;
    private boolean mIsPushEnabled = true;

    public static void showActivity(final Activity activity) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();

        // Only a launch from OpenImageActivity counts as coming from the home page; any other
        // caller leaves the listener uncalled.
        boolean isFromAppHomePage = activity instanceof OpenImageActivity;
        bundle.putBoolean("mIsFromAppHomePage", isFromAppHomePage);

        intent.putExtras(bundle);
        intent.setClass(activity, UserHelpActivity.class);
        activity.startActivity(intent);
    }

    public static void showActivity(final Activity activity, final UserHelpActivityFinishListener listener) {
        // A null listener leaves whichever listener was stored before in place.
        if (listener != null) {
            UserHelpActivity.mUserHelpActivityFinishListener = listener;
        }
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();

        boolean isFromAppHomePage = activity instanceof OpenImageActivity;
        bundle.putBoolean("mIsFromAppHomePage", isFromAppHomePage);

        intent.putExtras(bundle);
        intent.setClass(activity, UserHelpActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(final Bundle savedInstanceState) {
        // Reads the flag put by showActivity; a missing key gives false.
        mIsFromAppHomePage = savedInstanceState.getBoolean("mIsFromAppHomePage", false);
        final int enterAnimId = R.anim.page_enter_anim;
        final int exitAnimId = R.anim.page_exit_anim;
        overridePendingTransition(enterAnimId, exitAnimId);
    }

    @Override
    protected void setupViews(final Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ui_user_help);

        mFlipView = (DataPageFlipView) findViewById(R.id.flipView);
        mScrollPoints = (ScrollPoints) findViewById(R.id.scrollPoints);
        // Three dots to match the three pages from initListData, starting on index 0.
        mScrollPoints.initPoints(this, 3, 0, R.drawable.help_dot, R.drawable.help_dot_focus);
        mCloseButton = (Button) findViewById(R.id.closebtn);
        mCloseButton.setOnClickListener(this);
        initFlipView();
    }

    private void initFlipView() {
        //启用全部加载函数
        mFlipView.setDrawAllPages(true);
        mFlipView.setAllowBounce(false);
        mAdapter = new DataListAdapter(this);
        mAdapter.appendData(initListData(), false);
        // Each page is built as a UserHelpView from the adapter's items, starting at position 0.
        mFlipView.initPageFlipView(mAdapter, UserHelpView.class, 0);
        //监听翻页
        mFlipView.setOnPageTurnListener(new DataPageFlipView.OnPageTurnListener() {
            @Override
            public void onPageTurn(DataPageFlipView flipView, int position) {
                mScrollPoints.setVisibility(View.VISIBLE);
                mScrollPoints.changeSelectedPoint(position);
                // With three items the last index is 2; only there is the close button hidden,
                // leaving the page's start button as the way out.
                if (position == (mAdapter.getDataCount() - 1)) {
                    mCloseButton.setVisibility(View.GONE);
                } else {
                    mCloseButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setPushEnabled(boolean isPushEnabled) {
        this.mIsPushEnabled = isPushEnabled;
    }

    public boolean isPushEnabled() {
        return mIsPushEnabled;
    }

    public boolean isFromAppHomePage() {
        return mIsFromAppHomePage;
    }

    /**
     * Each item holds only "iconID", the drawable that UserHelpView sets as its page image.
     */
    private DataItemResult initListData() {
        DataItemDetail item1 = new DataItemDetail();
        item1.setIntValue("iconID", R.drawable.help_img_1);
        mImageListData.addItem(item1);

        DataItemDetail item2 = new DataItemDetail();
        item2.setIntValue("iconID", R.drawable.help_img_2);
        mImageListData.addItem(item2);

        DataItemDetail item3 = new DataItemDetail();
        item3.setIntValue("iconID", R.drawable.help_img_3);
        mImageListData.addItem(item3);

        return mImageListData;
    }

    private void onFinishHandle() {
        // The listener is called only for launches from OpenImageActivity, matching the close and
        // start button paths.
        if (mIsFromAppHomePage && mUserHelpActivityFinishListener != null) {
            mUserHelpActivityFinishListener.userHelpActivityFinish();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExitScheduled) {
                return true;
            }
            mExitScheduled = true;
            // The seen flag is written at once, before the 100 ms delay below.
            AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY", 1L);

            // A one-shot Timer delays the finish by 100 ms; the task cancels its own timer and
            // moves to the UI thread, since TimerTask runs on the timer's thread.
            final Timer t = new Timer();
            final TimerTask task = new TimerTask() {
                public void run() {
                    t.cancel();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            onFinishHandle();
                        }
                    });
                }
            };

            t.schedule(task, 100);
            // Back is always consumed here; the activity closes through onFinishHandle instead of
            // the default back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        if (clickId == R.id.closebtn) {
            // Same flag and listener rule as the back path, but finishes without delay.
            AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY", 1L);
            if (isFromAppHomePage() && mUserHelpActivityFinishListener != null) {
                mUserHelpActivityFinishListener.userHelpActivityFinish();
            }
            finish();
        }
    }

    /**
     * Callback for the home-page flow, fired on exit only when the walkthrough was opened from
     * OpenImageActivity.
     */
    public interface UserHelpActivityFinishListener {
        public void userHelpActivityFinish();
    }

    /**
     * Static, so both showActivity overloads and UserHelpView share one listener across instances.
     */
    public static UserHelpActivityFinishListener mUserHelpActivityFinishListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the flip view's timer task when the activity is destroyed.
        mFlipView.finishTimerTask();
    }
}
