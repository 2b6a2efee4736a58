package com.belretor.android.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Stand-in for the missing tab title, written from its caller: a pager title that changes its
 * typeface as well as its colour when selected.
 */
public class StyleAndColorPagerTitleView extends SimplePagerTitleView {
    private Typeface mNormalStyle = Typeface.DEFAULT;
    private Typeface mSelectedStyle = Typeface.DEFAULT;

    public StyleAndColorPagerTitleView(Context context) {
        super(context);
    }

    public void setNormalStyle(Typeface normalStyle) {
        mNormalStyle = normalStyle;
        setTypeface(normalStyle);
    }

    public void setSelectedStyle(Typeface selectedStyle) {
        mSelectedStyle = selectedStyle;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(mSelectedStyle);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(mNormalStyle);
    }
}
