/*
 * Connects the GPS row holder to its five views: item layout, loading ring, location icon, city
 * text and loading text. The constructor finds each one by id in the inflated row. unbind nulls
 * each field so the holder stops referring to the views, and it can run only once per binding.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.ptr.LoadingViewCircularRing;

public class CityChoiceAdapter2$GPSViewHolder_ViewBinding implements Unbinder {
    private CityChoiceAdapter2.GPSViewHolder target;

    public CityChoiceAdapter2$GPSViewHolder_ViewBinding(CityChoiceAdapter2.GPSViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, so all five views
        // must exist in the GPS row layout.
        target.mItemLy = Utils.findRequiredViewAsType(source, R.id.item_ly, "field 'mItemLy'", LinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_ring, "field 'mLoadingView'", LoadingViewCircularRing.class);
        target.mLocIcon = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'mLocIcon'", ImageView.class);
        target.mLocCity = Utils.findRequiredViewAsType(source, R.id.location_city, "field 'mLocCity'", TextView.class);
        target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'mLoadingText'", TextView.class);
    }

    public void unbind() {
        CityChoiceAdapter2.GPSViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind call is rejected by the check
        // above.
        this.target = null;
        target.mItemLy = null;
        target.mLoadingView = null;
        target.mLocIcon = null;
        target.mLocCity = null;
        target.mLoadingText = null;
    }
}
