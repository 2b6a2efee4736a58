/*
 * Binds each view field of NearbyAddressActivity to its layout id through ButterKnife and clears
 * them again on unbind.
 */
package com.belretor.android.pages.nearbyaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;

/**
 * 我的住址界面的视图绑定
 */
public class NearbyAddressActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it back to null.
   */
  private NearbyAddressActivity target;

  @UiThread
  public NearbyAddressActivity_ViewBinding(NearbyAddressActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearbyAddressActivity_ViewBinding(NearbyAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.commonTopView = Utils.findRequiredViewAsType(source, R.id.topview, "field 'commonTopView'", CommonTopView.class);
    target.llCity = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.mTvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_address, "field 'mTvCurrentAddress'", TextView.class);
    target.mLlAddressHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlAddressHistory'", LinearLayout.class);
    target.mRecycleViewHistory = Utils.findRequiredViewAsType(source, R.id.recycleview_history, "field 'mRecycleViewHistory'", RecyclerView.class);
    // Bound as a plain View, so no type check is made.
    target.viewDividingLine = Utils.findRequiredView(source, R.id.view_dividing_line, "field 'viewDividingLine'");
    target.mKeyWordsClear = Utils.findRequiredViewAsType(source, R.id.search_keywords_clean, "field 'mKeyWordsClear'", ImageView.class);
    target.mSearchTxt = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'mSearchTxt'", EditText.class);
    target.mTvStartLocation = Utils.findRequiredViewAsType(source, R.id.tv_start_location, "field 'mTvStartLocation'", TextView.class);
    target.mTvCurrentAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_address_title, "field 'mTvCurrentAddressTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyAddressActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the views.
    target.commonTopView = null;
    target.llCity = null;
    target.tvCity = null;
    target.mTvCurrentAddress = null;
    target.mLlAddressHistory = null;
    target.mRecycleViewHistory = null;
    target.viewDividingLine = null;
    target.mKeyWordsClear = null;
    target.mSearchTxt = null;
    target.mTvStartLocation = null;
    target.mTvCurrentAddressTitle = null;
  }
}
