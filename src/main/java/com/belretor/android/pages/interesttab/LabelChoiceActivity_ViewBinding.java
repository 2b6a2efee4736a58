/*
 * Binds the six view fields of LabelChoiceActivity by looking each one up by id in a source view
 * and casting it to the field's type. Each lookup is required, so a missing id or a view of
 * another type stops binding instead of leaving a null field. unbind() sets every bound field back
 * to null and can run only once per binder.
 */
package com.belretor.android.pages.interesttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonTopView;

public class LabelChoiceActivity_ViewBinding implements Unbinder {
    private LabelChoiceActivity target;

    @UiThread
    public LabelChoiceActivity_ViewBinding(LabelChoiceActivity target) {
        // With only the activity given, views are looked up from its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LabelChoiceActivity_ViewBinding(LabelChoiceActivity target, View source) {
        this.target = target;

        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
        target.mTvLabelTitle = Utils.findRequiredViewAsType(source, R.id.tv_label_title, "field 'mTvLabelTitle'", TextView.class);
        target.mTvLabelHint = Utils.findRequiredViewAsType(source, R.id.tv_label_hint, "field 'mTvLabelHint'", TextView.class);
        target.mRlLabelChoice = Utils.findRequiredViewAsType(source, R.id.rl_label_choice, "field 'mRlLabelChoice'", RelativeLayout.class);
        target.mRvLabelChoiceData = Utils.findRequiredViewAsType(source, R.id.rv_label_choice_data, "field 'mRvLabelChoiceData'", RecyclerView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelChoiceActivity target = this.target;
        // A second unbind is rejected, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the state check above trips on any later
        // call.
        this.target = null;

        target.mTopView = null;
        target.mTvLabelTitle = null;
        target.mTvLabelHint = null;
        target.mRlLabelChoice = null;
        target.mRvLabelChoiceData = null;
        target.mLlEmpty = null;
    }
}
