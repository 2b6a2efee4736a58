/*
 * The constructor copies two views from the given root into the fragment's fields, and unbind
 * nulls them again. findRequiredViewAsType throws if an id is absent from the layout or the view
 * has the wrong class, so binding fails as soon as it starts rather than leaving a null field.
 */
package com.belretor.android.pages.common.home.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

/**
 * ButterKnife binding of HomePageFragment's @BindView fields (no annotation processor runs):
 * BaseLazyFragment's ButterKnife.bind finds it by name.
 */
public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_data, "field 'recyclerView'", RecyclerView.class);
    target.mSrlHome = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mSrlHome'", SimpleRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    // A second unbind call fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSrlHome = null;
  }
}
