/*
 * Handles taps on the activity's error layout by reloading the web page. onClick does not reload
 * directly: it packs itself, the View and a JoinPoint into a RetryClickClosure and hands it to
 * AvoidFastClickAspectJ, and the closure's run calls onClick_aroundBody0.
 */
package com.belretor.android.pages.webpage;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final ShowWebPageActivity activity;

	RetryClickListener(ShowWebPageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clears the error flag and arms mShowLoading so the activity's onPageStarted hides the error
	 * layout once, then shows the progress bar and reloads.
	 */
	static final void onClick_aroundBody0(final com.belretor.android.pages.webpage.RetryClickListener listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {
		listener.activity.mHasLoadError = false;
		listener.activity.mShowLoading = true;
		listener.activity.mWebView.clearView();
		listener.activity.mProgressBar.setVisibility(android.view.View.VISIBLE);
		listener.activity.mWebView.reload();
	}

	@Override
	public void onClick(View v){
		JoinPoint joinPoint = Factory.makeJP(com.belretor.android.pages.webpage.RetryClickListener.ajc$tjp_0, this, this, v);
		AvoidFastClickAspectJ aspectOf = com.belretor.android.aspectj.AvoidFastClickAspectJ.aspectOf();
		Object[] state = new Object[]{this, v, joinPoint};
		RetryClickClosure closure = new RetryClickClosure(state);
		aspectOf.avoidViewFastClick(closure.linkClosureAndJoinPoint(69648));
	}

	private static void ajc$preClinit() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ShowWebPageActivity.java", com.belretor.android.pages.webpage.RetryClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.webpage.RetryClickListener", "android.view.View", "v", "", "void"), 349);
	}

	static {
		// This block comes after the null initializer of ajc$tjp_0 in text order, so the static
		// part built here is the value that is kept.
		ajc$preClinit();
	}
}
