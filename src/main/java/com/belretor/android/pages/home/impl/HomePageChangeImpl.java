/*
 * Forwards home ViewPager page events to the HomeFragment, using the static PAGER_SCROLL_STATE,
 * which every instance shares, to tell the first scroll apart from later page changes. While the
 * flag is -2, the first onPageScrolled updates with offset 0, and onPageSelected acts only after
 * that.
 */
package com.belretor.android.pages.home.impl;

import android.support.v4.view.ViewPager;

import com.belretor.android.pages.common.HomeFragment;
import com.belretor.android.pages.home.util.HomeUtil;

public class HomePageChangeImpl implements ViewPager.OnPageChangeListener {
    private HomeFragment mHomeFragment;

    public HomePageChangeImpl(HomeFragment homeFragment) {
        mHomeFragment = homeFragment;
    }

    public static int PAGER_SCROLL_STATE = -2;//滚动状态标记  -2：初始状态（尚未滚动）    -1：已首次滚动   其余为ViewPager滚动状态
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PAGER_SCROLL_STATE == -2) {
            PAGER_SCROLL_STATE = -1;
            mHomeFragment.scrollAndUpdate(position, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PAGER_SCROLL_STATE != -2) {
            mHomeFragment.scrollAndUpdate(position, HomeUtil.visi_home_banner + 1);
            mHomeFragment.getCurHomePage().onOneClickApplyVisi();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager's scroll states are 0, 1 or 2, so after any state change the flag no longer
        // equals -2 or -1 here.
        PAGER_SCROLL_STATE = state;
    }
}
