/*
 * Connects each @BindView field of ChatAreaActivity to its view and clears the fields again on
 * unbind; ButterKnife.bind(this) in setupViews reaches this class through its name. Every lookup
 * is required, so a missing id or a wrong view type fails at bind time with an error naming the
 * field.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;
import com.belretor.android.view.tablayout.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ChatAreaActivity_ViewBinding implements Unbinder {
  private ChatAreaActivity target;

  /**
   * Looks views up under the window's decor view, so setContentView must already have run.
   */
  public ChatAreaActivity_ViewBinding(ChatAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatAreaActivity_ViewBinding(ChatAreaActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the failure message.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mVpContent'", NoScrollViewPager.class);
    target.mMiOut = Utils.findRequiredViewAsType(source, R.id.mi_out, "field 'mMiOut'", MagicIndicator.class);
    target.mLlOut = Utils.findRequiredViewAsType(source, R.id.ll_mi_out, "field 'mLlOut'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mivtop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mivtop'", ImageView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAreaActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mTvCity is not bound here, so unbind leaves it alone.
    target.mVpContent = null;
    target.mMiOut = null;
    target.mLlOut = null;
    target.mLlEmpty = null;
    target.mTvEmpty = null;
    target.mLlError = null;
    target.mIvEmpty = null;
    target.mLoadingview = null;
    target.mivtop = null;
    target.mTvRefresh = null;
    target.mTvError = null;
  }
}
