/*
 * A container the user can drag with one finger and pinch-scale with two, between 1x and 5x, by
 * changing its own translation and scale properties. onTouchEvent switches between move and scale
 * modes, keeping the running offset in translationX/translationY and the factor in scale. After
 * each change, scopeLimit pushes the view back so its visible edges return to its bounds. Two
 * quick, close single-finger taps reset everything through initView, which callers also invoke to
 * reset the view.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ZoomView extends RelativeLayout {

    private static final int TYPE_NULL = 0; // 未触摸整个控件
    private static final int TYPE_MOVE = 1; // 单指拖动
    private static final int TYPE_SCALE = 2; // 双指缩放
    private static final int SCALE_MIN = 1; // 最小缩放倍数
    private static final int SCALE_MAX = 5; // 最大放大倍数
    private int moveType; //触摸类型
    private float actionX = 0;
    private float actionY = 0;
    private long lastClickTime = 0; // 上次点击控件的时间
    private float scale = 1f; // 缩放比例
    private float degree; // 旋转度数
    private float spacing; // 获取两指距离
    private float translationX; // view的X偏移量，主要用来做移动后超出边界判断
    private float translationY; // 同上
    private float rotation;// 控件旋转
    private float lastX; // 上次点击坐标X
    private float lastY; // 上次点击坐标Y
    private final long DOUBLE_TIME = 500; // 双击间隔
    private final int DOUBLE_AREA = 30; // 双击判断移动区域设置

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the later move and up
        // events keep arriving here.
        setClickable(true);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting touch events, so an enclosing scroller cannot take
        // over a drag or pinch.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public void initView() {
        translationX = 0;
        translationY = 0;
        setTranslationX(translationX);
        setTranslationY(translationY);
        scale = 1;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float tempX;
        float tempY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Drags use raw screen coordinates, which do not shift while this view's own
                // translation changes.
                moveType = TYPE_MOVE;
                actionX = event.getRawX();
                actionY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 两个手指
                moveType = TYPE_SCALE;
                // The finger distance at the previous pinch event; each move scales relative to it.
                spacing = getSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖拽当前对象
                if (moveType == TYPE_MOVE) {
                    // Adds the finger's movement since the last event. For example, an offset of
                    // 40 plus a move from x 100 to 130 gives 70.
                    translationX = translationX + event.getRawX() - actionX;
                    translationY = translationY + event.getRawY() - actionY;
                    setTranslationX(translationX);
                    setTranslationY(translationY);
                    actionX = event.getRawX();
                    actionY = event.getRawY();
                    scopeLimit();
                } else if (moveType == TYPE_SCALE) {
                    tempX = getSpacing(event);
                    // Scales by the ratio of the new finger distance to the previous one. For
                    // example, scale 1 with spacing going from 200 to 300 gives 1.5, which is then
                    // clamped to the range 1 to 5.
                    scale = scale * tempX / spacing;
                    spacing = tempX;
                    // 最小缩放值校验
                    if (scale < SCALE_MIN) {
                        scale = SCALE_MIN;
                    } else if (scale > SCALE_MAX) {
                        scale = SCALE_MAX;
                    }
                    setScaleX(scale);
                    setScaleY(scale);
                    scopeLimit();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Here tempX holds the raw Y and tempY the raw X; they are compared against lastY
                // and lastX respectively.
                tempX = event.getRawY();
                tempY = event.getRawX();
                // Only a single-finger gesture counts as a tap. Lifting a finger during a pinch
                // just ends the gesture, and the remaining finger does not drag until a new
                // ACTION_DOWN.
                if (moveType == TYPE_MOVE) {
                    long currentClickTime = System.currentTimeMillis(); //当前点击的时间
                    long lastTime = (currentClickTime - lastClickTime); // 与上次点击时间对比
                    // Two ups less than 500 ms apart and under 30 px apart on both axes count as a
                    // double tap, which resets position and scale.
                    if (lastTime < DOUBLE_TIME && Math.abs(tempX - lastY) < DOUBLE_AREA && Math.abs(tempY - lastX) < DOUBLE_AREA) {
                        initView();
                    }
                    lastClickTime = currentClickTime;
                    lastY = tempX;
                    lastX = tempY;
                }
                moveType = TYPE_NULL;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 计算两点间距
     * @param event MotionEvent
     * @return float
     */
    private float getSpacing(MotionEvent event) {
        // Uses the first two pointers only. It is called on pointer-down and on moves in scale
        // mode, when at least two fingers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 获取两指连线的角度
     * @param event MotionEvent
     * @return float
     */
    private float getDegree(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    /**
     * 对view的移动范围进行限制
     */
    private void scopeLimit() {
        // Compares the view's on-screen visible rectangle with 0 and with the view's own width and
        // height. For example, if a scaled-up view's visible left edge sits at x 100, translationX
        // is reduced by 100 so that edge returns to 0; the other three edges are handled the same
        // way.
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        if (rect.left > 0) {
            translationX -= rect.left;
            setTranslationX(translationX);
        }
        if (rect.right < getWidth()) {
            translationX += getWidth() - rect.right;
            setTranslationX(translationX);
        }
        if (rect.top > 0) {
            translationY -= rect.top;
            setTranslationY(translationY);
        }
        if (rect.bottom < getHeight()) {
            translationY += getHeight() - rect.bottom;
            setTranslationY(translationY);
        }
    }

}
