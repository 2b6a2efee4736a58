package com.cysanix.livechannel.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the channel whose pages are found again after the data set changes (videos
 * added in front move every page): subclasses give a page's new position, or -1 when it has none.
 */
public abstract class LiveChannelFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public LiveChannelFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public abstract int getItemPositionAfterRefresh(Object object);

    /**
     * A page that keeps its place stays; one whose place moved (its "index" argument is stale) or
     * that has none is rebuilt at its new place.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = getItemPositionAfterRefresh(object);
        Bundle args = object instanceof Fragment ? ((Fragment) object).getArguments() : null;
        int oldPosition = args != null ? args.getInt("index", -1) : -1;
        return position >= 0 && position == oldPosition ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
