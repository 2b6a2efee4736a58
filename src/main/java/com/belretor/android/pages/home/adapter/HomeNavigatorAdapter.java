/*
 * Supplies the tab strip of a MagicIndicator CommonNavigator from the shared
 * HomeUtil.tabInterestResult, building one colour-changing title per result item. The tab count
 * and the title texts both come from that static result, so it must be filled before the navigator
 * is refreshed. When it is null, getCount returns 0 and no titles are requested. Tapping a title
 * moves the given pager to the same index, so tab order has to match page order.
 */
package com.belretor.android.pages.home.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.pages.home.util.HomeUtil;
import com.belretor.android.view.tablayout.NoScrollViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Pager driven by title clicks; set once in the constructor.
     */
    NoScrollViewPager mHomeViewPager;
    public HomeNavigatorAdapter(NoScrollViewPager viewPager) {
        mHomeViewPager = viewPager;
    }

    @Override
    public int getCount() {

       return HomeUtil.tabInterestResult == null ? 0 : HomeUtil.tabInterestResult.getDataCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        // 20dp of padding on each side and a 42dp height, converted to pixels for the current
        // screen.
        titleView.setPadding(DeviceUtil.dip2px(20), 0, DeviceUtil.dip2px(20), 0);
        titleView.setHeight(DeviceUtil.dip2px(42));
        // Title text is the item's "value" field at the same position as the tab.
        titleView.setText(HomeUtil.tabInterestResult.getItem(position).getString("value"));
        // Size is read in pixels from the dimension resource, hence the pixel unit.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
        titleView.setNormalColor(context.getResources().getColor(R.color.black_333333));
        titleView.setSelectedColor(context.getResources().getColor(R.color.colorAccent));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the captured position, so the tab at index i always selects page i.
                mHomeViewPager.setCurrentItem(position);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // With zero or one tab no underline is drawn, since there is nothing to move between.
        if (getCount() <= 1) {
            return null;
        }
        LinePagerIndicator indictor = new LinePagerIndicator(context);
        indictor.setMode(1);
        indictor.setColors(context.getResources().getColor(R.color.colorAccent));
        indictor.setLineHeight(DeviceUtil.dip2px(2));
        indictor.setRoundRadius(DeviceUtil.dip2px(1));
        return indictor;
    }

}
