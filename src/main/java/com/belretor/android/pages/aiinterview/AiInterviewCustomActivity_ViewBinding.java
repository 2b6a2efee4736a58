/*
 * Links the activity's five annotated view fields to the views with matching ids, and unbind sets
 * those fields back to null.
 */
package com.belretor.android.pages.aiinterview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class AiInterviewCustomActivity_ViewBinding implements Unbinder {
    private AiInterviewCustomActivity target;

    public AiInterviewCustomActivity_ViewBinding(AiInterviewCustomActivity target) {
        // With no view given, the lookup searches the activity's whole window through its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public AiInterviewCustomActivity_ViewBinding(AiInterviewCustomActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name
        // appears in the error if it does not.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mDescriptionedit = Utils.findRequiredViewAsType(source, R.id.descriptionedit, "field 'mDescriptionedit'", EditText.class);
        target.mDescriptionLength = Utils.findRequiredViewAsType(source, R.id.descriptionLength, "field 'mDescriptionLength'", TextView.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AiInterviewCustomActivity target = this.target;
        // A second unbind fails here, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mDescriptionedit = null;
        target.mDescriptionLength = null;
        target.mTvSend = null;
        target.mRlContent = null;
    }
}
