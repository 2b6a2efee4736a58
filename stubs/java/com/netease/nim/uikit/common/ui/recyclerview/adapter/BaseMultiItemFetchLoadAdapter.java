// Stand-in for NetEase UIKit BaseMultiItemFetchLoadAdapter: the chat list. Each message gets the view holder
// registered for its attachment class (NimUIKit.registerMsgItemViewHolder), tips the tip holder, images a picture
// row, and everything else a plain text row.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.LayoutInflater;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed list with no paging of older messages, unlike the UIKit adapter, which fetches
 * more as the list scrolls.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Holder> {
    private final List<IMMessage> data;
    private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data) {
        this.data = data;
        types.add(TextHolder.class);
    }

    public List<IMMessage> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private Class<? extends MsgViewHolderBase> holderOf(IMMessage m) {
        // With no tip holder registered, tips fall through to the plain text row, where UIKit has
        // a default tip holder.
        if (m.getMsgType() == MsgTypeEnum.tip && NimUIKit.tipViewHolder != null) return NimUIKit.tipViewHolder;
        MsgAttachment a = m.getAttachment();
        for (Class<?> c = a == null ? null : a.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> h = NimUIKit.viewHolders.get(c);
            if (h != null) return h;
        }
        return m.getMsgType() == MsgTypeEnum.image ? PictureHolder.class : TextHolder.class;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> c = holderOf(data.get(position));
        if (!types.contains(c)) types.add(c);
        return types.indexOf(c);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            MsgViewHolderBase h = types.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false), h);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.msgHolder.convert(holder.itemView, data.get(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        Holder(android.view.View v, MsgViewHolderBase h) {
            super(v);
            msgHolder = h;
        }
    }

    /** A text row: the message content. */
    public static class TextHolder extends MsgViewHolderBase {
        private TextView text;

        public TextHolder(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int getContentResId() {
            return 0;
        }

        @Override
        protected void inflateContentView() {
            if (text == null) {
                text = new TextView(context);
                int p = (int) (10 * context.getResources().getDisplayMetrics().density);
                text.setPadding(p, p, p, p);
                contentContainer.addView(text);
            }
        }

        @Override
        protected void bindContentView() {
            text.setText(message.getContent());
        }
    }

    /** A picture row: the message's image file, its edges at most the thumbnail edge. */
    public static class PictureHolder extends MsgViewHolderThumbBase {
        private ImageView image;

        public PictureHolder(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int getContentResId() {
            return 0;
        }

        @Override
        protected void inflateContentView() {
            if (image == null) {
                image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setMaxWidth(getImageMaxEdge());
                image.setMaxHeight(getImageMaxEdge());
                contentContainer.addView(image);
            }
        }

        @Override
        protected void bindContentView() {
            image.setImageBitmap(BitmapFactory.decodeFile(((ImageAttachment) message.getAttachment()).getPath()));
        }
    }
}
