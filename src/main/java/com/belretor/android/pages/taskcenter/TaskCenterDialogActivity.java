/*
 * Shows a dialog-style screen that describes one of two task privileges and how much time is left
 * on it. Callers start it through showTaskPrivilegeDialog, which puts a type and a time string in
 * the intent extras. onInitParams copies those extras into mType and mRemainingTime, and
 * setupViews reads those fields, so onInitParams must run first. Taps on the close icon and the
 * rule text reach onClick. onClick wraps the click in a closure, hands it to the fast-click
 * aspect, and the actual work happens in handleClick.
 */
package com.belretor.android.pages.taskcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.module.modulebase.app.AppMain;

import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的任务特权查看页
 */
public class TaskCenterDialogActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.task_center_dialog_title)
    TextView mTvTitle;
    @BindView(R.id.task_center_dialog_remaining_time)
    TextView mTvRemainingTime;
    @BindView(R.id.task_center_dialog_privilege_description)
    TextView mTvPrivilegeDesc;
    @BindView(R.id.task_center_dialog_close_btn)
    ImageView mImgClose;
    @BindView(R.id.task_center_dialog_rule_description)
    TextView mTvRuleDesc;

    /**
     * Defaults to the viewed-resume privilege, which also matches what getInt returns when the
     * "type" extra is absent.
     */
    private int mType = PRIVILEGE_TYPE_RESUMED_VIEWED;
    private String mRemainingTime = "";

    /**
     * 已查简历
     */
    public static final int PRIVILEGE_TYPE_RESUMED_VIEWED = 0;
    /**
     * 简历置顶
     */
    public static final int PRIVILEGE_TYPE_RESUMED_TOP = 1;

    /**
     * Static join point describing the execution of onClick, used by the fast-click aspect.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Fills onClickStaticPart once per class load, before any onClick can build a join point
        // from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TaskCenterDialogActivity.java", TaskCenterDialogActivity.class);
        // Describes onClick as a public void method that takes a View named v; the aspect sees
        // this signature through the join point.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.taskcenter.TaskCenterDialogActivity",
                        "android.view.View", "v", "", "void"), 78);
    }

    /**
     * The extra keys "type" and "remainingTime" must match those read in onInitParams, or the
     * screen falls back to its defaults.
     */
    public static void showTaskPrivilegeDialog(Activity context, int type, String remainingTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("remainingTime", remainingTime);

        Intent intent = new Intent();
        intent.setClass(context, TaskCenterDialogActivity.class);
        intent.putExtras(bundle);
        AppMain.getApp().startActivitySafely(context, intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        mType = bundle.getInt("type");
        mRemainingTime = bundle.getString("remainingTime");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_center_dialog);
        ButterKnife.bind(this);

        // Lets a tap outside the window close the screen, as with a dialog.
        setFinishOnTouchOutside(true);

        // A type other than the two constants leaves the title and description with whatever text
        // the layout gives them.
        if (mType == PRIVILEGE_TYPE_RESUMED_VIEWED) {
            mTvTitle.setText(R.string.task_center_dialog_privilege_title_resume_viewed);
            mTvPrivilegeDesc.setText(R.string.task_center_dialog_privilege_desc_resume_viewed);

        } else if (mType == PRIVILEGE_TYPE_RESUMED_TOP) {
            mTvTitle.setText(R.string.task_center_dialog_privilege_title_resume_top);
            mTvPrivilegeDesc.setText(R.string.task_center_dialog_privilege_desc_resume_top);
        }

        // Appends the raw time string to the localized prefix; for example, a prefix of "Left: "
        // and a time of "3 days" give "Left: 3 days".
        String remainTimeStr = getString(R.string.task_center_dialog_time_left) + mRemainingTime;
        mTvRemainingTime.setText(remainTimeStr);

        mImgClose.setOnClickListener(this);
        mTvRuleDesc.setOnClickListener(this);
    }

    /**
     * Static so the closure can call it with the activity as an argument. Views other than the
     * close icon and the rule text are ignored.
     */
    static final void handleClick(TaskCenterDialogActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.task_center_dialog_close_btn:
                activity.finish();
                break;
            case R.id.task_center_dialog_rule_description:
                StatisticsClickEvent.setEvent("task_rule");
                // Logs the "task_rule" click statistic before opening the task rules page as a
                // redirect web page with an empty title.
                ShowWebPageActivity.showWebPage(activity, "", ShowWebPageActivity.TYPE_REDIRECT, "taskrules");
                break;
        }
    }

    /**
     * Routes the click through the fast-click guard aspect, which runs handleClick.
     */
    @Override
    public void onClick(View v) {
        // Builds a join point for this call from the static part, with this activity as both this
        // and target and v as the argument.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The aspect receives the linked closure and decides whether handleClick runs for this
        // click.
        aspect.avoidViewFastClick(new TaskCenterDialogActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
