/*
 * Assigns a PopularFilterPopWindow's four view fields from its inflated content view and clears
 * them on unbind. ButterKnife.bind(this, contentView) in PopularFilterPopWindow.initView reaches
 * this class, and each lookup fails at once if an id is missing or has the wrong widget type.
 */
package com.belretor.android.pages.popularbusiness;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;

public class PopularFilterPopWindow_ViewBinding implements Unbinder {
  private PopularFilterPopWindow target;

  public PopularFilterPopWindow_ViewBinding(PopularFilterPopWindow target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingTextView'", LoadingTextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mLlContainr = Utils.findRequiredViewAsType(source, R.id.ll_containr, "field 'mLlContainr'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PopularFilterPopWindow target = this.target;
    // Guards against a second unbind; the fields must not be used after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingTextView = null;
    target.mTvError = null;
    target.mLlContainr = null;
  }
}
