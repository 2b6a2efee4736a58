/*
 * RecyclerView adapter that renders each DataItemDetail of the given list as a centred white text
 * button built in code. The label is normally the item's "name", but types 10, 11 and 12 replace
 * it with fixed string resources. A click reports only the adapter position to the listener from
 * setOnItemClickListner, so callers look the item up in their own list. The list is kept by
 * reference, so callers change it and notify the adapter themselves.
 */
package com.cysanix.cloudlive.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.cloudlive.R;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

/**
 * The live room's right-hand buttons (link mic, more, the live's own buttons by "name").
 */
public class LiveRightAdapter extends RecyclerView.Adapter<LiveRightAdapter.Holder> {
    private final Context mContext;
    private final List<DataItemDetail> mList;
    private onItemClickListner mListener;

    public interface onItemClickListner {
        void onItemClick(int position);
    }

    public LiveRightAdapter(Context context, List<DataItemDetail> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListner(onItemClickListner listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // 6dp in pixels serves as padding on all sides and, times 8, as the minimum width and
        // height.
        int pad = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setMinWidth(pad * 8); // 48dp each way, a finger's reach
        view.setMinHeight(pad * 8);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DataItemDetail item = mList.get(position);
        int type = item.getInt("type");
        String name = item.getString("name");
        // Only types 10, 11 and 12 override the name; any other type shows the item's own "name"
        // field.
        if (type == 10) {
            name = mContext.getString(R.string.cloud_live_link_mic);
        } else if (type == 11) { // linked: the button closes the link
            name = mContext.getString(R.string.cloud_live_link_close);
        } else if (type == 12) {
            name = mContext.getString(R.string.cloud_live_more);
        }
        ((TextView) holder.itemView).setText(name);
        // The listener is set again on every bind because holders are reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than the bound position, so the
                // index follows items that moved since binding; RecyclerView returns NO_POSITION
                // (-1) for a holder being removed.
                if (mListener != null) mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size is read live from the shared list on each call.
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
