/*
 * Feeds a ViewPager with home page fragments kept in a list in insertion order. Fragments are
 * built once in addFragment and then reused, so getItem returns the same instance for a position
 * on every call. Paging in and out changes only a fragment's show or hide state, because
 * destroyItem hides rather than removes it.
 */
package com.belretor.android.pages.common.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belretor.android.pages.common.home.view.HomePageFragment;
import com.belretor.android.pages.common.view.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class HomeFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Positions index straight into this list, so getItem throws for any position at or beyond its
     * size.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;

    public HomeFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public void addFragment(DataItemDetail dataItemDetail, HomeFragment homeFragment) {
        // The fragment is wrapped here with the data item and the parent HomeFragment, so a
        // position's content is fixed at the time it is added.
        fragmentList.add(HomePageFragment.newInstance(dataItemDetail, homeFragment));
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The base class attaches or restores the fragment first; only then is it shown, undoing
        // any earlier hide.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets this run after the activity state is saved, at the cost of
        // the change possibly not being restored.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super is not called and the fragment is only hidden, so it stays attached to the manager
        // and keeps its view.
        fragmentManager.beginTransaction().hide(getItem(position)).commitAllowingStateLoss();
    }
}
