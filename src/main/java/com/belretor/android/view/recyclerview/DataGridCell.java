/*
 * Base for one cell of a DataSectionGridAdapter: it holds the cell's view, its position and the
 * DataItemDetail it shows. initAdapterAndCellViewForOnce must run first. It stores the adapter and
 * builds the view from a layout id, from createCellView, or, failing both, from a built-in
 * fallback view. updateCellData then records a position and fetches that item from the adapter.
 * Subclasses implement bindView to look up child views and bindData to fill them from mDetail. The
 * view is tagged with the cell, so code holding only the view can get the cell back.
 */
package com.belretor.android.view.recyclerview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.pages.jobsearch.annotations.AnnotationsUtil;
import com.belretor.module.modulebase.app.AppUtil;

import jobs.android.dataitem.DataItemDetail;

public abstract class DataGridCell {
    protected DataSectionGridAdapter mAdapter;
    protected int mPosition;
    protected DataItemDetail mDetail;
    private View mCellView;

    /**
     * 这个方法在单元格被创建时调用,而且仅会调用一次。
     */
    public final void initAdapterAndCellViewForOnce(DataSectionGridAdapter adapter) {
        mAdapter = adapter;
        // Any Throwable from getting the layout id, inflating or createCellView is printed and
        // swallowed. mCellView then stays null, and the fallback below is used.
        try {
            final int cellViewLayoutId = this.getCellViewLayoutID();
            if (cellViewLayoutId != 0) {
                // Passing the RecyclerView as parent with attachToRoot false gives the root view
                // matching layout params without adding it to the list.
                mCellView = LayoutInflater.from(mAdapter.getContext()).inflate(cellViewLayoutId, mAdapter.getRecyclerView(), false);
            } else {
                mCellView = this.createCellView();
            }
        } catch (Throwable e) {
            AppUtil.print(e);
        }
        if (null == mCellView) {
            mCellView = this.createDefaultCellView();
        }
        // The tag links the view back to this cell, so whoever holds the view can recover the cell
        // and its data.
        mCellView.setTag(this);
    }

    /**
     * 记录当前位置,并从适配器取出该位置的数据。
     */
    public final void updateCellData(int position) {
        //得到数据
        mPosition = position;
        // This needs mAdapter, so it may only run after initAdapterAndCellViewForOnce. mDetail is
        // whatever the adapter returns for that position.
        mDetail = mAdapter.getItem(position);
    }

    //=================================扩展的继承方法===开始=========================================
    /**
     * 如果派生类不提供默认布局Id,那么需要重载这个方法,生成一个默认布局的View对象
     */
    public View createCellView() {
        return null;
    }

    /**
     * 提供单元格的布局Id,如果这个ID为0,那么调用 createCellView
     */
    public int getCellViewLayoutID() {
        // Reads the layout id from an annotation on the concrete subclass. A result of 0 sends
        // initialisation to createCellView instead.
        return AnnotationsUtil.getLayoutIdFromAnnotation(this.getClass());
    }

    /**
     * 子类必须实现这个方法,在这个方法中绑定视图
     */
    public abstract void bindView();

    /**
     * 子类必须实现这个方法,在这个方法中,根据mDetail的值,去显示赋值
     */
    public abstract void bindData();
//=================================扩展的继承方法===结束=========================================

    /**
     * 产生一个缺省的View,以免app在不能显示的情况下崩溃
     */
    private final View createDefaultCellView() {
        LinearLayout layout = new LinearLayout(mAdapter.getContext());
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.TOP);
        layout.setBackgroundColor(Color.parseColor("#E5E5E5"));

        TextView textView = new TextView(mAdapter.getContext());
        // 20dp of padding on every side of the text, converted to pixels for the adapter's
        // context.
        final int padding = DisplayUtil.dip2px(20, mAdapter.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF0000")));
        textView.setTextSize(14.0f);
        textView.setText("Default cell view.");
        layout.addView(textView);

        return layout;
    }

    public final View getCellView() {
        return mCellView;
    }

    public final View findViewById(int id) {
        // Looks only inside this cell's own view, which is set once initAdapterAndCellViewForOnce
        // has run.
        return mCellView.findViewById(id);
    }

}
