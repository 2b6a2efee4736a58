/*
 * Binds the five views the task center dialog needs into the activity's fields and clears them
 * again on unbind. Each lookup is required and checks the view's type, so a missing or mismatched
 * view fails the bind.
 */
package com.belretor.android.pages.taskcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class TaskCenterDialogActivity_ViewBinding implements Unbinder {
  private TaskCenterDialogActivity target;

  public TaskCenterDialogActivity_ViewBinding(TaskCenterDialogActivity target) {
    // Without an explicit source view, the lookups run against the window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TaskCenterDialogActivity_ViewBinding(TaskCenterDialogActivity target, View source) {
    this.target = target;

    // The quoted field name is the text used in the error when the id is missing or has the wrong
    // type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.task_center_dialog_title, "field 'mTvTitle'", TextView.class);
    target.mTvRemainingTime = Utils.findRequiredViewAsType(source, R.id.task_center_dialog_remaining_time, "field 'mTvRemainingTime'", TextView.class);
    target.mTvPrivilegeDesc = Utils.findRequiredViewAsType(source, R.id.task_center_dialog_privilege_description, "field 'mTvPrivilegeDesc'", TextView.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.task_center_dialog_close_btn, "field 'mImgClose'", ImageView.class);
    target.mTvRuleDesc = Utils.findRequiredViewAsType(source, R.id.task_center_dialog_rule_description, "field 'mTvRuleDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskCenterDialogActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is set to null on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRemainingTime = null;
    target.mTvPrivilegeDesc = null;
    target.mImgClose = null;
    target.mTvRuleDesc = null;
  }
}
