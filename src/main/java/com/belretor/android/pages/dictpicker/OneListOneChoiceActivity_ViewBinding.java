/*
 * Finds the activity's annotated views by id, writes them into its fields, and nulls them on
 * unbind. The one-argument constructor searches the activity window's decor view, so it works only
 * after setContentView. The two-argument form searches any given root view.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class OneListOneChoiceActivity_ViewBinding implements Unbinder {
    private OneListOneChoiceActivity target;

    public OneListOneChoiceActivity_ViewBinding(OneListOneChoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OneListOneChoiceActivity_ViewBinding(OneListOneChoiceActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class fails here with a
        // message naming the field, instead of leaving the field null.
        target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshlayout'", SimpleRefreshLayout.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
        target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of repeating. Nulling the
        // fields then drops the activity's references to the views.
        OneListOneChoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopview = null;
        target.mRecyclerview = null;
        target.mRefreshlayout = null;
        target.mTvError = null;
        target.mTvRefresh = null;
        target.mLlError = null;
        target.mIvEmpty = null;
        target.mTvEmpty = null;
        target.mLlEmpty = null;
    }
}
