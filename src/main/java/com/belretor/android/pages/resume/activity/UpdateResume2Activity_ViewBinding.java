/*
 * Binds UpdateResume2Activity's mRecyclerview to the view with id recyclerview and clears it again
 * on unbind. The one-argument constructor searches the activity's window decor view.
 */
package com.belretor.android.pages.resume.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class UpdateResume2Activity_ViewBinding implements Unbinder {
  private UpdateResume2Activity target;

  @UiThread
  public UpdateResume2Activity_ViewBinding(UpdateResume2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateResume2Activity_ViewBinding(UpdateResume2Activity target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, so a layout without that id fails at bind
    // time.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateResume2Activity target = this.target;
    // A second unbind is rejected, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
