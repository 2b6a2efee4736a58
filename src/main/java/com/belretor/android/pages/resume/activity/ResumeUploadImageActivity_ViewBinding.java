/*
 * Binds the upload-image screen's views from a root view into the activity's fields and clears
 * them on unbind. A missing ID or a wrong view type throws with the field's name, and a second
 * unbind also throws.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class ResumeUploadImageActivity_ViewBinding implements Unbinder {
  private ResumeUploadImageActivity target;

  public ResumeUploadImageActivity_ViewBinding(ResumeUploadImageActivity target) {
    // Searches the window's decor view, so the activity must have set its content view before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ResumeUploadImageActivity_ViewBinding(ResumeUploadImageActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    // line is looked up as a plain View, so any view type with that ID is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvFoot = Utils.findRequiredViewAsType(source, R.id.tv_foot, "field 'tvFoot'", TextView.class);
  }

  @Override
  public void unbind() {
    ResumeUploadImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent before the activity's fields are cleared.
    this.target = null;

    target.mTopView = null;
    target.mLoadingview = null;
    target.recyclerview = null;
    target.tvHead = null;
    target.line = null;
    target.tvFoot = null;
  }
}
