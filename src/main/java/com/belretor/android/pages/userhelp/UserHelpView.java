/*
 * Renders one page of the help walkthrough inside the flip view hosted by UserHelpActivity.
 * initView inflates the page layout sized to this view and shows the item's iconID image. It also
 * sets up a start button that plays a grow animation followed by a shrink animation. The button is
 * visible only when getId() equals the adapter's last index. Clicks pass through the fast-click
 * aspect into onClick_aroundBody0, which marks the help as seen, asks the activity to open the
 * home screen and finishes the activity.
 */
package com.belretor.android.pages.userhelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.old.flip.DataPageFlipDetailView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserHelpView extends DataPageFlipDetailView implements
		View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	/**
	 * Cast from the constructor's context, so this view must be created with a UserHelpActivity as
	 * its context or the constructor throws ClassCastException.
	 */
	private UserHelpActivity mActivity;
	private View mLayout = null;
	private Button startBtn;

	static {
		ajc$preClinit();
	}

	public UserHelpView(Context context) {
		super(context);
		this.mActivity = (UserHelpActivity) context;
	}

	public void activeView() {
	}

	public void initView() {
		this.mLayout = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_user_help_page, null);
		addView(this.mLayout);
		// The cast needs the params that addView gave the layout to be LinearLayout ones. Width
		// and height are copied from this view so the page fills it.
		LinearLayout.LayoutParams tmpLayoutPam = (LinearLayout.LayoutParams) this.mLayout
				.getLayoutParams();
		tmpLayoutPam.width = getWidth();
		tmpLayoutPam.height = getHeight();
		this.mLayout.setLayoutParams(tmpLayoutPam);
		ImageView userhelpImage = (ImageView) this.mLayout
				.findViewById(R.id.userhelp_image);
		this.startBtn = ((Button) this.mLayout.findViewById(R.id.startApp));
		AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(
				getContext(), R.anim.anim_button_amplification);
		this.startBtn.startAnimation(anim);
		// When the grow animation ends, the listener swaps in the narrow animation. That second
		// animation gets no listener, so the button pulses once instead of looping.
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation endedAnimation) {
				AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(UserHelpView.this.getContext(), R.anim.anim_button_narrow);
				UserHelpView.this.startBtn.startAnimation(animation);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		this.startBtn.setOnClickListener(this);
		// Hidden first, then the check below decides. For example, with four items only the page
		// whose id is 3 shows the button.
		this.startBtn.setVisibility(View.GONE);
		userhelpImage.setImageResource(getListItem().getInt("iconID"));
		if (getId() == -1 + this.getAdapter().getDataCount()) {
			this.startBtn.setVisibility(View.VISIBLE);
		} else {
			this.startBtn.setVisibility(View.GONE);
		}
	}

	static final void onClick_aroundBody0(UserHelpView helpView, View clickedView, JoinPoint joinPoint) {
		// Only the start button acts here, and it writes the same setting as the activity's close
		// and back paths.
		if (clickedView.getId() == R.id.startApp) {
			AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY", 1L);
			helpView.mActivity.jumpToAppHomeActivity();
			helpView.mActivity.finish();
		}
	}

	// Click handling is routed through AvoidFastClickAspectJ to filter rapid repeated clicks.
	@Override
	public void onClick(View clickedView) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, clickedView);
		AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
		Object[] closureArgs = {this, clickedView, joinPoint};
		aspect.avoidViewFastClick(new UserHelpView$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onReSize(int width, int height) {
	}

	/**
	 * Returns the detailData inherited from DataPageFlipDetailView unchanged.
	 */
	public Object getViewData() {
		return this.detailData;
	}


	/**
	 * Prepares the onClick join point once at class load, so each click can build its JoinPoint
	 * from ajc$tjp_0.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("UserHelpView.java", UserHelpView.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.userhelp.UserHelpView",
						"android.view.View", "v", "", "void"), 94);
	}

}
