/*
 * Base for list adapters built on BaseQuickAdapter. Each of its three constructors installs a
 * SimpleLoadMoreView as the load-more footer, so subclasses get that footer without setting it
 * themselves.
 */
package com.belretor.android.view.recycler.adapter.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.List;

public abstract class MddBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this is
     * already non-null when setLoadMoreView is called.
     */
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();

    public MddBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
        setLoadMoreView(mLoadMoreView);
    }

    public MddBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        setLoadMoreView(mLoadMoreView);
    }

    public MddBaseQuickAdapter(List<T> data) {
        super(data);
        setLoadMoreView(mLoadMoreView);
    }
}
