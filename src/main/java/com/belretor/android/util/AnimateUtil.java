/*
 * Runs view animations and activity transitions. The cross-fade uses the NineOldAndroids property
 * animator in two stages. Activity transitions are set through overridePendingTransition, with
 * either a slide or a fade. The last pair turns a view 180 degrees about its centre and turns it
 * back.
 */
package com.belretor.android.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.belretor.android.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 动画工具类
 */
public class AnimateUtil {

	public static final int FADE_DURATION = 250;

	public static final int MOVE_DURATION = 500;
	
	public static void crossFade (final View fadeOutView, final View fadeInView) {
		// The incoming view starts transparent but visible, so it already takes its layout space.
		// It fades in only after the outgoing view has fully faded out, so the swap takes 500 ms
		// in total.
		ViewHelper.setAlpha (fadeInView, 0f);
		fadeInView.setVisibility (View.VISIBLE);

		ViewPropertyAnimator.animate (fadeOutView)
			.alpha (0f)
			.setDuration (FADE_DURATION)
			.setListener (new AnimatorListenerAdapter () {
				@Override
				public void onAnimationEnd (Animator animation) {
					// GONE takes the faded view out of layout before the other view starts to
					// appear.
					fadeOutView.setVisibility (View.GONE);
					ViewPropertyAnimator.animate (fadeInView)
						.alpha (1f)
						.setDuration (FADE_DURATION)
						.setListener (new AnimatorListenerAdapter () {
							@Override
							public void onAnimationEnd (Animator animation) {
							}
						});
				}
			});
	}
	
	/**
	 * This must be called right after startActivity or finish so it replaces that transition.
	 */
	public static void activityBottomToTopAnim (Activity activity) {
		activity.overridePendingTransition (R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	public static void activityFadeAnim (Activity activity) {
		activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	/**
	 * 旋转动画（180）
	 * 
	 * @param view
	 */
	public static void rotateAnim (View view) {
		RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        // Fill-after keeps the view drawn at 180 degrees when the animation ends.
        // restoreRotateAnim then animates it from 180 back to 0.
        animation.setFillAfter(true);
        view.startAnimation(animation);
	}

	/** 
	 * 动画复原 
	 * 
	 * @param view 
	 */  
	public static void restoreRotateAnim (View view) {
		// 取消旋转效果
	    RotateAnimation animation = new RotateAnimation(180f,0f,Animation.RELATIVE_TO_SELF, 0.5f,
	            Animation.RELATIVE_TO_SELF, 0.5f);  
	    animation.setDuration(300);  
	    view.startAnimation(animation);
	}
}
