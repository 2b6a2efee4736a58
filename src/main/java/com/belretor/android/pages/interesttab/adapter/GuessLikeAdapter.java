/*
 * Feeds a RecyclerView with one text row per data item, taking each row's label from the item's
 * "value" field. A tap on a row's title goes to the holder's onClick, which hands a closure to the
 * fast-click aspect. If the aspect lets it proceed, the closure calls onClickBody, which reports
 * the row view and its current adapter position to the listener set through setClickListener.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.view.recycler.adapter.base.BaseRecyclerAdapter;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GuessLikeAdapter extends BaseRecyclerAdapter<DataItemDetail,GuessLikeAdapter.GuessLikeHolder>{

    private Context mContext;
    private OnItemClickListener clickListener;

    public GuessLikeAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected GuessLikeHolder createViewHolder(View view) {
        return new GuessLikeHolder(view);
    }

    public interface OnItemClickListener
    {
        void onClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(GuessLikeHolder holder, int position) {
        // A null entry returns before setText, so the recycled holder keeps whatever text it last
        // showed.
        DataItemDetail lineItemDetail = mData.get(position);
        if (lineItemDetail == null)
        { return; }

        holder.tvTitle.setText(lineItemDetail.getString("value"));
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
        return R.layout.item_guess_like;
    }

    public class GuessLikeHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Built once per class in the static block below and reused by every click to describe the
         * onClick execution to the aspect.
         */
        private static JoinPoint.StaticPart clickStaticPart = null;

        private LinearLayout mRootView;
        private TextView tvTitle;

        static {
            Factory factory = new Factory("GuessLikeAdapter.java", GuessLikeHolder.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.belretor.android.pages.interesttab.adapter.GuessLikeAdapter$GuessLikeHolder",
                            "android.view.View", "v", "", "void"), 75);
        }

        public GuessLikeHolder(View itemView)
        {
            super(itemView);
            mRootView = (LinearLayout) itemView.findViewById(R.id.ll_item_root_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // Only the title view gets this listener, so only taps on the title reach onClickBody.
            tvTitle.setOnClickListener(this);
        }

        /**
         * This is static so the closure can call it with the holder passed explicitly. Without a
         * listener the click is dropped. The position comes from getAdapterPosition at tap time,
         * which reflects pending adapter changes rather than the position last bound.
         */
        static final void onClickBody(GuessLikeHolder holder, View v, JoinPoint joinPoint) {
            GuessLikeAdapter adapter = holder.getAdapter();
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
            // The holder is both this and the target of the join point, and the view is its
            // argument. The aspect decides whether the closure's run, and thus onClickBody,
            // happens.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.avoidViewFastClick(new GuessLikeAdapter$GuessLikeHolder$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        }

        /**
         * Gives the static click body access to the enclosing adapter's listener.
         */
        private GuessLikeAdapter getAdapter() {
            return GuessLikeAdapter.this;
        }
    }
}
