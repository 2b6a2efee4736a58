/*
 * Binds three of JobDetailActivity's views and releases them. The constructors look up the right
 * and collect image buttons and the view pager by id under a source view, failing if a view is
 * absent or of another type, and unbind sets the same fields back to null.
 */
package com.belretor.android.pages.jobdetail;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

/**
 * Missing binding, written in the style of the others from JobDetailActivity's @BindView fields
 * (ButterKnife.bind looks it up by the name JobDetailActivity_ViewBinding).
 */
public class JobDetailActivity_ViewBinding implements Unbinder {
    private JobDetailActivity target;

    public JobDetailActivity_ViewBinding(JobDetailActivity target) {
        // With no source view, the window's decor view is searched, so the activity's content must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public JobDetailActivity_ViewBinding(JobDetailActivity target, View source) {
        this.target = target;
        target.mImageButtonRight = Utils.findRequiredViewAsType(source, R.id.rightImageButton, "field 'mImageButtonRight'", ImageButton.class);
        target.mImageButtonCollect = Utils.findRequiredViewAsType(source, R.id.collectImageButton, "field 'mImageButtonCollect'", ImageButton.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        JobDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageButtonRight = null;
        target.mImageButtonCollect = null;
        target.mViewPager = null;
    }
}
