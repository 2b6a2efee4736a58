/*
 * Binds the city picker's views and its refresh button by view id, and later releases them. The
 * constructor looks up each required view in the source view, which is the window's decor view by
 * default, and stores it in the activity's fields. It also attaches a debouncing click listener
 * that calls clickRefresh. unbind reverses all of this and may run only once per binding.
 */
package com.belretor.android.pages.jobsearch.citychoicemvp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.pages.usermanager.area.WaveSideBar;

public class CityChoiceActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; null after unbind.
   */
  private CityChoiceActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View tvRefresh;

  public CityChoiceActivity_ViewBinding(CityChoiceActivity target) {
    // Uses the whole window as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CityChoiceActivity_ViewBinding(final CityChoiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mRlCityChoice = Utils.findRequiredViewAsType(source, R.id.rl_city_choice, "field 'mRlCityChoice'", RelativeLayout.class);
    target.mTvCityTitle = Utils.findRequiredViewAsType(source, R.id.tv_city_title, "field 'mTvCityTitle'", TextView.class);
    target.mRvCityChoiceData = Utils.findRequiredViewAsType(source, R.id.rv_city_choice_data, "field 'mRvCityChoiceData'", RecyclerView.class);
    target.mLettersSideBar = Utils.findRequiredViewAsType(source, R.id.letters_side_bar, "field 'mLettersSideBar'", WaveSideBar.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'clickRefresh'");
    tvRefresh = view;
    // DebouncingOnClickListener drops quick repeat clicks, so repeated taps do not pile up several
    // refresh requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    CityChoiceActivity target = this.target;
    // A second unbind throws instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mRlCityChoice = null;
    target.mTvCityTitle = null;
    target.mRvCityChoiceData = null;
    target.mLettersSideBar = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mLlEmpty = null;

    // Removing the listener stops the view from calling back into a released activity.
    tvRefresh.setOnClickListener(null);
    tvRefresh = null;
  }
}
