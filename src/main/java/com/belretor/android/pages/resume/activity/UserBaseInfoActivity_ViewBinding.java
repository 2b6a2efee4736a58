/*
 * Binds the basic-info screen's views from a root view into the activity's fields by resource ID
 * and nulls them on unbind. The one-argument constructor searches the window's decor view, so it
 * must run after the content view is set. Every lookup throws, naming the field, if its ID is
 * missing or the view has another type, so renaming a field or changing a view's class in the
 * layout needs a matching change here.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.InputTextLayout;

public class UserBaseInfoActivity_ViewBinding implements Unbinder {
  private UserBaseInfoActivity target;

  public UserBaseInfoActivity_ViewBinding(UserBaseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserBaseInfoActivity_ViewBinding(UserBaseInfoActivity target, View source) {
    this.target = target;

    // Seven of these fields are InputTextLayout entries. The icon area is bound twice, as an
    // ImageView under iv_icon and a FrameLayout under fl_icon, so both IDs must exist in the
    // layout.
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.mIptlName = Utils.findRequiredViewAsType(source, R.id.iptl_name, "field 'mIptlName'", InputTextLayout.class);
    target.mIptlPhone = Utils.findRequiredViewAsType(source, R.id.iptl_phone, "field 'mIptlPhone'", InputTextLayout.class);
    target.mIptlAddress = Utils.findRequiredViewAsType(source, R.id.iptl_address, "field 'mIptlAddress'", InputTextLayout.class);
    target.mIptlBirthday = Utils.findRequiredViewAsType(source, R.id.iptl_birthday, "field 'mIptlBirthday'", InputTextLayout.class);
    target.mIptlStartWorkTime = Utils.findRequiredViewAsType(source, R.id.iptl_start_work_time, "field 'mIptlStartWorkTime'", InputTextLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mFlIcon = Utils.findRequiredViewAsType(source, R.id.fl_icon, "field 'mFlIcon'", FrameLayout.class);
    target.mIptlGender = Utils.findRequiredViewAsType(source, R.id.iptl_gender, "field 'mIptlGender'", InputTextLayout.class);
    target.mIptlDegree = Utils.findRequiredViewAsType(source, R.id.iptl_degree, "field 'mIptlDegree'", InputTextLayout.class);
    target.mTvNoWrite = Utils.findRequiredViewAsType(source, R.id.tv_no_write, "field 'mTvNoWrite'", TextView.class);
  }

  @Override
  public void unbind() {
    UserBaseInfoActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSave = null;
    target.mIptlName = null;
    target.mIptlPhone = null;
    target.mIptlAddress = null;
    target.mIptlBirthday = null;
    target.mIptlStartWorkTime = null;
    target.mIvIcon = null;
    target.mFlIcon = null;
    target.mIptlGender = null;
    target.mIptlDegree = null;
    target.mTvNoWrite = null;
  }
}
