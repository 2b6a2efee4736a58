/*
 * Connects a plain city row holder to its two views. The constructor looks up each required view
 * by id in the inflated row and stores it on the holder, and unbind clears those references again.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class CityChoiceAdapter2$DataViewHolder2_ViewBinding implements Unbinder {
    private CityChoiceAdapter2.DataViewHolder2 target;

    public CityChoiceAdapter2$DataViewHolder2_ViewBinding(CityChoiceAdapter2.DataViewHolder2 target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, so a
        // mismatched layout fails as soon as the holder is created.
        target.listCellLayout = Utils.findRequiredViewAsType(source, R.id.datalist1_cell_layout, "field 'listCellLayout'", LinearLayout.class);
        target.tvList1Cell = Utils.findRequiredViewAsType(source, R.id.datalist1_cell, "field 'tvList1Cell'", TextView.class);
    }

    public void unbind() {
        CityChoiceAdapter2.DataViewHolder2 target = this.target;
        // target is set to null on the first unbind, so a second call ends up here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.listCellLayout = null;
        target.tvList1Cell = null;
    }
}
