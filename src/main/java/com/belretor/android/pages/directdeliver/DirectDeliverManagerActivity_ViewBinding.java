/*
 * Binds the views of the DirectDeliverManagerActivity layout onto the activity's own fields, and
 * clears them again. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each of the 21 ids with Utils.findRequiredViewAsType, which
 * throws when a view is missing or not of the given class. Call unbind once after binding: it
 * nulls the same fields and drops the reference to the activity.
 */
package com.belretor.android.pages.directdeliver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.LoadingTextView;

public class DirectDeliverManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private DirectDeliverManagerActivity target;

  @UiThread
  public DirectDeliverManagerActivity_ViewBinding(DirectDeliverManagerActivity target) {
    // The search runs over the decor view, so setContentView must already have run on the
    // activity. Otherwise none of the required ids are found and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectDeliverManagerActivity_ViewBinding(DirectDeliverManagerActivity target,
      View source) {
    this.target = target;

    // The quoted description only names the field in the error raised when its lookup fails.
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.mTvHopePlace = Utils.findRequiredViewAsType(source, R.id.tv_hope_place, "field 'mTvHopePlace'", TextView.class);
    target.llHopePlace = Utils.findRequiredViewAsType(source, R.id.ll_hope_place, "field 'llHopePlace'", LinearLayout.class);
    target.mTvHopeSalary = Utils.findRequiredViewAsType(source, R.id.tv_hope_salary, "field 'mTvHopeSalary'", TextView.class);
    target.llHopeSalary = Utils.findRequiredViewAsType(source, R.id.ll_hope_salary, "field 'llHopeSalary'", LinearLayout.class);
    target.mTvHopeJob = Utils.findRequiredViewAsType(source, R.id.tv_hope_job, "field 'mTvHopeJob'", TextView.class);
    target.llHopeJob = Utils.findRequiredViewAsType(source, R.id.ll_hope_job, "field 'llHopeJob'", LinearLayout.class);
    // The view under tv_next is cast to Button, so the layout must hold a Button or a subclass
    // there.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", Button.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mTvWorkYear = Utils.findRequiredViewAsType(source, R.id.tv_work_year, "field 'mTvWorkYear'", TextView.class);
    target.llWorkYear = Utils.findRequiredViewAsType(source, R.id.ll_work_year, "field 'llWorkYear'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingTextView.class);
    target.tvHopeJobTitle = Utils.findRequiredViewAsType(source, R.id.tv_hope_job_title, "field 'tvHopeJobTitle'", TextView.class);
    target.tvHopePlaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_hope_place_title, "field 'tvHopePlaceTitle'", TextView.class);
    target.tvHopeSalaryTitle = Utils.findRequiredViewAsType(source, R.id.tv_hope_salary_title, "field 'tvHopeSalaryTitle'", TextView.class);
    target.tvWorkYearTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_year_title, "field 'tvWorkYearTitle'", TextView.class);
    target.tvDirectDeliverType = Utils.findRequiredViewAsType(source, R.id.tv_direct_deliver_type, "field 'tvDirectDeliverType'", TextView.class);
    target.tvDirectDeliverDescription = Utils.findRequiredViewAsType(source, R.id.tv_direct_deliver_description, "field 'tvDirectDeliverDescription'", TextView.class);
    target.ivIconChangeType = Utils.findRequiredViewAsType(source, R.id.iv_icon_change_type, "field 'ivIconChangeType'", ImageView.class);
    target.ivUpgradeOrChangeType = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_or_change_type, "field 'ivUpgradeOrChangeType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectDeliverManagerActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the fields are cleared, so from here on only the
    // local variable holds the activity.
    this.target = null;

    // These assignments must cover every field set in the constructor. Any field left out keeps a
    // view reachable from the activity after unbind.
    target.ivSwitch = null;
    target.mTvHopePlace = null;
    target.llHopePlace = null;
    target.mTvHopeSalary = null;
    target.llHopeSalary = null;
    target.mTvHopeJob = null;
    target.llHopeJob = null;
    target.tvNext = null;
    target.mTopView = null;
    target.mTvWorkYear = null;
    target.llWorkYear = null;
    target.mScrollView = null;
    target.mLoadingView = null;
    target.tvHopeJobTitle = null;
    target.tvHopePlaceTitle = null;
    target.tvHopeSalaryTitle = null;
    target.tvWorkYearTitle = null;
    target.tvDirectDeliverType = null;
    target.tvDirectDeliverDescription = null;
    target.ivIconChangeType = null;
    target.ivUpgradeOrChangeType = null;
  }
}
