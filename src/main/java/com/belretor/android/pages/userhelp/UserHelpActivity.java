/*
 * Shows a full-screen, four-page help walkthrough and then sends the user on to the home screen.
 * showActivity packs an optional bundle into the launch intent, and onInitParams reads it back.
 * setupViews builds the flip view, the page-indicator dots and the close button, and initFlipView
 * then fills the adapter with four image items that UserHelpView renders. Each page turn moves the
 * selected dot and hides the close button on the last page. Leaving by the close button or the
 * back key stores 1 under CORE_APP_USER_HELP_KEY. jumpToAppHomeActivity then forwards
 * mOpenImageBundle with firstposition 0, and the activity finishes.
 */
package com.belretor.android.pages.userhelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.old.flip.DataPageFlipView;
import com.belretor.android.old.list.DataListAdapter;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.view.ScrollPoints;

import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserHelpActivity extends MddBasicActivity implements View.OnClickListener {
    /**
     * Static description of the onClick execution join point. ajc$preClinit fills it from the
     * static initializer, so it is set before any onClick can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private DataPageFlipView mFlipView = null;
    private DataListAdapter mAdapter = null;
    private DataItemResult mImageListData = new DataItemResult();
    /**
     * Bundle forwarded to the home screen. It stays null when the activity was started through the
     * one-argument showActivity, because that launch carries no openImageBundle extra.
     */
    private Bundle mOpenImageBundle;
    private Button mCloseButton;
    private ScrollPoints mScrollPoints;
    /**
     * Set on the first back press, so further presses during the 100 ms delay are swallowed
     * instead of scheduling another exit.
     */
    private boolean mExitScheduled = false;

    static {
        ajc$preClinit();
    }

    /**
     * Launches with an empty extras bundle, so onInitParams finds no openImageBundle and
     * jumpToAppHomeActivity later supplies a fresh bundle.
     */
    public static void showActivity(Activity startActivity) {
        Intent tmpIntent = new Intent();
        Bundle tmpBundle = new Bundle();
        tmpIntent.putExtras(tmpBundle);
        tmpIntent.setClass(startActivity, UserHelpActivity.class);
        startActivity.startActivity(tmpIntent);
    }

    public static void showActivity(Activity startActivity, Bundle openImageBundle) {
        Intent tmpIntent = new Intent();
        Bundle tmpBundle = new Bundle();
        // Nested under the openImageBundle key so that onInitParams can read it back and
        // jumpToAppHomeActivity can pass it on to the home screen.
        tmpBundle.putBundle("openImageBundle", openImageBundle);
        tmpIntent.putExtras(tmpBundle);
        tmpIntent.setClass(startActivity, UserHelpActivity.class);
        startActivity.startActivity(tmpIntent);
    }

    protected void onInitParams(Bundle bundle) {
        mOpenImageBundle = bundle.getBundle("openImageBundle");

        overridePendingTransition(R.anim.page_enter_anim, R.anim.page_exit_anim);
    }

    protected void setupViews(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ui_user_help);
        mFlipView = ((DataPageFlipView) findViewById(R.id.flipView));
        mScrollPoints = ((ScrollPoints) findViewById(R.id.scrollPoints));
        // The dot count 4 matches the four items that initListData adds, so changing one without
        // the other leaves dots and pages out of step.
        mScrollPoints.initPoints(this, 4, 0, R.drawable.help_dot, R.drawable.help_dot_focus);
        mCloseButton = ((Button) findViewById(R.id.closebtn));
        mCloseButton.setOnClickListener(this);
        initFlipView();
    }

    private void initFlipView() {
        mFlipView.setDrawAllPages(true);
        mFlipView.setAllowBounce(false);
        mAdapter = new DataListAdapter(this);
        // Fills the adapter before the flip view is built on it. Each item's iconID is the image
        // that UserHelpView shows for that page.
        mAdapter.appendData(initListData(), false);
        mFlipView.initPageFlipView(mAdapter, UserHelpView.class, 0);
        mFlipView.setOnPageTurnListener(new DataPageFlipView.OnPageTurnListener() {
            public void onPageTurn(DataPageFlipView oldView, int pageIndex) {
                mScrollPoints.setVisibility(View.VISIBLE);
                mScrollPoints.changeSelectedPoint(pageIndex);

                // With four items the last index is 3, so turning to page 3 hides the close button
                // and turning back to any earlier page shows it again.
                if (pageIndex == mAdapter.getDataCount() - 1) {
                    mCloseButton.setVisibility(View.GONE);
                } else {
                    mCloseButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds to the mImageListData field and returns that same object rather than a fresh result.
     * Only initFlipView calls it.
     */
    private DataItemResult initListData() {
        DataItemDetail itemData = new DataItemDetail();
        itemData.setIntValue("iconID", R.drawable.help_img_1);
        mImageListData.addItem(itemData);

        itemData = new DataItemDetail();
        itemData.setIntValue("iconID", R.drawable.help_img_2);
        mImageListData.addItem(itemData);

        itemData = new DataItemDetail();
        itemData.setIntValue("iconID", R.drawable.help_img_3);
        mImageListData.addItem(itemData);

        itemData = new DataItemDetail();
        itemData.setIntValue("iconID", R.drawable.help_img_4);
        mImageListData.addItem(itemData);
        return mImageListData;
    }

    private void onFinishHandle() {
        jumpToAppHomeActivity();
        finish();
    }

    /**
     * The back key is always consumed. The first press records that the help was seen and
     * schedules onFinishHandle 100 ms later, while other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExitScheduled) {
                return true;
            }
            mExitScheduled = true;
            AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY", 1L);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    // Cancels the timer from inside its only task, so its background thread ends
                    // after this single run.
                    timer.cancel();
                    // A TimerTask runs on the timer's thread, so the activity switch and finish
                    // are posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            onFinishHandle();
                        }
                    });
                }
            }, 100L);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Body of onClick, reached through UserHelpActivity$AjcClosure1.run. Only the close button's
     * id acts here, and other views are ignored.
     */
    static final void onClick_aroundBody0(UserHelpActivity helpActivity, View clickedView, JoinPoint joinPoint) {
        if (clickedView.getId() == R.id.closebtn) {
            // Writes the same setting as the back-key path, so both exits mark the help as seen
            // before leaving.
            AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY", 1L);
            helpActivity.jumpToAppHomeActivity();
            helpActivity.finish();
        }
    }

    // Click handling is routed through AvoidFastClickAspectJ to filter rapid repeated clicks.
    @Override
    public void onClick(View clickedView) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, clickedView);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order activity, view, join point must match the indexes 0, 1 and 2 that the
        // closure's run casts.
        Object[] closureArgs = {this, clickedView, joinPoint};
        aspect.avoidViewFastClick(new UserHelpActivity$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the flip view's timer task after the base teardown.
        mFlipView.finishTimerTask();
    }

    /**
     * Creates a bundle when none was passed, then sets firstposition to 0, overwriting any value
     * the caller put there.
     */
    public void jumpToAppHomeActivity() {
        if (mOpenImageBundle == null) {
            mOpenImageBundle = new Bundle();
        }
        mOpenImageBundle.putInt("firstposition", 0);
        AppHomeActivity.showNewHomeActivity(mActivity, mOpenImageBundle);
    }

    /**
     * Builds the static join point for onClick(View). It runs from the static initializer, so
     * ajc$tjp_0 is ready before the first click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("UserHelpActivity.java", UserHelpActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.userhelp.UserHelpActivity",
                        "android.view.View", "v", "", "void"), 188);
    }

}
