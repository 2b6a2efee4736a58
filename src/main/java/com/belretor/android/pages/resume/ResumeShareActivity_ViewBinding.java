/*
 * Binds the views of ResumeShareActivity's layout to its fields and clears them again. The
 * constructors look up eight views by resource id and assign them, and unbind nulls the same eight
 * fields so the activity stops holding them.
 */
package com.belretor.android.pages.resume;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.pages.webpage.webex.WebViewEx;

public class ResumeShareActivity_ViewBinding implements Unbinder {
  private ResumeShareActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups throw.
   */
  public ResumeShareActivity_ViewBinding(ResumeShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResumeShareActivity_ViewBinding(ResumeShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted field name only appears in that message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.resume_preview_webview, "field 'mWebView'", WebViewEx.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebViewLayout'", RelativeLayout.class);
    target.mCommonTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mCommonTopView'", CommonTopView.class);
    target.mTopCloseButton = Utils.findRequiredViewAsType(source, R.id.top_close_image, "field 'mTopCloseButton'", ImageView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.webview_error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_dialog_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResumeShareActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mWebViewLayout = null;
    target.mCommonTopView = null;
    target.mTopCloseButton = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
