/*
 * Binds the chat-area fragment's refresh layout, list, error panel and empty-state views from an
 * inflated root view into the fragment's fields, and clears those fields again on unbind. The
 * constructor looks up each id with findRequiredViewAsType, which throws if a view is missing or
 * has another type. A binding can be unbound only once.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class ChatAreaPageFragment_ViewBinding implements Unbinder {
  private ChatAreaPageFragment target;

  public ChatAreaPageFragment_ViewBinding(ChatAreaPageFragment target, View source) {
    this.target = target;

    // Each lookup puts the field name in its description string, so a missing or mistyped view in
    // the layout is reported against that field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_data, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatAreaPageFragment target = this.target;
    // A second unbind fails here because the first call cleared the reference. The target is
    // nulled before its fields, so the binding no longer holds on to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlError = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mBtnEmpty = null;
    target.mLlEmpty = null;
  }
}
