/*
 * Looks up the views of a LabelEditActivity by resource id, stores them in the activity's fields,
 * and wires three views to its buttonClick, refreshButton and backButton methods. The constructor
 * does every lookup and listener setup at once. unbind undoes this by nulling the fields and
 * detaching each listener, and it can succeed only once.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.view.CustomScrollView;
import com.belretor.android.R;

public class LabelEditActivity_ViewBinding implements Unbinder {
  private LabelEditActivity target;

  /**
   * Holds the save view so unbind can remove its click listener; the next two fields do the same
   * for the refresh and back views.
   */
  private View view7f09007d;

  private View view7f0905ab;

  private View view7f090060;

  /**
   * Searches the window's decor view, so the activity's content view must already be set or the
   * required lookups throw.
   */
  public LabelEditActivity_ViewBinding(LabelEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabelEditActivity_ViewBinding(final LabelEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // given class; the quoted string names the field in that error.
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
    // The shared local is reused for each clickable view in turn and copied into its own field
    // before the listener is attached.
    view = Utils.findRequiredView(source, R.id.bt_label_edit_save, "method 'buttonClick'");
    view7f09007d = view;
    // The debouncing listener ignores clicks delivered before the main thread's next loop pass, so
    // a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured target rather than this.target, so the field being nulled by
        // unbind does not affect it; removing the listener in unbind is what stops these calls.
        target.buttonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refreshButton'");
    view7f0905ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_view, "method 'backButton'");
    view7f090060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
  }

  @Override
  public void unbind() {
    LabelEditActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the bindings are
    // released.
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

    // Removing each listener ends the view's link to it, since every listener holds the activity
    // through its captured target.
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
    view7f0905ab.setOnClickListener(null);
    view7f0905ab = null;
    view7f090060.setOnClickListener(null);
    view7f090060 = null;
  }
}
