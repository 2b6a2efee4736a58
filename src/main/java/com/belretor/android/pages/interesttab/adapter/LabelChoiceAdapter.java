/*
 * RecyclerView adapter that shows each entry of a DataItemResult as a label cell. addAdapterData
 * swaps in a new result and a selection title, and each bind sets the cell's width, text and code.
 * The label whose text equals the title is highlighted and made unclickable. Every other label is
 * styled as plain and forwards taps to the listener set through setOnItemClickListener. Three
 * specific label texts also show a flag icon when not selected.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import com.belretor.android.R;
import com.belretor.android.pages.interesttab.LabelChoiceActivity;
import com.belretor.android.util.InterestLabelUtil;

public class LabelChoiceAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private DataItemResult data;
    private String title;
    private View.OnClickListener onClickListener;

    public LabelChoiceAdapter(Context mContext){
        this.mContext = mContext;
        // Starts with an empty result so getItemCount and binding work before any data arrives.
        data = new DataItemResult();
        title = "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.label_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LabelViewHolder) holder).setData(data.getItem(position));
    }


    @Override
    public int getItemCount() {
        // A result flagged with hasError shows no items, even if it holds data.
        return data != null && ! data.hasError ? data.getDataCount() : 0;
    }
    public void addAdapterData(DataItemResult data,String title){
        // Input that is null or flagged with an error is ignored, and the previous data and title
        // stay in place.
        if (title!= null && data != null && ! data.hasError){
            this.data = data;
            this.title = title;
            // Rebinds every visible cell, so the selection highlight follows the new title.
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.onClickListener = itemClickListener;
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fl_label_rect)
        FrameLayout flLabel;
        @BindView(R.id.tv_label_rect)
        TextView tvLabel;
        @BindView(R.id.iv_label_rect_flag2)
        ImageView ivLabelFlag;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(DataItemDetail data){
            // The cast requires the cell frame to be the item's root view, placed directly in the
            // grid RecyclerView.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) flLabel.getLayoutParams();
            // Every cell gets the same width, computed from the activity's margin, column count
            // and spacing constants.
            lp.width = InterestLabelUtil.getWidthPX(LabelChoiceActivity.MARGIN_DP, LabelChoiceActivity.LINE_SIZE,LabelChoiceActivity.SPACE_DP);
            flLabel.setLayoutParams(lp);
            String labelText = data.getString("value");
            // The label's code is kept as the tag so click handlers can read it from the clicked
            // view.
            tvLabel.setTag(data.getString("code"));
            tvLabel.setText(labelText);
            if (labelText.equals(title)){
                //被选中了
                tvLabel.setBackgroundResource(R.drawable.shape_gradient_coloraccent_r2);
                tvLabel.setTextColor(mContext.getResources().getColor(R.color.white));
                ivLabelFlag.setVisibility(View.GONE);
                // Both branches set the background, color, click state and flag visibility,
                // because recycled holders carry over whatever the previous item set.
                tvLabel.setOnClickListener(null);
                tvLabel.setClickable(false);
            }else {
                //未被选中
                tvLabel.setBackgroundResource(R.drawable.shape_item_interest_label_choice);
                tvLabel.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                //除已选中的标签外,其他标签可以点击
                tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires setOnItemClickListener to have been called before any tap;
                        // LabelChoiceActivity sets it before attaching the adapter.
                        onClickListener.onClick(v);
                    }
                });
                // The flag is shown only for the three labels whose text matches these string
                // resources.
                if (labelText.equals(mContext.getString(R.string.label_famous)) || labelText.equals(mContext.getString(R.string.label_newest)) || labelText.equals(mContext.getString(R.string.label_nearby))){
                    ivLabelFlag.setVisibility(View.VISIBLE);
                }else {
                    ivLabelFlag.setVisibility(View.GONE);
                }
            }

        }
    }
}
