/*
 * Copies the activity's layout views into its @BindView fields and later clears them.
 * ButterKnife.bind(activity) creates it through the one-argument constructor, which searches the
 * window's decor view. The two-argument constructor does the lookups, and each one fails if its id
 * is missing or has the wrong type. unbind resets every field to null and may run only once.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class CompanySearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private CompanySearchResultActivity target;

    public CompanySearchResultActivity_ViewBinding(CompanySearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CompanySearchResultActivity_ViewBinding(CompanySearchResultActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the message, so a missing or mistyped view points
        // straight at the field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'layout'", FrameLayout.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancel'", Button.class);
        target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'mEdit'", EditText.class);
        target.mImageButton = Utils.findRequiredViewAsType(source, R.id.job_search_result_top_goback, "field 'mImageButton'", ImageButton.class);
        target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.job_search_result_top_keywords, "field 'mSearchBar'", TextView.class);
    }

    @Override
    public void unbind() {
        CompanySearchResultActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mLlEmpty = null;
        target.mTvEmpty = null;
        target.mIvEmpty = null;
        target.layout = null;
        target.mCancel = null;
        target.mEdit = null;
        target.mImageButton = null;
        target.mSearchBar = null;
    }
}
