package com.cysanix.android.wheel.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing wheel adapter, written from its callers: the texts a WheelView shows,
 * in list order.
 */
public class ArrayWheelAdapter {
    private final List<String> mItems;

    public ArrayWheelAdapter(List<String> items) {
        mItems = items != null ? items : new ArrayList<String>();
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public String getItem(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }
}
