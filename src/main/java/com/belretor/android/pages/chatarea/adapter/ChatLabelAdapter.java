/*
 * Builds the tab strip of a MagicIndicator navigator from a list of job types: getCount sizes the
 * strip, getTitleView makes one title per index labelled with that type's value, and getIndicator
 * draws the single underline that marks the selected tab. The ViewPager handed in is only driven,
 * never read: tapping title i calls setCurrentItem(i), so the list order and the pager's page
 * order must agree for a tap to land on the matching page.
 */
package com.belretor.android.pages.chatarea.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belretor.android.R;
import com.belretor.android.pages.chatarea.bean.AreaAndJobBean;
import com.cysanix.android.commonutils.DisplayUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Missing class, written from its callers: the tab titles of the chat area, one a job type;
 * a tap selects that page of the pager.
 */
public class ChatLabelAdapter extends CommonNavigatorAdapter {

    private final List<AreaAndJobBean.ResultbodyBean.ItemsBean.FuntypesBean> mFuntypes;
    private final ViewPager mViewPager;

    public ChatLabelAdapter(List<AreaAndJobBean.ResultbodyBean.ItemsBean.FuntypesBean> funtypes, ViewPager viewPager) {
        mFuntypes = funtypes;
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs rather than a crash; getTitleView indexes the list without
        // a check and relies on this count.
        return mFuntypes == null ? 0 : mFuntypes.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Kept as SimplePagerTitleView so the normal and selected color setters below apply to the
        // transition view.
        SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(mFuntypes.get(index).getValue());
        // getDimension already returns pixels, so the size is applied as PX to avoid scaling it a
        // second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
        titleView.setNormalColor(context.getResources().getColor(R.color.black_333333));
        titleView.setSelectedColor(context.getResources().getColor(R.color.colorAccent));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured per title, so title 2 always selects page 2 no matter which
                // tab is showing.
                mViewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Wrap-content mode sizes the underline to the title's text width instead of the whole
        // tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        // dip2px turns 2dp into pixels for the screen density, so the line keeps the same physical
        // thickness on every device.
        indicator.setLineHeight(DisplayUtil.dip2px(context, 2.0F));
        indicator.setRoundRadius(DisplayUtil.dip2px(context, 1.0F));
        return indicator;
    }
}
