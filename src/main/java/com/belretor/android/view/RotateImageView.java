/*
 * Shows a bitmap through an image matrix that can turn it in 90 degree steps, scale it to the view
 * width and centre it against the screen size. The matrix is rebuilt only after layout gives the
 * view a size, by posting from setImageBitmap and setRotateEnable and from onLayout when the size
 * changes. Each rebuild runs rotate, scale and translate in that order. The image is hidden with
 * alpha 0 until the matrix is applied. The rotation angle is saved and restored through SaveState.
 */
package com.belretor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.commonutils.DisplayUtil;

public class RotateImageView extends ImageView {
    //View lastSize
    private int mLastWidth = 0;
    /**
     * Size recorded at the last rebuild; onLayout compares against it so the matrix is rebuilt
     * only when the size changes.
     */
    private int mLastHeight = 0;
    //if is enable Rotate
    private boolean mRotateEnable = false;
    //has init ImageView
    private boolean mImageViewHasInited = false;

    //current image bitmap
    private Bitmap mImageBitMap = null;
    //rotate degrees
    private  float mRotate = 0;

    // rotate image matrix
    private Matrix mMatrix = new Matrix();

    public RotateImageView(Context context) {
        super(context);
        initParams();
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    private void initParams() {

        // The layout preview gets a placeholder picture stretched to fit; at runtime the matrix
        // scale type is needed for setImageMatrix to take effect.
        if (isInEditMode()) {
            //in Designer Model will not init matrix
            super.setImageResource(android.R.drawable.picture_frame);
            setScaleType(ScaleType.FIT_XY);
        } else {
            setScaleType(ScaleType.MATRIX);
        }
    }

    /**
     * Only the stored angle changes here. rotateImage applies it to the matrix only while rotation
     * is enabled.
     */
    public void rotateImageCw90() {
        mRotate +=90;
        autoCenterPosition();
    }

    public void rotateImageCcw90() {
        mRotate -= 90;
        autoCenterPosition();
    }

    /**
     * get current image rotate, 0 once a full turn is reached
     */
    public float getImageRote(){
        // The angle is reduced to the range 0 to 360, so 450 returns 90, 360 returns 0 and
        // -90 returns 270.
        float rotateValue = mRotate % 360;
        if (rotateValue < 0) {
            rotateValue += 360;
        }
        return rotateValue;
    }
    /**
     * enable rotate or not
     * @param enable
     */
    public void setRotateEnable(boolean enable){
        // The early return skips a needless rebuild. Otherwise the rebuild is posted so it runs
        // after any pending layout.
        if (mRotateEnable == enable) {
            return;
        }
        mRotateEnable = enable;
        post(new Runnable() {
            @Override
            public void run() {
                //reset all matrix
                mMatrix.reset();
                autoCenterPosition();
                return;
            }
        });
    }

    /**
     * save store
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState state = new SaveState(superState);
        // Only the angle is kept; the bitmap itself is not saved and must be set again by the
        // caller.
        state.mS_imageRote = mRotate;
        return state;
    }

    /**
     * getSavedState
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is assumed to be the SaveState produced by onSaveInstanceState.
        SaveState savedState = (SaveState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mRotate = savedState.mS_imageRote;
        requestLayout();
        return;
    }

    /**
     * update ImageView
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // The image is hidden until the posted rebuild runs, so the unscaled bitmap never flashes
        // at the origin.
        setImageAlpha(0);
        super.setImageBitmap(bm);
        mImageBitMap = bm;
        // Posting defers the rebuild until the view has been laid out and getWidth returns its
        // real size.
        post(new Runnable() {
            @Override
            public void run() {
                mMatrix.reset();
                autoCenterPosition();
            }
        });
        return;
    }

    /**
     * reset Matrix and set rotate and scaled ,translate image to new position
     */
    private void autoCenterPosition() {
        //set lastWidth lastHeight
        mLastWidth = getWidth();
        mLastHeight = getHeight();
        //check imageView is init or not
        if (mLastWidth > 0 && mLastHeight > 0) {
            mImageViewHasInited = true;
        } else {
            mImageViewHasInited = false;
        }
        // Alpha is restored even on early return, so a zero-sized view or missing bitmap is never
        // left invisible.
        if (!mImageViewHasInited) {
            setImageAlpha(255);
            return;
        }
        if(mImageBitMap == null){
            setImageAlpha(255);
            return;
        }
        //calc matrix
        rotateImage();
        // Scaling uses the normalised angle set by rotateImage. Translation then maps the bitmap
        // through the combined matrix, so these steps must stay in this order.
        upDataZoom();
        translateImage();
        //has change the matrix in right order
        setImageMatrix(mMatrix);
        setImageAlpha(255);
    }

    /**
     * rotate Image if needed
     */
    private void rotateImage() {
        // Writing the normalised angle back keeps mRotate within 0 to 360. The exact 90, 180 and
        // 270 checks in upDataZoom depend on this. postRotate turns about the origin, and
        // translateImage later moves the result back into view.
        if(mImageBitMap != null && mRotateEnable && mImageViewHasInited){
            mMatrix.reset();
            mRotate = getImageRote();
            mMatrix.postRotate(mRotate);
        }
    }

    /**
     * scale image to fit the view width
     */
    private void upDataZoom() {
        //初始化缩放后的宽高
        float scale = DisplayUtil.getScreenDensity(AppMain.getApp());
        // Screen density stays as the scale only when the angle is not one of 0, 90, 180 or 270.
        float newImageWidth = mImageBitMap.getWidth();
        float newImageHeight = mImageBitMap.getHeight();
        //处理缩放
        if (mRotate == 90 || mRotate == 270) {
            // At 90 or 270 degrees the bitmap's height becomes the on-screen width. A 2000×1000
            // bitmap in a 1080 px wide view scales by 1.08 when rotated and by 0.54 when not.
            scale = getWidth()/newImageHeight;
        } else if (mRotate == 0 || mRotate == 180) {
            scale = getWidth()/newImageWidth;
        }
        mMatrix.postScale(scale,scale);
    }

    /**
     * translateImage
     */
    private void translateImage() {
        // A copy of the matrix maps the bitmap bounds, so the on-screen rectangle is found without
        // changing mMatrix.
        Matrix testMatrix = new Matrix();
        testMatrix.set(mMatrix);

        RectF imageBCRect = new RectF(0, 0, mImageBitMap.getWidth(),
                mImageBitMap.getHeight());
        testMatrix.mapRect(imageBCRect);
        float imageHeight = imageBCRect.height();
        float imageWidth = imageBCRect.width();
        // Screen size, not view size, is the reference for centring and edge alignment.
        int screenHeight = DisplayUtil.getScreenHeight(AppMain.getApp());
        int screenWidth = DisplayUtil.getScreenWidth(AppMain.getApp());
        float deltaX = 0, deltaY = 0;
        //check Height
        if (imageHeight < screenHeight) {
            // If smaller than the screen, the image is centred. Otherwise an edge is pulled back
            // so no gap shows. Example: 2000×1000 rotated 90 and scaled 1.08 maps to x from -1080
            // to 0 and y from 0 to 2160 on a 1080×1920 screen. The right edge is 0, below 1080, so
            // deltaX = 1080; the height fits past both edges, so deltaY = 0.
            deltaY = (screenHeight - imageHeight) / 2 - imageBCRect.top;
        } else if (imageBCRect.top > 0) {
            deltaY = -imageBCRect.top;
        } else if (imageBCRect.bottom < screenHeight) {
            deltaY = screenHeight - imageBCRect.bottom;
        }

        //check width
        if (imageWidth < screenWidth) {
            deltaX = (screenWidth - imageWidth) / 2 - imageBCRect.left;
        } else if (imageBCRect.left > 0) {
            deltaX = -imageBCRect.left;
        } else if (imageBCRect.right < screenWidth) {
            deltaX = screenWidth - imageBCRect.right;
        }
        mMatrix.postTranslate(deltaX,deltaY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // mLastWidth and mLastHeight are updated inside autoCenterPosition, so a repeated layout
        // at the same size does nothing.
        if (getWidth() != mLastWidth || getHeight() != mLastHeight) {
            mMatrix.reset();
            autoCenterPosition();
        }
    }

    /**
     * @ClassName: SaveState
     * @Description: save for onSaveInstanceState
     *
     */
    protected static class SaveState extends View.BaseSavedState {
        //saved rotate degrees
        float mS_imageRote = 0;

        /**
         * Read order must match writeToParcel: the superclass state first, then the angle.
         */
        public SaveState(Parcel p) {
            super(p);
            mS_imageRote = p.readFloat();
        }

        public SaveState(Parcelable superState) {
            super(superState);
        }
        @Override
        public void writeToParcel(Parcel p, int flags) {
            super.writeToParcel(p, flags);
            p.writeFloat(mS_imageRote);
        }
        public static final Parcelable.Creator<SaveState> CREATOR =
                new Parcelable.Creator<SaveState>() {
                    @Override
                    public SaveState createFromParcel(Parcel source) {
                        return new SaveState(source);
                    }

                    @Override
                    public SaveState[] newArray(int size) {
                        return new SaveState[size];
                    }
                };
    }
}
