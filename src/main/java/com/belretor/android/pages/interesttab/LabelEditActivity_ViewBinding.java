/*
 * Binds LabelEditActivity's views by id: scroll and layout containers, selected and unselected
 * flexbox pairs for city, job, salary and welfare labels, the three "more" texts, and the error
 * and empty layouts. It also wires the save, refresh and back views to buttonClick, refreshButton
 * and backButton through debouncing listeners, and keeps those three views so unbind can detach
 * them. Fields are assigned in the constructor and set to null in unbind, which may run only once.
 */
package com.belretor.android.pages.interesttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belretor.android.R;
import com.belretor.android.view.CustomScrollView;

public class LabelEditActivity_ViewBinding implements Unbinder {
  private LabelEditActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; refreshView and backView
   * below serve the same purpose.
   */
  private View saveButton;

  private View refreshView;

  private View backView;

  @UiThread
  public LabelEditActivity_ViewBinding(LabelEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelEditActivity_ViewBinding(final LabelEditActivity target, View source) {
    this.target = target;

    // Each required lookup throws at bind time if the id is absent or its view is of another type,
    // and the quoted text names the field in that error.
    target.csvData = Utils.findRequiredViewAsType(source, R.id.csv_data, "field 'csvData'", CustomScrollView.class);
    target.mRlLabelEdit = Utils.findRequiredViewAsType(source, R.id.rl_label_edit, "field 'mRlLabelEdit'", RelativeLayout.class);
    target.fblCitySelected = Utils.findRequiredViewAsType(source, R.id.fbl_city_selected, "field 'fblCitySelected'", FlexboxLayout.class);
    target.fblCityUnselected = Utils.findRequiredViewAsType(source, R.id.fbl_city_unselected, "field 'fblCityUnselected'", FlexboxLayout.class);
    target.fblJobSelected = Utils.findRequiredViewAsType(source, R.id.fbl_job_selected, "field 'fblJobSelected'", FlexboxLayout.class);
    target.fblJobUnselected = Utils.findRequiredViewAsType(source, R.id.fbl_job_unselected, "field 'fblJobUnselected'", FlexboxLayout.class);
    target.fblSalarySelected = Utils.findRequiredViewAsType(source, R.id.fbl_salary_selected, "field 'fblSalarySelected'", FlexboxLayout.class);
    target.fblSalaryUnselected = Utils.findRequiredViewAsType(source, R.id.fbl_salary_unselected, "field 'fblSalaryUnselected'", FlexboxLayout.class);
    target.fblWelfareSelected = Utils.findRequiredViewAsType(source, R.id.fbl_welfare_selected, "field 'fblWelfareSelected'", FlexboxLayout.class);
    target.fblWelfareUnselected = Utils.findRequiredViewAsType(source, R.id.fbl_welfare_unselected, "field 'fblWelfareUnselected'", FlexboxLayout.class);
    target.tvCityMore = Utils.findRequiredViewAsType(source, R.id.tv_city_more, "field 'tvCityMore'", TextView.class);
    target.tvJobMore = Utils.findRequiredViewAsType(source, R.id.tv_job_more, "field 'tvJobMore'", TextView.class);
    target.tvSalaryMore = Utils.findRequiredViewAsType(source, R.id.tv_salary_more, "field 'tvSalaryMore'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // Reused for the three clickable views; each one is stored in its own field before the next
    // lookup overwrites this local.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_label_edit_save, "method 'buttonClick'");
    saveButton = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click's re-enable is
    // still pending, so a rapid double tap normally calls buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick();
      }
    });
    // The quoted method name only labels the error raised if the refresh view is missing.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refreshButton'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_view, "method 'backButton'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelEditActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csvData = null;
    target.mRlLabelEdit = null;
    target.fblCitySelected = null;
    target.fblCityUnselected = null;
    target.fblJobSelected = null;
    target.fblJobUnselected = null;
    target.fblSalarySelected = null;
    target.fblSalaryUnselected = null;
    target.fblWelfareSelected = null;
    target.fblWelfareUnselected = null;
    target.tvCityMore = null;
    target.tvJobMore = null;
    target.tvSalaryMore = null;
    target.llError = null;
    target.tvError = null;
    target.llEmpty = null;

    // Listeners are removed before the fields are nulled; otherwise a later click would still call
    // into the unbound activity.
    saveButton.setOnClickListener(null);
    saveButton = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
