/*
 * Binds the three @BindView fields of AboutMddActivity to their views and clears them again on
 * unbind. The one-argument constructor looks the views up in the activity's window decor view; the
 * two-argument one searches a given view.
 */
package com.belretor.android.pages.appsetting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonTopView;

public class AboutMddActivity_ViewBinding implements Unbinder {
  private AboutMddActivity target;

  @UiThread
  public AboutMddActivity_ViewBinding(AboutMddActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // before binding, as setupViews does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutMddActivity_ViewBinding(AboutMddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type; the
    // quoted field name is used in that failure message.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mAboutMddImg = Utils.findRequiredViewAsType(source, R.id.about_mdd_img, "field 'mAboutMddImg'", ImageView.class);
    target.mAboutMddRecyclerView = Utils.findRequiredViewAsType(source, R.id.about_mdd_list, "field 'mAboutMddRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutMddActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the activity, and a repeat
    // call is detected.
    this.target = null;

    target.mTopView = null;
    target.mAboutMddImg = null;
    target.mAboutMddRecyclerView = null;
  }
}
