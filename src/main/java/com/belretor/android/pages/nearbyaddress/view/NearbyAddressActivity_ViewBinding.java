/*
 * Connects the activity's annotated fields and click handler to views in a layout, then undoes
 * that. The constructor finds each view by id under the given root and casts it to its field's
 * type. It wires four views (city row, current address, start location, clean icon) to onViewClick
 * through debouncing listeners. It keeps those four views so unbind can detach their listeners.
 * unbind sets the target and every bound field to null, and a second call throws.
 */
package com.belretor.android.pages.nearbyaddress.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class NearbyAddressActivity_ViewBinding implements Unbinder {
    private NearbyAddressActivity target;

    private View llCityView;
    private View currentAddressView;
    private View startLocationView;
    private View cleanView;

    public NearbyAddressActivity_ViewBinding(NearbyAddressActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set;
        // setupViews calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    public NearbyAddressActivity_ViewBinding(final NearbyAddressActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type. The description string names
        // the field in that error.
        target.commonTopView = Utils.findRequiredViewAsType(source, R.id.topview, "field 'commonTopView'", CommonTopView.class);
        // The description names both the field and the handler, so an error says which of them
        // needed the view.
        View llCity = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClick'");
        target.llCity = Utils.castView(llCity, R.id.ll_city, "field 'llCity'", LinearLayout.class);
        llCityView = llCity;
        // The debouncing listener drops a click that follows another too closely, then forwards
        // the clicked view so onViewClick can switch on its id.
        llCity.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        View tvCurrentAddress = Utils.findRequiredView(source, R.id.tv_current_address, "field 'mTvCurrentAddress' and method 'onViewClick'");
        target.mTvCurrentAddress = Utils.castView(tvCurrentAddress, R.id.tv_current_address, "field 'mTvCurrentAddress'", TextView.class);
        currentAddressView = tvCurrentAddress;
        tvCurrentAddress.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mLlAddressHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlAddressHistory'", LinearLayout.class);
        target.mRecycleViewHistory = Utils.findRequiredViewAsType(source, R.id.recycleview_history, "field 'mRecycleViewHistory'", RecyclerView.class);
        // Bound as a plain View, so no cast is needed.
        target.viewDividingLine = Utils.findRequiredView(source, R.id.view_dividing_line, "field 'viewDividingLine'");
        target.mKeyWordsClear = Utils.findRequiredViewAsType(source, R.id.search_keywords_clean, "field 'mKeyWordsClear'", ImageView.class);
        target.mSearchTxt = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'mSearchTxt'", EditText.class);
        View tvStartLocation = Utils.findRequiredView(source, R.id.tv_start_location, "field 'mTvStartLocation' and method 'onViewClick'");
        target.mTvStartLocation = Utils.castView(tvStartLocation, R.id.tv_start_location, "field 'mTvStartLocation'", TextView.class);
        startLocationView = tvStartLocation;
        tvStartLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mTvCurrentAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_address_title, "field 'mTvCurrentAddressTitle'", TextView.class);
        // iv_clean has a click handler but no field, so it is kept only in cleanView for
        // unbinding.
        View ivClean = Utils.findRequiredView(source, R.id.iv_clean, "method 'onViewClick'");
        cleanView = ivClean;
        ivClean.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NearbyAddressActivity target = this.target;
        // Guards against a second unbind: target is null once the first call clears it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTopView = null;
        target.llCity = null;
        target.tvCity = null;
        target.mTvCurrentAddress = null;
        target.mLlAddressHistory = null;
        target.mRecycleViewHistory = null;
        target.viewDividingLine = null;
        target.mKeyWordsClear = null;
        target.mSearchTxt = null;
        target.mTvStartLocation = null;
        target.mTvCurrentAddressTitle = null;
        // Removing the listeners stops the retained views from keeping a reference to the
        // activity.
        llCityView.setOnClickListener(null);
        llCityView = null;
        currentAddressView.setOnClickListener(null);
        currentAddressView = null;
        startLocationView.setOnClickListener(null);
        startLocationView = null;
        cleanView.setOnClickListener(null);
        cleanView = null;
    }
}
