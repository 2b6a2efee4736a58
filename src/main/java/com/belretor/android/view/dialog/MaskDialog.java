/*
 * Shows a full-screen overlay dialog with a transparent status bar, built from mask_layout, that
 * closes on any touch and, when mIsAutoHidden is set, 2.5 seconds after show(). Both constructors
 * call initDialog, which inflates the layout, sets the status bar transparent, makes this dialog
 * the touch listener, and adds the default background and a centred image if asked. The
 * setImageView* methods add more ImageViews to the same mTipsLayout, so they only work after
 * initDialog has run. show() starts a Timer, and cancel() and dismiss() stop and clear it.
 * checkUserFirstPop builds a tip mask only while a stored integer flag for its key is not yet
 * positive.
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppCoreDB;
import com.belretor.android.R;
import com.belretor.module.modulebase.app.AppActivities;

import java.util.Timer;
import java.util.TimerTask;

//==============================================================
/* 主要功能:全屏透明,蒙层提示组件 全屏,透明背景,自动隐藏
 */
//==============================================================
public class MaskDialog extends Dialog implements View.OnTouchListener {
    /**
     * Root view of mask_layout, assigned in initDialog; every setImageView* method appends a child
     * here.
     */
    protected RelativeLayout mTipsLayout = null;//布局组件
    private boolean mIsAutoHidden = false;//是否自动隐藏
    /**
     * Created in show() only when mIsAutoHidden is true; cancel() and dismiss() cancel it and set
     * it back to null, so a later show() starts a fresh timer.
     */
    private Timer mAutoHiddenTimer = null;// 自动隐藏定时器
    /**
     * Used as the Context for every ImageView that the setImageView* methods create.
     */
    private Activity mRootActivity = null;

    //==============================================================
    /* 方法名:MaskDialog
     * 方法描述:构造函数,居中显示图片并自动隐藏
     */
    //参数说明:
    // Activity context   上下文
    // int imageID     居中显示的图片资源
    // boolean isImageBg    为false时使用默认提示背景
    // boolean isAutoHidden    未使用,始终自动隐藏
    //==============================================================
    public MaskDialog(Activity context, int imageID, boolean isImageBg, boolean isAutoHidden) {
        super(context, R.style.dialog_fullscreen);
        setOwnerActivity(context);
        mRootActivity = context;

        //自动隐藏相关定时器
        mIsAutoHidden = true;
        // isImageBg goes into initDialog's first parameter (isAutoBackground), which chooses the
        // background. The literal true goes into the second parameter (isBackground), which is
        // what adds imageID as a centred image.
        initDialog(isImageBg, true, imageID);
    }

    //==============================================================
    /* 方法名:MaskDialog
     * 方法描述:构造函数
     */
    //参数说明:
    // Activity context   上下文
    // boolean isBackground    为false时使用默认提示背景
    // boolean isAutoBackground    未使用
    //==============================================================
    public MaskDialog(Activity context, boolean isBackground, boolean isAutoBackground) {
        super(context, R.style.dialog_fullscreen);
        setOwnerActivity(context);
        mRootActivity = context;
        // Passes false as the second argument, so no image is added and the 0 image id is never
        // read; mIsAutoHidden stays false, so this mask closes only on touch.
        initDialog(isBackground, false, 0);
    }

    //==============================================================
    /**
     * 每次启动app提示蒙层，为避免重复提示添加单次标志位
     * @param strTipKey 蒙层标志位
     * @param context 上下文，如果设置null，取当前上下文
     */
    public static MaskDialog checkUserFirstPop(String strTipKey, Activity context) {
        // Reads the flag stored under CORE_APP_SETTINGS/strTipKey. A value of 0 or less stores 1
        // and returns a new mask; any later call with that key reads 1 and returns null. The
        // returned dialog is not shown yet, so the caller must null-check it and call show().
        DataAppCoreDB dbAppCore = AppCoreInfo.getCoreDB();
        int nLoginTip = dbAppCore.getIntValue("CORE_APP_SETTINGS", strTipKey);
        if (nLoginTip <= 0) {
            dbAppCore.setIntValue("CORE_APP_SETTINGS", strTipKey, 1L);
            // A null context falls back to AppActivities.getCurrentActivity().
            context = (context == null) ? AppActivities.getCurrentActivity() : context;
            return new MaskDialog(context, false, false);
        }

        return null;
    }

    //==============================================================
    /* 方法名:initDialog
     * 方法描述:初始化蒙层布局
     */
    //==============================================================
    public void initDialog(boolean isAutoBackground, boolean isBackground, int imageID) {

        // The layout must be set before findViewById, otherwise mTipsLayout cannot be found.
        setContentView(R.layout.mask_layout);
        setStatusBarFullTransparent();
        mTipsLayout = (RelativeLayout) findViewById(R.id.mask_layout);
        // Every touch on the full-screen layout reaches onTouch, which dismisses the mask.
        mTipsLayout.setOnTouchListener(this);
        // false applies tips_bg; true leaves whatever background mask_layout already declares.
        if (!isAutoBackground) {
            mTipsLayout.setBackgroundResource(R.drawable.tips_bg);
        }

        if (isBackground) {
            setImageViewCenter(imageID);
        }
    }

    protected void setStatusBarFullTransparent() {


        // On Lollipop and later, the content is laid out under the status bar and the bar is
        // painted fully transparent. On KitKat the translucent flag is used instead, and older
        // versions keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the content extend behind the status bar; LAYOUT_STABLE keeps
            // the reported insets fixed while system bars change.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 0 is the ARGB colour with alpha 0, i.e. fully transparent.
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The view fills the layout and uses ScaleType.CENTER, so the image is drawn at its own size
     * in the middle without scaling.
     */
    public void setImageViewCenter(int imageID) {
        ImageView imgLeft = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        imgLeft.setScaleType(ImageView.ScaleType.CENTER);
        imgLeft.setLayoutParams(LayoutParams);
        imgLeft.setImageResource(imageID);
        mTipsLayout.addView(imgLeft);
    }

    /**
     * Margins are in pixels. With no rules added, RelativeLayout places the wrap-content image at
     * the top-left, offset by these margins.
     */
    public void setImageViewMarign(int left, int top, int right, int bottom, int imageID) {
        ImageView imgLeft = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams.setMargins(left, top, right, bottom);
        imgLeft.setLayoutParams(LayoutParams);
        imgLeft.setImageResource(imageID);

        mTipsLayout.addView(imgLeft);
    }

    /**
     * horizontal is a RelativeLayout verb that takes no anchor view (for example
     * CENTER_HORIZONTAL), applied through addRule(int). Only the top margin is set.
     */
    public void setImageViewMarign(int top, int horizontal, int imageID) {
        ImageView imgLeft = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams.setMargins(0, top, 0, 0);
        LayoutParams.addRule(horizontal);
        imgLeft.setLayoutParams(LayoutParams);
        imgLeft.setScaleType(ImageView.ScaleType.CENTER);
        imgLeft.setImageResource(imageID);

        mTipsLayout.addView(imgLeft);
    }

    /**
     * Like the three-argument overload, but it adds two anchorless rules, e.g. ALIGN_PARENT_BOTTOM
     * together with CENTER_HORIZONTAL.
     */
    public void setImageViewMarign(int top, int vertical, int horizontal, int imageID) {
        ImageView imgLeft = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams.setMargins(0, top, 0, 0);
        LayoutParams.addRule(vertical);
        LayoutParams.addRule(horizontal);
        imgLeft.setLayoutParams(LayoutParams);
        imgLeft.setScaleType(ImageView.ScaleType.CENTER);
        imgLeft.setImageResource(imageID);

        mTipsLayout.addView(imgLeft);
    }

    /**
     * The view takes the full layout width, and imageID is set as its background, so the drawable
     * is stretched across that width instead of being drawn as the image source.
     */
    public void setImageViewMarignFull(int top, int vertical, int horizontal, int imageID) {
        ImageView imgLeft = new ImageView(mRootActivity);
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams.setMargins(0, top, 0, 0);
        LayoutParams.addRule(vertical);
        LayoutParams.addRule(horizontal);
        imgLeft.setLayoutParams(LayoutParams);
        imgLeft.setScaleType(ImageView.ScaleType.FIT_END);
        imgLeft.setBackgroundResource(imageID);

        mTipsLayout.addView(imgLeft);
    }

    //==============================================================
    /* 方法名: show
     * 方法描述:显示,需要时启动自动隐藏定时器
     */
    //==============================================================
    @Override
    public void show() {
        super.show();
        if (mIsAutoHidden) {
            // After 2500 ms the task calls dismiss() from the Timer's own thread; that dismiss()
            // also cancels and clears the timer.
            mAutoHiddenTimer = new Timer();
            mAutoHiddenTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2500L);

        }
    }

    //==============================================================
    /* 方法名: cancel
     * 方法描述:取消并停止定时器
     */
    //==============================================================
    @Override
    public void cancel() {
        // The dialog is cancelled first and the pending timer is stopped afterwards, so an early
        // cancel never fires a later dismiss.
        super.cancel();
        if (null != mAutoHiddenTimer) {
            mAutoHiddenTimer.cancel();
            mAutoHiddenTimer = null;
        }
    }

    //==============================================================
    /* 方法名: dismiss
     * 方法描述:关闭并停止定时器
     */
    //==============================================================
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mAutoHiddenTimer) {
            mAutoHiddenTimer.cancel();
            mAutoHiddenTimer = null;
        }
    }

    //==============================================================
    /* 方法名: onTouch
     * 方法描述:触摸任意位置关闭
     */
    //==============================================================
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch action, including the initial down, dismisses the mask; the return value comes
        // from Dialog.onTouchEvent.
        dismiss();
        return super.onTouchEvent(event);
    }
}
