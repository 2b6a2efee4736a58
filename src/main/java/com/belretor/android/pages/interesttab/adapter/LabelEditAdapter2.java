/*
 * Shows one first-level row's labels in a RecyclerView, each in a label_cell TextView whose tag
 * carries the item's code. addAdapter2Data sets the row index, the display mode, the items and the
 * map of already chosen codes, then refreshes; getItemCount and the bind methods branch on that
 * row and mode. In selected mode, rows 0 and 1 add a trailing common_text_more cell, and row 2
 * shows at most one salary cell plus a common_text_customize cell. In hot mode, labels whose code
 * is already a key of the map are greyed and made unclickable. Clicks go to the registered
 * listener with row, mode and position.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemResult;
import com.belretor.android.R;
import com.belretor.android.util.InterestLabelUtil;

import java.util.Map;
import java.util.Set;

/**
 * <p>Description: 标签编辑二级Adapter(布局:label_cell)</p>
 */
public class LabelEditAdapter2 extends RecyclerView.Adapter<LabelEditAdapter2.DataViewHolder2> {

    /**
     * mPos is the first-level row this list belongs to, fixed by position as in LabelEditAdapter:
     * 0 city, 1 job, 2 salary, 3 welfare. mDataType 0 shows selected labels, 1 shows hot labels.
     * addAdapter2Data sets them together.
     */
    private Context mContext ;
    private int mPos ;
    private int mDataType ;
    /**
     * Items carrying "code" and "value" strings. For row 2 in selected mode, only its detailInfo
     * is read.
     */
    private DataItemResult mDatas ;
    /**
     * Only the keys of this map are used, by isSelected.
     */
    private Map<String, String> mSelectedDataMap;
    /**
     * Set this before any label can be clicked, because onClick calls it directly.
     */
    private OnItemClickListener mOnItemClickListener;

    public LabelEditAdapter2(Context context) {
        super();
        this.mContext = context ;
    }

    @NonNull
    @Override
    public LabelEditAdapter2.DataViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new DataViewHolder2(
                LayoutInflater.from(mContext).inflate(R.layout.label_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final LabelEditAdapter2.DataViewHolder2 holder, final int position) {

        // 宽度修正
        holder.tvLabel.setWidth(InterestLabelUtil.getWidthPX(mContext, 3, 10));

        // A new listener is set on every bind. position is captured now, while mPos and mDataType
        // are read when the click happens.
        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, mPos, mDataType, position);
            }
        });

        // 分类指定(第二级数据)
        if (mDataType == 0) {   // 已选中
            bindSelectedHolder(holder, position);
        } else if (mDataType == 1) {    // 热门(推荐)
            bindHotHolder(holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // 期望城市 期望工种特殊处理
        if ((mPos == 0 || mPos == 1) && mDataType == 0) {  // 已选择
            // Example: with 3 items there are 4 cells, and position 3 is the more cell. With no
            // data there is 1 cell, the more cell alone.
            return mDatas == null ? 1 : 1 + mDatas.getDataCount();  // 最后一项添加更多按钮
        } else if (mPos == 2 && mDataType == 0) { // 期望薪资特殊处理(空或null为无效)
            // This branch dereferences mDatas, so row 2 in selected mode needs data set first.
            String itemCode = mDatas.detailInfo.getString("code");
            String itemSalary = mDatas.detailInfo.getString("value");
            String inputSalary = mDatas.detailInfo.getString("inputsalary");
            // Example: code is blank but inputsalary is "8000", so there are 2 cells. If both
            // code/value and inputsalary are blank, only the customize cell remains.
            if ((itemCode != null && !"".equals(itemCode.trim())
                    && itemSalary != null && !"".equals(itemSalary.trim()))
                    || (inputSalary != null && !"".equals(inputSalary.trim()))) {//自定义
                return 2; // 选中数自定义 + 添加自定义项
            } else {
                return 1; // 添加自定义
            }
        } else {
            // Hot mode and row 3 show exactly one cell per item, and none before data arrives.
            return mDatas == null ? 0 : mDatas.getDataCount();
        }
    }

    // 显示已选择数据(显示布局 : 删除功能)
    private void bindSelectedHolder(DataViewHolder2 holder, int position) {
        // 首先清除所有可变部分 灌入"已选择"数据
        holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                mContext.getResources().getDrawable(R.drawable.resume_label_del), null);
        // Background, colour and drawable are set on every bind because holders are recycled
        // between cells.
        holder.tvLabel.setBackgroundResource(R.drawable.shape_item_interest_label_edit_selected);
        holder.tvLabel.setTextColor(mContext.getResources().getColor(R.color.orange_ffc116));
        if (mPos == 0 || mPos == 1) {
            // Positions before the last map one to one onto mDatas items; the last position is the
            // more cell.
            if (position < getItemCount() - 1) { // 最后一项特殊处理(添加更多按钮) - 灌入数据(删除功能)
                String code = mDatas.getItem(position).getString("code");
                holder.tvLabel.setTag(code);
                InterestLabelUtil.setLabelText(holder.tvLabel, mDatas.getItem(position).getString("value"));
            } else {    // 添加更多按钮
                holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.resume_label_add), null);
                // The more cell carries the fixed tag "-999999" instead of an item code.
                holder.tvLabel.setTag("-999999");
                holder.tvLabel.setText(mContext.getString(R.string.common_text_more));
            }
        } else if (mPos == 2) { // 自定义期望薪资
            // With 2 cells, position 0 is the salary and position 1 the customize cell. With 1
            // cell, position 0 is the customize cell.
            if (position < getItemCount() - 1) {
                // 优先显示自定义薪资
                String inputSalary = mDatas.detailInfo.getString("inputsalary");
                // A non-blank inputsalary takes priority over code/value, and its cell is tagged
                // "inputsalary" rather than with a code.
                if (inputSalary != null && !"".equals(inputSalary.trim())) {
                    holder.tvLabel.setTag("inputsalary");
                    holder.tvLabel.setText(inputSalary);
                } else {
                    holder.tvLabel.setTag(mDatas.detailInfo.getString("code"));
                    holder.tvLabel.setText(mDatas.detailInfo.getString("value"));
                }
            } else {
                holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.resume_label_add), null);
                holder.tvLabel.setTag("-999999");
                holder.tvLabel.setText(mContext.getString(R.string.common_text_customize));
            }
        } else if (mPos == 3) { // 自定义福利待遇
            // Row 3 has no trailing add cell, so every position is a real item.
            holder.tvLabel.setTag(mDatas.getItem(position).getString("code"));
            InterestLabelUtil.setLabelText(holder.tvLabel, mDatas.getItem(position).getString("value"));
        }
    }

    // 显示热门数据
    private void bindHotHolder(DataViewHolder2 holder, int position) {
        // 首先清除所有可变部分 灌入"热门"数据
        holder.tvLabel.setBackgroundResource(R.drawable.shape_item_interest_label_edit_hot);
        // 灌入code
        String code = mDatas.getItem(position).getString("code");
        String value = mDatas.getItem(position).getString("value");
        holder.tvLabel.setTag(code);
        // Salary labels are set as plain text; other rows go through
        // InterestLabelUtil.setLabelText.
        if (mPos == 2) { // 期望薪资直接显示文字
            holder.tvLabel.setText(value);
        } else { // 灌入文字
            InterestLabelUtil.setLabelText(holder.tvLabel, value);
        }
        // 设置enable
        if (isSelected(code)) {  // 重复项不可在热门选
            holder.tvLabel.setTextColor(mContext.getResources().getColor(R.color.black_999999));
            // This must follow the setOnClickListener call in onBindViewHolder, because setting a
            // click listener makes the view clickable again.
            holder.tvLabel.setClickable(false);
        } else {
            holder.tvLabel.setTextColor(mContext.getResources().getColor(R.color.black_333333));
            holder.tvLabel.setClickable(true);
        }
    }

    class DataViewHolder2 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_label)
        TextView tvLabel;

        public DataViewHolder2(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null datas is ignored completely: the row, mode and map are kept and no refresh happens.
     */
    public void addAdapter2Data(int pos, int dataType, DataItemResult datas, Map<String, String> selectedDataMap) {
        if (datas != null) {
            mPos = pos;
            mDatas = datas;
            mDataType = dataType;
            mSelectedDataMap = selectedDataMap;
            notifyDataSetChanged();
        }
    }
    /**
     * Compares code only against the map's keys; the values are never read. Returns false when no
     * map was given.
     */
    private boolean isSelected(String code) {
        if (mSelectedDataMap != null) {
            Set<String> ketSet = mSelectedDataMap.keySet();
            for (String key : ketSet) {
                if (code.equals(key)) { // 重复项不可选
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnItemClickListener {
        /**
         * firstPos receives mPos and dataType receives mDataType. position is the cell's position
         * at its last bind, which for the trailing add cell equals the item count.
         */
        void onItemClick(View view, int firstPos, int dataType, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
