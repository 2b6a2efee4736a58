/*
 * Shows a list of suggestion strings, one row per string, and forwards row taps to the listener
 * set through setClickListener. Binding makes the row for the "no key" placeholder string
 * unclickable and hides the divider under the last row. A tap reaches onClick, which packs the
 * holder, the clicked view and a join point into an OnClickClosure and passes it to the aspect's
 * avoidViewFastClick. When the closure is run, it calls onClickBody, which reports the holder's
 * adapter position to the listener.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.view.recycler.adapter.base.BaseRecyclerAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 联想搜索适配器
 */

public class AssociateRecyclerAdapter extends BaseRecyclerAdapter<String, AssociateRecyclerAdapter.AssociateRecyclerHolder> {
    /**
     * Kept so onBindViewHolder can look up the localized placeholder string on every bind.
     */
    private Context mContext;

    public AssociateRecyclerAdapter(@NonNull Context c){
        super(c);
        mContext = c;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_keywords_associate;
    }

    @Override
    protected AssociateRecyclerHolder createViewHolder(View itemView) {
        return new AssociateRecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AssociateRecyclerHolder holder, int position) {
        // A null entry returns early, so a recycled holder keeps the text, clickability and
        // divider state left from its previous binding.
        String item = mData.get(position);
        if(item == null)
            return;

        // The placeholder is recognised by equality with the localized string. Both branches are
        // needed because holders are recycled, and a row made unclickable must become clickable
        // again when it later shows a real suggestion.
        if(item.equals(mContext.getString(R.string.jobsearch_home_associate_nokey))){
            holder.mRootView.setClickable(false);
        }else {
            holder.mRootView.setClickable(true);
        }

        holder.tvTitle.setText(item);

        // Only the last row hides its divider: with 5 items, position 4 gets GONE and positions 0
        // to 3 get VISIBLE.
        if(position == getItemCount() - 1){
            holder.viewDividingLine.setVisibility(View.GONE);
        }else {
            holder.viewDividingLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 联想词子项ViewHolder
     */
    public class AssociateRecyclerHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Built once in the static initializer and shared by all holders; onClick combines it with
         * the current holder and view to make each join point.
         */
        private static JoinPoint.StaticPart onClickStaticPart = null;

        private TextView tvTitle;

        private View viewDividingLine;

        private RelativeLayout mRootView;//item容器

        static {
            initStaticParts();
        }

        // onClick 的织入连接点信息
        private static void initStaticParts() {
            // Describes the execution of onClick(View) on this holder class, which the join point
            // handed to the aspect refers to.
            Factory factory = new Factory("AssociateRecyclerAdapter.java", AssociateRecyclerHolder.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.belretor.android.pages.jobsearch.adapter.AssociateRecyclerAdapter$AssociateRecyclerHolder",
                            "android.view.View", "v", "", "void"), 88);
        }

        public AssociateRecyclerHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.ll_item_root_view);
            tvTitle = itemView.findViewById(R.id.tv_title);
            viewDividingLine = itemView.findViewById(R.id.view_dividing_line);
            // The layout must contain ll_item_root_view, or mRootView is null and this call
            // throws; only this view receives the click listener.
            mRootView.setOnClickListener(this);
        }

        /**
         * 具体点击响应
         */
        static final void onClickBody(AssociateRecyclerHolder holder, View v, JoinPoint joinPoint) {
            // A null listener makes taps do nothing, and only the root view's id is dispatched.
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
            // before the tap was handled.
            if(holder.outerAdapter().clickListener != null){
                switch (v.getId()){
                    case R.id.ll_item_root_view:
                        holder.outerAdapter().clickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                        break;
                }
            }
        }

        /**
         * 点击先经 AvoidFastClickAspectJ 防止快速重复点击，再执行具体响应
         * @param v                 v
         */
        @Override
        public void onClick(View v) {
            // The holder is both the "this" and the target of the join point; the args array order
            // (holder, view, join point) must match what OnClickClosure.run reads from its state.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.avoidViewFastClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        /**
         * Lets the static onClickBody reach the enclosing adapter's listener through a holder
         * instance.
         */
        private AssociateRecyclerAdapter outerAdapter() {
            return AssociateRecyclerAdapter.this;
        }
    }

    //<editor-fold desc="暴露事件监听">
    /****************************************************暴露事件监听**************************************************/
    private OnItemClickListener clickListener;//recyclerview子项点击监听

    /**
     * Passing null disables item click reporting without other effect.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    //</editor-fold>
}
