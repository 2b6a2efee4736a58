/*
 * Looks up nineteen views of a SelectCityOrJobActivity by resource id and stores them in the
 * activity's fields, with no click handling attached. The constructor fills every field at once.
 * unbind clears them all along with the binding's own target reference, and it throws if called a
 * second time.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;

public class SelectCityOrJobActivity_ViewBinding implements Unbinder {
  /**
   * The only state kept; unbind sets it to null and uses that to refuse a repeat call.
   */
  private SelectCityOrJobActivity target;

  public SelectCityOrJobActivity_ViewBinding(SelectCityOrJobActivity target) {
    // Searches the window's decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityOrJobActivity_ViewBinding(SelectCityOrJobActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view cannot be cast to the named
    // class; the string identifies the field in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Typed only as ViewGroup, so any layout class at this id passes the type check.
    target.mLlJobSearch = Utils.findRequiredViewAsType(source, R.id.rl_item_search, "field 'mLlJobSearch'", ViewGroup.class);
    target.mEtKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'mEtKeyword'", EditText.class);
    target.mIvKeywordClear = Utils.findRequiredViewAsType(source, R.id.iv_keyword_clear, "field 'mIvKeywordClear'", ImageView.class);
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    // Both loading views must be of the same custom class, each at its own id.
    target.ltvLoadingPage = Utils.findRequiredViewAsType(source, R.id.ltv_loading_page, "field 'ltvLoadingPage'", LoadingTextView.class);
    target.ltvLoadingRight = Utils.findRequiredViewAsType(source, R.id.ltv_loading_right, "field 'ltvLoadingRight'", LoadingTextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", RecyclerView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.tvNoSelect = Utils.findRequiredViewAsType(source, R.id.tv_no_select, "field 'tvNoSelect'", TextView.class);
    target.llGuessLike = Utils.findRequiredViewAsType(source, R.id.ll_guess_like, "field 'llGuessLike'", LinearLayout.class);
    target.rvGuessLike = Utils.findRequiredViewAsType(source, R.id.rv_guess_like, "field 'rvGuessLike'", RecyclerView.class);
    // Untyped lookup: any view at this id is accepted, and only its presence is required.
    target.viewDividing43dp = Utils.findRequiredView(source, R.id.view_dividing_43dp, "field 'viewDividing43dp'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectCityOrJobActivity target = this.target;
    // Throws on a second unbind, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no listeners bound, unbinding only means dropping the activity's references to its
    // views.
    target.tvTitle = null;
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
    target.rvSelected = null;
    target.tvSelected = null;
    target.tvNoSelect = null;
    target.llGuessLike = null;
    target.rvGuessLike = null;
    target.viewDividing43dp = null;
    target.ivBack = null;
  }
}
