/*
 * Static helpers for one shared loading dialog and one custom toast. showWaitingTips posts to the
 * activity's UI thread, where it either updates the text of a dialog already showing or creates a
 * new CustomProgressDialog, which shows itself. hiddenWaitingTips dismisses that dialog and drops
 * the reference. showTips builds centred text on a floating background and shows it as a short
 * toast, cancelling the previous toast first. The methods are synchronized, but the work inside
 * runOnUiThread runs later on the UI thread, outside that lock.
 */
package jobs.android.tipdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanix.android.commonutils.DisplayUtil;

/**
 * Loading Dialog
 */

public class TipDialog {
    /**
     * The one dialog shared by all activities; null when none is tracked.
     */
    private static CustomProgressDialog mLoadingDialog;

    /**
     * Last toast shown, kept so the next call can cancel it.
     */
    private static Toast mTipLayer;


    /**
     * Empty content falls back to the default loading text.
     */
    public static void showWaitingTips(Activity activity) {
        showWaitingTips(activity, "", null);
    }

    public static void showWaitingTips(Activity activity, String content) {
        showWaitingTips(activity, content, null);
    }

    public static synchronized void showWaitingTips(final Activity activity, final String content, final DialogInterface.OnKeyListener onKeyListener) {

        // A finishing activity cannot host a new dialog, so nothing is posted.
        if (activity == null || activity.isFinishing())
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                String message = "";


                // Null or empty content shows the common_loading string instead.
                if (content != null && content.length() >= 1) {
                    message = content;
                } else {
                    message = activity.getString(R.string.common_loading);
                }


                // A visible dialog is reused with new text only. The onKeyListener passed in this
                // call is then ignored. A dialog whose owner activity is destroyed is replaced.
                if (mLoadingDialog != null && mLoadingDialog.isShowing() && !mLoadingDialog.getOwnerActivity().isDestroyed()) {
                    mLoadingDialog.setMessage(message);
                    return;
                }


                // The constructor itself shows the dialog when the activity is not finishing.
                mLoadingDialog = new CustomProgressDialog(activity, message);

                if (onKeyListener != null) {
                    mLoadingDialog.setOnKeyListener(onKeyListener);
                } else {

                    // Default handling: the back key hides the dialog through hiddenWaitingTips,
                    // which also clears the shared reference. Returning false leaves the event
                    // unconsumed.
                    mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                hiddenWaitingTips();
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }


    public static synchronized void hiddenWaitingTips() {
        // Dismisses only while the owner activity is alive. If the owner is destroyed, the reference is dropped.
        if (mLoadingDialog != null && mLoadingDialog.getOwnerActivity() != null) {
            if (!mLoadingDialog.getOwnerActivity().isDestroyed()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }


    /**
     * Hides only the dialog owned by the given activity, so one screen cannot close another
     * screen's dialog. If that activity is destroyed, nothing changes and the reference stays.
     */
    public static synchronized void hiddenWaitingTips(Activity activity) {

        if (mLoadingDialog == null || activity != mLoadingDialog.getOwnerActivity())
            return;

        if (activity != null && !activity.isDestroyed()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 显示Toast
     */
    public static synchronized void showTips(final Activity activity, final String content) {


        // Empty or null text, or a missing activity, shows nothing.
        if (TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {//在主线程中显示Toast
            public void run() {

                // Sizes in dp: 34 minimum height, 26 vertical padding, 46 horizontal padding and
                // 32 side margins.
                final int m_edge_y = DisplayUtil.dip2px(34, activity);
                final int m_frameMarginTop = DisplayUtil.dip2px(26, activity);
                final int m_textMargin = DisplayUtil.dip2px(46, activity);
                final int m_frameMarginLeftRight = DisplayUtil.dip2px(32, activity);

                // Built on the application context, so the toast's views hold no reference to the
                // activity.
                LinearLayout layer = new LinearLayout(activity.getApplicationContext());
                LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layer.setLayoutParams(frameParams);
                layer.setGravity(Gravity.CENTER);
                layer.setMinimumHeight(m_edge_y);


                LinearLayout container = new LinearLayout(activity.getApplicationContext());

                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                containerParams.setMargins(m_frameMarginLeftRight, 0, m_frameMarginLeftRight, 0);


                container.setLayoutParams(containerParams);
                container.setBackgroundResource(R.drawable.common_float);
                container.setPadding(m_textMargin, m_frameMarginTop, m_textMargin, m_frameMarginTop);
                container.setGravity(Gravity.CENTER);


                layer.addView(container);

                TextView textView = new TextView(activity.getApplicationContext());
                ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(textParams);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14.0f);
                // Text taller than 200 dp is capped, and the scrolling movement method lets the
                // overflow scroll.
                textView.setMaxHeight(DisplayUtil.dip2px(200, activity));

                textView.setGravity(Gravity.CENTER);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                container.addView(textView);

                // A new Toast is made on every call, and the old one is cancelled first, so a new
                // tip replaces the previous one instead of queuing behind it.
                if (mTipLayer == null) {
                    mTipLayer = new Toast(activity.getApplicationContext());
                } else {
                    mTipLayer.cancel();
                    mTipLayer = new Toast(activity.getApplicationContext());
                }
                // Centred on screen with no offset and shown for the short duration.
                mTipLayer.setGravity(Gravity.CENTER, 0, 0);
                mTipLayer.setDuration(Toast.LENGTH_SHORT);

                textView.setText(content);

                mTipLayer.setView(layer);
                mTipLayer.show();
            }
        });

    }
}
