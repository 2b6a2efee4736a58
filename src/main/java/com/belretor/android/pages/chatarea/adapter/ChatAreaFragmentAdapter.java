package com.belretor.android.pages.chatarea.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belretor.android.pages.chatarea.ChatAreaPageFragment;
import com.belretor.android.pages.chatarea.bean.AreaAndJobBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Missing class, written from its callers: one ChatAreaPageFragment a job type, in the order
 * they are added; list index equals pager position.
 */
public class ChatAreaFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public ChatAreaFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(AreaAndJobBean.ResultbodyBean.ItemsBean.FuntypesBean bean) {
        fragmentList.add(ChatAreaPageFragment.newInstance(bean));
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
