/*
 * An EditText that paints a clear button, and for plain password fields a show/hide toggle,
 * straight onto its canvas inside right padding it reserves for itself. init reads the styled
 * attributes, decodes the icon bitmaps and fixes the reserved width, which onMeasure applies as
 * right padding. Each draw recomputes the button rectangles, and onTouchEvent hit-tests those same
 * rectangles when a finger lifts. Focus and text changes flip isBtnVisible and start a scale
 * animator, whose value drawButtons reads on every frame. Bitmaps are recycled on detach and
 * decoded again on the next attach.
 */
package com.belretor.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

/**
 * The button icons live in the padding, not in child views, so their position depends on the
 * padding that onMeasure sets and on the rectangles that drawing stores for touch handling.
 */
public class ClearEditText extends AppCompatEditText {
    /** 默认按钮右侧内间距 */
    private final int DEFAULT_BUTTON_PADDING = DisplayUtil.dip2px(8f, AppMainForMdd.getInstance());
    /** 默认按钮宽高 */
    private final int DEFAULT_BUTTON_WIDTH = DisplayUtil.dip2px(24f, AppMainForMdd.getInstance());
    /** 默认底线预留空间 */
    private final int DEFAULT_UNDERLINE_PADDING = DisplayUtil.dip2px(0f, AppMainForMdd.getInstance());
    /** 扩大点击范围，大于等于0，为0时不扩大 */
    private static final int INCREASE_TOUCH_RANGE = DisplayUtil.dip2px(5f, AppMainForMdd.getInstance());

    /** 按钮内间距，单位px */
    private int mBtnPadding = 0;
    /** 按钮宽度，单位px */
    private int mBtnWidth = 0;
    /** 文字对右边界内间距，单位px */
    private int mTextPaddingRight;
    /** 底线的左右的空间大小，单位px */
    private int mUnderlinePadding;
    
    /**
     * A value of 0 means the attribute was not given in XML, and createBitmap then falls back to
     * the matching default drawable.
     */
    private int mClearResId = 0;
    private int mVisibleResId = 0;
    private int mInvisibleResId = 0;
    /** 默认资源的id，请不要用-1去判断资源是否有自定义 */
    private static final int DEFAULT_CLEAR_RES = R.drawable.common_words_cleaner;
    private static final int DEFAULT_VISIBLE_RES = R.drawable.password_show;
    private static final int DEFAULT_INVISIBLE_RES = R.drawable.password_hide;
    /**
     * Set to null after onDetachedFromWindow recycles it; onAttachedToWindow decodes it again.
     */
    private Bitmap mBitmapClear;
    private Bitmap mBitmapVisible;
    private Bitmap mBitmapInvisible;
    private Paint mPaint;
    /**
     * The rectangle from the last draw, in content coordinates because it includes getScrollX().
     * It stays null until the first draw, and onTouchEvent checks for that.
     */
    private Rect rectClearButton;
    private Rect rectVisibleButton;
    
    /** 按钮动画时间 */
    private static final int ANIMATOR_TIME = 200;
    /**
     * Scales the clear button from full size (1) down to nothing (0) over ANIMATOR_TIME ms;
     * mVisibleAnimator runs the reverse. No update listener is attached: drawButtons pulls the
     * current value and calls invalidate to get the next frame.
     */
    private ValueAnimator mGoneAnimator;
    private ValueAnimator mVisibleAnimator;

    /** 按钮显隐控制 */
    private boolean isBtnVisible = false;
    /** 是否是密码相关的输入框 */
    private boolean isPassword = false;
    /** 密码是否可见 */
    private boolean isPasswordVisible = false;

    private OnCleanClickListener mOnCleanClickListener;
    public void setOnCleanClickListener(OnCleanClickListener onCleanClickListener) {
        mOnCleanClickListener = onCleanClickListener;
    }
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }
    public void setOnFocuseChangedListener(OnFocuseChangedListener onFocuseChangedListener) {
        this.onFocuseChangedListener = onFocuseChangedListener;
    }
    /**
     * Package-private, so code in the same package can set these directly as well as through the
     * setters.
     */
    OnTextChangedListener onTextChangedListener;
    OnFocuseChangedListener onFocuseChangedListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // FILTER_BITMAP_FLAG smooths the icons when drawBitmap scales them into rectangles that
        // differ from their decoded size.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 获取外部申明的属性
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
            // getIndexCount/getIndex visit only the attributes actually present in XML, so the
            // defaults passed to the getters below serve only as a fallback for an unreadable
            // value.
            for (int i = 0; i < ta.getIndexCount(); i++) {
                int index = ta.getIndex(i);
                switch (index) {
                    case R.styleable.ClearEditText_clear_button_padding:
                        mBtnPadding = ta.getDimensionPixelSize(index, DEFAULT_BUTTON_PADDING);
                        break;
                    case R.styleable.ClearEditText_clear_button_width:
                        mBtnWidth = ta.getDimensionPixelSize(index, DEFAULT_BUTTON_WIDTH);
                        break;
                    case R.styleable.ClearEditText_underline_padding_both_side:
                        mUnderlinePadding = ta.getDimensionPixelSize(index, DEFAULT_UNDERLINE_PADDING);
                        break;
                    case R.styleable.ClearEditText_clear_res:
                        mClearResId = ta.getResourceId(index, DEFAULT_CLEAR_RES);
                        break;
                    case R.styleable.ClearEditText_visible_res:
                        mVisibleResId = ta.getResourceId(index, DEFAULT_VISIBLE_RES);
                        break;
                    case R.styleable.ClearEditText_invisible_res:
                        mInvisibleResId = ta.getResourceId(index, DEFAULT_INVISIBLE_RES);
                        break;
                }
            }
            ta.recycle();
        }
        mBitmapClear = createBitmap(context, mClearResId, DEFAULT_CLEAR_RES);
        mBitmapVisible = createBitmap(context, mVisibleResId, DEFAULT_VISIBLE_RES);
        mBitmapInvisible = createBitmap(context, mInvisibleResId, DEFAULT_INVISIBLE_RES);
        // A padding or width of 0, whether absent or set explicitly to 0 in XML, is replaced by
        // the default. This means neither can be set to zero.
        if (mBtnPadding == 0) {
            mBtnPadding = DEFAULT_BUTTON_PADDING;
        }
        if (mBtnWidth == 0) {
            mBtnWidth = DEFAULT_BUTTON_WIDTH;
        }
        mGoneAnimator = ValueAnimator.ofFloat(1, 0).setDuration(ANIMATOR_TIME);
        mVisibleAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATOR_TIME);
        // An exact match is required, so other password variations or added flags leave isPassword
        // false. It is read once here, so later setInputType calls do not change whether the
        // toggle is drawn.
        isPassword = getInputType() == (InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Editable fields reserve the button width, its padding and another 24dp. With the default
        // 24dp width, the toggle's slot (one button width left of the clear slot) also fits.
        // Fields not focusable in touch mode reserve only the underline padding.
        if (isFocusableInTouchMode()) {
            mTextPaddingRight = mBtnWidth + mBtnPadding + DisplayUtil.dip2px(24f, AppMainForMdd.getInstance());
        }else{
            mTextPaddingRight = mUnderlinePadding;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setPadding runs after super.onMeasure on every measure, so any right padding from XML or
        // code is overwritten by mTextPaddingRight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 右边预留相应的空间，给按钮使用
        setPadding(getPaddingLeft(), getPaddingTop(),
                mTextPaddingRight, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        drawButtons(canvas);
    }

    /**
     * 绘制按钮
     *
     * @param canvas
     */
    private void drawButtons(Canvas canvas) {
        // The toggle is drawn at full size whenever the field is a password field, whatever the
        // focus or text.
        if (isPassword) {
            drawVisibleButton(1, canvas, isPasswordVisible);
        }

        if (isBtnVisible) {
            // While the animator runs, invalidate() requests another frame, so the scale keeps
            // updating until the animator stops. After the gone animation finishes, nothing is
            // drawn.
            if (mVisibleAnimator.isRunning()) {
                drawClearButton((float) mVisibleAnimator.getAnimatedValue(), canvas);
                invalidate();
            } else {
                drawClearButton(1, canvas);
            }
        } else {
            if (mGoneAnimator.isRunning()) {
                drawClearButton((float) mGoneAnimator.getAnimatedValue(), canvas);
                invalidate();
            }
        }
    }

    /**
     * 绘制清空按钮
     */
    private void drawClearButton(float animatedValue, Canvas canvas) {
        // Example: width 300, scrollX 0, padding 8, button width 24, height 48, animatedValue 0.5.
        // Right start is 292 and the shrink per side is 6, giving left 274, right 286, top 18 and
        // bottom 30. That is a 12px icon centred in the 24px slot 268–292.
        float startRightClearButton = getWidth() + getScrollX() - mBtnPadding;
        float widthDecreasedClearButton = (float) mBtnWidth * (1 - animatedValue) / 2;
        int leftClearButton = (int) (getWidth() + getScrollX() - mBtnPadding - (1 + animatedValue) / 2 * mBtnWidth);
        int topClearButton = (int) ((getHeight() - mBtnWidth * animatedValue) / 2);
        int rightClearButton = (int) (startRightClearButton - widthDecreasedClearButton);
        int bottomClearButton = (int) (topClearButton + mBtnWidth * animatedValue);
        // Stored so onTouchEvent tests the same place the icon was drawn. Adding getScrollX keeps
        // the icon pinned to the visible right edge while long text scrolls.
        rectClearButton = new Rect(leftClearButton, topClearButton, rightClearButton, bottomClearButton);
        canvas.drawBitmap(mBitmapClear, null, rectClearButton, mPaint);
    }
    /**
     * 绘制是否显示密码按钮
     *
     * @param canvas
     * @param isVisiblePassword
     */
    private void drawVisibleButton(float animatedValue, Canvas canvas, boolean isVisiblePassword) {
        // Same scaling as the clear button but anchored just left of the clear button's slot;
        // drawButtons always passes 1.
        float startRightVisibleButton = getWidth() + getScrollX() - mBtnPadding - mBtnWidth;
        // With animatedValue 1 the shrink is 0, so the rectangle fills the full slot from
        // W−pad−2·width to W−pad−width.
        float widthDecreasedClearButton = (float) mBtnWidth * (1 - animatedValue) / 2;
        int leftVisibleButton = (int) (getWidth() + getScrollX() - mBtnPadding - mBtnWidth - (1 + animatedValue) / 2 * mBtnWidth);
        int topVisibleButton = (int) ((getHeight() - mBtnWidth * animatedValue) / 2);
        int rightVisibleButton = (int) (startRightVisibleButton - widthDecreasedClearButton);
        int bottomVisibleButton = (int) (topVisibleButton + mBtnWidth * animatedValue);
        rectVisibleButton = new Rect(leftVisibleButton, topVisibleButton, rightVisibleButton, bottomVisibleButton);
        if (isVisiblePassword)
            canvas.drawBitmap(mBitmapVisible, null, rectVisibleButton, mPaint);
        else
            canvas.drawBitmap(mBitmapInvisible, null, rectVisibleButton, mPaint);
    }

    /** 开始显示动画 */
    private void startVisibleAnimator() {
        // ValueAnimator.end() jumps a running animator to its final value, so at most one of the
        // two is running when the new one starts and drawButtons never sees both.
        endAllAnimator();
        mVisibleAnimator.start();
        // Triggers the first animated frame; later frames come from the invalidate calls in
        // drawButtons.
        invalidate();
    }

    /** 开始消失动画 */
    private void startGoneAnimator() {
        endAllAnimator();
        mGoneAnimator.start();
        invalidate();
    }

    /** 停止所有动画 */
    private void endAllAnimator() {
        mGoneAnimator.end();
        mVisibleAnimator.end();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The soft keyboard is requested each time focus is gained, before the button state is
        // updated.
        if (focused) SoftKeyboardUtil.showInputMethod(getContext(),this);
        if (focused && getText().length() > 0) {
            // The isBtnVisible guard stops the animation from restarting when focus arrives and
            // the button is already shown.
            if (!isBtnVisible) {
                isBtnVisible = true;
                startVisibleAnimator();
            }
        } else {
            if (isBtnVisible) {
                isBtnVisible = false;
                startGoneAnimator();
            }
        }
        if (onFocuseChangedListener != null) {
            onFocuseChangedListener.onFocuseChanged(this, focused);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // The button shows only for non-empty text in a focused field. Clearing the text,
        // including by the clear button's own setText(""), takes the else branch and starts the
        // gone animation.
        if (text.length() > 0 && isFocused()) {
            // Without this guard every keystroke would call startVisibleAnimator again, and its
            // endAllAnimator call would snap the animation back to its start.
            if (!isBtnVisible) {
                isBtnVisible = true;
                startVisibleAnimator();
            }
        } else {
            if (isBtnVisible) {
                isBtnVisible = false;
                startGoneAnimator();
            }
        }
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged(text, start, before, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isClearPoint = false;
            // isBtnVisible is checked because rectClearButton keeps its last value after the
            // button disappears; without the check the invisible area would still clear text.
            if (isBtnVisible && rectClearButton != null) {
                Rect rect = new Rect(rectClearButton);
                // A negative inset grows the rectangle by INCREASE_TOUCH_RANGE on each side. For
                // example, a 24px icon becomes a target 24 + 2·5dp wide.
                rect.inset(-INCREASE_TOUCH_RANGE, -INCREASE_TOUCH_RANGE);//扩大点击范围
                // The touch x is in view coordinates, so getScrollX is added to compare it with
                // the stored content-coordinate rectangle.
                isClearPoint = rect.contains((int) event.getX() + getScrollX(), (int) event.getY());
            }
            boolean isVisiblePoint = false;
            if (isPassword && rectVisibleButton != null) {
                Rect rect = new Rect(rectVisibleButton);
                rect.inset(-INCREASE_TOUCH_RANGE, -INCREASE_TOUCH_RANGE);//扩大点击范围
                isVisiblePoint = rect.contains((int) event.getX() + getScrollX(), (int) event.getY());
            }
            // If the enlarged areas overlap, the clear button wins and the toggle does nothing for
            // that tap.
            if (isClearPoint) {
                setError(null);
                setText("");
                if (mOnCleanClickListener != null)
                    mOnCleanClickListener.onCleanClick();
            } else if (isVisiblePoint) {
                if (isPasswordVisible) {
                    isPasswordVisible = false;
                    // Switching the transformation method re-renders the text masked or plain.
                    // invalidate redraws the toggle with the matching icon.
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                    invalidate();
                } else {
                    isPasswordVisible = true;
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    invalidate();
                }
            }
        }
        // Every event, including taps on the buttons, still goes to the superclass, so cursor
        // placement and focus handling run as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 创建Bitmap，优先使用用户自定义图片
     */
    private Bitmap createBitmap(Context context, int resId, int defaultId) {
        // 0 is the "not customised" marker, which matches the advice on DEFAULT_CLEAR_RES not to
        // test for -1.
        if (resId != 0)
            return BitmapFactory.decodeResource(context.getResources(), resId);
        else
            return BitmapFactory.decodeResource(context.getResources(), defaultId);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the bitmaps from init are still present. They are null only after a
        // detach, so a view attached again gets fresh bitmaps instead of recycled ones.
        if (mBitmapClear == null) {
            mBitmapClear = createBitmap(getContext(), mClearResId, DEFAULT_CLEAR_RES);
        }
        if (mBitmapVisible == null) {
            mBitmapVisible = createBitmap(getContext(), mVisibleResId, DEFAULT_VISIBLE_RES);
        }
        if (mBitmapInvisible == null) {
            mBitmapInvisible = createBitmap(getContext(), mInvisibleResId, DEFAULT_INVISIBLE_RES);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // recycle frees the pixel memory right away. Nulling the field lets onAttachedToWindow
        // know it must decode again, and keeps a recycled bitmap from being drawn.
        if (mBitmapClear != null) {
            mBitmapClear.recycle();
            mBitmapClear = null;
        }
        if (mBitmapVisible != null) {
            mBitmapVisible.recycle();
            mBitmapVisible = null;
        }
        if (mBitmapInvisible != null) {
            mBitmapInvisible.recycle();
            mBitmapInvisible = null;
        }
    }

    /**
     * 点击清空按钮回调
     */
    public interface OnCleanClickListener {
        /**
         * Called after the field has been emptied by a tap on the clear button.
         */
        void onCleanClick();
    }
    /**
     * 获取焦点回调
     */
    public interface OnFocuseChangedListener {
        /**
         * Receives this view and the new focus state, after the button visibility has been
         * updated.
         */
        void onFocuseChanged(EditText editText, boolean hasFocus);
    }
    /**
     * 文本改变回调
     */
    public interface OnTextChangedListener {
        /**
         * Gets the same arguments as onTextChanged, after the button visibility has been updated.
         */
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
