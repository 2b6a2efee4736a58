/*
 * Draws one page of the help walkthrough, created by UserHelpActivity's DataPageFlipView for each
 * adapter item. initView inflates the page layout, sizes it to this view and sets the item's
 * "iconID" image. It shows a pulsing start button only on the last page. Tapping that button marks
 * the help as seen, notifies the activity's static listener when opened from OpenImageActivity,
 * and finishes the activity.
 */
package com.belretor.android.pages.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.flip.DataPageFlipDetailView;
import com.belretor.android.R;

public class UserHelpView extends DataPageFlipDetailView implements
        View.OnClickListener {
    private View mLayout = null;
    private Button startBtn;
    private UserHelpActivity mActivity;

    public UserHelpView(Context context) {
        super(context);
        // The cast requires a UserHelpActivity as context; any other context throws
        // ClassCastException here.
        mActivity = (UserHelpActivity) context;
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        mLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.ui_user_help_page, null);
        addView(mLayout);

        // The cast needs the params given by addView to be LinearLayout.LayoutParams; the page is
        // then stretched to this view's current width and height.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mLayout
                .getLayoutParams();
        layoutParam.width = UserHelpView.this.getWidth();
        layoutParam.height = UserHelpView.this.getHeight();
        mLayout.setLayoutParams(layoutParam);
        ImageView bgImgView = (ImageView) mLayout
                .findViewById(R.id.userhelp_image);
        startBtn = (Button) mLayout.findViewById(R.id.startApp);
        AnimationSet animationSet = (AnimationSet) AnimationUtils
                .loadAnimation(getContext(), R.anim.anim_button_amplification);
        // Plays the grow animation, and the listener below follows it with the shrink animation,
        // giving one grow-and-shrink pulse.
        startBtn.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet animationCopy = (AnimationSet) AnimationUtils
                        .loadAnimation(getContext(),
                                R.anim.anim_button_narrow);
                startBtn.startAnimation(animationCopy);
            }
        });
        startBtn.setOnClickListener(this);
        startBtn.setVisibility(View.GONE);
        bgImgView.setImageResource(getListItem().getInt("iconID"));
        // The view id is compared with the last adapter index, so with three items only the page
        // whose id is 2 shows the start button.
        if (this.getId() == getAdapter().getDataCount() - 1) {
            startBtn.setVisibility(View.VISIBLE);
        } else {
            startBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getViewData() {
        return detailData;
    }

    @Override
    public void onReSize(int left, int top) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.startApp) {
            // Same seen flag that the activity's close and back paths write.
            AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS",
                    "CORE_APP_USER_HELP_KEY", 1L);

            if (mActivity.isFromAppHomePage()
                    && UserHelpActivity.mUserHelpActivityFinishListener != null) {
                UserHelpActivity.mUserHelpActivityFinishListener
                        .userHelpActivityFinish();
            }

            mActivity.finish();
        }
    }

    @Override
    public void activeView() {
    }
}
