/*
 * Binds the ten view fields that UserBaseInfoActivity uses for its profile form: the save button,
 * the icon image and its frame, and input rows for name, phone, address, birthday, start-of-work
 * time, gender and degree. The one-argument constructor searches the window's decor view, so the
 * activity's content view must already be set; the two-argument form takes any root that holds
 * these ids. unbind nulls every bound field and drops the target, and a second call throws
 * IllegalStateException because the target is already gone.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

    @UiThread
    public UserBaseInfoActivity_ViewBinding(UserBaseInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserBaseInfoActivity_ViewBinding(UserBaseInfoActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails here, and the
        // description string names the field in that error.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        UserBaseInfoActivity target = this.target;
        // Clearing this.target before the fields makes unbind usable once; the local copy still
        // reaches the activity for the field resets below.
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
    }
}
