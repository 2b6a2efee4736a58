/*
 * A vertical letter index bar drawn along the right edge of the view, together with a floating
 * hint icon and hint letter beside the finger. onMeasure gives the bar 80% of the measured height,
 * centered, and divides it into rows, one per entry of mIndexText. Touches that start inside the
 * right-hand strip map their y to a row and run mRatio between 0 and 1 to slide the hint in or
 * out. Changes are reported through OnTouchLetterChangeListener. When no attributes are given,
 * setLetters must supply the list before the first measure, because only init with attributes
 * loads it.
 */
package com.belretor.android.pages.usermanager.area;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;

import java.util.Arrays;
import java.util.List;

/**
 * 右侧索引栏
 */
public class WaveSideBar extends View {

    private static final double ANGLE = Math.PI * 45 / 180;
    private static final double ANGLE_R = Math.PI * 90 / 180;
    private float mPointY;
    private float mPointX;
    /**
     * Raw height from the height measure spec; the bar uses its middle 80%, stored in mHeight.
     */
    private int mScreenHeight;//屏幕原始高度

    /**
     * 触摸事件处理
     *
     * @param event 触摸事件
     * @return 按下位置不在索引栏内时返回false，否则返回true
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        float x = event.getX();
        // Snapshot of the selection at the start of this event, so judgeIfLetterChanged reports
        // only real changes.
        mIndexPosOld = mIndexPosSelected;
        if (indexBgRect != null) {
            // Maps y onto the whole bar height, not mItemHeight, so padding is ignored. Example:
            // top 100, mHeight 800, 26 letters, y 430 gives 330/800*26 = 10.7, cast to 10. Points
            // above or below the bar give out-of-range values, which are filtered later.
            mIndexPosNew = (int) ((y - indexBgRect.top) / mHeight * (mIndexText.size()));
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the rightmost mIndexBgWidth pixels is refused; returning false
                // on DOWN means the rest of that gesture is not delivered to this view.
                if (x < mWidth - mIndexBgWidth) {
                    return false;
                }
                mCenterY = (int) y;
                // On DOWN the selection is not committed here; the animator's update listener
                // commits mIndexPosNew once mRatio reaches 1.
                startAnimator(1);
                mIsTouched = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                judgeIfLetterChanged();
                int mCurY = (int) y;
                if (mCurY != mCenterY) {
                    mCenterY = (int) y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Shrinks the hint back out, then commits the final row in case it changed since
                // the last MOVE.
                startAnimator(0);
                judgeIfLetterChanged();
                mIsTouched = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 判断字母是否改变，改变则回调,且更新索引选中位置
     */
    private void judgeIfLetterChanged() {
        if (mIndexPosOld != mIndexPosNew) {
            // Rows outside the list, from touches above or below the bar, leave the selection and
            // listener untouched.
            if (mIndexPosNew >= 0 && mIndexPosNew < mIndexText.size()) {
                mIndexPosSelected = mIndexPosNew;
                if (mListener != null) {
                    mListener.onLetterChange(mIndexText.get(mIndexPosNew));
                }
            }
        }
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor ends here, so defaults, attributes and paints are set before the first
        // measure.
        init(context, attrs);
    }

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private RectF indexBgRect;

    private OnTouchLetterChangeListener mListener;

    /**
     * Animated between 0 (hint hidden off to the right) and 1 (hint fully slid in).
     */
    private float mRatio; // 滑动的百分率

    private int mIndexTextSize; // 索引字体大小
    private int mItemHeight; // item的高度
    private int mHintTextSize; // hint字体大小
    private int mSmallHintTextSize;
    private int mRadius; // 贝塞尔曲线x轴半径
    private int mCenterY; // Y轴坐标
    private int mHeight; // 本身高度
    private int mWidth; // view宽度

    private int mHintBgCircleRadius; // 提示字母背景圆半径
    private int mIndexBgCircleRadius; // 索引颜色背景圆半径

    private int mIndexPadding; // index索引上下内边距
    /**
     * -1 means nothing is selected, and drawTextSelected then draws nothing; init sets 0 when
     * attributes are present.
     */
    private int mIndexPosSelected = -1;
    private int mIndexPosOld;
    private int mIndexPosNew;
    private int mIndexBgWidth; // 索索引背景栏宽度

    private boolean mIsTouched;
    private List<String> mIndexText;

    private Paint mIndexTextPaint = new Paint();
    private Paint mHintTextPaint = new Paint();
    private Paint mWavePaint = new Paint(); // 背景画笔-普通
    private Paint mIndexBgPaint = new Paint(); // 索引字母背景
    private Paint mIndexSelectedBgPaint = new Paint(); // 索引字母背景
    private Path mWavePath = new Path(); // 背景波
    private Path mHintBgCirclePath = new Path(); // 圆背景

    private int mIndexTextColor;
    private int mTextColorSelected;
    private int mWaveColor;
    private int mIndexBgColorSelected;

    private ValueAnimator mRatioAnimator; // 控制bar放缩的属性动画

    private float mHintCircleCenterX;

    private boolean letterArray;

    private void init(Context context, AttributeSet attrs) {
        // init default argument
        mIndexTextColor = 0xff777777;
        mWaveColor = 0xccff7e3e;
        mTextColorSelected = 0xffffffff;
        mIndexBgColorSelected = context.getResources().getColor(R.color.colorAccent);

        mIndexTextSize = context.getResources().getDimensionPixelSize(R.dimen.indexTextSize);
        mIndexTextSizeSelected = context.getResources().getDimensionPixelSize(R.dimen.indexTextSizeSelected);
        mHintTextSize = context.getResources().getDimensionPixelSize(R.dimen.hintTextSize);
        mSmallHintTextSize = getResources().getDimensionPixelSize(R.dimen.smallHintTextSize);
        mIndexPadding = context.getResources().getDimensionPixelSize(R.dimen.padding);
        mIndexBgWidth = context.getResources().getDimensionPixelSize(R.dimen.indexBgWidth);
        // init custom argument
        if (attrs != null) {
            // Attribute values override the resource defaults loaded above, and the letter list is
            // loaded only on this path.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaveSideBar);
            mIndexTextColor = typedArray.getColor(R.styleable.WaveSideBar_sidebarTextColor, mIndexTextColor);
            mTextColorSelected = typedArray.getColor(R.styleable.WaveSideBar_sidebarTextColorSelected, mTextColorSelected);
            mIndexTextSize = typedArray.getDimensionPixelSize(R.styleable.WaveSideBar_sidebarTextSize, mIndexTextSize);
            mHintTextSize = typedArray.getDimensionPixelSize(R.styleable.WaveSideBar_sidebarHintTextSize, mHintTextSize);
            mWaveColor = typedArray.getColor(R.styleable.WaveSideBar_sidebarBackgroundcolor, mWaveColor);
            mRadius = typedArray.getDimensionPixelSize(R.styleable.WaveSideBar_sidebarAlphaWidth, context.getResources().getDimensionPixelSize(R.dimen.radius));
            mIndexBgCircleRadius = typedArray.getDimensionPixelSize(R.styleable.WaveSideBar_sidebarHintRadius, context.getResources().getDimensionPixelSize(R.dimen.indexBgCircleRadius));
            mHintBgCircleRadius = typedArray.getDimensionPixelSize(R.styleable.WaveSideBar_sidebarHintRadius, context.getResources().getDimensionPixelSize(R.dimen.hintBgCircleRadius));
            letterArray = typedArray.getBoolean(R.styleable.WaveSideBar_sidebararray, false);
            // The sidebararray flag picks one of two string-array resources for the index entries.
            int lettersId = letterArray ? R.array.contactSideBarLetters : R.array.citySideBarLetters;
            mIndexPosSelected=0;
            typedArray.recycle();

            mIndexText = Arrays.asList(context.getResources().getStringArray(lettersId));

        }
        // init paints
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(mWaveColor);

        mIndexSelectedBgPaint = new Paint();
        mIndexSelectedBgPaint.setAntiAlias(true);
        mIndexSelectedBgPaint.setStyle(Paint.Style.FILL);
        mIndexSelectedBgPaint.setColor(mIndexBgColorSelected);

        mHintTextPaint.setAntiAlias(true);
        mHintTextPaint.setColor(mTextColorSelected);
        mHintTextPaint.setStyle(Paint.Style.FILL);
        mHintTextPaint.setTextSize(mHintTextSize);
        mHintTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mScreenHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1000 px spec gives mHeight 800, and drawIndexBar then centers the bar from
        // 100 to 900.
        mHeight = (int) (mScreenHeight * 0.8);
        mWidth = getMeasuredWidth();

        // A padding of 20 with 26 letters gives (800-20)/26 = 30px per row. setLetters asks for a
        // new layout, so a list of another length is measured again here.
        mItemHeight = (mHeight - mIndexPadding) / mIndexText.size();
        mPointX = mWidth;
        // Only its coordinates are set later, by drawIndexBar; until the first draw its top is 0,
        // so touch mapping uses 0 as the top.
        indexBgRect = new RectF();
    }

    private int mIndexTextSizeSelected;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制索引栏以及选中增大的那个字母
        drawIndexBar(canvas);
        // 绘制提示字母背景的图
        drawHintBgIcon(canvas);
        drawTextSelected(canvas);
    }

    /**
     * 绘制侧边栏
     *
     * @param canvas
     */
    private void drawIndexBar(Canvas canvas) {
        indexBgRect.left = mPointX - mIndexBgWidth;
        indexBgRect.right = mPointX;
        indexBgRect.top = (mScreenHeight - mHeight) / 2;
        indexBgRect.bottom = (mScreenHeight + mHeight) / 2;

        mIndexBgPaint.reset();
        mIndexBgPaint.setStyle(Paint.Style.FILL);
        // A fully transparent fill, so the strip area takes no visible background.
        mIndexBgPaint.setColor(Color.parseColor("#00000000"));
        mIndexBgPaint.setAntiAlias(true);
        canvas.drawRect(indexBgRect, mIndexBgPaint);

        for (int i=0;i<mIndexText.size();i++){

            // Reset on every row because drawTextSelected reconfigures this same paint with the
            // selected color and size.
            mIndexTextPaint.reset();
            mIndexTextPaint.setColor(mIndexTextColor);
            mIndexTextPaint.setAntiAlias(true);
            mIndexTextPaint.setTextSize(mIndexTextSize);
            mIndexTextPaint.setFakeBoldText(true);
            mIndexTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mIndexTextPaint.getFontMetrics();
            //文字基线差值
            float lineBaseDiff = Math.abs(-fontMetrics.bottom - fontMetrics.top);

            // Example: mItemHeight 30, row 2, lineBaseDiff 22, padding 20, top 100 gives 60 + 11 +
            // 20 + 100 = 191.
            float textY = mItemHeight * i + lineBaseDiff / 2 + mIndexPadding + indexBgRect.top;
            if (i == mIndexPosSelected) {   //如果是已经选择的字母特殊处理
                // The selected row only records its baseline here; drawTextSelected draws it
                // afterward, so it stays on top of the hint icon.
                mPointY = textY;
            } else {
                // Unselected rows get a circle filled with mHintTextPaint, centered half a strip
                // width from the right edge and 13 px above the text baseline.
                drawCircle(canvas, mPointX - mIndexBgWidth * .5f, textY-13, mIndexBgCircleRadius, mHintTextPaint);
                //未选中的就正常画字母
                canvas.drawText(mIndexText.get(i), mPointX - mIndexBgWidth * .5f, textY, mIndexTextPaint);
            }
        }
    }

    /**
     * 绘制选中的字母
     *
     * @param canvas
     */
    private void drawTextSelected(Canvas canvas) {
        //绘制索引字母选中
        if (mIndexPosSelected != -1) {
            // Same position rule as the unselected circles, but filled with the accent color from
            // mIndexBgColorSelected.
            drawCircle(canvas, mPointX - mIndexBgWidth * .5f, mPointY-13, mIndexBgCircleRadius, mIndexSelectedBgPaint);

            mIndexTextPaint.reset();
            mIndexTextPaint.setColor(mTextColorSelected);
            mIndexTextPaint.setTextSize(mIndexTextSizeSelected);
            mIndexTextPaint.setTextAlign(Paint.Align.CENTER);
            mIndexTextPaint.setFakeBoldText(true);
            canvas.drawText(mIndexText.get(mIndexPosSelected), mPointX - mIndexBgWidth * .5f, mPointY , mIndexTextPaint);

            // Relies on mHintCircleCenterX, which drawHintBgIcon set earlier in this onDraw. The
            // hint letter shows only near the end of the slide-in, and vanishes early while
            // sliding out.
            if (mRatio >= 0.9f) { // 触摸位置旁的字母提示
                // Size is restored on each draw from the resource, not from the
                // sidebarHintTextSize attribute read in init.
                mHintTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.hintTextSize));
                String text = mIndexText.get(mIndexPosSelected);
                Paint.FontMetrics fontMetrics = mHintTextPaint.getFontMetrics();
                //文字基线差值
                float lineBaseDiff = Math.abs(-fontMetrics.bottom - fontMetrics.top);
                canvas.drawText(text, mHintCircleCenterX, mCenterY + lineBaseDiff / 2, mHintTextPaint);
            }
        }
    }

    /**
     * 绘制贝塞尔背景
     *
     * @param canvas
     */
    private void drawWavePath(Canvas canvas) {
        mWavePath.reset();

        mWavePath.moveTo(mWidth, mCenterY - 3 * mRadius);
        int control1X = mWidth;
        int control1Y = mCenterY - 2 * mRadius;
        int point1X = (int) (mWidth - mRadius * Math.cos(ANGLE) * mRatio);
        int point1Y = (int) (control1Y + mRadius * Math.sin(ANGLE));
        mWavePath.quadTo(control1X, control1Y, point1X, point1Y);

        int control2X = (int) (mWidth - mRadius * 1.8f * Math.sin(ANGLE_R) * mRatio);
        int control2Y = mCenterY;
        int point2X = point1X;
        int point2Y = (int) (mCenterY + 2 * mRadius - mRadius * Math.cos(ANGLE));
        mWavePath.quadTo(control2X, control2Y, point2X, point2Y);

        int control3X = mWidth;
        int control3Y = mCenterY + 2 * mRadius;
        int point3X = mWidth;
        int point3Y = control3Y + mRadius;
        mWavePath.quadTo(control3X, control3Y, point3X, point3Y);

        mWavePath.close();

        canvas.drawPath(mWavePath, mWavePaint);
    }

    /**
     * 绘制提示字母背景的圆
     *
     * @param canvas 画布
     */
    private void drawHintBgCircle(Canvas canvas) {
        mHintCircleCenterX = mWidth + mHintBgCircleRadius - (mIndexBgWidth + DisplayUtil.dip2px(32, getContext()) + mHintBgCircleRadius * 2) * mRatio;
        drawCircle(canvas, mHintCircleCenterX, mCenterY, mHintBgCircleRadius, mWavePaint);
    }

    private void drawCircle(Canvas canvas, float cx, float cy, int radius, Paint paint) { // 挖圆
        mHintBgCirclePath.reset();
        mHintBgCirclePath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Path.op exists from API 19; on older versions the full circle is drawn without
        // subtracting mWavePath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 差集, 用于挖掉贝塞尔看不见
            mHintBgCirclePath.op(mWavePath, Path.Op.DIFFERENCE);
        }
        mHintBgCirclePath.close();
        canvas.drawPath(mHintBgCirclePath, paint);
    }

    /**
     * 绘制提示字母背景的图
     *
     * @param canvas 画布
     */
    private void drawHintBgIcon(Canvas canvas) {
        Bitmap bitmap;

        // Slides linearly with mRatio. Example: width 400, radius 30, strip 40, 32dp = 64 px gives
        // 430 at ratio 0 (off the view) and 430 - (40 + 64 + 60) = 266 at ratio 1.
        mHintCircleCenterX = mWidth + mHintBgCircleRadius - (mIndexBgWidth + DisplayUtil.dip2px(32, getContext()) + mHintBgCircleRadius * 2) * mRatio;

        // The icon is decoded again on every draw.
        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.region_icon_suspension);

        // Places the icon so its point 40% across and 45% down sits on the hint center at
        // mCenterY.
        canvas.drawBitmap(bitmap,mHintCircleCenterX-bitmap.getWidth()*0.4f,mCenterY-bitmap.getHeight()*0.45f,mWavePaint);
    }

    // 属性动画
    private void startAnimator(float value) {
        if (mRatioAnimator == null) {
            mRatioAnimator = new ValueAnimator();
        }
        // Reusing one animator and clearing old listeners keeps only a single listener, so each
        // update commits the selection at most once per frame.
        mRatioAnimator.cancel();
        mRatioAnimator.setFloatValues(value);
        mRatioAnimator.removeAllUpdateListeners();
        mRatioAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRatio = (float) animation.getAnimatedValue();
                // This is how a DOWN selects its row: only when the slide-in reaches exactly 1,
                // and only if the touched row differs and is in range.
                if (mRatio == 1
                        && mIndexPosOld != mIndexPosNew
                        && mIndexPosNew >= 0
                        && mIndexPosNew < mIndexText.size()) {
                    mIndexPosSelected = mIndexPosNew;
                    if (mListener != null) {
                        mListener.onLetterChange(mIndexText.get(mIndexPosNew));
                    }
                }
                invalidate();
            }
        });
        mRatioAnimator.start();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * 获得索引数据
     *
     * @return 返回所有的索引字母数据
     */
    public List<String> getLetters() {
        return mIndexText;
    }

    /**
     * 设置索引数据
     *
     * @param letters 需要的索引字母数组
     */
    public void setLetters(List<String> letters) {
        mIndexText = letters;
        // A selection beyond the new list is cleared. requestLayout makes onMeasure recompute
        // mItemHeight for the new length.
        if (mIndexPosSelected >= letters.size()) {
            mIndexPosSelected = -1;
        }
        requestLayout();
        invalidate();
    }

    public void setIndex(String letter) {
        // Only the first character of letter is matched, so "Beijing" selects "B". An empty string
        // makes substring throw. An unmatched letter keeps the old selection. The listener is
        // never called from here.
        int position = mIndexText.indexOf(letter.substring(0, 1));
        if (-1 != position) {
            mIndexPosSelected = position;
        }
        invalidate();
    }

    /**
     * 右侧边栏点击事件回调
     */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

}
