/*
 * Connects each view field of InterestCityActivity to the view with the matching id, and sets
 * those fields back to null when unbound. Each id must resolve to a view of the stated class.
 */
package com.belretor.android.pages.interesttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;

public class InterestCityActivity_ViewBinding implements Unbinder {
  private InterestCityActivity target;

  @UiThread
  public InterestCityActivity_ViewBinding(InterestCityActivity target) {
    // With no explicit source, the window's decor view is used, so ids are looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestCityActivity_ViewBinding(InterestCityActivity target, View source) {
    this.target = target;

    // The quoted field description is used only to identify the field if the view lookup fails.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mFboxSelected = Utils.findRequiredViewAsType(source, R.id.fbox_jobarea_selected, "field 'mFboxSelected'", FlexboxLayout.class);
    target.mFboxUnselect = Utils.findRequiredViewAsType(source, R.id.fbox_jobarea_unselect, "field 'mFboxUnselect'", FlexboxLayout.class);
    target.mLlData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'mLlData'", LinearLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", Button.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mTvNumberInfo = Utils.findRequiredViewAsType(source, R.id.tv_number_info, "field 'mTvNumberInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestCityActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so no later unbind can reach the activity
    // through this binding.
    this.target = null;

    target.mTopView = null;
    target.mFboxSelected = null;
    target.mFboxUnselect = null;
    target.mLlData = null;
    target.mLlError = null;
    target.mLlEmpty = null;
    target.mTvRefresh = null;
    target.mTvError = null;
    target.mBtNext = null;
    target.mTvMore = null;
    target.mTvNumberInfo = null;
  }
}
