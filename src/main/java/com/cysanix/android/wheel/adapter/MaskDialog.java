/*
 * Shows a full-screen guide overlay with a transparent status bar, laid over an Activity; any
 * touch on the overlay dismisses it. initDialog loads the layout into mTipsLayout, which every
 * image helper then adds an ImageView to, so the helpers work only after construction. The image
 * constructor centres one picture and turns on auto-hide, so show starts a Timer that dismisses
 * the dialog after 2500 ms. cancel and dismiss both stop and clear that Timer.
 */
package com.cysanix.android.wheel.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.cysanix.android.dialog.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class description 新手引导蒙层dialog
 */
public class MaskDialog extends Dialog implements View.OnTouchListener {
    /**
     * Root of the overlay; it receives the touch listener and every added image.
     */
    protected RelativeLayout mTipsLayout = null;

    // 是否自动隐藏
    private boolean mIsAutoHidden = false;

    /**
     * Created only in show when auto-hide is on, and cancelled and nulled in cancel and dismiss so
     * a pending task cannot fire after the dialog is gone.
     */
    private Timer mAutoHiddenTimer = null;

    /**
     * Used as the context for every ImageView the helpers create.
     */
    private Activity mRootActivity = null;

    /**
     * 构造函数，显示后自动关闭
     *
     * @param ctx
     * @param res       显示的图片
     * @param display
     * @param autoClose
     */
    public MaskDialog(Activity ctx, int res, boolean display, boolean autoClose) {
        super(ctx, R.style.dialog_fullscreen);
        setOwnerActivity(ctx);
        this.mRootActivity = ctx;
        mIsAutoHidden = true;
        initDialog(display, true, res);
    }

    /**
     * 构造函数
     *
     * @param ctx
     * @param display
     * @param autoClose
     */
    public MaskDialog(Activity ctx, boolean display, boolean autoClose) {
        super(ctx, R.style.dialog_fullscreen);
        setOwnerActivity(ctx);
        this.mRootActivity = ctx;
        initDialog(display, false, 0);
    }

    /**
     * Returns an overlay with the tips background, no image and no auto-hide; it is not shown
     * here.
     */
    public static MaskDialog checkUserFirstPop(String title, Activity activity) {
        return new MaskDialog(activity, false, false);
    }

    /**
     * When display is false the tips_bg drawable replaces the layout's own background; haveImage
     * decides whether res is placed centred.
     */
    public void initDialog(boolean display, boolean haveImage, int res) {
        setContentView(R.layout.mask_layout);
        setStatusBarFullTransparent();
        mTipsLayout = findViewById(R.id.mask_layout);
        mTipsLayout.setOnTouchListener(this);
        if (!display) {
            mTipsLayout.setBackgroundResource(R.drawable.tips_bg);
        }
        if (haveImage)
            setImageViewCenter(res);
    }

    protected void setStatusBarFullTransparent() {
        // On API 21 and up, the layout flags let content draw under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect; on 19
        // and 20 only the translucent flag is available, and lower levels are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The image fills the overlay, and CENTER keeps it at its own size in the middle, without
     * scaling.
     */
    public void setImageViewCenter(int res) {
        ImageView image = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        image.setScaleType(ScaleType.CENTER);
        image.setLayoutParams(params);
        image.setImageResource(res);
        mTipsLayout.addView(image);
    }

    /**
     * Wrap-content image placed only by the four margins, from the layout's top-left.
     */
    public void setImageViewMarign(int leftMargin, int topMargin, int rightMargin, int bottomMargin, int res) {
        ImageView image = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        image.setLayoutParams(params);
        image.setImageResource(res);
        mTipsLayout.addView(image);
    }

    public void setImageViewMarign(int topMargin, int bottomRuler, int res) {
        ImageView image = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        // addRule(int) sets the verb with no anchor view, so bottomRuler should be a
        // parent-relative verb such as ALIGN_PARENT_BOTTOM.
        params.addRule(bottomRuler);
        image.setLayoutParams(params);
        image.setScaleType(ScaleType.CENTER);
        image.setImageResource(res);
        mTipsLayout.addView(image);
    }

    public void setImageViewMarign(int topMargin, int bottomRuler, int gravity, int res) {
        ImageView image = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        params.addRule(bottomRuler);
        // A second anchor-less verb, for example CENTER_HORIZONTAL, combined with the first.
        params.addRule(gravity);
        image.setLayoutParams(params);
        image.setScaleType(ScaleType.CENTER);
        image.setImageResource(res);
        mTipsLayout.addView(image);
    }

    /**
     * 方法说明 设置全屏的图片
     *
     * @param topMargin
     * @param bottomRuler
     * @param gravity
     * @param res
     */
    public void setImageViewMarignFull(int topMargin, int bottomRuler, int gravity, int res) {
        ImageView image = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        params.addRule(bottomRuler);
        params.addRule(gravity);
        image.setLayoutParams(params);
        image.setScaleType(ScaleType.FIT_END);
        // res is set as the background, so it is stretched to the view's full width.
        image.setBackgroundResource(res);
        mTipsLayout.addView(image);
    }

    @Override
    public void show() {
        super.show();
        // TimerTask runs on the Timer's own thread; Dialog.dismiss may be called from any thread
        // and posts the work to the dialog's handler.
        if (mIsAutoHidden) {
            mAutoHiddenTimer = new Timer();
            mAutoHiddenTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2500);
        }
    }

    @Override
    public void cancel() {
        super.cancel();

        if (null != this.mAutoHiddenTimer) {
            mAutoHiddenTimer.cancel();
            mAutoHiddenTimer = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != this.mAutoHiddenTimer) {
            mAutoHiddenTimer.cancel();
            mAutoHiddenTimer = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dismisses on any touch event, including the first down event, so one tap closes the
        // overlay.
        dismiss();
        return super.onTouchEvent(event);
    }
}
