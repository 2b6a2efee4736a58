/*
 * Connects each annotated view field of the activity to the view with its id, searched in the
 * window's decor view by default or in a given root view. unbind sets those fields and the stored
 * target to null, and a second unbind throws IllegalStateException.
 */
package com.belretor.android.pages.interesttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;

public class InterestJobActivity_ViewBinding implements Unbinder {
  private InterestJobActivity target;

  @UiThread
  public InterestJobActivity_ViewBinding(InterestJobActivity target) {
    // Uses the window's decor view as the root, so all the views must be in the activity's content
    // when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestJobActivity_ViewBinding(InterestJobActivity target, View source) {
    this.target = target;

    // Each lookup passes the field's description so that a missing view, or one of the wrong type,
    // can be reported by field name.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mFboxSelected = Utils.findRequiredViewAsType(source, R.id.fbox_funtype_selected, "field 'mFboxSelected'", FlexboxLayout.class);
    target.mFboxUnselect = Utils.findRequiredViewAsType(source, R.id.fbox_funtype_unselect, "field 'mFboxUnselect'", FlexboxLayout.class);
    target.mLlData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'mLlData'", LinearLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", Button.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mTvNumberInfo = Utils.findRequiredViewAsType(source, R.id.tv_number_info, "field 'mTvNumberInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestJobActivity target = this.target;
    // A null target means unbind already ran, so the repeat call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which makes any later unbind call hit the check above.
    this.target = null;

    target.mTopView = null;
    target.mFboxSelected = null;
    target.mFboxUnselect = null;
    target.mLlData = null;
    target.mLlError = null;
    target.mLlEmpty = null;
    target.mTvRefresh = null;
    target.mTvError = null;
    target.mBtNext = null;
    target.mTvMore = null;
    target.mTvNumberInfo = null;
  }
}
