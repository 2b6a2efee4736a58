/*
 * Connects each @BindView field of CityChoiceActivity to its view in a layout and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view.
 */
package com.belretor.android.pages.jobsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.pages.usermanager.area.WaveSideBar;
import com.belretor.android.view.CommonTopView;

public class CityChoiceActivity_ViewBinding implements Unbinder {
  private CityChoiceActivity target;

  @UiThread
  public CityChoiceActivity_ViewBinding(CityChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityChoiceActivity_ViewBinding(CityChoiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts it to the given class; the field
    // description names the field in the error raised when the view is missing.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mRlCityChoice = Utils.findRequiredViewAsType(source, R.id.rl_city_choice, "field 'mRlCityChoice'", RelativeLayout.class);
    target.mTvCityTitle = Utils.findRequiredViewAsType(source, R.id.tv_city_title, "field 'mTvCityTitle'", TextView.class);
    target.mRvCityChoiceData = Utils.findRequiredViewAsType(source, R.id.rv_city_choice_data, "field 'mRvCityChoiceData'", RecyclerView.class);
    target.mLettersSideBar = Utils.findRequiredViewAsType(source, R.id.letters_side_bar, "field 'mLettersSideBar'", WaveSideBar.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  /**
   * Can run only once per binding: target is cleared first, so a second call throws
   * IllegalStateException instead of nulling the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CityChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mRlCityChoice = null;
    target.mTvCityTitle = null;
    target.mRvCityChoiceData = null;
    target.mLettersSideBar = null;
    target.mTvRefresh = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mLlEmpty = null;
  }
}
