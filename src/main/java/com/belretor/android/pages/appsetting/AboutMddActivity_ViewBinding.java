/*
 * Sets AboutMddActivity's three view fields by looking each id up under the given root, the
 * window's decor view by default, and clears them again in unbind. Each lookup fails at once if
 * the id is missing or the view has a different type.
 */
package com.belretor.android.pages.appsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;

public class AboutMddActivity_ViewBinding implements Unbinder {
  private AboutMddActivity target;

  @UiThread
  public AboutMddActivity_ViewBinding(AboutMddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutMddActivity_ViewBinding(AboutMddActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mAboutMddImg = Utils.findRequiredViewAsType(source, R.id.about_mdd_img, "field 'mAboutMddImg'", ImageView.class);
    target.mAboutMddRecyclerView = Utils.findRequiredViewAsType(source, R.id.about_mdd_list, "field 'mAboutMddRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutMddActivity target = this.target;
    // Clearing target first makes unbind usable once per binding; a second call throws instead of
    // silently nulling fields of an activity that may have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mAboutMddImg = null;
    target.mAboutMddRecyclerView = null;
  }
}
