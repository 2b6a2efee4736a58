/*
 * Binds the city-selection screen's four views into the activity's fields, either from the
 * window's decor view or from a given root, and clears them on unbind. Each lookup throws if a
 * view is missing or has another type, and a binding can be unbound only once.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class ChatAreaSelectCityActivity_ViewBinding implements Unbinder {
  private ChatAreaSelectCityActivity target;

  @UiThread
  public ChatAreaSelectCityActivity_ViewBinding(ChatAreaSelectCityActivity target) {
    // This constructor searches the whole window, so it must run after setContentView has inflated
    // the layout, as ButterKnife.bind(this) in setupViews does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatAreaSelectCityActivity_ViewBinding(ChatAreaSelectCityActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAreaSelectCityActivity target = this.target;
    // A repeated unbind throws because the first call cleared the reference; the target is nulled
    // before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llEmpty = null;
    target.mIvClose = null;
    target.rlRootView = null;
  }
}
