/*
 * Lists city groups for a job-search filter, each shown as a title above a nested grid. Each group
 * is a single-entry map from a section title to its DataItemResult. onBindViewHolder builds a
 * fresh CityChoiceAdapter2 from that entry and the shared selected code, using 4 columns for the
 * hot-city and frequent-city sections and 1 column otherwise. Taps in a nested grid pass through
 * the holder to the listener set by setOnItemClickListener. getPositionForSection and getTitle map
 * between section titles and list positions.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belretor.android.R;
import com.belretor.android.view.recyclerview.OnItemClickListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemResult;

/**
 * 职位筛选选择城市
 */

public class CityChoiceAdapter extends RecyclerView.Adapter<CityChoiceAdapter.DataViewHolder> {
    private static final int LINE_SIZE_HOT = 4;//热门、常用城市的一行个数
    private static final int LINE_SIZE_DEFAULT = 1;//默认的一行个数

    private Context mContext;
    /**
     * List order is display order; each element holds exactly one title/data pair.
     */
    private List<Map<String, DataItemResult>> mCacheDatas;//缓存的数据
    /**
     * Overwritten by every successful add, so the last add's code applies to all groups at the
     * next bind.
     */
    private String mSelectCode2;//选中的二级地址码

    public CityChoiceAdapter(Context context){
        mContext = context;
        mCacheDatas = new ArrayList<>();
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.city_choice_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position) {
        // These defaults are used when the map is null or empty; lookup exceptions are swallowed,
        // and an empty title with empty data is still bound.
        String keyTitle = "";
        // A new nested adapter is created on every bind, so nothing inside a group's grid survives
        // recycling.
        CityChoiceAdapter2 adapter = new CityChoiceAdapter2(mContext);
        DataItemResult result = new DataItemResult();
        Map<String, DataItemResult> map = mCacheDatas.get(position);
        if(map != null) {
            try {
                keyTitle = map.keySet().iterator().next();
            } catch (Exception e) {
            }
            try {
                result = map.values().iterator().next();
            } catch (Exception e) {
            }
        }
        adapter.addAdapter2Data(keyTitle, result, mSelectCode2);

        // Sections are matched by their localized titles; any other title gets a single-column
        // layout.
        if(mContext.getString(R.string.dictpicker_normal_gps_type_hotcity).equals(keyTitle)
                || mContext.getString(R.string.dictpicker_normal_gps_type_frequent).equals(keyTitle)){
            holder.setHolderData(keyTitle, adapter, LINE_SIZE_HOT);
        }else {
            holder.setHolderData(keyTitle, adapter, LINE_SIZE_DEFAULT);
        }
    }

    @Override
    public int getItemCount() {
        return mCacheDatas.size();
    }

    /**
     * 添加数据
     * @param title         类别名称
     * @param data          数据集合
     * @param selectCode2   已选择城市code
     */
    public void addAdapterData(@NonNull String title, @NonNull DataItemResult data, String selectCode2){
        // Null or empty data is ignored: no group is added, mSelectCode2 is left unchanged and no
        // refresh happens.
        if(data != null && data.getDataCount() != 0){
            Map<String, DataItemResult> datas = new HashMap<>();
            datas.put(title, data);
            mCacheDatas.add(datas);
            mSelectCode2 = selectCode2;
            notifyDataSetChanged();
        }
    }

    /**
     * 插入数据
     * @param title         类别名称
     * @param data          数据集合
     * @param selectCode2   已选择城市code
     * @param index         插入的位置
     */
    public void addAdapterData(@NonNull String title, @NonNull DataItemResult data, String selectCode2, int index){
        if(data != null && data.getDataCount() != 0){
            Map<String, DataItemResult> datas = new HashMap<>();
            datas.put(title, data);
            // index must be between 0 and the current size, or ArrayList.add throws
            // IndexOutOfBoundsException.
            mCacheDatas.add(index, datas);
            mSelectCode2 = selectCode2;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取当前标题在子项中的位置
     *
     * @param title                 焦点的标题
     */
    public int getPositionForSection(String title) {
        // An empty title gives -1 and "#" always gives 0. Otherwise the first group whose title
        // starts with the argument wins: with groups "A", "Ab" and "B", title "A" returns 0. An
        // exception, such as from an empty map, ends the search and gives -1.
        if(!"".equals(title)){
            if("#".equals(title)){
                return 0;
            }
            try{
                for (int i = 0; i < mCacheDatas.size(); i++) {
                    Map<String, DataItemResult> datas = mCacheDatas.get(i);
                    if(datas != null) {
                        if (datas.keySet().iterator().next().startsWith(title)) {
                            return i;
                        }
                    }
                }
            }catch (Exception e){
            }
        }
        return -1;
    }

    /**
     * 获取对应位置的标题
     * @param position      子项位置
     */
    public String getTitle(int position){
        try{
            // Returns "" for an out-of-range position or an empty map instead of throwing.
            return mCacheDatas.get(position).keySet().iterator().next();
        }catch (Exception e){
            return "";
        }
    }

    /****************************************************子项item监听**************************************************/
    private OnItemClickListener2 onItemClickListener2;

    /**
     * Must be set before any tap, because the holder forwards to it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener2 l){
        onItemClickListener2 =l;
    }

    /**
     * Acts as the nested adapter's listener and relays each tap to the outer listener.
     */
    class DataViewHolder extends RecyclerView.ViewHolder implements OnItemClickListener2{
        @BindView(R.id.tv_city_title)TextView tvCityTitle;
        @BindView(R.id.rv_ccadapter_data)RecyclerView rvCCAdapterData;

        DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setHolderData(String title,  CityChoiceAdapter2 adapter, int lineSize){
            tvCityTitle.setText(title);
            adapter.setOnItemClickListener(this);
            rvCCAdapterData.setAdapter(adapter);
            // A new GridLayoutManager is set on each bind, so the column count always matches the
            // group just bound.
            rvCCAdapterData.setLayoutManager(new GridLayoutManager(mContext, lineSize));
        }

        @Override
        public void onItemClick(String key, View view) {
            onItemClickListener2.onItemClick(key, view);
        }
    }
}
