/*
 * Binds and releases the annotated view fields of ResumeBaseInfoActivity. The constructors look up
 * each view by id under the given root and assign it to the activity, and unbind clears them.
 * Lookups use Utils.findRequiredViewAsType, which fails with an error naming the field when a view
 * is missing or of the wrong type, so the layout must contain every id.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LoadingTextView;

public class ResumeBaseInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ResumeBaseInfoActivity target;

    @UiThread
    public ResumeBaseInfoActivity_ViewBinding(ResumeBaseInfoActivity target) {
        // Uses the window's decor view as root, so the content view must already be set;
        // setupViews calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResumeBaseInfoActivity_ViewBinding(ResumeBaseInfoActivity target, View source) {
        this.target = target;

        target.mTvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'mTvFemale'", TextView.class);
        target.mTvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'mTvMale'", TextView.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
        target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
        target.mTvErrorGender = Utils.findRequiredViewAsType(source, R.id.tv_error_gender, "field 'mTvErrorGender'", TextView.class);
        target.mIptlName = Utils.findRequiredViewAsType(source, R.id.iptl_name, "field 'mIptlName'", InputTextLayout.class);
        target.mIptlPhone = Utils.findRequiredViewAsType(source, R.id.iptl_phone, "field 'mIptlPhone'", InputTextLayout.class);
        target.mIptlAddress = Utils.findRequiredViewAsType(source, R.id.iptl_address, "field 'mIptlAddress'", InputTextLayout.class);
        target.mIptlBirthday = Utils.findRequiredViewAsType(source, R.id.iptl_birthday, "field 'mIptlBirthday'", InputTextLayout.class);
        target.mIptlStartWorkTime = Utils.findRequiredViewAsType(source, R.id.iptl_start_work_time, "field 'mIptlStartWorkTime'", InputTextLayout.class);
        target.mIptlEmail = Utils.findRequiredViewAsType(source, R.id.iptl_email, "field 'mIptlEmail'", InputTextLayout.class);
        target.mIptlHeight = Utils.findRequiredViewAsType(source, R.id.iptl_height, "field 'mIptlHeight'", InputTextLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResumeBaseInfoActivity target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields drops the activity's references to its views.
        target.mTvFemale = null;
        target.mTvMale = null;
        target.mTvNext = null;
        target.mTopView = null;
        target.mLoadingview = null;
        target.mScrollView = null;
        target.mTvErrorGender = null;
        target.mIptlName = null;
        target.mIptlPhone = null;
        target.mIptlAddress = null;
        target.mIptlBirthday = null;
        target.mIptlStartWorkTime = null;
        target.mIptlEmail = null;
        target.mIptlHeight = null;
    }
}
