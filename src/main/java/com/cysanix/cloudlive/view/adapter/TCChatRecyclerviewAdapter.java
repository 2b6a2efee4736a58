/*
 * Adapter that shows each MessageInfo as one white TextView line: the sender name, a space, then
 * the message text, with only the name coloured. The name colour depends on isSelf.
 * doTopGradualEffect is independent of binding: callers call it on the RecyclerView this adapter
 * feeds to turn on a 40dp vertical fading edge.
 */
package com.cysanix.cloudlive.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.cloudlive.tim.MessageInfo;

import java.util.List;

/**
 * Chat lines of the live room: the sender's name in colour, then the text.
 */
public class TCChatRecyclerviewAdapter extends RecyclerView.Adapter<TCChatRecyclerviewAdapter.Holder> {
    private final Context mContext;
    private final List<MessageInfo> mList;

    public TCChatRecyclerviewAdapter(Context context, List<MessageInfo> list) {
        mContext = context;
        mList = list;
    }

    /** The oldest lines fade out at the top of the list. */
    public void doTopGradualEffect(RecyclerView recyclerView) {
        // The fading edge must be enabled for the length set next to have any effect.
        recyclerView.setVerticalFadingEdgeEnabled(true);
        // 40dp in pixels, e.g. 120px at density 3.0.
        recyclerView.setFadingEdgeLength((int) (40 * mContext.getResources().getDisplayMetrics().density));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // 4dp padding on every side of each line.
        int pad = (int) (4 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.WHITE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MessageInfo info = mList.get(position);
        // A null name or text becomes an empty string, so "null" is never appended.
        String name = info.getUserName() == null ? "" : info.getUserName();
        SpannableStringBuilder text = new SpannableStringBuilder(name).append(" ")
                .append(info.getText() == null ? "" : info.getText());
        // The span runs from 0 to the name's length, e.g. name "Ann" with text "hi" gives "Ann hi"
        // with only characters 0 to 3 coloured; EXCLUSIVE_EXCLUSIVE keeps the colour from
        // spreading to text inserted at either end.
        text.setSpan(new ForegroundColorSpan(info.isSelf() ? 0xFFFFD200 : 0xFF9FD6FF), 0, name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
