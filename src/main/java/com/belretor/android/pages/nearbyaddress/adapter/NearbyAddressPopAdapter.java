/*
 * Shows map search suggestions in the popup list. Each title has the current keyword highlighted.
 * A distance is added when location permission exists and the suggestion has a point. When no
 * address is present, the title text is used for the description. Each holder attaches an
 * AssociateClickListener when it is created, and that listener reports clicks through the
 * adapter's OnItemClickListener.
 */
package com.belretor.android.pages.nearbyaddress.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.belretor.android.R;
import com.belretor.android.pages.nearbyaddress.view.NearbyAddressActivity;
import com.belretor.android.pages.nearbyaddress.view.NearbyAddressPopWindow;
import com.belretor.android.util.CopyTextUtil;
import com.belretor.android.util.LatLngDistanceUtil;
import com.belretor.android.view.recycler.adapter.base.BaseRecyclerAdapter;

import java.util.Locale;

public class NearbyAddressPopAdapter extends BaseRecyclerAdapter<SuggestionResult.SuggestionInfo, NearbyAddressPopAdapter.AssociateRecyclerHolder> {

    public class AssociateRecyclerHolder extends RecyclerView.ViewHolder {
        private TextView mTvAssociateTitle;
        private TextView mTvAssociateDistance;
        private TextView mTvAssociateDesc;

        public AssociateRecyclerHolder(View view) {
            super(view);
            mTvAssociateTitle = view.findViewById(R.id.tv_address_associate_title);
            mTvAssociateDistance = view.findViewById(R.id.tv_address_associate_distance);
            mTvAssociateDesc = view.findViewById(R.id.tv_address_associate_desc);
            // The listener is attached once per holder, not on each bind, and reads the position
            // only when clicked, so a recycled row reports its new position.
            view.setOnClickListener(new AssociateClickListener(this, NearbyAddressPopAdapter.this, view));
        }
    }

    NearbyAddressActivity mActivity;

    public NearbyAddressPopAdapter(NearbyAddressActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    protected AssociateRecyclerHolder createViewHolder(View view) {
        return new AssociateRecyclerHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cell_nearby_address_associate;
    }

    @Override
    public void onBindViewHolder(final AssociateRecyclerHolder holder, int position) {
        // A null entry returns before any view is set, so a recycled row keeps the previous
        // suggestion's text.
        SuggestionResult.SuggestionInfo model = mData.get(position);
        if (model == null) return;

        // The keyword comes from the static NearbyAddressPopWindow.keyWord, so highlighting uses
        // whatever value was last stored there, and matches are coloured red_ff5740.
        holder.mTvAssociateTitle.setText(CopyTextUtil.highStr(mActivity.getResources().getColor(R.color.red_ff5740), model.getKey(), NearbyAddressPopWindow.keyWord));
        if (mActivity.hasAccessLocationPermission() && model.getPt() != null) {
            // The coordinates are turned into strings because getAddressDistance takes its
            // latitude and longitude as strings.
            String latitude = model.getPt().latitude + "";
            String longitude = model.getPt().longitude + "";
            double multiple = LatLngDistanceUtil.getAddressDistance(latitude, longitude, null);

            // Unlike the history adapter, this has no lower bound, so any value below 1000,
            // including zero, shows as whole metres. For example, 812.9 becomes 812m, with no 附近
            // prefix.
            if (multiple < 1000) {
                String strDis = (int) multiple + "m";
                holder.mTvAssociateDistance.setText(strDis);
                holder.mTvAssociateDistance.setVisibility(View.VISIBLE);
            } else if (multiple < 50000) {
                String strDis = String.format(Locale.CHINESE, "%.2f", multiple / 1000) + "km";
                holder.mTvAssociateDistance.setText(strDis);
                holder.mTvAssociateDistance.setVisibility(View.VISIBLE);
            } else {
                // At 50000 metres or more, the distance is hidden but keeps its space.
                holder.mTvAssociateDistance.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mTvAssociateDistance.setVisibility(View.INVISIBLE);
        }
        // An empty or null address makes the description line repeat the suggestion key.
        if (!TextUtils.isEmpty(model.getAddress())) {
            holder.mTvAssociateDesc.setText(model.getAddress());
        } else {
            holder.mTvAssociateDesc.setText(model.getKey());
        }
    }

    OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
