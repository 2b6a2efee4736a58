/*
 * Binds the seventeen views SelectCityActivity uses, found by id under a root view, and sets each
 * back to null in unbind. No click handlers are attached here.
 */
package com.belretor.android.pages.interesttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;

public class SelectCityActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // Takes the window's decor view as root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    // Bound as a plain ViewGroup, so any container type in the layout for ll_item_search passes
    // the cast.
    target.mLlJobSearch = Utils.findRequiredViewAsType(source, R.id.ll_item_search, "field 'mLlJobSearch'", ViewGroup.class);
    target.mEtKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'mEtKeyword'", EditText.class);
    target.mIvKeywordClear = Utils.findRequiredViewAsType(source, R.id.iv_keyword_clear, "field 'mIvKeywordClear'", ImageView.class);
    // Each lookup throws at bind time if the id is missing or its view cannot be cast to the given
    // type, and the quoted text names the field in that message.
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // Typed as Button, so the view under tv_next in the layout must be a Button or a subclass of
    // it.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    // Two separate loading views are bound to their own fields, one for the page and one for the
    // right-hand list, so each can be shown or hidden on its own.
    target.ltvLoadingPage = Utils.findRequiredViewAsType(source, R.id.ltv_loading_page, "field 'ltvLoadingPage'", LoadingTextView.class);
    target.ltvLoadingRight = Utils.findRequiredViewAsType(source, R.id.ltv_loading_right, "field 'ltvLoadingRight'", LoadingTextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLlSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mLlSelect'", LinearLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.llGuessLike = Utils.findRequiredViewAsType(source, R.id.ll_guess_like, "field 'llGuessLike'", LinearLayout.class);
    target.rvGuessLike = Utils.findRequiredViewAsType(source, R.id.rv_guess_like, "field 'rvGuessLike'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    // Calling unbind twice throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to these views once unbind has
    // run.
    target.mTopView = null;
    target.mLlJobSearch = null;
    target.mEtKeyword = null;
    target.mIvKeywordClear = null;
    target.rvLeft = null;
    target.rvRight = null;
    target.llEmpty = null;
    target.mTvNext = null;
    target.llData = null;
    target.ltvLoadingPage = null;
    target.ltvLoadingRight = null;
    target.mLlBottom = null;
    target.mLlSelect = null;
    target.mRecyclerview = null;
    target.mTvInfo = null;
    target.llGuessLike = null;
    target.rvGuessLike = null;
  }
}
