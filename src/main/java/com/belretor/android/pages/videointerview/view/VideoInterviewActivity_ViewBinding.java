/*
 * Binds the views of a VideoInterviewActivity layout into the activity's fields and routes clicks
 * on the refresh text to onViewClick. The constructor does all the binding, and unbind later
 * undoes it, clearing the activity fields and detaching the click listener.
 */
package com.belretor.android.pages.videointerview.view;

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

public class VideoInterviewActivity_ViewBinding implements Unbinder {
  private VideoInterviewActivity target;

  private View tvRefreshView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * or the required lookups throw.
   */
  public VideoInterviewActivity_ViewBinding(VideoInterviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoInterviewActivity_ViewBinding(final VideoInterviewActivity target, View source) {
    this.target = target;

    View view;
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    // The refresh view is bound only for its click, so it is kept in this class's own field rather
    // than on the activity, and unbind uses that field to detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClick'");
    tvRefreshView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so onViewClick does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoInterviewActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopview = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLlEmpty = null;
    target.mTvEmpty = null;
    target.mLlError = null;
    target.mIvEmpty = null;

    // The listener is removed before the reference is dropped, because the anonymous listener
    // holds the activity.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
