/*
 * Passes ViewPager page changes on the home screen to HomeFragment, which refreshes the selected
 * page, hides its popup and updates its controls. A static scroll state makes selection callbacks
 * wait until the first scroll event has run.
 */
package com.belretor.android.pages.common.home.impl;

import androidx.viewpager.widget.ViewPager;

import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.common.view.HomeFragment;

/**
 * 主页左右滑动
 */

public class HomePageChangeImpl implements ViewPager.OnPageChangeListener {

    /**
     * Static, so all instances share it: -2 means no scroll callback has arrived yet, -1 means the
     * first one was handled, and any other value is the last ViewPager scroll state.
     */
    public static int PAGER_SCROLL_STATE = -2;
    private HomeFragment mHomeFragment;

    public HomePageChangeImpl(HomeFragment homeFragment) {
        this.mHomeFragment = homeFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PAGER_SCROLL_STATE == -2) {
            PAGER_SCROLL_STATE = -1;
            mHomeFragment.scrollAndUpdate(position, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selections that arrive before the first onPageScrolled are ignored; that first call has
        // already updated the current page with offset 0.
        if (PAGER_SCROLL_STATE == -2) return;
        //更换当前面板后，刷新页面状态
        mHomeFragment.scrollAndUpdate(position, HomeUtil.VISI_HOME_BANNER + 1);
        mHomeFragment.hidePopUpWindow();
        mHomeFragment.mBtLabelClickAble();
        mHomeFragment.getCurHomePage().oneClickApplyVisi();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        PAGER_SCROLL_STATE = state;
    }
}
