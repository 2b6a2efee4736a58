/*
 * Binds saved address-history records to the cell_nearby_address_history row layout, showing each
 * record's name, its address line and a distance computed from its stored longitude/latitude
 * string.
 */
package com.belretor.android.pages.nearbyaddress.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belretor.android.R;
import com.belretor.android.util.LatLngDistanceUtil;
import com.belretor.android.view.dialog.NearjobAddressDialog;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.Locale;

import jobs.android.dataitem.DataItemDetail;

public class NearbyAddressAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

    public NearbyAddressAdapter() {
        super(R.layout.cell_nearby_address_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataItemDetail item) {
        TextView tv_address_history_title = helper.getView(R.id.tv_address_history_title);
        TextView tv_address_history_distance = helper.getView(R.id.tv_address_history_distance);
        TextView tv_address_history_desc = helper.getView(R.id.tv_address_history_desc);

        tv_address_history_title.setText(item.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY));

        double dis = LatLngDistanceUtil.getAddressDistanceLatLon(item.getString(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY), null);
        String strDis;
        // Distances are in metres. A value of 350.7 shows as 附近350m, because the cast truncates
        // it. A value of 0 or below skips both branches and hides the distance.
        if(dis > 0 && dis < 1000){
            strDis = "附近" + (int)dis + "m";
            tv_address_history_distance.setVisibility(View.VISIBLE);
            tv_address_history_distance.setText(strDis);
        }else if(dis > 0 && dis<50000){
            strDis = "附近" + String.format(Locale.CHINESE, "%.2f", dis/1000) + "km";
            tv_address_history_distance.setVisibility(View.VISIBLE);
            tv_address_history_distance.setText(strDis);
        }else{
            // INVISIBLE rather than GONE keeps the distance view's space in the row layout.
            tv_address_history_distance.setVisibility(View.INVISIBLE);
        }

        tv_address_history_desc.setText(item.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY_ADDRESS));
    }
}
