/*
 * Binds eighteen views of the home fragment's layout into its fields from a given root view, and
 * clears them again on unbind. No constructor takes only the fragment, so the caller must pass the
 * fragment's inflated root. Each lookup is required: a missing id or a view of the wrong type
 * makes construction throw. unbind nulls the back-reference first, so any later call fails, and it
 * then releases every view field.
 */
package com.belretor.android.pages.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.tablayout.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; its null value marks that the bindings were
   * cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // The target is stored before the lookups, so it is set even if one of them throws.
    this.target = target;

    target.mAblHome = Utils.findRequiredViewAsType(source, R.id.abl_home, "field 'mAblHome'", AppBarLayout.class);
    // The actionbar, search box, placeholder and scrollbar containers are bound as plain
    // ViewGroup, so the fragment can use only ViewGroup methods on them, whatever concrete layout
    // the XML declares.
    target.mVgActionbar = Utils.findRequiredViewAsType(source, R.id.ll_home_actionbar, "field 'mVgActionbar'", ViewGroup.class);
    target.mRlJobSearch = Utils.findRequiredViewAsType(source, R.id.rl_home_search, "field 'mRlJobSearch'", ViewGroup.class);
    target.mTvJobSearch = Utils.findRequiredViewAsType(source, R.id.tv_home_search, "field 'mTvJobSearch'", TextView.class);
    target.mVgPlaceholder = Utils.findRequiredViewAsType(source, R.id.ll_home_placeholder, "field 'mVgPlaceholder'", ViewGroup.class);
    target.mVgScrollbar = Utils.findRequiredViewAsType(source, R.id.ll_home_scrollbar, "field 'mVgScrollbar'", ViewGroup.class);
    // MagicIndicator and NoScrollViewPager come from outside the Android framework; the type check
    // applies to them just as to the platform widgets.
    target.mMiLabel = Utils.findRequiredViewAsType(source, R.id.mi_home_label, "field 'mMiLabel'", MagicIndicator.class);
    target.mBtLabel = Utils.findRequiredViewAsType(source, R.id.ib_home_label, "field 'mBtLabel'", ImageButton.class);
    target.mHomeViewPager = Utils.findRequiredViewAsType(source, R.id.nsvp_home, "field 'mHomeViewPager'", NoScrollViewPager.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mBtnActivity = Utils.findRequiredViewAsType(source, R.id.btn_home_activity, "field 'mBtnActivity'", ImageView.class);
    target.mBtnResumeAnalysis = Utils.findRequiredViewAsType(source, R.id.btn_resume_analysis, "field 'mBtnResumeAnalysis'", ImageView.class);
    target.mLlHomeFloatBtn = Utils.findRequiredViewAsType(source, R.id.ll_home_float_btn, "field 'mLlHomeFloatBtn'", LinearLayout.class);
    // The loading_textView id is bound as a ViewGroup, not a TextView, so the element in the
    // layout must be a container.
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_textView, "field 'loadingTextView'", ViewGroup.class);
    target.tvOneClickApply = Utils.findRequiredViewAsType(source, R.id.tv_one_click_apply, "field 'tvOneClickApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Reading the field into a local first lets this.target be cleared before the view fields are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the fragment keeps no view
    // references after unbind.
    target.mAblHome = null;
    target.mVgActionbar = null;
    target.mRlJobSearch = null;
    target.mTvJobSearch = null;
    target.mVgPlaceholder = null;
    target.mVgScrollbar = null;
    target.mMiLabel = null;
    target.mBtLabel = null;
    target.mHomeViewPager = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlEmpty = null;
    target.mBtnActivity = null;
    target.mBtnResumeAnalysis = null;
    target.mLlHomeFloatBtn = null;
    target.loadingTextView = null;
    target.tvOneClickApply = null;
  }
}
