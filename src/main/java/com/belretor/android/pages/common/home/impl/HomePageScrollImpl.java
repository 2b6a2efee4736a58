/*
 * Watches the vertical scrolling of one home page's RecyclerView to show or hide HomeFragment's
 * tab bar and to record where the page's top item sits. Scroll deltas add up while the direction
 * stays the same. A change of direction, a crossed threshold or lifting the finger starts the
 * count again. The top item's position, offset and height go into static HomeUtil maps keyed by
 * the page title, which is read once at construction.
 */
package com.belretor.android.pages.common.home.impl;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.common.home.view.HomePageFragment;

/**
 * HomePageFragment 滚动首页，动画处理过程类
 */

public class HomePageScrollImpl extends RecyclerView.OnScrollListener implements View.OnTouchListener {

    /**
     * The previous dy; a negative product with the current dy means the direction reversed, which
     * clears scrolledDistance.
     */
    private int mLastDy;//上拉和下拉的判定
    private String mPageTitle;//记录页面的Title


    private HomePageFragment mHomePage;
    /**
     * Sum of dy since the last reset; positive means the content moved up.
     */
    private int scrolledDistance = 0; //滑动的距离

    /**
     * @param homePage HomePageFragment
     */
    public HomePageScrollImpl(HomePageFragment homePage) {
        this.mHomePage = homePage;
        this.mPageTitle = homePage.getPageTitle();
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        //如果当前页面不可见，则直接返回
        if (!mHomePage.isFragmentVisible()) return;
        //滑动方向改变时，将上次的scrolledDistance清空
        if (mLastDy * dy < 0) scrolledDistance = 0;

        //针对上下滑动dy的值进行整合控制
        //dy 向上滑动为正数，向下滑动为负数
        scrolledDistance += dy;
        mLastDy = dy;

        //当Y轴向下滑动到一定高度时，隐藏分类标签控件
        //当Y轴在向上滑动时，积累的偏移量大于一定值的时候，显示分类标签的控件
        if (scrolledDistance > DisplayUtil.dip2px(50, AppMainForMdd.getInstance())
                && mHomePage.mHomeFragment != null
                && mHomePage.mHomeFragment.pageTabLayoutVisiSwitch(false)) {
            // Example at density 2: 50dp is 100px, so three scrolls of dy 40 reach 120, hide the
            // tab bar and restart the count. If pageTabLayoutVisiSwitch returns false, the count
            // is kept and keeps growing.
            scrolledDistance = 0;
        } else if (scrolledDistance < -DisplayUtil.dip2px(20, AppMainForMdd.getInstance())) {
            if (mHomePage.mHomeFragment != null &&
                    mHomePage.mHomeFragment.pageTabLayoutVisiSwitch(true))
                scrolledDistance = 0;
        }

        //记录切换tab后的页面状态  目前只支持第一个item的变化
        LinearLayoutManager mLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstItemPosition = 0;
        int firstItemOffset = 0;
        int firstItemHeight = 0;
        // VISI_HOME_BANNER is 0 or 1, so this reads adapter position 1 when banner data exists and
        // 0 otherwise. If that view is not attached, zeros are stored for all three values.
        View firstView = mLayoutManager.findViewByPosition(HomeUtil.VISI_HOME_BANNER);
        if (firstView != null) {
            firstItemPosition = mLayoutManager.getPosition(firstView);
            firstItemOffset = firstView.getTop();
            firstItemHeight = firstView.getHeight();
        }
        HomeUtil.pageTopItemPosMap.put(this.mPageTitle, firstItemPosition);
        HomeUtil.pageTopItemOffsetMap.put(this.mPageTitle, firstItemOffset);
        HomeUtil.pageTopItemHeightMap.put(this.mPageTitle, firstItemHeight);

        //标签栏显示或隐藏控制
        if (mHomePage.mHomeFragment != null) {
            mHomePage.mHomeFragment.pageScrollLabelBarVisiSwitch(-1, this.mPageTitle);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrolledDistance = 0;
        }
        // Returning false leaves the touch to the RecyclerView, so scrolling carries on normally.
        return false;
    }

}
