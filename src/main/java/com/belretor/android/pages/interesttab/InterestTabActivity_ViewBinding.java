/*
 * Looks up each view the interest-tab activity needs by resource ID, writes it into the activity's
 * fields, and clears those same fields on unbind. Construct it only after the activity's layout is
 * in place, because every lookup is required and fails if its ID is absent. Each binding can be
 * unbound only once.
 */
package com.belretor.android.pages.interesttab;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.view.CustomScrollView;
import com.belretor.android.R;

public class InterestTabActivity_ViewBinding implements Unbinder {
    private InterestTabActivity target;

    /**
     * Uses the window's decor view as the search root, so every ID below is resolved against the
     * whole activity layout.
     */
    public InterestTabActivity_ViewBinding(InterestTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InterestTabActivity_ViewBinding(InterestTabActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the ID is missing from the
        // layout or the view is not of the given class, so a layout change that drops or retypes
        // one of these views breaks binding at once.
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
        target.csvData = Utils.findRequiredViewAsType(source, R.id.csv_data, "field 'csvData'", CustomScrollView.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.fblCitySelected = Utils.findRequiredViewAsType(source, R.id.fbl_city_selected, "field 'fblCitySelected'", FlexboxLayout.class);
        target.fblCityUnselected = Utils.findRequiredViewAsType(source, R.id.fbl_city_unselected, "field 'fblCityUnselected'", FlexboxLayout.class);
        target.fblJobSelected = Utils.findRequiredViewAsType(source, R.id.fbl_job_selected, "field 'fblJobSelected'", FlexboxLayout.class);
        target.fblJobUnselected = Utils.findRequiredViewAsType(source, R.id.fbl_job_unselected, "field 'fblJobUnselected'", FlexboxLayout.class);
        target.fblSalarySelected = Utils.findRequiredViewAsType(source, R.id.fbl_salary_selected, "field 'fblSalarySelected'", FlexboxLayout.class);
        target.fblSalaryUnselected = Utils.findRequiredViewAsType(source, R.id.fbl_salary_unselected, "field 'fblSalaryUnselected'", FlexboxLayout.class);
        target.tvCityCount = Utils.findRequiredViewAsType(source, R.id.tv_city_count, "field 'tvCityCount'", TextView.class);
        target.tvJobCount = Utils.findRequiredViewAsType(source, R.id.tv_job_count, "field 'tvJobCount'", TextView.class);
        target.tvSalaryCount = Utils.findRequiredViewAsType(source, R.id.tv_salary_count, "field 'tvSalaryCount'", TextView.class);
        target.mTvNoWrite = Utils.findRequiredViewAsType(source, R.id.tv_no_write, "field 'mTvNoWrite'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind throw
        // instead of running twice.
        InterestTabActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views; this list must
        // stay in step with the assignments in the constructor.
        target.btNext = null;
        target.csvData = null;
        target.llError = null;
        target.llEmpty = null;
        target.tvRefresh = null;
        target.tvError = null;
        target.fblCitySelected = null;
        target.fblCityUnselected = null;
        target.fblJobSelected = null;
        target.fblJobUnselected = null;
        target.fblSalarySelected = null;
        target.fblSalaryUnselected = null;
        target.tvCityCount = null;
        target.tvJobCount = null;
        target.tvSalaryCount = null;
        target.mTvNoWrite = null;
    }
}
