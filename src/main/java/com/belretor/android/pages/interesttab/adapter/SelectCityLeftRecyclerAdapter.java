/*
 * Lists items as rows with their "value" text and highlights the row whose position equals
 * mSelected in bold accent color with a visible check icon. setSelected only stores that index, so
 * the caller must refresh the list afterwards. setSelectedMap turns a map of selected codes into a
 * set of keys built from each code's two-character prefix, then refreshes. Row taps pass through
 * the fast-click aspect before onClickBody reports the row view and position to the listener.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.view.recycler.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SelectCityLeftRecyclerAdapter extends BaseRecyclerAdapter<DataItemDetail, SelectCityLeftRecyclerAdapter.SelectCityLeftRecyclerHolder> {
    private Context mContext;
    /**
     * Row position of the highlighted item; it defaults to the first row.
     */
    private int mSelected = 0;
    /**
     * Only keys matter here; every value stored is null.
     */
    private Map<String, Object> mSelectedMap = new HashMap<>();
    private OnItemClickListener clickListener;
    /**
     * When this is 10002 or 10004, prefix keys get a "00" suffix; any other value gets "0000".
     */
    private int mSelectType;

    public SelectCityLeftRecyclerAdapter(Context context, int selectType) {
        super(context);
        this.mContext = context;
        mSelectType = selectType;
    }

    @Override
    protected SelectCityLeftRecyclerHolder createViewHolder(View view) {
        return new SelectCityLeftRecyclerHolder(view);
    }

    public interface OnItemClickListener
    {
        void onClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(SelectCityLeftRecyclerHolder holder, int position) {
        DataItemDetail lineItemDetail = mData.get(position);
        if (lineItemDetail == null)
        { return; }

        holder.tvTitle.setText(lineItemDetail.getString("value"));
        TextPaint textPaint = holder.tvTitle.getPaint();
        // Both branches set every style property because holders are recycled; leaving one out
        // would carry the previous row's highlight onto this row.
        if (position == mSelected) {
            textPaint.setFakeBoldText(true);
            holder.tvTitle.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorAccent, null));
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            textPaint.setFakeBoldText(false);
            holder.tvTitle.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.black_333333, null));
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Accepts any int without a range check; a value outside the list highlights no row.
     */
    public void setSelected(int selected) {
        this.mSelected = selected;
    }

    public void setSelectedMap(Map<String,String> selectedMap) {
        if (selectedMap == null) {
            return;
        }

        // The old keys are cleared before rebuilding, so the result reflects only the latest map.
        mSelectedMap.clear();
        try {
            Set<String> keys = selectedMap.keySet();
            for (String key : keys) {
                // For example, key "110105" with any type other than 10002/10004 yields prefix
                // "11" and stores "110000"; with type 10002 it stores "1100". Several keys sharing
                // a prefix collapse to one entry.
                String provinceKey = key.substring(0, 2);
                if (mSelectType == 10002 || mSelectType == 10004) {
                    if (!mSelectedMap.containsKey(provinceKey + "00")) {
                        mSelectedMap.put(provinceKey + "00", null);
                    }
                } else {
                    if (!mSelectedMap.containsKey(provinceKey + "0000")) {
                        mSelectedMap.put(provinceKey + "0000", null);
                    }
                }
            }
        }catch (Exception e) {
            // A key shorter than two characters throws at the substring call. The loop stops at
            // that key, the entries added so far stay, and the refresh below still runs.
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener onItemClickListener)
    {
        this.clickListener = onItemClickListener;
    }

    /**
     * 获取每一项的布局文件,子类通过实现该函数,提供每个列表项的布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_select_interest_label_left;
    }

    public class SelectCityLeftRecyclerHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private static JoinPoint.StaticPart clickStaticPart = null;

        private LinearLayout mRootView;
        private TextView tvTitle;
        private ImageView ivSelected;

        static {
            Factory factory = new Factory("SelectCityLeftRecyclerAdapter.java", SelectCityLeftRecyclerHolder.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.belretor.android.pages.interesttab.adapter.SelectCityLeftRecyclerAdapter$SelectCityLeftRecyclerHolder",
                            "android.view.View", "v", "", "void"), 141);
        }

        public SelectCityLeftRecyclerHolder(View itemView)
        {
            super(itemView);
            mRootView = (LinearLayout) itemView.findViewById(R.id.ll_item_root_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
            // The whole row's root layout gets the listener, so onClickBody matches
            // ll_item_root_view rather than the title.
            mRootView.setOnClickListener(this);
        }

        /**
         * Drops the click when no listener is set; otherwise it reports the row view and the
         * position from getAdapterPosition at tap time.
         */
        static final void onClickBody(SelectCityLeftRecyclerHolder holder, View v, JoinPoint joinPoint) {
            SelectCityLeftRecyclerAdapter adapter = holder.getAdapter();
            if (adapter.clickListener != null)
            {
                switch (v.getId()){
                    case R.id.ll_item_root_view:
                        adapter.clickListener.onClick(holder.itemView, holder.getAdapterPosition());
                        break;
                }
            }
        }

        // Routes the click through the fast-click guard aspect
        @Override
        public void onClick(View v) {
            // Builds the join point for this execution and lets the fast-click aspect decide
            // whether the closure runs onClickBody.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.avoidViewFastClick(new SelectCityLeftRecyclerAdapter$SelectCityLeftRecyclerHolder$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        }

        /**
         * Lets the static click body reach the enclosing adapter's listener.
         */
        private SelectCityLeftRecyclerAdapter getAdapter() {
            return SelectCityLeftRecyclerAdapter.this;
        }

    }
}
