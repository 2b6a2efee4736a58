/*
 * Connects HomeFragment's view fields and click handling to its inflated layout. The constructor
 * finds each required view by id inside source, casts it to the field's type and assigns it to the
 * fragment. Seven clickable views also get a listener that forwards to target.onViewClicked, and
 * each of those views is kept in its own private field so unbind can detach the listener later.
 * unbind nulls every fragment field and listener and may run only once per binding; a second call
 * throws. The fragment's fields are usable only between construction and unbind.
 */
package com.belretor.android.pages.common.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;
import com.belretor.android.view.tablayout.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards is the marker that bindings are already
   * cleared.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment fields alone would be
   * nulled before that step.
   */
  private View jobSearchClickView;
  private View labelClickView;
  private View refreshClickView;
  private View activityClickView;
  private View resumeClickView;
  private View oneClickApplyClickView;
  private View transparentClickView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails during construction with
   * a message naming the field, rather than leaving a null field to fail later.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mAblHome = Utils.findRequiredViewAsType(source, R.id.abl_home, "field 'mAblHome'", AppBarLayout.class);
    target.mVgActionbar = Utils.findRequiredViewAsType(source, R.id.ll_home_actionbar, "field 'mVgActionbar'", ViewGroup.class);
    // Reused for each clickable view: it is looked up once, cast into the fragment field, saved in
    // a private field, and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_home_search, "field 'mRlJobSearch' and method 'onViewClicked'");
    target.mRlJobSearch = Utils.castView(view, R.id.rl_home_search, "field 'mRlJobSearch'", ViewGroup.class);
    jobSearchClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and all seven clickable views share
    // onViewClicked, which must tell them apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvJobSearch = Utils.findRequiredViewAsType(source, R.id.tv_home_search, "field 'mTvJobSearch'", TextView.class);
    target.mVgPlaceholder = Utils.findRequiredViewAsType(source, R.id.ll_home_placeholder, "field 'mVgPlaceholder'", ViewGroup.class);
    target.mVgScrollbar = Utils.findRequiredViewAsType(source, R.id.ll_home_scrollbar, "field 'mVgScrollbar'", ViewGroup.class);
    target.mMiLabel = Utils.findRequiredViewAsType(source, R.id.mi_home_label, "field 'mMiLabel'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.ib_home_label, "field 'mBtLabel' and method 'onViewClicked'");
    target.mBtLabel = Utils.castView(view, R.id.ib_home_label, "field 'mBtLabel'", ImageButton.class);
    labelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCornerMark = Utils.findRequiredViewAsType(source, R.id.text_unread_num_point, "field 'mTvCornerMark'", TextView.class);
    target.mHomeViewPager = Utils.findRequiredViewAsType(source, R.id.nsvp_home, "field 'mHomeViewPager'", NoScrollViewPager.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onViewClicked'");
    target.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_home_activity, "field 'mBtnActivity' and method 'onViewClicked'");
    target.mBtnActivity = Utils.castView(view, R.id.btn_home_activity, "field 'mBtnActivity'", ImageView.class);
    activityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resume_analysis, "field 'mBtnResumeAnalysis' and method 'onViewClicked'");
    target.mBtnResumeAnalysis = Utils.castView(view, R.id.btn_resume_analysis, "field 'mBtnResumeAnalysis'", ImageView.class);
    resumeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlHomeFloatBtn = Utils.findRequiredViewAsType(source, R.id.ll_home_float_btn, "field 'mLlHomeFloatBtn'", LinearLayout.class);
    // Although named for a text view, this field is bound as a ViewGroup, while the next field
    // takes the LoadingTextView type.
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_textView, "field 'loadingTextView'", ViewGroup.class);
    target.ltvLoadingPage = Utils.findRequiredViewAsType(source, R.id.ltv_loading_page, "field 'ltvLoadingPage'", LoadingTextView.class);
    target.rlHomeLogin = Utils.findRequiredViewAsType(source, R.id.rl_home_login, "field 'rlHomeLogin'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_one_click_apply, "field 'tvOneClickApply' and method 'onViewClicked'");
    target.tvOneClickApply = Utils.castView(view, R.id.tv_one_click_apply, "field 'tvOneClickApply'", TextView.class);
    oneClickApplyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No cast here: the field holds a plain View, so any view type with this id binds.
    view = Utils.findRequiredView(source, R.id.transparent_view, "field 'mTranspanentView' and method 'onViewClicked'");
    target.mTranspanentView = view;
    transparentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing this.target so the field assignments below can
    // still reach the fragment.
    HomeFragment target = this.target;
    // Makes unbind single-use; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAblHome = null;
    target.mVgActionbar = null;
    target.mRlJobSearch = null;
    target.mTvJobSearch = null;
    target.mVgPlaceholder = null;
    target.mVgScrollbar = null;
    target.mMiLabel = null;
    target.mBtLabel = null;
    target.mTvCornerMark = null;
    target.mHomeViewPager = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlEmpty = null;
    target.mBtnActivity = null;
    target.mBtnResumeAnalysis = null;
    target.mLlHomeFloatBtn = null;
    target.loadingTextView = null;
    target.ltvLoadingPage = null;
    target.rlHomeLogin = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.tvOneClickApply = null;
    target.mTranspanentView = null;

    // Detaching listeners stops a late click from calling onViewClicked on a fragment whose fields
    // are now null.
    jobSearchClickView.setOnClickListener(null);
    jobSearchClickView = null;
    labelClickView.setOnClickListener(null);
    labelClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    activityClickView.setOnClickListener(null);
    activityClickView = null;
    resumeClickView.setOnClickListener(null);
    resumeClickView = null;
    oneClickApplyClickView.setOnClickListener(null);
    oneClickApplyClickView = null;
    transparentClickView.setOnClickListener(null);
    transparentClickView = null;
  }
}
