/*
 * Binds RecommendJobListActivity to its layout with ButterKnife. It finds each view by id under a
 * root view, assigns it to an activity field, and routes clicks on the empty-state button, the
 * error refresh text and the apply-all text to the activity's ButtonClick. The three clickable
 * views are kept in fields so that unbind can detach their listeners. unbind clears every bound
 * field and may be called only once.
 */
package com.belretor.android.pages.message.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

@SuppressWarnings("ALL")
public class RecommendJobListActivity_ViewBinding implements Unbinder {
  private RecommendJobListActivity target;

  private View viewBtnEmpty;

  private View viewTvRefresh;

  private View viewTvAllApply;

  @UiThread
  public RecommendJobListActivity_ViewBinding(RecommendJobListActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendJobListActivity_ViewBinding(final RecommendJobListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_job_recommend_list_content, "field 'mLlContent'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_job_data, "field 'recyclerView'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    // The view is fetched untyped first because it needs both a typed field and a click listener.
    view = Utils.findRequiredView(source, R.id.btn_empty, "field 'mBtnEmpty' and method 'ButtonClick'");
    target.mBtnEmpty = Utils.castView(view, R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    viewBtnEmpty = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so ButtonClick is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ButtonClick(clicked);
      }
    });
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvErrorRefresh' and method 'ButtonClick'");
    target.mTvErrorRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ButtonClick(clicked);
      }
    });
    // tv_all_apply has no activity field; it is bound only for its click handler, so the reference
    // lives only in viewTvAllApply.
    view = Utils.findRequiredView(source, R.id.tv_all_apply, "method 'ButtonClick'");
    viewTvAllApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ButtonClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendJobListActivity target = this.target;
    // A second unbind fails here because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.mTopview = null;
    target.mLlContent = null;
    target.mLoadingView = null;
    target.recyclerView = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mBtnEmpty = null;
    target.mLlEmpty = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvErrorRefresh = null;

    // Removing the listeners drops the views' references back to the activity through the click
    // callbacks.
    viewBtnEmpty.setOnClickListener(null);
    viewBtnEmpty = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
    viewTvAllApply.setOnClickListener(null);
    viewTvAllApply = null;
  }
}
