/*
 * Progress dialog showing a 148 by 128 dp box, inflated from common_progress_bar_layout with a
 * message label and centred in a full-height row. The constructor builds the view and shows it at
 * once when the owner activity is not finishing. setMessage changes the label later, and an
 * optional key listener can take over key handling. TipDialog keeps one shared instance of this
 * dialog.
 */
package jobs.android.tipdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;

public class CustomProgressDialog extends AlertDialog {

    private TextView mTvContent;
    private LinearLayout mProgressBar;
    private int mViewWidth;
    private int mViewHeight;
    private CustomProgressDialogKeyDownListener mCustomProgressDialogKeyDownListener;


    public CustomProgressDialog(Activity activity, String message) {
        super(activity, R.style.custom_progress_dialog);

        // The owner is recorded so TipDialog can later check whether it has been destroyed.
        setOwnerActivity(activity);
        initView(activity, message);
    }


    private void initView(Activity activity, String text) {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(layoutParam);
        layout.setGravity(Gravity.CENTER);


        mViewWidth = DisplayUtil.dip2px(148, activity);
        mViewHeight = DisplayUtil.dip2px(128, activity);

        mProgressBar = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.common_progress_bar_layout, null);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(
                mViewWidth, mViewHeight));
        mTvContent = mProgressBar.findViewById(R.id.loading_text);
        layout.addView(mProgressBar);

        // A null message leaves the layout's default text in place.
        if (text != null) {
            mTvContent.setText(text);
        }

        float density = DisplayUtil.getScreenDensity(activity);
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        // The width is the screen width less 52 dp. For example, 1080 px at density 3 gives 1080 -
        // 156 = 924 px.
        ViewGroup.LayoutParams contentParam = new ViewGroup.LayoutParams(
                (int) (screenWidth - 52 * density), ViewGroup.LayoutParams.MATCH_PARENT);

        this.getWindow().getAttributes().windowAnimations = R.style.waiting_tips_anim;
        // 如果activity还在,就立即显示
        if (activity != null && !activity.isFinishing()) {
            // show comes before setContentView because AlertDialog installs its own layout when it
            // is first created, which would replace content set earlier.
            this.show();
        }
        this.setContentView(layout, contentParam);
        // Touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
    }


    public void setMessage(String message) {
        if (mTvContent != null) {
            mTvContent.setText(message);
        }
    }

    public void setmCustomProgressDialogKeyDownListener(CustomProgressDialogKeyDownListener customProgressDialogKeyDownListener) {
        this.mCustomProgressDialogKeyDownListener = customProgressDialogKeyDownListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // When a listener is set, its result is returned and super is skipped, so the listener
        // alone decides how every key is handled, back included.
        if ( mCustomProgressDialogKeyDownListener != null)
        {
            return  mCustomProgressDialogKeyDownListener.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public   interface CustomProgressDialogKeyDownListener
    {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
