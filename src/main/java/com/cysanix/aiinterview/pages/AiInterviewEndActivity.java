/*
 * Final screen of the interview: it shows a reward dialog on create and closes every tracked
 * module activity when the user presses back or taps close. The close button's click builds a
 * closure over onClick_aroundBody0 and hands it to AvoidFastClickAspectJ; that body routes to
 * onBackPressed. onBackPressed does not call super; it calls
 * AiInterviewActivities.finishAllActivities, whose emptying of the stack also triggers the module
 * teardown.
 */
package com.cysanix.aiinterview.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.cysanix.aiinterview.app.AiInterviewActivities;
import com.cysanix.aiinterview.app.AiInterviewBaseActivity;
import com.cysanix.aiinterview.view.AiInterviewDialog;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.aiinterview.R;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AiInterviewEndActivity extends AiInterviewBaseActivity implements View.OnClickListener {

    /**
     * Static join-point description for onClick, built in the static initializer and reused by
     * every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private ImageView mIvClose;

    static {
        ajc$preClinit();
    }

    //织入点：onClick 的防快速点击
    private static void ajc$preClinit() {
        Factory factory = new Factory("AiInterviewEndActivity.java", AiInterviewEndActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.aiinterview.pages.AiInterviewEndActivity",
                        "android.view.View", "v", "", "void"), 47);
    }

    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    public static void showActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, AiInterviewEndActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_interview_end_page);

        StatusBarCompat.translucentStatusBar(this, true, true);

        //返回按钮
        mIvClose = findViewById(R.id.ai_interview_close_btn);
        mIvClose.setOnClickListener(this);

        SpannableString spStr = new SpannableString(getString(R.string.ai_interview_finish_reward_desc));
        // Colours characters 17 through 24 of the reward description; the string needs at least 25
        // characters, or setSpan throws.
        spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ai_interview_blue_017aff)), 17, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Shown straight away on create, with a title, the coloured description, confirm text, an
        // image and a reward name; the last argument is null.
        AiInterviewDialog.showDialog(
                this,
                getString(R.string.ai_interview_start_remind_dialog_title),
                spStr,
                getString(R.string.ai_interview_start_remind_dialog_confirm_btn),
                R.drawable.ai_interview_popup_resume,
                getString(R.string.ai_interview_finish_reward_name),
                null);
    }

    static final void onClick_aroundBody0(AiInterviewEndActivity activity, View v, JoinPoint joinPoint) {
        if(v.getId() == R.id.ai_interview_close_btn) {
            // Close reuses the back handling, so both paths end the whole flow.
            activity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        //防止快速重复点击
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new AiInterviewEndActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onBackPressed() {
        // Finishes every activity in the shared stack, this one included, rather than just this
        // screen; the last removal clears the current activity and resets the module's state.
        AiInterviewActivities.finishAllActivities();
    }
}
