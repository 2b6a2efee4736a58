/*
 * Adapter for a city picker list that works in one of two modes, chosen by whether dataTitle
 * equals the GPS type string. In GPS mode every row uses the location layout and shows the first
 * data item, with a loading state until a GPS result or error is flagged. Otherwise each row shows
 * the code and value of the item at its own position. In both modes the code that matches
 * mSelectedCode is drawn in the accent color. Content arrives only through addAdapter2Data, and
 * each bound row gets a click listener that reports the title and the row's text view to
 * onItemClickListener2.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belretor.android.R;
import com.belretor.android.view.ptr.LoadingViewCircularRing;
import com.belretor.android.view.recyclerview.OnItemClickListener2;

import jobs.android.dataitem.DataItemResult;

public class CityChoiceAdapter2 extends RecyclerView.Adapter {

    /**
     * Serves both as the mode switch for creating and binding rows and as the value passed to the
     * item click listener.
     */
    String dataTitle;
    private DataItemResult datas;//列表数据
    private String mSelectedCode;//已选中值
    OnItemClickListener2 onItemClickListener2;
    private Context mContext;
    private LayoutInflater layoutInflater;

    CityChoiceAdapter2(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is ignored, so the layout depends only on dataTitle, and every row in one list
        // shares the same holder type.
        if (mContext.getString(R.string.dictpicker_normal_gps_type_gps).equals(dataTitle)) {
            View layout = layoutInflater.inflate(R.layout.city_choice_gps, viewGroup, false);
            holder = new GPSViewHolder(layout);
        } else {
            View layout = layoutInflater.inflate(R.layout.city_choice_cell, viewGroup, false);
            holder = new DataViewHolder2(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mContext.getString(R.string.dictpicker_normal_gps_type_gps).equals(dataTitle)) {
            // This cast holds only if the holder was created under the same dataTitle check in
            // onCreateViewHolder.
            GPSViewHolder holder2= (GPSViewHolder)holder;
            bindGPSViewHolder(holder2, position);
        } else {
            DataViewHolder2 holder2 = (DataViewHolder2)holder;
            bindDataViewHolder2(holder2, position);
        }
    }

    @Override
    public int getItemCount() {
        // The count stays 0 until addAdapter2Data has stored non-empty data.
        if (datas == null) return 0;
        return datas.getDataCount();
    }


    //===================>GPS
    private void bindGPSViewHolder(GPSViewHolder holder2, final int position) {
        // Item 0 is read whatever the position, so in GPS mode every row shows the same first
        // item.
        String code = datas.getItem(0).getString("code");
        // Holders are recycled, so every visible state is reset to its default before the loading
        // case may override it.
        holder2.mItemLy.setSelected(false);
        holder2.mLoadingView.setVisibility(View.GONE);
        holder2.mLocCity.setTag(code);
        holder2.mLocCity.setText(datas.getItem(0).getString("value"));
        holder2.mLocIcon.setVisibility(View.VISIBLE);
        holder2.mLocCity.setVisibility(View.VISIBLE);
        // Highlighted only when a selection exists and matches exactly. For example, a selected
        // code of "A1" and a row code of "A1" give the accent color, while a null or empty
        // selection always gives the default black.
        if (!TextUtils.isEmpty(mSelectedCode) && mSelectedCode.equals(code)) {
            holder2.mLocCity.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder2.mLocCity.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        }
        holder2.mLoadingText.setText(mContext.getString(R.string.dictpicker_normal_gps_loction_now2));
        holder2.mLoadingText.setVisibility(View.GONE);


        boolean isGpsResult = datas.getItem(0).getBoolean("GPS_RESULT");
        boolean isGpsError = datas.getItem(0).getBoolean("GPS_ERROR");
        // If the item has neither a result nor an error flag, the location is still being looked
        // up, so the city and icon are hidden and the loading text and spinning ring are shown.
        if (!isGpsResult && !isGpsError) {
            holder2.mLoadingText.setVisibility(View.VISIBLE);
            holder2.mLocIcon.setVisibility(View.GONE);
            holder2.mLocCity.setVisibility(View.GONE);
            holder2.mLoadingView.setVisibility(View.VISIBLE);
            holder2.mLoadingView.startAnim();
        }

        //点击事件
        holder2.mItemLy.setOnClickListener(new GpsCityClickListener(this, holder2));
    }


    class GPSViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_ly)
        LinearLayout mItemLy;
        @BindView(R.id.loading_ring)
        LoadingViewCircularRing mLoadingView;
        @BindView(R.id.location_icon)
        ImageView mLocIcon;
        @BindView(R.id.location_city)
        TextView mLocCity;
        @BindView(R.id.loading_text)
        TextView mLoadingText;

        public GPSViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    //===================>DataTitle
    private void bindDataViewHolder2(DataViewHolder2 holder2, int position) {
        // The code is also stored as the text view's tag, so the click receiver can read it from
        // the view it is given.
        String code = datas.getItem(position).getString("code");
        holder2.tvList1Cell.setTag(code);
        holder2.tvList1Cell.setText(datas.getItem(position).getString("value"));
        if (!TextUtils.isEmpty(mSelectedCode) && mSelectedCode.equals(code)) {
            holder2.tvList1Cell.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder2.tvList1Cell.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        }

        //点击事件
        holder2.listCellLayout.setOnClickListener(new CityCellClickListener(this, holder2));
    }

    class DataViewHolder2 extends RecyclerView.ViewHolder {

        @BindView(R.id.datalist1_cell_layout)
        LinearLayout listCellLayout;
        @BindView(R.id.datalist1_cell)
        TextView tvList1Cell;

        DataViewHolder2(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    void addAdapter2Data(String title, DataItemResult data, String selectCode) {
        // Null or empty data is ignored and the adapter keeps its previous title, data and
        // selection.
        if (data == null) return;
        if (data.getDataCount() == 0) return;
        dataTitle = title;
        datas = data;
        mSelectedCode = selectCode;
        // Title, data and selection change together, so a full refresh is needed because the mode
        // and the highlighted row may both have changed.
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener2 = onItemClickListener;
    }
}
