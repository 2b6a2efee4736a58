/*
 * Shows one recommended job (name, salary, company) in a small panel window at the top of an
 * activity, then takes it down. showFloatWindow adds the view and plays an enter animation, and
 * when that animation starts, a countdown and a delayed close begin. A horizontal or upward swipe,
 * the timed close and a tap all end in hideFloatWindow, which removes the view and drops any
 * pending close. The isAnimatingOut flag keeps a swipe and the timer from starting two exit
 * animations at once.
 */
package com.belretor.android.business.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.pages.common.CustomProgressBar;
import com.belretor.android.pages.jobrecommend.JobRecommendPageActivity;
import com.belretor.android.util.DisplayUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

/**
 *
 * 推荐职位功能的悬浮窗
 *
 */

public class FloatWindow implements View.OnTouchListener, View.OnClickListener {

    private Context mContext;
    /**
     * Root view that WindowManager adds and removes; a null parent means it is not currently on
     * screen.
     */
    private View mFloatLayout;
    /**
     * Inner content view that the animations run on, while WindowManager moves the whole root.
     */
    private View mAnimateLayout;
    private WindowManager mWindowManager;  //用于控制在屏幕上添加或移除悬浮窗
    private WindowManager.LayoutParams mWindowParams;  //用于控制悬浮窗的参数
    /**
     * The most recently loaded animation, reused by the show, swipe and timed-close paths.
     */
    private Animation mAnimate;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the baseline for every drag and swipe
     * distance.
     */
    private float mDownInScreenX;
    private float mDownInScreenY;
    private Handler mHandler = new Handler();
    private CustomProgressBar mProgressBar;

    /**
     * On the first touch, originalWindowX takes the window's x, and a short drag snaps the window
     * back to it.
     */
    private boolean firstTime = true;
    /**
     * True from the start of an exit animation until it ends or the window is hidden.
     */
    private boolean isAnimatingOut = false;

    private int originalWindowX = 0;  //悬浮窗最初的X坐标
    private DataItemDetail mItemDetail = null;

    /**
     *
     * @param context
     * @param itemDetail  展示在悬浮窗上的职位信息
     */
    public FloatWindow(@NonNull Context context, @NonNull DataItemDetail itemDetail) {
        mContext = context;
        mItemDetail = itemDetail;
        initFloatWindow();
    }

    private void initFloatWindow(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (null == inflater) {
            return;
        }
        // Inflated with no parent because the view is attached through WindowManager, not a view
        // hierarchy.
        mFloatLayout = inflater.inflate(R.layout.float_recommend_job_cell, null);
        mAnimateLayout = mFloatLayout.findViewById(R.id.content_layout);

        TextView jobNameTextView = mFloatLayout.findViewById(R.id.tv_job_name);
        TextView salaryTextView = mFloatLayout.findViewById(R.id.tv_salary);
        TextView companyNameTextView = mFloatLayout.findViewById(R.id.tv_company_name);

        // The three texts come from the item's jobname, providesalary and coname values.
        jobNameTextView.setText(mItemDetail.getString("jobname"));
        salaryTextView.setText(mItemDetail.getString("providesalary"));
        companyNameTextView.setText(mItemDetail.getString("coname"));

        mProgressBar = mFloatLayout.findViewById(R.id.count_down_progress_bar);

        // The touch listener runs before click handling and decides whether a tap still reaches
        // onClick.
        mFloatLayout.setOnTouchListener(this);
        mFloatLayout.setOnClickListener(this);

        //悬浮窗布局
        mWindowParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // A panel type is a sub-window of an application window, so it needs an activity's window
        // to sit on.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;  //设置类型
        mWindowParams.format = PixelFormat.RGBA_8888;  //设置图片格式，效果为背景透明
        // Touches outside the panel go to the windows behind it, and the panel never takes key
        // focus.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With TOP gravity, the vertical margin below moves the window down by a fraction of
        // screen height: status bar height minus 5dp, divided by screen height. For example, a
        // 72px bar, 5dp = 15px and a 1920px screen give 57/1920 ≈ 0.03.
        mWindowParams.gravity = Gravity.TOP | Gravity.CENTER;

        //设置悬浮窗的长宽
        //计算出了statusbar高度，就应该向又偏移多少像素，偏移比例就是两者相除了
        mWindowParams.verticalMargin = (DisplayUtil.getStatusBarHeight() * 1.0f - DisplayUtil.dip2px(mContext,5)) / DisplayUtil.getScreenHeight();
        // Full screen width, with height taken from the content.
        mWindowParams.width = DisplayUtil.getScreenWidth();
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return floatLayoutTouch(event);
    }


    /**
     * Returns true only when ACTION_UP starts or finds an exit; every other event returns false.
     */
    private boolean floatLayoutTouch(MotionEvent event) {
        if (firstTime) {
            originalWindowX = mWindowParams.x;
            firstTime = false;
        }

        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        float screenX = event.getRawX();
        float screenY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时相对屏幕的坐标
                mDownInScreenX = event.getRawX();
                mDownInScreenY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the window only sideways; y stays fixed. From x 0, pressing at
                // raw x 500 and moving to 620 gives x 120.
                mWindowParams.x = (int) (originalWindowX + screenX - mDownInScreenX);
                mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                break;
            case MotionEvent.ACTION_UP:
                boolean shouldClose = false;
                // The snap-back threshold is three status bar heights. With a 72px bar, a 200px
                // swipe returns home, while a 300px swipe right picks the right-out animation.
                if (Math.abs(screenX - mDownInScreenX) < DisplayUtil.getStatusBarHeight() * 3) {  //没有偏移多少距离则恢复原先位置
                    mWindowParams.x = originalWindowX;
                    mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                } else {
                    shouldClose = true;
                    if (screenX - mDownInScreenX > 0) { //向右滑动
                        mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_right_out);
                    } else { //向左滑动
                        mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_left_out);
                    }
                }
                // The upward check runs after the sideways one and overrides its choice. An
                // up-and-left swipe past both thresholds leaves through the top.
                if (screenY - mDownInScreenY < -DisplayUtil.getStatusBarHeight()) {
                    shouldClose = true;
                    mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_top_out);
                }
                if (shouldClose) {
                    // If an exit is already running, no second animation starts, but the event is
                    // still consumed.
                    if (!isAnimatingOut) {
                        isAnimatingOut = true;
                        mAnimate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The window is removed only once the exit animation has finished,
                                // and the close is then logged.
                                hideFloatWindow();
                                StatisticsClickEvent.setEvent("home_famouscompanyrecom_close");
                                isAnimatingOut = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mAnimateLayout.startAnimation(mAnimate);
                    }

                    // Consuming the up event keeps a swipe-to-close from also counting as a tap.
                    return true;
                }
                break;
            default:
                break;
        }
        // Returning false lets the view's own touch handling run, which is how a plain tap reaches
        // onClick.
        return false;
    }

    /**
     * 显示FloatWindow
     */
    public void showFloatWindow(){
        // If the view is already attached, repeat calls do nothing, so no second timer is posted.
        if (mFloatLayout.getParent() == null) {
            mWindowManager.addView(mFloatLayout, mWindowParams);
            StatisticsClickEvent.setEvent("home_famouscompanyrecom_appear");
            mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_top_in);
            mAnimate.setAnimationListener(new Animation.AnimationListener() {
                // The countdown and the auto-close start together when the enter animation begins.
                // The close delay equals the progress bar's time, so both run out together.
                @Override
                public void onAnimationStart(Animation animation) {
                    //开始倒计时展示
                    mProgressBar.play();

                    //利用定时器来实现悬浮窗在指定时间间隔后自动退出
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeFloatWindowWhenTimeIsUp();
                        }
                    }, mProgressBar.getTimeMillis());
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAnimateLayout.startAnimation(mAnimate);
        }
    }

    /**
     * 时间到了，执行关闭悬浮窗操作的方法
     */
    private void closeFloatWindowWhenTimeIsUp() {
        // If a swipe exit is already running, the timed close does nothing.
        if (isAnimatingOut) {
            return;
        }
        isAnimatingOut = true;
        mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_top_out);
        mAnimate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideFloatWindow();
                isAnimatingOut = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimateLayout.startAnimation(mAnimate);
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatWindow(){
        // Always drops a pending timed close; the rest does nothing when the window is not
        // attached. Errors from cancelTimer or removeView are ignored.
        mHandler.removeCallbacksAndMessages(null);
        // Clearing the flag here too means a window removed during an exit, for example by a tap,
        // does not block a later close.
        isAnimatingOut = false;
        if (mFloatLayout.getParent() != null) {
            try{
                mProgressBar.cancelTimer();
                mWindowManager.removeView(mFloatLayout);
            } catch (Exception e) {}
        }
    }

    @Override
    public void onClick(View view) {
        StatisticsClickEvent.setEvent("home_famouscompanyrecom_click");

        // The job list holds only this item, and the launch call casts mContext, so the window
        // must have been built with an Activity.
        ArrayList<DataItemDetail> dataItemDetails = new ArrayList<>();
        dataItemDetails.add(mItemDetail);
        //跳转至显示一堆推荐职位的页面
        JobRecommendPageActivity.showActivity((Activity) mContext, 1, dataItemDetails);

        hideFloatWindow();
    }
}
