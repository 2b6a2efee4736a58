/*
 * Custom text field that draws a clear button and, for password input, a show/hide toggle as
 * bitmaps in its right padding. It also animates the clear button in and out, swaps the hint and
 * text size on focus changes and turns off the long-press selection menu. init reads the styled
 * attributes, loads the bitmaps and sizes the right padding, and onMeasure re-applies that padding
 * on every measure. onFocusChanged and onTextChanged decide whether the clear button shows and
 * start the matching 200 ms animator. drawButtons keeps invalidating while an animator runs.
 * onTouchEvent hit-tests the same right-edge areas to clear the text or toggle the password mask.
 */
package com.belretor.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.util.LogUtils;
import com.cysanix.android.commonutils.SoftKeyboardUtil;

/**
 * 自定义输入框控件
 */

public class InputEditText extends AppCompatEditText {

    /**
     * Three dp in pixels, subtracted from half the width to give the end value of the border
     * animator started on focus.
     */
    public static final int ADJUST_SPACE = DisplayUtil.dip2px(3, AppMain.getApp());

    //按钮和边界的 默认间距
    private final int DEFAULT_BUTTON_PADDING = DisplayUtil.dip2px(8, AppMain.getApp());
    //按钮的 默认宽度
    private final int DEFAULT_BUTTON_WIDTH = DisplayUtil.dip2px(24, AppMain.getApp());
    //输入框下边框的 默认间距
    private final int DEFAULT_UNDERLINE_PADDING = DisplayUtil.dip2px(0, AppMain.getApp());

    //按钮默认样式
    private static final int DEFAULT_CLEAR_RES = R.drawable.common_words_cleaner;
    /**
     * Fallback drawables, used by createBitmap when the matching attribute is absent and its
     * resource id is still 0.
     */
    private static final int DEFAULT_VISIBLE_RES = R.drawable.password_show;
    private static final int DEFAULT_INVISIBLE_RES = R.drawable.password_hide;

    // 焦点变化监听
    OnFocuseChangedListener onFocuseChangedListener;

    /**
     * Hint shown inside the field while it has focus; it comes from the exit_hint attribute or
     * setEditHint.
     */
    private String mEditHint;
    /**
     * Hint handed to a TextInputLayout grandparent; while it is set, the field's own hint is kept
     * transparent.
     */
    private String mHint; //背景文字

    private Paint mPaint;
    /**
     * Both values are replaced by the defaults in init when left at 0, so an explicit 0 from XML
     * also ends up at the default.
     */
    private int mBtnPadding = 0; //按钮和边界的间距
    private int mBtnWidth = 0; //按钮宽度

    /**
     * Null for the clear bitmap means no clear button is drawn; showClearBitmap switches between
     * null and a freshly decoded bitmap.
     */
    private Bitmap mBitmapClear; //清空按钮
    private Bitmap mBitmapVisible; //密码可见
    private Bitmap mBitmapInvisible; //密码不可见

    /**
     * Zero means no attribute was given, and createBitmap then falls back to the default drawable.
     */
    private int mClearResId = 0;
    private int mVisibleResId = 0;
    private int mInvisibleResId = 0;
    /**
     * Right padding that onMeasure forces on every measure. It reserves room for the buttons when
     * the field can be edited, or just the underline padding when it cannot.
     */
    private int mTextPaddingRight; // 右侧预留间距
    private int mUnderlinePadding;

    /**
     * True while the clear button is shown or animating in. It is flipped only together with
     * starting the matching animator, so an animation never restarts while its state is unchanged.
     */
    private boolean isBtnVisible = false; //清空按钮是否开启
    private boolean isPassword = false; //是否开启显示隐藏按钮
    private boolean isPasswordVisible = false; //密码是否可见

    /**
     * Has no setter here, so it is assigned directly as a package-visible field; onTextChanged
     * forwards every change to it when set.
     */
    OnTextChangedListener onTextChangedListener;
    private OnCleanClickListener mOnCleanClickListener;

    /**
     * Border animator, re-created on each focus gain. Gone and visible animators are created once
     * in init and reused.
     */
    private ObjectAnimator mAnimator;//边框动画
    private ValueAnimator mGoneAnimator;//消失动画
    private ValueAnimator mVisibleAnimator;//显示动画
    /**
     * Last value written by the border animator, running from 0 up to half the width minus
     * ADJUST_SPACE.
     */
    private int mAnimatorProgress;
    private static final int ANIMATOR_TIME = 200;

    /**
     * Property wrapper that lets ObjectAnimator drive the border progress through
     * getBorderProgress and setBorderProgress.
     */
    private static final Property<InputEditText, Integer> BORDER_PROGRESS = new Property<InputEditText, Integer>(Integer.class, "borderProgress") {
        @Override
        public Integer get(InputEditText object) {
            return object.getBorderProgress();
        }

        @Override
        public void set(InputEditText object, Integer value) {
            object.setBorderProgress(value);
        }
    };

    public InputEditText(Context context) {
        this(context, null);
    }


    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Order matters: the attributes are read first, then the bitmaps are decoded, then zero sizes
     * fall back to defaults. The right padding is computed last because it depends on the final
     * button width and padding.
     */
    private void init(Context context, AttributeSet attrs) {

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.InputEditText);
            // Only the attributes actually present are visited, so the default passed to each
            // getter applies only to a value that cannot be resolved.
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case R.styleable.InputEditText_ibtn_padding:
                        mBtnPadding = a.getDimensionPixelSize(attr, DEFAULT_BUTTON_PADDING);
                        break;
                    case R.styleable.InputEditText_ibtn_width:
                        mBtnWidth = a.getDimensionPixelSize(attr, DEFAULT_BUTTON_WIDTH);
                        break;
                    case R.styleable.InputEditText_clear_resid:
                        mClearResId = a.getResourceId(attr, DEFAULT_CLEAR_RES);
                        break;
                    case R.styleable.InputEditText_exit_hint:
                        mEditHint = a.getString(attr);
                        break;
                    case R.styleable.InputEditText_visible_resid:
                        mVisibleResId = a.getResourceId(attr, DEFAULT_VISIBLE_RES);
                        break;
                    case R.styleable.InputEditText_invisible_resid:
                        mInvisibleResId = a.getResourceId(attr, DEFAULT_INVISIBLE_RES);
                        break;
                    case R.styleable.InputEditText_input_underline_padding:
                        mUnderlinePadding = a.getDimensionPixelSize(attr, DEFAULT_UNDERLINE_PADDING);
                        break;

                }
            }
            a.recycle();
        }
        mBitmapClear = createBitmap(context, mClearResId, DEFAULT_CLEAR_RES);
        mBitmapVisible = createBitmap(context, mVisibleResId, DEFAULT_VISIBLE_RES);
        mBitmapInvisible = createBitmap(context, mInvisibleResId, DEFAULT_INVISIBLE_RES);

        // With the 24 dp width and 8 dp padding defaults, the reserved right padding is 32 dp for
        // plain text. For a password it is 24 + 24 + 8 + 8 + 24 = 88 dp.
        if (mBtnPadding == 0) {
            mBtnPadding = DEFAULT_BUTTON_PADDING;
        }

        if (mBtnWidth == 0) {
            mBtnWidth = DEFAULT_BUTTON_WIDTH;
        }

        // Gone runs 1 to 0 and visible runs 0 to 1; drawButtons reads the animated value as the
        // clear button's scale.
        mGoneAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(ANIMATOR_TIME);
        mVisibleAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATOR_TIME);


        // Password mode is detected only when the input type equals exactly text class plus
        // password variation; any extra flag leaves it off.
        isPassword = getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (isFocusableInTouchMode()) {
            mTextPaddingRight = isPassword ? (mBtnWidth * 2 + mBtnPadding * 2 + DisplayUtil
                    .dip2px(24, AppMain.getApp())) : mBtnWidth + mBtnPadding;
        } else {
            mTextPaddingRight = mUnderlinePadding;
        }
        // 禁用长按功能
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            // Returning false here stops the selection action mode from being created, so
            // long-press shows no copy or paste menu.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    public void setTrueText(String text) {
        setText(text);
    }

    public void setmHint(String hint) {
        mHint = hint;
        // The field is expected two levels below a TextInputLayout. Its own hint colour is made
        // fully transparent so only the layout's floating hint is seen.
        if (getParent() != null && getParent().getParent() != null && getParent().getParent() instanceof TextInputLayout) {
            ((TextInputLayout) getParent().getParent()).setHint(mHint);
        }
        setHintTextColor(Color.parseColor("#00000000"));
    }

    /**
     * Hiding only nulls the bitmap, which drawClearButton then skips; showing decodes it again
     * from the configured or default resource.
     */
    public void showClearBitmap(boolean show) {
        if (show) {
            mBitmapClear = createBitmap(getContext(), mClearResId, DEFAULT_CLEAR_RES);
        } else {
            mBitmapClear = null;
        }
        postInvalidate();
    }

    @Override
    public void setFocusableInTouchMode(boolean focusable) {
        // Mirrors the padding rule in init so the padding follows when editability changes at
        // runtime. The cursor is hidden for a read-only field.
        super.setFocusableInTouchMode(focusable);
        if (focusable) {
            mTextPaddingRight = isPassword ? (mBtnWidth * 2 + mBtnPadding * 2 + DisplayUtil
                    .dip2px(24, AppMain.getApp())) : mBtnWidth + mBtnPadding;
            setCursorVisible(true);
        } else {
            mTextPaddingRight = mUnderlinePadding;
            setCursorVisible(false);
        }
        postInvalidate();
    }

    public void setEditHint(String mEditHint) {
        this.mEditHint = mEditHint;
    }

    public String getEditHint() {
        return mEditHint;
    }

    public void setOnCleanClickListener(OnCleanClickListener listener) {
        mOnCleanClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applying the right padding after each measure overrides any right padding set from
        // XML or code.
        setPadding(getPaddingLeft(), getPaddingTop(), mTextPaddingRight, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        drawButtons(canvas);
    }

    private void drawButtons(Canvas canvas) {
        if (isPassword) {
            // The password toggle is drawn at full size whenever password mode is on, whether or
            // not the field has focus.
            drawVisibleButton(1, canvas, isPasswordVisible);
        }
        if (isBtnVisible) {
            // While an animator runs, the clear button is drawn at its animated scale and
            // invalidate asks for the next frame, giving a frame-by-frame loop until the animator
            // ends.
            if (mVisibleAnimator.isRunning()) {
                drawClearButton(((float) mVisibleAnimator
                        .getAnimatedValue()), canvas);
                invalidate();
            } else {
                drawClearButton(1, canvas);
            }
        } else {
            // Once the gone animator has ended, nothing is drawn, so the button disappears after
            // shrinking to 0.
            if (mGoneAnimator.isRunning()) {
                drawClearButton(((float) mGoneAnimator.getAnimatedValue()), canvas);
                invalidate();
            }
        }
    }

    /**
     * The button is scaled about its centre. With width w and progress p, the right edge R of the
     * visible area is width plus scrollX. Left is R - w(1+p)/2, the right side is R - w(1-p)/2,
     * and the height is w·p centred vertically. Example: w = 24, p = 0.5 gives left R - 18 and
     * right R - 6, a 12 px square. Adding scrollX keeps it pinned on screen while the text
     * scrolls.
     */
    private void drawClearButton(float progress, Canvas canvas) {
        if (mBitmapClear != null) {
            if (!isPassword) {
                //editext的长度+偏移量=按钮区域的右边界
                float end = getWidth() + getScrollX();
                //根据进度以按钮中心缩放，左右各收缩 (1 - progress) / 2
                int left = (int) (getWidth() + getScrollX() - mBtnWidth * ((1 - progress) / 2 + progress));
                //这个控制图片大小 top+bottom 就是图片大小
                int top = (int) ((getHeight() - mBtnWidth * progress) / 2);
                int bottom = (int) (top + (mBtnWidth * progress));
                Rect rect = new Rect(left, top, (int) (end - mBtnWidth * (1 - progress) / 2), bottom);
                canvas.drawBitmap(mBitmapClear, null, rect, mPaint);
            } else {
                //清空按钮位于密码可见按钮的左侧
                float end = getWidth() + getScrollX() - DisplayUtil.dip2px(24, AppMain.getApp()) - mBtnPadding - mBtnWidth;
                //根据进度以按钮中心缩放，左右各收缩 (1 - progress) / 2
                int left = (int) (getWidth() + getScrollX() - DisplayUtil.dip2px(24, AppMain.getApp()) - mBtnPadding - mBtnWidth
                        - mBtnWidth * ((1 - progress) / 2 + progress));
                //这个控制图片大小 top+bottom 就是图片大小
                int top = (int) ((getHeight() - mBtnWidth * progress) / 2);
                // In password mode the whole box is shifted left by 24 dp + padding + button
                // width, so it sits left of the toggle.
                int bottom = (int) (top + (mBtnWidth * progress));
                Rect rect = new Rect(left, top, (int) (end - mBtnWidth * (1 - progress) / 2), bottom);
                canvas.drawBitmap(mBitmapClear, null, rect, mPaint);
            }
        }
    }

    /**
     * The toggle is always full size at progress 1 and sits flush against the right edge;
     * isVisible picks which of the two bitmaps is drawn.
     */
    private void drawVisibleButton(float progress, Canvas canvas, boolean isVisible) {
        float end = getWidth() + getScrollX();
        int left = (int) (getWidth() + getScrollX() - mBtnWidth * ((1 - progress) / 2 + progress));
        int top = (int) ((getHeight() - mBtnWidth * progress) / 2);
        int bottom = (int) (top + (mBtnWidth * progress));
        Rect rect = new Rect(left, top, (int) (end - mBtnWidth * (1 - progress) / 2), bottom);
        if (isVisible) {
            canvas.drawBitmap(mBitmapVisible, null, rect, mPaint);
        } else {
            canvas.drawBitmap(mBitmapInvisible, null, rect, mPaint);
        }
    }

    /**
     * Ending both animators first puts the other one at its final value, so only the new one
     * reports isRunning to drawButtons.
     */
    private void startVisibleAnimator() {
        endAllAnimator();
        mVisibleAnimator.start();
        invalidate();
    }

    private void startGoneAnimator() {
        endAllAnimator();
        mGoneAnimator.start();
        invalidate();
    }

    private void endAllAnimator() {
        mGoneAnimator.end();
        mVisibleAnimator.end();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Gaining focus opens the keyboard and sets 16 sp text. Losing it while empty enlarges
            // the text to 19 sp; a non-empty field keeps its size.
            SoftKeyboardUtil.showInputMethod(getContext(), this);
            setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }else{
            if(getText().toString().length()==0){
                setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
            }
        }

        LogUtils.e("inputeditlayout","InputEditText.length() = " + getText().toString().length() + "   InputEditText.getTextSize = "+getTextSize());
        // The clear button shows only when focused with text, and hides on any other combination.
        if (focused && getText().length() > 0) {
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
        if (focused) {
            // The border animator runs from 0 to half the width minus ADJUST_SPACE in 200 ms. For
            // a 600 px field with ADJUST_SPACE 9 px it ends at 291.
            mAnimator = ObjectAnimator.ofInt(this, BORDER_PROGRESS, 0, getWidth() / 2 - ADJUST_SPACE);
            mAnimator.setDuration(ANIMATOR_TIME);
            mAnimator.start();
            setHint(mEditHint);
            // The edit hint is set but transparent. It turns to grey only when the border
            // animation ends, so the hint appears after the animation. The listener is added after
            // start but still receives the later end callback.
            setHintTextColor(Color.parseColor("#00000000"));
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setHintTextColor(Color.parseColor("#999999"));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // On blur the inner hint is cleared and the floating hint on the TextInputLayout
            // grandparent is restored from mHint.
            setHint("");
            if (mHint != null && getParent().getParent() != null && getParent().getParent() instanceof TextInputLayout) {
                ((TextInputLayout) getParent().getParent()).setHint(mHint);
            }
        }
        if (onFocuseChangedListener != null) {
            onFocuseChangedListener.onFocuseChanged(this, focused);
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Same rule as in onFocusChanged, so clearing the text or typing the first character hides
        // or shows the button with animation.
        if (text.length() > 0 && isFocused()) {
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
            onTextChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // get the click position and check is clear or not(is foucs?)
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isInnerCleanWidth;
            boolean isInnerVisibleWidth = false;
            if (!isPassword) {
                // Hit areas use view coordinates without scrollX and only count when focused. For
                // plain text, the area is the last button width plus padding at the right edge.
                isInnerCleanWidth = (getWidth() - mBtnPadding - mBtnWidth < event
                        .getX())
                        && (event.getX() < getWidth()) && isFocused();
            } else {
                // With defaults of 24 dp width and 8 dp padding, the clear area runs from width -
                // 88 dp to width - 56 dp. The toggle area is the last 32 dp, so the two do not
                // overlap.
                isInnerCleanWidth = (getWidth() - mBtnPadding * 2
                        - DisplayUtil.dip2px(24, AppMain.getApp()) - mBtnWidth * 2 < event.getX())
                        && (event.getX() < getWidth()
                        - DisplayUtil.dip2px(24, AppMain.getApp()) - mBtnPadding
                        - mBtnWidth) && isFocused();
                isInnerVisibleWidth = (getWidth() - mBtnPadding - mBtnWidth < event
                        .getX())
                        && (event.getX() < getWidth()) && isPassword
                        && isFocused();
            }
            if (isInnerCleanWidth) {
                // Clearing also removes any error and fires onTextChanged with empty text, which
                // starts the gone animation.
                setError(null);
                setText("");
                if (mOnCleanClickListener != null) {
                    mOnCleanClickListener.onCleanClick();
                }
                // Returning true consumes the release, so the base class does not also move the
                // cursor or handle the tap.
                return true;
            }

            if (isInnerVisibleWidth) {
                if (isPasswordVisible) {
                    isPasswordVisible = false;
                    setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    // The cursor is put at the end after each transformation swap, and invalidate
                    // redraws the toggle with the other bitmap.
                    setSelection(getText().length());
                    invalidate();
                } else {
                    isPasswordVisible = true;
                    setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    setSelection(getText().length());
                    invalidate();
                }
                return true;
            }
        }
        // Only releases outside both button areas, and every other action, reach the normal
        // EditText handling.
        return super.onTouchEvent(event);
    }

    private Bitmap createBitmap(Context context, int currentResId, int resId) {
        // A resource id of 0 means no custom drawable was configured, so the default resource is
        // decoded instead.
        if (currentResId != 0) {
            return BitmapFactory.decodeResource(context.getResources(),
                    currentResId);
        } else {
            return BitmapFactory.decodeResource(context.getResources(),
                    resId);
        }
    }

    /**
     * Called by the border animator on each frame; postInvalidate asks for a redraw with the new
     * value.
     */
    protected void setBorderProgress(int value) {
        mAnimatorProgress = value;
        postInvalidate();
    }

    protected int getBorderProgress() {
        return mAnimatorProgress;
    }


    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
    }

    /**
     * Called at the end of every focus change, after the hint, size and button updates, with the
     * new focus state.
     */
    public interface OnFocuseChangedListener {
        void onFocuseChanged(EditText v, boolean hasFocuse);
    }

    /**
     * 点击清除按钮事件监听器
     */
    public interface OnCleanClickListener {
        void onCleanClick();
    }

}
