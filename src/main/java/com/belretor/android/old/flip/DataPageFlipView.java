/*
 * ViewPager whose PagerAdapter is created in initPageFlipView from a DataListAdapter. Each
 * position gets a new instance of the given page class, built reflectively, bound to that row and
 * kept in mPages until the pager destroys it. Selecting a page calls that page's activeView and
 * then the turn listener. The start page is activated from its posted run after initView instead.
 * setDrawAllPages only matters if it is called before initPageFlipView, because the offscreen
 * limit is applied there.
 */
package com.belretor.android.old.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belretor.android.old.list.DataListAdapter;

/**
 * Stand-in for the missing old flip view, written from its caller: pages of one
 * DataPageFlipDetailView class, one per adapter row, turned by swiping; the OnPageTurnListener
 * hears each new page index.
 */
public class DataPageFlipView extends ViewPager {
    private OnPageTurnListener mOnPageTurnListener;
    private boolean mDrawAllPages;
    /**
     * Live pages by position, so onPageSelected can reach the page object. destroyItem removes
     * entries.
     */
    private final SparseArray<DataPageFlipDetailView> mPages = new SparseArray<>();
    /**
     * Set by initPageFlipView and cleared when a page's posted run activates the current page.
     * This limits that activation to once per initialisation.
     */
    private boolean mActivateStartPage;

    public DataPageFlipView(Context context) {
        super(context);
    }

    public DataPageFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps every page built, not only the neighbours of the current one. */
    public void setDrawAllPages(boolean drawAllPages) {
        // The flag is read only in initPageFlipView. Changing it later has no effect until the
        // next call.
        mDrawAllPages = drawAllPages;
    }

    public void setAllowBounce(boolean allowBounce) {
        setOverScrollMode(allowBounce ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    public void setOnPageTurnListener(OnPageTurnListener listener) {
        mOnPageTurnListener = listener;
    }

    public void initPageFlipView(final DataListAdapter adapter, final Class<? extends DataPageFlipDetailView> pageClass, int startIndex) {
        if (mDrawAllPages) {
            // Every row stays built: with 12 rows the limit is 12. Math.max keeps the limit at 1
            // when there are no rows, since 0 is below ViewPager's minimum.
            setOffscreenPageLimit(Math.max(1, adapter.getDataCount()));
        }
        mActivateStartPage = true;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getDataCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final DataPageFlipDetailView page;
                try {
                    // The page class needs a public constructor taking exactly one Context,
                    // because getConstructor finds only public ones. A missing constructor or an
                    // abstract class ends in the IllegalStateException below.
                    page = pageClass.getConstructor(Context.class).newInstance(getContext());
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create page " + pageClass.getName(), e);
                }
                page.bindPage(adapter, position);
                container.addView(page, new LayoutParams());
                mPages.put(position, page);
                // The page is built once it has been laid out, so it knows its size.
                page.post(new Runnable() {
                    @Override
                    public void run() {
                        page.initView();
                        // The start page is activated here because onPageSelected need not reach
                        // it. The current item is checked when the run executes, not when the page
                        // was created.
                        if (mActivateStartPage && position == getCurrentItem()) {
                            mActivateStartPage = false;
                            page.activeView();
                        }
                    }
                });
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                // A late destroy of an old page must not remove a newer page already stored at the
                // same position, hence the identity check.
                if (mPages.get(position) == object) {
                    mPages.remove(position);
                }
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This is null when the selected position has no page built yet. The instanceof
                // test then skips activation, while the listener is still told.
                View page = mPages.get(position);
                if (page instanceof DataPageFlipDetailView) {
                    ((DataPageFlipDetailView) page).activeView();
                }
                if (mOnPageTurnListener != null) {
                    mOnPageTurnListener.onPageTurn(DataPageFlipView.this, position);
                }
            }
        });
        // false moves to startIndex at once, without a scroll animation.
        setCurrentItem(startIndex, false);
    }

    /** Stops pending page work; called when the screen closes. */
    public void finishTimerTask() {
        // This removes every page-change listener on the pager, not only the one added here. After
        // it, swipes no longer call activeView or the turn listener.
        clearOnPageChangeListeners();
        mOnPageTurnListener = null;
    }

    public interface OnPageTurnListener {
        void onPageTurn(DataPageFlipView oldView, int pageIndex);
    }
}
