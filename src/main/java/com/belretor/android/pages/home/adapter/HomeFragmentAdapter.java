/*
 * Pages the home tab fragments in a ViewPager, keeping every created fragment in memory and
 * toggling its visibility instead of letting the state adapter tear it down. addFragment builds a
 * HomePageFragment from a tab item and its callbacks and appends it, and getItem and getCount read
 * that list, so tabs must be added before the pager is bound. instantiateItem shows the fragment
 * the base class returns, and destroyItem hides it, each in its own transaction.
 */
package com.belretor.android.pages.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.belretor.android.pages.home.HomePageFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;

    /**
     * Holds one fragment per tab in tab order; it is created with the adapter, so getCount's null
     * branch is never taken.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public HomeFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void addFragment(DataItemDetail tabItem, View.OnClickListener listener, HomePageFragment.OnPageScrollCallback callback1,
                            HomePageFragment.OnLoadingCallback callback2) {
        Fragment fragment = HomePageFragment.newInstance(tabItem, listener, callback1, callback2);
        fragmentList.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below the number of added fragments, or the list lookup throws.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(fragment);
        // Allows committing after the host has saved its state, at the cost of the show being lost
        // if that state is restored.
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hide instead of destroying so the page fragment keeps its state
        Fragment fragmentToRemove = getItem(position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragmentToRemove);
        ft.commitAllowingStateLoss();
    }
}
