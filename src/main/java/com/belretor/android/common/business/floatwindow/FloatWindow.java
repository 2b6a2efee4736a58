/*
 * Shows one recommended job (name, salary, company) with a countdown bar in a full-width panel
 * window near the top of the screen, and takes it away again. showFloatWindow attaches the layout
 * through WindowManager, plays the drop-in animation and posts a timed close for the bar's
 * duration. Touch handling drags the window sideways and, on release, either snaps it back or
 * plays a left, right or upward exit animation. The timed and swipe exits share isAnimatingOut so
 * only one exit runs, and each ends in hideFloatWindow, which clears pending callbacks and
 * detaches the layout. A tap, filtered by the fast-click aspect, opens the job recommendation page
 * with this item and hides the window.
 */
package com.belretor.android.common.business.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.jobrecommend.JobRecommendPageActivity;
import com.belretor.android.view.ptr.CustomProgressBar;

import java.util.ArrayList;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description:悬浮窗
 */


public class FloatWindow implements View.OnTouchListener, View.OnClickListener {

    /**
     * Static description of executing onClick(View), built once by ajc$preClinit and shared by
     * every join point that onClick creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Runs when the class loads, before any click, since onClick reads ajc$tjp_0 when building
        // its join point.
        ajc$preClinit();
    }

    /**
     * The no-argument Handler binds to the constructing thread's looper; the service builds this
     * window on the main thread, so the timed close runs there and hideFloatWindow can clear it.
     */
    private Handler mHandler = new Handler();

    private Context mContext;
    private WindowManager.LayoutParams mWindowParams;
    private WindowManager mWindowManager;

    /**
     * Root view added to and removed from the WindowManager; whether it has a parent is the
     * attached/detached test used by show and hide.
     */
    private View mFloatLayout;
    /**
     * Inner content that every enter and exit animation runs on, so the window itself stays
     * attached until hideFloatWindow removes it.
     */
    private View mAnimateLayout;
    private Animation mAnimate;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the reference for drag offsets and release
     * thresholds.
     */
    private float mDownInScreenX;
    private float mDownInScreenY;

    private boolean firstTime = true;
    /**
     * True from the start of an exit animation until its end or hideFloatWindow, so a swipe and
     * the timed close cannot start two exits at once.
     */
    private boolean isAnimatingOut = false;

    /**
     * Window x captured at the first touch only; drags are offset from it and short releases
     * restore it.
     */
    private int originalWindowX = 0;

    private CustomProgressBar mProgressBar;

    private DataItemDetail mItemDetail = null;

    /**
     * @Description: 点击切面所需的静态连接点
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FloatWindow.java", FloatWindow.class);
        // Modifier value 1 is public; the signature describes public void onClick(View v) declared
        // on this class.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.common.business.floatwindow.FloatWindow",
                        "android.view.View", "v", "", "void"), 233);
    }

    /**
     * The context is used to inflate, to fetch the window service and, on click, is cast to
     * Activity; itemDetail is read during init, so neither may be null.
     */
    public FloatWindow(Context context, DataItemDetail itemDetail) {
        mContext = context;
        mItemDetail = itemDetail;
        initFloatWindow();
    }

    private void initFloatWindow() {
        LayoutInflater inflator = LayoutInflater.from(mContext);
        if (inflator == null) {
            return;
        }

        // Inflated without a parent, so the view gets one only when WindowManager.addView attaches
        // it.
        mFloatLayout = inflator.inflate(R.layout.float_recommend_job_cell, null);
        mAnimateLayout = mFloatLayout.findViewById(R.id.content_layout);
        TextView mTextViewJobName = (TextView) mFloatLayout.findViewById(R.id.tv_job_name);
        TextView mTextViewSalary = (TextView) mFloatLayout.findViewById(R.id.tv_salary);
        TextView mTextViewCompanyName = (TextView) mFloatLayout.findViewById(R.id.tv_company_name);

        mTextViewJobName.setText(mItemDetail.getString("jobname"));
        mTextViewSalary.setText(mItemDetail.getString("providesalary"));
        mTextViewCompanyName.setText(mItemDetail.getString("coname"));

        mProgressBar = (CustomProgressBar) mFloatLayout.findViewById(R.id.count_down_progress_bar);

        // A release that starts an exit animation returns true from onTouch, so that gesture is
        // consumed there; other touches return false and the view's own click handling still runs.
        mFloatLayout.setOnTouchListener(this);
        mFloatLayout.setOnClickListener(this);
        mWindowParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // An application panel sits over the app's own window instead of being a system overlay.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mWindowParams.format = PixelFormat.RGBA_8888;
        // Touches outside the window go to the windows behind it, and the window never takes key
        // focus from the activity.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        // verticalMargin is a fraction of screen height: with a 75px status bar, 5dp = 15px and a
        // 2400px screen, (75 - 15) / 2400 = 0.025, placing the top 60px down.
        mWindowParams.verticalMargin =
                (DisplayUtil.getStatusBarHeight(mContext) * 1.0f - DisplayUtil.dip2px(mContext,5)) / DisplayUtil.getScreenHeight(AppMainForMdd.getInstance());
        // Screen width comes from the application instance; with CENTER_HORIZONTAL an x of 0
        // centres the window and other x values shift it sideways.
        mWindowParams.width = DisplayUtil.getScreenWidth(AppMainForMdd.getInstance());
        mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * @Description: 对悬浮框触摸监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return floatLayoutTouch(event);
    }

    /**
     * @Description: 悬浮窗触摸的处理
     */
    private boolean floatLayoutTouch(MotionEvent event) {
        if (firstTime) {
            originalWindowX = mWindowParams.x;
            firstTime = false;
        }

        float screenX = event.getRawX();
        float screenY = event.getRawY();
        boolean animate = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                mDownInScreenX = event.getRawX();
                mDownInScreenY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                // Only x follows the finger; y never changes, so the window slides horizontally.
                mWindowParams.x = (int) (originalWindowX + screenX - mDownInScreenX);
                mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                break;
            case MotionEvent.ACTION_UP:// 放开
                // Threshold is three status-bar heights: with a 75px bar (225px), releasing 100px
                // right snaps back, 300px right picks right-out and 300px left picks left-out.
                if (Math.abs(screenX - mDownInScreenX) <
                        DisplayUtil.getStatusBarHeight(mContext) * 3) {
                    mWindowParams.x = originalWindowX;
                    mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                } else if (screenX - mDownInScreenX > 0) {
                    mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_right_out);
                    animate = true;
                } else {
                    mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_left_out);
                    animate = true;
                }

                // Checked after the horizontal choice and overwriting mAnimate, so an upward move
                // of more than one status-bar height wins: dx 300 and dy -100 with a 75px bar
                // gives top-out.
                if (screenY - mDownInScreenY < -DisplayUtil.getStatusBarHeight(mContext)) {
                    mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_top_out);
                    animate = true;
                }

                if (animate) {
                    // During a running exit the release is still consumed, but no second animation
                    // starts.
                    if (!isAnimatingOut) {
                        isAnimatingOut = true;
                        mAnimate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The window is detached only after the exit animation finishes,
                                // then the close is logged.
                                hideFloatWindow();
                                StatisticsClickEvent.setEvent("home_famouscompanyrecom_close");
                                isAnimatingOut = false;
                            }
                        });
                        mAnimateLayout.startAnimation(mAnimate);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void showFloatWindow() {
        // Already attached means already shown, so repeated calls do nothing.
        if (null == mFloatLayout.getParent()) {

            mWindowManager.addView(mFloatLayout, mWindowParams);

                StatisticsClickEvent.setEvent("home_famouscompanyrecom_appear");
                mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_top_in);
                mAnimate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The countdown and the delayed close start together, so the window leaves
                        // when the bar runs out.
                        mProgressBar.play();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // hideFloatWindow clears this runnable, so a window closed earlier
                                // by swipe or click gets no timed close.
                                closeFloatWindowWhenTimeIsUp();
                            }
                        }, mProgressBar.getTimeMillis());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                mAnimateLayout.startAnimation(mAnimate);
        }
    }

    /**
     * Same top-out exit as an upward swipe, but skipped if a swipe exit is already running, and it
     * logs no close event.
     */
    private void closeFloatWindowWhenTimeIsUp(){
        if (isAnimatingOut){
            return;
        }

        isAnimatingOut = true;
        mAnimate = AnimationUtils.loadAnimation(mContext, R.anim.float_window_top_out);
        mAnimate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideFloatWindow();
                isAnimatingOut = false;
            }
        });
        mAnimateLayout.startAnimation(mAnimate);
    }

    public void hideFloatWindow() {
        // Always drops a pending timed close; the rest does nothing while detached, so both exit
        // paths and the service can call it in any order. Failures from removeView are swallowed.
        mHandler.removeCallbacksAndMessages(null);
        // Reset here as well, so a hide in the middle of an exit does not leave later exits
        // blocked.
        isAnimatingOut = false;
        if (null != mFloatLayout.getParent()) {
            try {
                mProgressBar.cancelTimer();
                mWindowManager.removeView(mFloatLayout);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Click body, run only when the aspect lets the click through: logs the click, opens
     * JobRecommendPageActivity with a one-item list holding this job, then hides the window.
     */
    static final void onClick_aroundBody0(FloatWindow window, View v, JoinPoint joinPoint) {
        StatisticsClickEvent.setEvent("home_famouscompanyrecom_click");
        ArrayList<DataItemDetail> items = new ArrayList<DataItemDetail>();
        items.add(window.mItemDetail);

        JobRecommendPageActivity.showActivity((Activity) window.mContext, 1, items);
        window.hideFloatWindow();
    }

    /**
     * @Description: 点击经防快速点击切面处理
     */
    @Override
    public void onClick(View v) {
        // Packs this window, the view and a join point into a closure and hands it to
        // AvoidFastClickAspectJ, which decides whether onClick_aroundBody0 runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new FloatWindow$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
