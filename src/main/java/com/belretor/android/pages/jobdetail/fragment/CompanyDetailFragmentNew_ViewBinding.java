/*
 * Connects the fragment's annotated fields to views in its inflated layout: the constructor looks
 * up each ID in the source view and assigns it, and unbind later clears them.
 * findRequiredViewAsType throws an exception naming the field when an ID is missing or has the
 * wrong view type, so the layout must contain every listed view. After unbind, the fragment's view
 * fields are null, which its network callbacks test through mTvPlace.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.ObservableScrollView;
import com.belretor.android.view.StretchyTextView;
import com.belretor.android.view.convenientbanner.ConvenientBanner;
import com.google.android.material.tabs.TabLayout;

public class CompanyDetailFragmentNew_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared by unbind, so it also
   * records whether the bindings are still active.
   */
  private CompanyDetailFragmentNew target;

  /**
   * Runs on the UI thread. The string passed with each lookup names the field in the error raised
   * when the view is absent.
   */
  @UiThread
  public CompanyDetailFragmentNew_ViewBinding(CompanyDetailFragmentNew target, View source) {
    this.target = target;

    // Each assignment writes straight into a field of the fragment from the same package, which is
    // why those fields cannot be private.
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTvPlace'", TextView.class);
    target.mLlPlace = Utils.findRequiredViewAsType(source, R.id.ll_place, "field 'mLlPlace'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_image, "field 'mViewPager'", ConvenientBanner.class);
    target.mTvImageNumber = Utils.findRequiredViewAsType(source, R.id.tv_image_number, "field 'mTvImageNumber'", TextView.class);
    target.mTvStretch = Utils.findRequiredViewAsType(source, R.id.tv_stretch, "field 'mTvStretch'", StretchyTextView.class);
    target.mTvTitleCompanyTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_company_title, "field 'mTvTitleCompanyTitle'", RelativeLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mRlImages = Utils.findRequiredViewAsType(source, R.id.rl_images, "field 'mRlImages'", RelativeLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvPlaceInfo = Utils.findRequiredViewAsType(source, R.id.tv_place_info, "field 'mTvPlaceInfo'", RelativeLayout.class);
    target.mIvCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'mIvCompany'", ImageView.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
    target.mTvCompanyInfo = Utils.findRequiredViewAsType(source, R.id.tv_company_info, "field 'mTvCompanyInfo'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    // mViewPopBg is declared as a plain View, so it is looked up without a type check.
    target.mViewPopBg = Utils.findRequiredView(source, R.id.view_pop_bg, "field 'mViewPopBg'");
    target.mTabLayout2 = Utils.findRequiredViewAsType(source, R.id.tab_layout_2, "field 'mTabLayout2'", TabLayout.class);
    target.mLlTab2 = Utils.findRequiredViewAsType(source, R.id.ll_tab2, "field 'mLlTab2'", LinearLayout.class);
  }

  /**
   * Can be called only once: a second call throws because target is already null. Every field set
   * in the constructor is reset to null, so the fragment holds no views after its layout is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    CompanyDetailFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPlace = null;
    target.mLlPlace = null;
    target.mViewPager = null;
    target.mTvImageNumber = null;
    target.mTvStretch = null;
    target.mTvTitleCompanyTitle = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mBtnEmpty = null;
    target.mLlEmpty = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlError = null;
    target.mRlImages = null;
    target.mTvContent = null;
    target.mTvPlaceInfo = null;
    target.mIvCompany = null;
    target.mTvCompany = null;
    target.mTvCompanyInfo = null;
    target.mTabLayout = null;
    target.mScrollView = null;
    target.mLoadingview = null;
    target.mLlLoading = null;
    target.mViewPopBg = null;
    target.mTabLayout2 = null;
    target.mLlTab2 = null;
  }
}
