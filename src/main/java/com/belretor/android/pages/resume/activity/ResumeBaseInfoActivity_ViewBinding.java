/*
 * Connects ResumeBaseInfoActivity's fields to thirteen views of its layout and disconnects them.
 * The constructors assign each field from a required, type-checked lookup. unbind clears target
 * first, so a second call is rejected, and then nulls the same thirteen fields.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.CustomScrollView;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.InputTextLayout;

public class ResumeBaseInfoActivity_ViewBinding implements Unbinder {
  private ResumeBaseInfoActivity target;

  /**
   * Passes the decor view as the search root, which requires the content view to be set before
   * this constructor runs.
   */
  public ResumeBaseInfoActivity_ViewBinding(ResumeBaseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResumeBaseInfoActivity_ViewBinding(ResumeBaseInfoActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw
    // IllegalStateException naming the quoted field.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    // mScrollView must be a CustomScrollView here, not a plain ScrollView as in
    // CreateResume2Activity.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    // Eight fields, from mIptlName to mIptlDegree, must be InputTextLayout views, so the matching
    // layout entries cannot be replaced by plain widgets without changing the declared type here.
    target.mIptlName = Utils.findRequiredViewAsType(source, R.id.iptl_name, "field 'mIptlName'", InputTextLayout.class);
    target.mIptlPhone = Utils.findRequiredViewAsType(source, R.id.iptl_phone, "field 'mIptlPhone'", InputTextLayout.class);
    target.mIptlAddress = Utils.findRequiredViewAsType(source, R.id.iptl_address, "field 'mIptlAddress'", InputTextLayout.class);
    target.mIptlBirthday = Utils.findRequiredViewAsType(source, R.id.iptl_birthday, "field 'mIptlBirthday'", InputTextLayout.class);
    target.mIptlStartWorkTime = Utils.findRequiredViewAsType(source, R.id.iptl_start_work_time, "field 'mIptlStartWorkTime'", InputTextLayout.class);
    target.mIptlEmail = Utils.findRequiredViewAsType(source, R.id.iptl_email, "field 'mIptlEmail'", InputTextLayout.class);
    target.mIptlGender = Utils.findRequiredViewAsType(source, R.id.iptl_gender, "field 'mIptlGender'", InputTextLayout.class);
    target.mIptlDegree = Utils.findRequiredViewAsType(source, R.id.iptl_degree, "field 'mIptlDegree'", InputTextLayout.class);
    target.mLlDegree = Utils.findRequiredViewAsType(source, R.id.ll_degree, "field 'mLlDegree'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ResumeBaseInfoActivity target = this.target;
    // Reaching this line with target null means unbind was already called, and the exception stops
    // the fields being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
    target.mTopView = null;
    target.mLoadingview = null;
    target.mScrollView = null;
    target.mIptlName = null;
    target.mIptlPhone = null;
    target.mIptlAddress = null;
    target.mIptlBirthday = null;
    target.mIptlStartWorkTime = null;
    target.mIptlEmail = null;
    target.mIptlGender = null;
    target.mIptlDegree = null;
    target.mLlDegree = null;
  }
}
