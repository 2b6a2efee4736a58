/*
 * Reloads the resume page when ResumeShareActivity's error layout is tapped. onClick builds a
 * JoinPoint and a ReloadClickClosure and hands them to the click aspect's advice. If the advice
 * proceeds, the closure calls performReload, which changes the activity's load flags and views
 * directly.
 */
package com.belretor.android.pages.resume;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
 * 重新加载点击事件类
 */
class ReloadClickListener implements View.OnClickListener {

    //防快速点击切面所用的连接点
    private static JoinPoint.StaticPart clickStaticPart;

    /**
     * The activity whose WebView and flags performReload changes; it is given once at
     * construction.
     */
    final ResumeShareActivity activity;

    static {
        Factory factory = new Factory("ResumeShareActivity.java", ReloadClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.ReloadClickListener",
                        "android.view.View", "v", "", "void"), 366);
    }

    ReloadClickListener(ResumeShareActivity activity) {
        this.activity = activity;

    }

    //重新加载的实际处理
    static final void performReload(ReloadClickListener listener, View v, JoinPoint joinPoint) {
        // Clearing mHasLoadError lets share taps work again once the page loads. Setting
        // mShowLoading makes the next onPageStarted hide the error layout once. The progress bar
        // is shown again before reload starts.
        listener.activity.mHasLoadError = false;
        listener.activity.mShowLoading = true;
        listener.activity.mWebView.clearView();
        listener.activity.mProgressBar.setVisibility(View.VISIBLE);
        listener.activity.mWebView.reload();
    }

    //经切面过滤快速重复点击后再处理
    @Override
    public void onClick(View v) {
        // The state order here (listener, view, joinPoint) must match the casts in
        // ReloadClickClosure.run.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new ReloadClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
