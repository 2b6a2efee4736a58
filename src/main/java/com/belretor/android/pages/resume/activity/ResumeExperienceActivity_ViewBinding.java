/*
 * Connects the view fields of a ResumeExperienceActivity to views looked up by id under a root
 * view, and later disconnects them. The one-argument constructor passes the window's decor view as
 * that root to the two-argument constructor, which fills each field in turn. unbind() sets those
 * same fields and the stored target to null. Calls must come in the order construct, then unbind
 * once, because a second unbind throws.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.view.CustomScrollView;
import com.cysanix.android.view.LineBreakLayout;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.InputTextLayout;

public class ResumeExperienceActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind() clears it, so a null value here means the bindings
     * are already gone.
     */
    private ResumeExperienceActivity target;

    public ResumeExperienceActivity_ViewBinding(ResumeExperienceActivity target) {
        // The decor view is the top of the window's view tree, so any id in the activity's content
        // view can be found under it, provided the layout has been set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ResumeExperienceActivity_ViewBinding(ResumeExperienceActivity target, View source) {
        // Stored before the lookups so that unbind() can later reach the same activity.
        this.target = target;

        // Each findRequiredViewAsType call throws IllegalStateException if no view with that id
        // exists under source or the view is not of the given class; the quoted field name goes
        // into that message. Removing or retyping one of these ids in the layout therefore makes
        // construction fail at that line, leaving the fields above it already set.
        target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mEtDescription'", EditText.class);
        target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
        target.mTvErrorWorkDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_work_desc, "field 'mTvErrorWorkDesc'", TextView.class);
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
        target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
        target.mFlDescription2 = Utils.findRequiredViewAsType(source, R.id.fl_description2, "field 'mFlDescription2'", LineBreakLayout.class);
        target.mRlDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.rl_description_container, "field 'mRlDescriptionContainer'", RelativeLayout.class);
        target.mIvBgBottom = Utils.findRequiredViewAsType(source, R.id.iv_bg_bottom, "field 'mIvBgBottom'", ImageView.class);
        target.mIvBgMid = Utils.findRequiredViewAsType(source, R.id.iv_bg_mid, "field 'mIvBgMid'", ImageView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        target.mFlConfirm = Utils.findRequiredViewAsType(source, R.id.fl_confirm, "field 'mFlConfirm'", FrameLayout.class);
        target.mLlFlContainer = Utils.findRequiredViewAsType(source, R.id.ll_fl_container, "field 'mLlFlContainer'", LinearLayout.class);
        // These four InputTextLayout fields are typed with the app's own view class, so the layout
        // must declare exactly that class for these ids.
        target.mIptlCompany = Utils.findRequiredViewAsType(source, R.id.iptl_company, "field 'mIptlCompany'", InputTextLayout.class);
        target.mIptlJob = Utils.findRequiredViewAsType(source, R.id.iptl_job, "field 'mIptlJob'", InputTextLayout.class);
        target.mIptlIndate = Utils.findRequiredViewAsType(source, R.id.iptl_indate, "field 'mIptlIndate'", InputTextLayout.class);
        target.mIptlOutdate = Utils.findRequiredViewAsType(source, R.id.iptl_outdate, "field 'mIptlOutdate'", InputTextLayout.class);
        target.mLlTrade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'mLlTrade'", LinearLayout.class);
        // FlexboxLayout comes from Google's flexbox library and must match the class used in the
        // layout XML.
        target.mFblTrade = Utils.findRequiredViewAsType(source, R.id.fbl_trade, "field 'mFblTrade'", FlexboxLayout.class);
        target.mTvTradeError = Utils.findRequiredViewAsType(source, R.id.tv_trade_error, "field 'mTvTradeError'", TextView.class);
        target.mTvOtherWriteSee = Utils.findRequiredViewAsType(source, R.id.tv_other_write_see, "field 'mTvOtherWriteSee'", TextView.class);
        target.mTvOtherWriteChange = Utils.findRequiredViewAsType(source, R.id.tv_other_write_change, "field 'mTvOtherWriteChange'", TextView.class);
        target.mTvOtherWriteJob = Utils.findRequiredViewAsType(source, R.id.tv_other_write_job, "field 'mTvOtherWriteJob'", TextView.class);
        target.mTvOtherWriteDetail = Utils.findRequiredViewAsType(source, R.id.tv_other_write_detail, "field 'mTvOtherWriteDetail'", TextView.class);
        target.mLlOtherWriteDetail = Utils.findRequiredViewAsType(source, R.id.ll_other_write_detail, "field 'mLlOtherWriteDetail'", LinearLayout.class);
        target.mRlOtherWrite = Utils.findRequiredViewAsType(source, R.id.rl_other_write, "field 'mRlOtherWrite'", RelativeLayout.class);
        target.mTvNoWrite = Utils.findRequiredViewAsType(source, R.id.tv_no_write, "field 'mTvNoWrite'", TextView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local because the field is cleared just below but the activity is still
        // needed to null its fields.
        ResumeExperienceActivity target = this.target;
        // Guards against a repeated unbind(): after the first call the field is null, so a second
        // call fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the activity drops its
        // references to these views. A field added to the constructor needs a matching line here
        // too, or that view would stay referenced after unbind(). Code that reads these fields
        // after unbind() gets null.
        target.mEtDescription = null;
        target.mTvLength = null;
        target.mTvNext = null;
        target.mTvErrorWorkDesc = null;
        target.mTopView = null;
        target.mLoadingview = null;
        target.mScrollView = null;
        target.mFlDescription2 = null;
        target.mRlDescriptionContainer = null;
        target.mIvBgBottom = null;
        target.mIvBgMid = null;
        target.mTvConfirm = null;
        target.mFlConfirm = null;
        target.mLlFlContainer = null;
        target.mIptlCompany = null;
        target.mIptlJob = null;
        target.mIptlIndate = null;
        target.mIptlOutdate = null;
        target.mLlTrade = null;
        target.mFblTrade = null;
        target.mTvTradeError = null;
        target.mTvOtherWriteSee = null;
        target.mTvOtherWriteChange = null;
        target.mTvOtherWriteJob = null;
        target.mTvOtherWriteDetail = null;
        target.mLlOtherWriteDetail = null;
        target.mRlOtherWrite = null;
        target.mTvNoWrite = null;
        target.mTvInfo = null;
    }
}
