/*
 * Looks up CompanyDetailActivity's views by resource id and stores each one in a field of the
 * activity. unbind then sets those fields back to null. Binding happens once, in the constructor.
 * unbind can run only once, because it clears its own target and throws on a second call.
 */
package com.belretor.android.pages.jobdetail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;
import com.belretor.android.pages.resume.view.RoundImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CompanyDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null after unbind, which marks the binding
     * as cleared.
     */
    private CompanyDetailActivity target;

    /**
     * Binds against the window's decor view, so ids are searched across the whole activity layout.
     * The content view must already be set, or the required lookups throw.
     */
    public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has another
        // type. The quoted field name appears in the error message.
        target.mImageButtonSetting = Utils.findRequiredViewAsType(source, R.id.settingImageButton, "field 'mImageButtonSetting'", ImageButton.class);
        target.mImageButtonRight = Utils.findRequiredViewAsType(source, R.id.rightImageButton, "field 'mImageButtonRight'", ImageButton.class);
        target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
        target.mGoback = Utils.findRequiredViewAsType(source, R.id.goback, "field 'mGoback'", ImageButton.class);
        target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitle'", TextView.class);
        target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
        target.mTvCompanyInfo = Utils.findRequiredViewAsType(source, R.id.tv_company_info, "field 'mTvCompanyInfo'", TextView.class);
        target.mIvCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'mIvCompany'", RoundImageView.class);
        target.mMiCompany = Utils.findRequiredViewAsType(source, R.id.mi_company, "field 'mMiCompany'", MagicIndicator.class);
        target.mViewPagerFragment = Utils.findRequiredViewAsType(source, R.id.viewPager_fragment, "field 'mViewPagerFragment'", ViewPager.class);
        target.mApCompanyInfo = Utils.findRequiredViewAsType(source, R.id.al_company_info, "field 'mApCompanyInfo'", AppBarLayout.class);
        target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
        target.mClCompany = Utils.findRequiredViewAsType(source, R.id.cl_company, "field 'mClCompany'", CoordinatorLayout.class);
        // mViewPopBg is fetched as a plain View, so it gets no type check.
        target.mViewPopBg = Utils.findRequiredView(source, R.id.view_pop_bg, "field 'mViewPopBg'");
    }

    @Override
    public void unbind() {
        CompanyDetailActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        // Nulling each field drops the activity's references to the views.
        target.mImageButtonSetting = null;
        target.mImageButtonRight = null;
        target.rl_top = null;
        target.mGoback = null;
        target.mAppTitle = null;
        target.mTvCompany = null;
        target.mTvCompanyInfo = null;
        target.mIvCompany = null;
        target.mMiCompany = null;
        target.mViewPagerFragment = null;
        target.mApCompanyInfo = null;
        target.mLoadingview = null;
        target.mClCompany = null;
        target.mViewPopBg = null;
    }
}
