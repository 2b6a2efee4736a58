/*
 * Binds and releases the two views of a CityChoiceAdapter.DataViewHolder. The constructor looks up
 * the title text and the nested list by id in source and writes them into the holder. unbind
 * clears both fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class CityChoiceAdapter$DataViewHolder_ViewBinding implements Unbinder {
    private CityChoiceAdapter.DataViewHolder target;

    public CityChoiceAdapter$DataViewHolder_ViewBinding(CityChoiceAdapter.DataViewHolder target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type, so the inflated
        // layout must contain both views.
        target.tvCityTitle = Utils.findRequiredViewAsType(source, R.id.tv_city_title, "field 'tvCityTitle'", TextView.class);
        target.rvCCAdapterData = Utils.findRequiredViewAsType(source, R.id.rv_ccadapter_data, "field 'rvCCAdapterData'", RecyclerView.class);
    }

    public void unbind() {
        CityChoiceAdapter.DataViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCityTitle = null;
        target.rvCCAdapterData = null;
    }
}
