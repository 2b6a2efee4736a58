/*
 * Previews one image file before it is accepted. show starts the activity for result with the file
 * path and name, and onInitParams decodes the bitmap before setupViews binds the views. The rotate
 * button turns the preview. On commit, a positive rotation is baked into a new bitmap that is
 * saved through BitmapProcessUtil, and that path is returned; otherwise the original path is
 * returned unchanged. Tapping the photo slides the top and bottom bars out or back in, and the end
 * of each toggle flips mIsOutState and the buttons' clickability.
 */
package com.belretor.android.pages.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.misc.BitmapUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.util.BitmapProcessUtil;
import com.belretor.android.view.RotateImageView;
import com.belretor.android.view.dialog.TipDialog;

import java.io.File;

/**
 * 图片预览界面
 */

public class PhotoPreviewActivity extends MddBasicActivity implements View.OnClickListener, Animation.AnimationListener {
    private TextView mCommitText;
    private ImageButton mCancelText;
    private TextView mRotateText;
    private RotateImageView mPhoto;
    private LinearLayout mBottomViewLayout;
    private RelativeLayout mTopViewLayout;
    /**
     * Stays zero until the first tap on the photo, when initAnimation reads the measured heights;
     * views report no measured size before their first layout pass.
     */
    private int mTopViewHeight;
    private int mBottomViewHeight;
    /**
     * mSourceBitmap is decoded from mFilePath, and mRotateBitmap is the rotated copy made on
     * commit; recycleBitmap frees both.
     */
    private Bitmap mSourceBitmap, mRotateBitmap;
    private String mFilePath = "";
    private String mFileName = "";
    private Animation mTop_out_animation = null;
    private Animation mButtom_out_animation = null;
    private Animation mTop_in_animation = null;
    private Animation mButtom_in_animation = null;
    /**
     * Duration of each slide, in milliseconds.
     */
    private final int ANIMATION_TIME = 450;
    //描述上下布局动画是否退出
    private boolean mIsOutState = true;

    /**
     * Request code 3025 matches the result code used by backWithFilePath. The name comes from
     * File.getName, so "dir/a.jpg" gives "a.jpg", which is later reused when a rotated copy is
     * saved.
     */
    public static void show(MddBasicActivity act, String filePath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        File srcFile = new File(filePath);
        bundle.putString("filePath", filePath);
        bundle.putString("fileName", srcFile.getName());
        intent.setClass(act, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, 3025);
    }

    @Override
    protected void onInitParams(Bundle extras) {
        mFilePath = extras.getString("filePath");
        mFileName = extras.getString("fileName");
        // The bitmap is decoded here, before setupViews runs, so initview can check it for null.
        mSourceBitmap = BitmapUtil.getBitmapForPath(mFilePath);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.common_photo_preview);
        initview();
        if (savedInstanceState != null) {
            // Only the bar state is restored; the animations are rebuilt on the next tap.
            recoveryData(savedInstanceState);
        }
    }

    private void recoveryData(Bundle bundle) {
        mIsOutState = bundle.getBoolean("isOutState");
    }

    private void initAnimation() {
        // The heights act as the guard: the animations are created once both measured heights are
        // at least 1, and they are recreated on every tap while either height is still below 1.
        if (mTopViewHeight < 1 || mBottomViewHeight < 1) {
            mTopViewHeight = mTopViewLayout.getMeasuredHeight();
            mBottomViewHeight = mBottomViewLayout.getMeasuredHeight();

            // Each in-animation starts one bar height off-screen (the top bar above, the bottom
            // bar below) and ends at 0; each out-animation does the reverse. setFillAfter keeps
            // each bar at its end position afterwards.
            mTop_in_animation = new TranslateAnimation(0f, 0f, -mTopViewHeight, 0f);
            mTop_in_animation.setDuration(ANIMATION_TIME);
            mTop_in_animation.setFillAfter(true);
            mButtom_in_animation = new TranslateAnimation(0f, 0f, mBottomViewHeight, 0f);
            mButtom_in_animation.setDuration(ANIMATION_TIME);
            mButtom_in_animation.setFillAfter(true);

            mTop_out_animation = new TranslateAnimation(0f, 0f, 0f, -mTopViewHeight);
            mTop_out_animation.setDuration(ANIMATION_TIME);
            mTop_out_animation.setFillAfter(true);
            mButtom_out_animation = new TranslateAnimation(0f, 0f, 0f, mBottomViewHeight);
            mButtom_out_animation.setDuration(ANIMATION_TIME);
            mButtom_out_animation.setFillAfter(true);

            // Only the bottom bar's animations have a listener, so onAnimationEnd runs once per
            // toggle instead of twice.
            mButtom_out_animation.setAnimationListener(this);
            mButtom_in_animation.setAnimationListener(this);
        }
    }

    private void initview() {
        if (mSourceBitmap == null) {
            TipDialog.showTips(AppMain.getApp().getString(R.string.common_photo_preview_no_bitmap));
            finish();
        }

        mTopViewLayout = findViewById(R.id.topviewlayout);
        mBottomViewLayout = findViewById(R.id.bottomviewlayout);

        mRotateText = findViewById(R.id.photo_rotate);
        mRotateText.setOnClickListener(this);
        mCancelText = findViewById(R.id.photo_cancel);
        mCancelText.setOnClickListener(this);
        mCommitText = findViewById(R.id.photo_commit);
        mCommitText.setOnClickListener(this);

        mPhoto = findViewById(R.id.photo_preview);
        mPhoto.setImageBitmap(mSourceBitmap);
        mPhoto.setRotateEnable(true);
        mPhoto.setOnClickListener(this);
    }

    private void backWithFilePath(String filePath) {
        // A non-empty path is returned under "fileSavePath" with result code 3025; an empty path
        // finishes without a result.
        if (filePath.length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("fileSavePath", filePath);
            finishWithResult(3025, bundle);
        } else {
            finish();
        }
    }

    /**
     * After each toggle the buttons are made clickable only when the bars are back in view, so
     * hidden buttons cannot be tapped.
     */
    private void setButtonClickAble(boolean bool) {
        mRotateText.setClickable(bool);
        mCancelText.setClickable(bool);
        mCommitText.setClickable(bool);
    }

    @Override
    public void onClick(View v) {
        if (v == mRotateText) {
            mPhoto.rotateImageCw90();
        } else if (v == mCancelText) {
            finish();
        } else if (v == mCommitText) {
            // Only a positive rotation makes a copy. For example, with 90 the matrix turns a
            // 400x300 source into a 300x400 bitmap, with filtering turned on.
            float rote = mPhoto.getImageRote();
            if (rote > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rote);
                mRotateBitmap = Bitmap.createBitmap(mSourceBitmap, 0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight(), matrix, true);
                // The rotated copy is saved under the original file name, and the path that comes
                // back is what the caller receives.
                String path = BitmapProcessUtil.saveBitmapToSD(mRotateBitmap, mFileName, false);
                backWithFilePath(path);
            } else {
                backWithFilePath(mFilePath);
            }
        } else if (v == mPhoto) {
            // The bars have been laid out by the time the user can tap, so the heights measured
            // here are real.
            initAnimation();
            // While mIsOutState is true the bars are in view and slide out; otherwise they slide
            // back in.
            if (mIsOutState) {
                mBottomViewLayout.startAnimation(mButtom_out_animation);
                mTopViewLayout.startAnimation(mTop_out_animation);
            } else {
                mBottomViewLayout.startAnimation(mButtom_in_animation);
                mTopViewLayout.startAnimation(mTop_in_animation);
            }
        }
    }

    private void recycleBitmap() {
        // The isRecycled checks and nulling let this run more than once without recycling a bitmap
        // twice.
        if (mSourceBitmap != null && !mSourceBitmap.isRecycled()) {
            mSourceBitmap.recycle();
            mSourceBitmap = null;
        }
        if (mRotateBitmap != null && !mRotateBitmap.isRecycled()) {
            mRotateBitmap.recycle();
            mRotateBitmap = null;
        }
    }

    @Override
    protected void onDestroy() {
        recycleBitmap();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the bar state under "isOutState", which recoveryData reads back.
        if (null != outState) {
            outState.putBoolean("isOutState", mIsOutState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A finished slide-out leaves the state false, which disables the buttons; a finished
        // slide-in sets it true and enables them again.
        mIsOutState = !mIsOutState;
        setButtonClickAble(mIsOutState);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
