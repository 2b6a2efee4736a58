/*
 * Binds UpdateResume2Activity's view field: the constructor finds the required RecyclerView by id
 * under the given root, the window's decor view by default, and stores it in mRecyclerview. unbind
 * clears the field and this binding's target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

    // findRequiredViewAsType fails if the id is absent or the view has another type, rather than
    // leaving the field null.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateResume2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
