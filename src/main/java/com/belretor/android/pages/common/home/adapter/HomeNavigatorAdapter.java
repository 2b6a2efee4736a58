/*
 * Builds the title tabs and the underline indicator for a MagicIndicator common navigator over the
 * home view pager. The tab count and labels come from the static HomeUtil.tabInterestResult, so
 * this adapter reads state that is shared with, and may be replaced by, other code. Tapping a tab
 * moves the pager to that position, and the indicator is dropped when there is at most one tab.
 */
package com.belretor.android.pages.common.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.StyleAndColorPagerTitleView;
import com.belretor.android.view.tablayout.NoScrollViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HomeNavigatorAdapter extends CommonNavigatorAdapter {

    NoScrollViewPager mHomeViewPager;

    public HomeNavigatorAdapter(NoScrollViewPager mHomeViewPager) {
        this.mHomeViewPager = mHomeViewPager;
    }

    @Override
    public int getCount() {
        // A null result counts as zero tabs, so the navigator draws nothing until the shared
        // result is set.
        return HomeUtil.tabInterestResult == null ? 0 : HomeUtil.tabInterestResult.getDataCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        StyleAndColorPagerTitleView simplePagerTitleView = new StyleAndColorPagerTitleView(context);
        // 20 is passed through DisplayUtil.dip2px for both left and right padding, and the
        // vertical padding is zero.
        simplePagerTitleView.setPadding(DisplayUtil.dip2px(20, context), 0, DisplayUtil.dip2px(20, context), 0);
        // The tab is tall (92) when the user is not logged in or hasInterestTab() returns 0, and
        // short (42) otherwise; for example, a logged-in user with a nonzero result gets 42.
        if (!UserCoreInfo.hasLogined()) {
            simplePagerTitleView.setHeight(DisplayUtil.dip2px(92, context));
        } else if (UserCoreInfo.hasInterestTab() == 0) {
            simplePagerTitleView.setHeight(DisplayUtil.dip2px(92, context));
        } else {
            simplePagerTitleView.setHeight(DisplayUtil.dip2px(42, context));
        }
        // The label is the "value" field of the item at this position, which assumes that index
        // exists in the shared result.
        simplePagerTitleView.setText(HomeUtil.tabInterestResult.getItem(position).getString("value"));
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.black_333333));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.colorAccent));
        simplePagerTitleView.setNormalStyle(Typeface.defaultFromStyle(Typeface.NORMAL));
        simplePagerTitleView.setSelectedStyle(Typeface.defaultFromStyle(Typeface.BOLD));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final when the view is built, so each tab always jumps
                // to the page it was created for.
                mHomeViewPager.setCurrentItem(position);
            }
        });

        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // With zero or one tab no indicator is returned, so no underline appears under a lone
        // title.
        if (getCount() <= 1) {
            return null;
        }
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        // Line height and corner radius are 2 and 1, each scaled through DisplayUtil.dip2px with
        // the context passed first.
        indicator.setLineHeight(DisplayUtil.dip2px(context, 2));
        indicator.setRoundRadius(DisplayUtil.dip2px(context, 1));
        return indicator;
    }

}
