/*
 * Binds the job-intent list screen's views from a root view into the activity's fields and wires
 * the tv_refresh view to the activity's onViewClick through ButterKnife's debouncing click
 * listener. The retry view has no field in the activity, so it is kept here so that unbind can
 * detach its listener. unbind clears the fields, then the listener, and throws on a second call.
 * The one-argument constructor searches the window's decor view, which is why the activity sets
 * its content view before binding.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class ResumeJobIntentListActivity_ViewBinding implements Unbinder {
  private ResumeJobIntentListActivity target;

  private View tvRefreshView;

  public ResumeJobIntentListActivity_ViewBinding(ResumeJobIntentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResumeJobIntentListActivity_ViewBinding(final ResumeJobIntentListActivity target,
                                                 View source) {
    this.target = target;

    View view;
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    // The lookup description names the method rather than a field, so a missing tv_refresh is
    // reported against onViewClick.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClick'");
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResumeJobIntentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopview = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLlEmpty = null;
    target.mTvEmpty = null;
    target.mLlError = null;
    target.mIvEmpty = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, which it
    // captured through the final target parameter.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
