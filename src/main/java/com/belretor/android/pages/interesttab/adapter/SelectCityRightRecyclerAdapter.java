/*
 * Shows codes as rows and marks a row selected when its "code" field is a key in mSelected.
 * setSelected toggles one code: it removes the code if present, otherwise adds it under prefix
 * rules capped by mMaxCount. A section code (see isSection) replaces every selected code with the
 * same two-character prefix, and a non-section code replaces its own section code. Each change to
 * the map is pushed to the bottom adapter when one is set, and successful calls refresh the list.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SelectCityRightRecyclerAdapter extends BaseRecyclerAdapter<DataItemDetail, SelectCityRightRecyclerAdapter.SelectCityRightRecyclerHolder> {

    private Context mContext;
    /**
     * Maps each chosen code to its display name. initSelected can swap in the caller's own map
     * instance, after which both sides see every change.
     */
    private Map<String, String> mSelected = new HashMap<>();
    private OnItemClickListener clickListener;
    private int mSelectType;
    protected SelectCityOrJobActivity.BottomAdapter mBottomAdapter;
    /**
     * Upper bound for new selections; the cap check is skipped when this equals 1.
     */
    protected int mMaxCount = 0;
    /**
     * Only the value 20001, combined with a non-recommendation call, triggers a statistics event
     * in setSelected.
     */
    private int mFrom;

    public SelectCityRightRecyclerAdapter(Context context, int selectType, int maxCount, int from) {
        super(context);
        this.mContext = context;
        mSelectType = selectType;
        mMaxCount = maxCount;
        mFrom = from;
    }

    @Override
    protected SelectCityRightRecyclerHolder createViewHolder(View view) {
        return new SelectCityRightRecyclerHolder(view);
    }

    public interface OnItemClickListener
    {
        void onClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(SelectCityRightRecyclerHolder holder, int position) {
        DataItemDetail lineItemDetail = mData.get(position);
        if (lineItemDetail == null)
        { return; }

        holder.tvTitle.setText(lineItemDetail.getString("value"));
        String code = lineItemDetail.getString("code");
        // Both branches set the state because holders are recycled and would otherwise keep the
        // previous row's selection.
        if ( mSelected.containsKey(code) ) {
            holder.tvTitle.setSelected(true);
        } else {
            holder.tvTitle.setSelected(false);
        }
    }

    public void initSelected(Map<String,String> selected) {
        if (selected == null) {
            return;
        }

        // Stores the reference, not a copy, so later toggles modify the caller's map and
        // getSelected hands back that same object.
        mSelected = selected;
    }

    public void setBottomAdapter(SelectCityOrJobActivity.BottomAdapter adapter) {
        // A null argument leaves any earlier bottom adapter in place.
        if (adapter != null) {
            mBottomAdapter = adapter;
        }
    }

    /**
     * Looks up the item at the position and toggles its code as a non-recommendation selection; a
     * missing item returns false without touching the map.
     */
    public boolean setSelected(int position) {
        DataItemDetail lineItemDetail = getItemData(position);
        if (lineItemDetail == null) { return false; }

        return setSelected(lineItemDetail.getString("code"), lineItemDetail.getString("value"), false);
    }

    public String getCode(int position) {
        DataItemDetail lineItemDetail = getItemData(position);
        // Returns an empty string, not null, when no item exists at the position.
        if (lineItemDetail == null) { return ""; }
        return lineItemDetail.getString("code");
    }

    public boolean setSelected(String code, String name, boolean isFromRcmd) {

        String provinceCode = "";
        // Any "9999" entry is dropped at the start of every call, whether the call then adds or
        // removes.
        if ( mSelected.containsKey("9999") ) {
            mSelected.remove("9999");
        }

        // If the code is already selected, it is deselected with no cap check or statistics, then
        // the method falls through to the refresh and returns true.
        if ( mSelected.containsKey(code) ) {
            mSelected.remove(code);

            if (mBottomAdapter != null) {
                mBottomAdapter.setStringMap(mSelected);
            }

        } else {

            try {
                // A code shorter than two characters throws here, and the catch returns false
                // without refreshing.
                provinceCode = code.substring(0, 2);

                if ( isSection(code) ) {

                    // Example with type 10001: selecting "110000" while "110100" and "110200" are
                    // chosen removes both, since they share prefix "11". These removals happen
                    // before the cap check and stay even if the add is then refused.
                    Iterator<String> iterator = mSelected.keySet().iterator();
                    while (iterator.hasNext()){
                        if (provinceCode.equals(iterator.next().substring(0,2))){
                            iterator.remove();
                        }
                    }

                    // A refused add returns false with no bottom-adapter update and no refresh.
                    if ( mSelected.size() >= mMaxCount && mMaxCount != 1 ) {
                        TipDialog.showTips(String.format(mContext.getString(R.string.warning_text_select_max_autoset), mMaxCount));
                        return false;
                    }

                    mSelected.put(code, name);

                    if (mBottomAdapter != null) {
                        mBottomAdapter.setStringMap(mSelected);
                    }

                } else {

                    // For "110100" with type 10001 the section key is "110000"; for "1101" with
                    // type 10002 it is "1100". Removing that key means choosing a specific code
                    // replaces its section code.
                    String provinceMarks = "0000";
                    if ( mSelectType == 10002 || mSelectType == 10004 ) {
                        provinceMarks = "00";
                    }

                    if ( mSelected.containsKey(provinceCode + provinceMarks) ) {
                        mSelected.remove(provinceCode + provinceMarks);

                        if (mBottomAdapter != null) {
                            mBottomAdapter.setStringMap(mSelected);
                        }

                    }

                    // Example: with mMaxCount 3 and three codes of other prefixes already chosen,
                    // the add is refused; with mMaxCount 1 this check never refuses.
                    if ( mSelected.size() >= mMaxCount && mMaxCount != 1 ) {
                        TipDialog.showTips(String.format(mContext.getString(R.string.warning_text_select_max_autoset), mMaxCount));
                        return false;
                    }

                    mSelected.put(code, name);

                    if (mBottomAdapter != null) {
                        mBottomAdapter.setStringMap(mSelected);
                    }
                }

                // Events fire only after a successful add, never on removal.
                if ( mFrom == 20001 && !isFromRcmd ) {
                    if (mSelectType == 10001) {
                        // 城市点击
                        StatisticsClickEvent.setEvent("label_morecity");
                    }else if (mSelectType == 10002 || mSelectType == 10004) {
                        // 职能点击
                        StatisticsClickEvent.setEvent("label_moreposition");
                    }
                }

            }catch (Exception e) {
                e.printStackTrace();

                return false;
            }
        }

        // Reached after both a removal and a successful add; refused or failing adds return
        // earlier and skip it.
        notifyDataSetChanged();

        return true;
    }

    /**
     * For types 10002 and 10004, a code is a section when everything after its first two
     * characters is "00", so "1100" is one and "1101" is not. For other types, any code containing
     * "0000" anywhere qualifies, such as "110000". A code shorter than two characters makes
     * substring throw.
     */
    private boolean isSection(String code) {
        if ( mSelectType == 10002 || mSelectType == 10004 ) {
            if ( "00".equals(code.substring(2, code.length()))) {
                return true;
            }
        } else {
            if ( code.contains("0000") ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the live map, so a caller that changes it alters this adapter's state without a
     * refresh.
     */
    public Map<String, String> getSelected() {
        return mSelected;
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
        return R.layout.item_select_interest_label_right;
    }

    public class SelectCityRightRecyclerHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private static JoinPoint.StaticPart clickStaticPart = null;

        private TextView tvTitle;

        static {
            Factory factory = new Factory("SelectCityRightRecyclerAdapter.java", SelectCityRightRecyclerHolder.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.belretor.android.pages.interesttab.adapter.SelectCityRightRecyclerAdapter$SelectCityRightRecyclerHolder",
                            "android.view.View", "v", "", "void"), 242);
        }

        public SelectCityRightRecyclerHolder(View itemView)
        {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // Only the title view gets the listener, so onClickBody matches tv_title.
            tvTitle.setOnClickListener(this);
        }

        /**
         * Drops the click when no listener is set; otherwise it reports the row view and the
         * position from getAdapterPosition at tap time.
         */
        static final void onClickBody(SelectCityRightRecyclerHolder holder, View v, JoinPoint joinPoint) {
            SelectCityRightRecyclerAdapter adapter = holder.getAdapter();
            if (adapter.clickListener != null)
            {
                switch (v.getId()){
                    case R.id.tv_title:
                        adapter.clickListener.onClick(holder.itemView, holder.getAdapterPosition());
                        break;
                }
            }
        }

        // Routes the click through the fast-click guard aspect
        @Override
        public void onClick(View v) {
            // Builds the join point and lets the fast-click aspect decide whether the closure runs
            // onClickBody.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.avoidViewFastClick(new SelectCityRightRecyclerAdapter$SelectCityRightRecyclerHolder$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        }

        private SelectCityRightRecyclerAdapter getAdapter() {
            return SelectCityRightRecyclerAdapter.this;
        }
    }
}
