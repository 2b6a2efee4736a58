/*
 * Intercepts click callbacks (View and span clicks, AdapterView item clicks, lambda listeners
 * taking a View, and BaseQuickAdapter item and child clicks) and drops any click on a view that
 * comes within 500 ms of its last accepted one. Each advice finds the clicked View among the
 * arguments and passes it to avoidFastClick. That method keeps the last accepted time in the
 * view's own keyed tag, so the throttle works per view with no other shared state. When no View is
 * found, the original callback runs unthrottled.
 */
package com.belretor.android.aspectj;

import android.view.View;

import com.belretor.android.R;

import java.util.Objects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 防止快速点击
 */
@Aspect
public class AvoidFastClickAspectJ {
    // The woven code reaches the aspect through aspectOf(), as ajc's singleton aspects do.
    private static final AvoidFastClickAspectJ ajc$perSingletonInstance = new AvoidFastClickAspectJ();

    public static AvoidFastClickAspectJ aspectOf() {
        return ajc$perSingletonInstance;
    }

    @Around("execution(* android.view.View.OnClickListener.onClick(..)) " +
            "|| execution(* android.text.style.ClickableSpan.onClick(..)) " +
            "|| execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void avoidViewFastClick(ProceedingJoinPoint joinPoint) {

        Object[] args = joinPoint.getArgs();
        // For AdapterView item clicks the first argument is the AdapterView itself, so all items
        // of one list share a single timestamp.
        if (args[0] instanceof View) {
            avoidFastClick(joinPoint, (View) args[0]);
        } else {
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                // Runtime exceptions reach the caller unchanged; other throwables are only
                // printed, so the click simply has no effect.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 防止 lambda 形式的点击监听被快速点击，第一个参数即被点击的控件
     * @param joinPoint
     */
    @Around("execution(void com.job.android..lambda*(..))&&(args(android.view.View) || args(android.widget.AdapterView,android.view.View,int,long))")
    public void avoidLambdaFastClick(ProceedingJoinPoint joinPoint){
        Object[] args = joinPoint.getArgs();
        // The pointcut matches only methods whose first argument is a View or an AdapterView, so
        // args[0] is always a View here.
        avoidFastClick(joinPoint, (View) args[0]);
    }

    // 防止快速点击
    @Around("execution(* com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener.onItemClick(..)) " +
            "|| execution(* com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener.onItemChildClick(..))")
    public void avoidBaseQuickRecyclerViewItemFastClick(ProceedingJoinPoint joinPoint) {

        Object[] args = joinPoint.getArgs();
        // Needs at least three arguments and takes the second as the clicked view, so each item
        // view is throttled on its own rather than the whole adapter.
        if (args.length > 2 && args[1] instanceof View) {
            avoidFastClick(joinPoint, (View) args[1]);
        } else {
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    // 防止控件频繁点击
    private void avoidFastClick(ProceedingJoinPoint joinPoint, View invokeView) {
        long lastClickTime = 0;
        if(invokeView.getTag(R.id.view_tag_last_click_time) instanceof Long){
            lastClickTime = (Long) invokeView.getTag(R.id.view_tag_last_click_time);
        }
        // Example: last accepted at 10000 ms and now 10400 ms gives 400 ≤ 500, so the click is
        // dropped; a view with no stored time is compared against 0 and passes.
        boolean timeDif = Math.abs(System.currentTimeMillis() - lastClickTime) <= 500L ? true : false;
        // A view opts out by carrying the string R.string.view_can_fast_click as its plain tag;
        // the time sits under a keyed tag, so the two don't clash.
        boolean canFastClick = Objects.equals(invokeView.getContext().getString(R.string.view_can_fast_click), invokeView.getTag());
        if (!timeDif || canFastClick) {
            try {
                joinPoint.proceed();
                // The time is stored only after the callback returns normally, so a click whose
                // handler throws does not start a new window.
                invokeView.setTag(R.id.view_tag_last_click_time, System.currentTimeMillis());
            } catch (Throwable throwable) {
                if (throwable instanceof RuntimeException) {
                    throw (RuntimeException) throwable;
                } else {
                    throwable.printStackTrace();
                }
            }
        }
    }
}
