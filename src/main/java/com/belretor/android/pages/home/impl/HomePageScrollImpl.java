/*
 * Watches one home tab's RecyclerView and drives outer UI through the page's
 * mOnPageScrollCallback. It adds up scroll distance in one direction and asks for the tab layout
 * to hide or show once a threshold is passed. After every scroll it records the sticky item's
 * position, top and height into HomeUtil's maps under the page title, then asks for the label bar
 * to update. The touch listener resets the running distance when a finger lifts, and scroll events
 * are ignored while the fragment is not visible.
 */
package com.belretor.android.pages.home.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.pages.home.HomePageFragment;
import com.belretor.android.pages.home.util.HomeUtil;

public class HomePageScrollImpl extends RecyclerView.OnScrollListener implements View.OnTouchListener{

    private final int SCROLL_UP_DISTANCE_DP = 50;     //滚动距离参数
    private final int SCROLL_DOWN_DISTANCE_DP = 20;   //滚动距离参数
    int PAGE_SCROLL_STATE = -1;                       //滚动状态标记
    private int scrolledDistance = 0;                 //要执行tab条显示隐藏的滚动距离
    private int mLastDy;                              //连续滚动方向
    String mPageTitle;                                //页面标题
    HomePageFragment mHomePage;

    public HomePageScrollImpl(HomePageFragment homePage) {
        mHomePage = homePage;
        mPageTitle = homePage.mPageTitle;
    }

    //RecyclerView 滚动状态改变
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    //RecyclerView 滚动
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!mHomePage.isFragmentVisible()) return;

        // A negative product means the direction flipped, so the distance restarts: last dy 12
        // then dy -4 starts again from -4. A zero last dy, as on the first call, never causes a
        // reset.
        if (mLastDy * dy < 0) {
            scrolledDistance = 0;
        }
        scrolledDistance += dy;
        mLastDy = dy;
        if (scrolledDistance > DeviceUtil.dip2px(SCROLL_UP_DISTANCE_DP)) {
            // The counter resets only when the callback reports that it switched, so a request the
            // callback does not accept is made again on the next scroll past the threshold.
            if (mHomePage.mOnPageScrollCallback != null && mHomePage.mOnPageScrollCallback.pageTabLayoutVisiSwitch(false)) {
                scrolledDistance = 0;
            }
        } else if (scrolledDistance < -DeviceUtil.dip2px(SCROLL_DOWN_DISTANCE_DP)) {
            if (mHomePage.mOnPageScrollCallback != null && mHomePage.mOnPageScrollCallback.pageTabLayoutVisiSwitch(true)) {
                scrolledDistance = 0;
            }
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //取出 TAB设置下黏项 位置、位置距离顶部位置、项高度
        View visItem = layoutManager.findViewByPosition(HomeUtil.visi_home_banner);
        int pos = 0, top = 0, height = 0;
        // The view is null when that adapter position is not laid out, and then zeros are stored
        // for this page.
        if (visItem != null) {
            pos = layoutManager.getPosition(visItem);
            top = visItem.getTop();
            height = visItem.getHeight();
        }

        //记录 TAB设置下黏项 位置、位置距离顶部位置、项高度
        HomeUtil.pageTopItemPosMap.put(mPageTitle, pos);
        HomeUtil.pageTopItemOffsetMap.put(mPageTitle, top);
        HomeUtil.pageTopItemHeightMap.put(mPageTitle, height);

        //根据滚动状态、各页TAB设置下黏项 位置、位置距离顶部位置、项高度，控制首页上部滚动条显示隐藏
        if (mHomePage.mOnPageScrollCallback != null) {
            mHomePage.mOnPageScrollCallback.pageScrollLabelBarVisiSwitch(PAGE_SCROLL_STATE, mPageTitle);
        }
    }

    //手机触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrolledDistance = 0;
        }
        return false;
    }
}
