/*
 * Draws a rounded gradient button with a label. On startAnimator it plays a three-step animation:
 * the pill shrinks from both sides into a circle while the label fades, the fill shifts to grey,
 * and a checkmark is stroked inside the circle. onSizeChanged derives the shrink distance and
 * checkmark path and builds the animators once. Their update listeners only change fields and
 * paints and call invalidate, and onDraw paints background, text and checkmark in that order.
 * Status changes of the animator set go to one registered listener, and showNormalView restores
 * the starting look.
 */
package com.cysanix.android.view.apply;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;

public class ApplyButton extends View {

    /**
     * Status values reported to AnimationButtonListener; mStatus starts at STATUS_NO_START and
     * returns to it in showNormalView.
     */
    public  static final int STATUS_NO_START = 0;
    public  static final int STATUS_START = 1;
    public  static final int STATUS_END = 2;
    public  static final int STATUS_CANCEL = 3;

    private Paint paint;
    private Paint textPaint;
    private Paint okPaint;

    private int width;
    private int height;

    private String buttonString = "申请";

    /**
     * Final inset of each side once the pill has become a circle, (width - height) / 2; the next
     * field is the current inset during the shrink, where 0 means full width.
     */
    private int default_two_circle_distance;
    private int two_circle_distance;

    private int duration = 500;

    private int circleAngle;

    private int bg_color;
    private int bg_grey_color;

    private Rect textRect = new Rect();
    public AnimatorSet animatorSet = new AnimatorSet();

    private PathEffect effect;
    /**
     * Stays false until the first frame of the checkmark animation, so onDraw skips the path
     * before then.
     */
    private boolean startDrawOk = false;//是否开始绘制动画
    private ValueAnimator animator_draw_ok;

    private ValueAnimator animator_red_to_grey;
    private ValueAnimator animator_rect_to_square;

    private RectF rectf = new RectF();

    private Path path = new Path();

    private PathMeasure pathMeasure;

    /**
     * Gradient end colors for the resting look, read from resources when the field initializers
     * run, after the View superconstructor.
     */
    private int[] colors = new int[]{
            getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccentDark)
    };
    private float position[] = new float[]{0, 1};

    private int mStatus = STATUS_NO_START;
    private AnimationButtonListener animationButtonListener;

    public ApplyButton(Context context) {
        this(context, null);
    }

    public ApplyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initPaint();

        /*
         * 动画状态变更监听，通知使用者
         */
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mStatus = STATUS_START;
                if (animationButtonListener != null) {
                    animationButtonListener.onAnimatorChangedListener(mStatus);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mStatus = STATUS_END;
                if (animationButtonListener != null) {
                    animationButtonListener.onAnimatorChangedListener(mStatus);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android's Animator.cancel reports onAnimationCancel and then onAnimationEnd, so
                // after STATUS_CANCEL the listener also gets STATUS_END.
                mStatus = STATUS_CANCEL;
                if (animationButtonListener != null) {
                    animationButtonListener.onAnimatorChangedListener(mStatus);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

    }

    private void init() {
        bg_color = getResources().getColor(R.color.colorAccent);
        bg_grey_color = getResources().getColor(R.color.grey_f5f6f8);

    }

    private void initAnimation() {
        // After the first build, only the shrink range is updated to the new inset; the set and
        // its order are not rebuilt.
        if (animator_rect_to_square != null) {
            animator_rect_to_square.setIntValues(0, default_two_circle_distance);
            return;
        }
        set_rect_to_circle_animation();
        set_red_to_grey_animation();
        set_draw_ok_animation();

        // AnimatorSet.play(A).before(B).after(C) plays C, then A, then B: first the shrink, then
        // the color change, then the checkmark.
        animatorSet.play(animator_red_to_grey)
                .before(animator_draw_ok)
                .after(animator_rect_to_square);

    }

    /**
     * 动画效果：
     * 【1】从两侧开始变为圆，同时颜色由亮变暗
     * 【2】绘制对号
     */

    /**
     * 从椭圆，变化为圆
     */
    private void set_rect_to_circle_animation() {
        animator_rect_to_square = ValueAnimator.ofInt(0, default_two_circle_distance);
        animator_rect_to_square.setDuration(duration);
        animator_rect_to_square.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are skipped once the hosting Activity is destroyed.
                if (ApplyButton.this != null && ApplyButton.this.getContext() != null){
                    if (ApplyButton.this.getContext() instanceof Activity){
                        Boolean toDestroy = ((Activity) ApplyButton.this.getContext()).isDestroyed();
                        if (toDestroy){
                            return;
                        }
                    }
                } else {
                    return;
                }
                two_circle_distance = (int) animation.getAnimatedValue();
                // Alpha falls linearly with the inset. With width 300 and height 100 the final
                // inset is 100, and an inset of 50 gives 255 - 50*255/100 = 128. When width equals
                // height the inset stays 0, so the animated fraction drives the fade instead of a
                // division by zero.
                int textAlpha = default_two_circle_distance != 0
                        ? 255 - two_circle_distance * 255 / default_two_circle_distance
                        : 255 - (int) (255 * animation.getAnimatedFraction());
                textPaint.setAlpha(textAlpha);
                invalidate();
            }
        });
    }

    /**
     * 颜色变暗
     */
    private void set_red_to_grey_animation() {
        animator_red_to_grey = ValueAnimator.ofArgb(bg_color, bg_grey_color);
        animator_red_to_grey.setDuration(duration);
        animator_red_to_grey.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ApplyButton.this != null && ApplyButton.this.getContext() != null){
                    if (ApplyButton.this.getContext() instanceof Activity){
                        Boolean toDestroy = ((Activity) ApplyButton.this.getContext()).isDestroyed();
                        if (toDestroy){
                            return;
                        }
                    }
                } else {
                    return;
                }
                int color = (int) animation.getAnimatedValue();
                // Both gradient stops get the same color, so the fill is a solid interpolated
                // color that replaces the accent gradient set in initOk.
                int[] colors = {color, color};
                LinearGradient shader = new LinearGradient(0, 0, width, 0, colors, position, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                invalidate();
            }
        });

    }

    /**
     * 绘制OK
     */
    private void set_draw_ok_animation() {
        animator_draw_ok = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator_draw_ok.setDuration(duration);
        animator_draw_ok.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ApplyButton.this != null && ApplyButton.this.getContext() != null){
                    if (ApplyButton.this.getContext() instanceof Activity){
                        Boolean toDestroy = ((Activity) ApplyButton.this.getContext()).isDestroyed();
                        if (toDestroy){
                            return;
                        }
                    }
                } else {
                    return;
                }
                startDrawOk = true;
                float value = (float) animation.getAnimatedValue();
                // With dash and gap both equal to the path length L, phase value*L hides the
                // stroke at value 1 and shows it fully at 0. In between, a stroke of length (1 -
                // value)*L grows from the path's start point.
                effect = new DashPathEffect(new float[]{pathMeasure.getLength(), pathMeasure.getLength()}, value * pathMeasure.getLength());
                okPaint.setPathEffect(effect);
                invalidate();
            }
        });
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtil.dip2px(14, getContext()));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        okPaint = new Paint();
        okPaint.setStrokeWidth(DisplayUtil.dip2px(1, getContext()));
        okPaint.setStyle(Paint.Style.STROKE);
        okPaint.setAntiAlias(true);
        okPaint.setColor(getResources().getColor(R.color.black_999999));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.width = w;
        this.height = h;
        // This inset turns the pill into a centered circle of diameter h; for example, w 300 and h
        // 100 give 100, leaving the span from 100 to 200.
        this.default_two_circle_distance = (w - h) / 2;

        initOk();
        initAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 首先绘制圆或者矩形
         */
        draw_oval_to_circle(canvas);

        /**
         * 绘制文字
         */
        drawText(canvas);
        /**
         * 绘制OK
         */
        if (startDrawOk) {
            canvas.drawPath(path, okPaint);
        }

    }

    /**
     * 绘制两个半圆一个矩形
     *
     * @param canvas
     */
    private void draw_oval_to_circle(Canvas canvas) {

        rectf.left = two_circle_distance;
        rectf.top = 0;
        rectf.right = width - two_circle_distance;
        rectf.bottom = height;

        // Half the height as corner radius keeps the ends round, so once the inset reaches its
        // final value the shape is a circle.
        circleAngle = height / 2;

        canvas.drawRoundRect(rectf, circleAngle, circleAngle, paint);
    }

    /**
     * 绘制文字
     * **/
    private void drawText(Canvas canvas) {
        textRect.left = 0;
        textRect.top = 0;
        textRect.right = width;
        textRect.bottom = height;
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the text vertically; the font top is negative, so height 100, top -30 and bottom
        // 8 give a baseline of (100 + 30 - 8) / 2 = 61.
        int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

        canvas.drawText(buttonString, textRect.centerX(), baseline, textPaint);
    }

    /**
     * 绘制对号
     */
    private void initOk() {
        path.reset();
        // Uses the same checkmark points as the success view, shifted right by the final inset so
        // the mark lands inside the finished circle. For width 300 and height 100 the points are
        // (136,50), (150,60) and (166,40).
        path.moveTo(default_two_circle_distance + height / 8 * 3, height / 2);
        path.lineTo(default_two_circle_distance + height / 2, height / 5 * 3);
        path.lineTo(default_two_circle_distance + height / 3 * 2, height / 5 * 2);
        // forceClosed is true, so the measured length also counts the segment back to the start
        // and exceeds the two drawn strokes.
        pathMeasure = new PathMeasure(path, true);
        // Resets the fill to the accent gradient across the full width after every size change.
        LinearGradient shader = new LinearGradient(0, 0, width, 0, colors, position, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public void startAnimator() {
        // setDuration on the set applies 500 ms to each child animator, about 1.5 s in total since
        // they run one after another.
        animatorSet.setDuration(duration).start();
    }

    public interface AnimationButtonListener {
        void onAnimatorChangedListener(int status);
    }

    /**
     * 显示最初的样式
     */
    public void showNormalView() {
        // Resets every field the animation changed, so the next startAnimator begins from the
        // full-width gradient pill. The dash effect left on okPaint stays but is hidden because
        // startDrawOk is false.
        setClickable(true);
        mStatus = STATUS_NO_START;
        startDrawOk = false;
        two_circle_distance = 0;
        default_two_circle_distance = (width - height) / 2;
        textPaint.setAlpha(255);
        LinearGradient shader = new LinearGradient(0, 0, width, 0, colors, position, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        invalidate();
        setVisibility(VISIBLE);
    }

    /**
     * 设置动画状态变更监听
     *
     * @param animationButtonListener
     */
    public void setAnimationButtonListener(AnimationButtonListener animationButtonListener) {
        this.animationButtonListener = animationButtonListener;
    }

    public void setText(String text) {
        this.buttonString = text;
        invalidate();
    }

}
