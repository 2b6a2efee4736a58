/*
 * A horizontal, scrollable strip of category labels built with MagicIndicator's CommonNavigator,
 * plus a "more" button that opens MoreCategoryActivity. newInstance packs all inputs into the
 * arguments Bundle. initViewOrEvent unpacks them and builds mCateList: from a delimited string in
 * search mode, or from the home category code in home mode. Each time the fragment becomes
 * visible, onFragmentVisibleChange estimates the strip's width to decide whether "more" is needed,
 * then builds the navigator through initCateItem. The update methods rebuild the navigator with a
 * new highlighted label, and the click callback is shared with the "more" screen.
 */
package com.belretor.android.pages.categorylabel;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * <通用的分类标签>
 */
public class CategoryLabelFragment extends BaseLazyFragment {
    /**
     * Bound by CategoryLabelFragment_ViewBinding from the inflated layout, so this is null until
     * binding has run.
     */
    @BindView(R.id.mi_category_label)
    MagicIndicator magicIndicator;
    @BindView(R.id.tv_more)
    ImageView tvMore;
    /**
     * Replaced with a new adapter on every initCateItem call.
     */
    private CategoryNavigatorAdapter categoryNavigatorAdapter;
    public static final int CATEGORY_LABEL_HOME = 1;
    public static final int CATEGORY_LABEL_SEARCH = 2;
    /**
     * Restored from ObjectSessionStore in initViewOrEvent and released in onDestroy; the same
     * callback is passed on to MoreCategoryActivity.
     */
    private CategoryLabelCallBack mCallBack;
    private int mCategoryFrom = CATEGORY_LABEL_HOME;
    private String mSelected = "";
    /**
     * Index in mCateList of the label equal to mSelected, or -1 when nothing matches; it decides
     * which title gets the red selected colour.
     */
    private int mSelectedCode = -1;
    private String mFuntypeCode;
    private String mCategoryTitle = "";
    private String mCategoryCode = "";
    private CommonNavigator commonNavigator;
    /**
     * When true, onFragmentVisibleChange selects the label equal to temp_mCategoryKeyword instead
     * of mSelectedCode.
     */
    boolean delSelected;
    /**
     * Estimated total width in pixels of all labels, summed from zero on each visibility change.
     */
    int commonNavigator_px;
    String temp_mCategoryKeyword;
    private List<String> mCateList = new ArrayList<>();

    /**
     * The callback cannot go into a Bundle, so it is stored in ObjectSessionStore and only the
     * returned key string is saved; a null callback stores no key.
     */
    public static CategoryLabelFragment newInstance(int categoryFrom, String funtypeCode, CategoryLabelCallBack callBack, String categorySelected, String categoryTitle, String categoryCode,boolean delSelected,String del_temp_keyword) {
        final CategoryLabelFragment fragment = new CategoryLabelFragment();
        final Bundle args = new Bundle();
        if (null!=callBack) {
            args.putString("CategoryCallBack", ObjectSessionStore.insertObject(callBack));
        }
        args.putInt("CategoryFrom", categoryFrom);
        args.putString("funtypecode", funtypeCode);
        args.putString("CategorySelected", categorySelected);
        args.putString("CategoryTitle", categoryTitle);
        args.putString("CategoryCode", categoryCode);
        args.putBoolean("CategoryDelSelected", delSelected);
        args.putString("CategoryDelTempSelected",del_temp_keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_label;
    }

    @Override
    protected void initViewOrEvent(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCategoryFrom = arguments.getInt("CategoryFrom");
            mFuntypeCode = arguments.getString("funtypecode");
            if (mCategoryFrom == CATEGORY_LABEL_SEARCH) {
                //查询页面：展示内容和调用的接口都是根据职位的名称展示二级标签（因为在搜索时，搜索的内容可能和首页的分类不一致）
                mCateList = CategoryLabelUtil.strToList(mFuntypeCode);
            } else if (mCategoryFrom == CATEGORY_LABEL_HOME) {
                //首页：页面展示和接口都是根据一级分类的code取二级
                mCateList = CategoryLabelUtil.getHomeCategoryItems(mFuntypeCode);
            }
            // Looks up the callback by the key saved in newInstance; mCallBack stays null when no
            // callback was supplied.
            mCallBack = (CategoryLabelCallBack) ObjectSessionStore.popObject(arguments.getString("CategoryCallBack"));
            mSelected = arguments.getString("CategorySelected");
            mCategoryTitle = arguments.getString("CategoryTitle");
            mCategoryCode = arguments.getString("CategoryCode");
            delSelected=arguments.getBoolean("CategoryDelSelected");
            temp_mCategoryKeyword=arguments.getString("CategoryDelTempSelected");
        }
        // Logs a click event for the current mode, then opens the full category screen with the
        // same inputs and callback this fragment received.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryFrom == CATEGORY_LABEL_HOME) {
                    StatisticsClickEvent.setEvent("home_category_more");
                } else if (mCategoryFrom == CATEGORY_LABEL_SEARCH) {
                    StatisticsClickEvent.setEvent("liebiao_category_more");
                }
                MoreCategoryActivity.showActivity(getActivity(), mCategoryFrom, mFuntypeCode, mCallBack, mSelected, mCategoryTitle, mCategoryCode);
            }
        });
        // The listener unregisters itself on the first layout pass. API 16 and later use
        // removeOnGlobalLayoutListener; older versions only have removeGlobalOnLayoutListener.
        tvMore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tvMore.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Width is estimated from character counts rather than measured. Example: if sp2px(12) is
        // 36 and dip2px(8) is 24, a 4-character label counts 4*36 + 48 + 30 = 222 px. The "more"
        // button is hidden only while the sum stays below the screen width minus 32dp.
        if (isVisible) {
            //标签item内padding
            int itemPadding = DeviceUtil.dip2px(8) * 2;
            //item额外宽度（像素）
            int itemIcon = 30;
            //父控件的内边距
            int parentPadding = DeviceUtil.dip2px(32);
            commonNavigator_px = 0;
            //说明：DeviceUtil.sp2px(12)是求出一个中文字占的像素大小 (12 是在layout资源文件中写的字体大小)
            for (int i = 0; i < mCateList.size(); i++) {
                int width = mCateList.get(i).length() * DeviceUtil.sp2px(12,getContext()) + itemPadding + itemIcon;
                commonNavigator_px = commonNavigator_px + width;
                // The same pass also records the index of the selected label; if a label appears
                // twice, the later index wins.
                if (!TextUtils.isEmpty(mSelected) && mSelected.equals(mCateList.get(i))) {
                    mSelectedCode = i;
                }
            }
            int contentWidth = DeviceUtil.getScreenPixelsWidth() - parentPadding;
            if (commonNavigator_px < contentWidth) {
                tvMore.setVisibility(View.GONE);
            } else {
                tvMore.setVisibility(View.VISIBLE);
            }
            // In delete mode the matching label is only scrolled to, with -1 meaning no red
            // highlight. If no label matches, initCateItem is not called and the navigator is not
            // rebuilt.
            if(delSelected){
                //如果是选择删除标签
                for (int i = 0; i < mCateList.size(); i++) {
                    if(temp_mCategoryKeyword.equals(mCateList.get(i))){
                        //找到了相应的tag 选中
                        initCateItem(mCateList,-1,i);
                        return;
                    }
                }
            }else {
                //默认选择标签
                initCateItem(mCateList,mSelectedCode,0);
            }
        }
    }

    /**
     * @desc: 刷新标签选中态
     */
    public void updateCategoryLabelFragment(String funtype, String selectedCategory) {
        // An empty funtype clears the stored selection and only scrolls to selectedCategory
        // without highlighting it. A non-empty funtype becomes the new selection and is
        // highlighted in red. Nothing happens when the list is empty or no label matches.
        if (TextUtils.isEmpty(funtype) && mCateList != null && mCateList.size() > 0) {
            mSelected = "";
            mSelectedCode = -1;
            for (int i = 0; i < mCateList.size(); i++) {
                if (selectedCategory.equals(mCateList.get(i))) {
                    //对选中的标签不做背景色处理
                    initCateItem(mCateList, -1, i);
                    return;
                }
            }
            return;
        }
        if (!TextUtils.isEmpty(funtype) && mCateList != null && mCateList.size() > 0) {
            mSelected = funtype;
            for (int i = 0; i < mCateList.size(); i++) {
                if (mSelected.equals(mCateList.get(i))) {
                    //对选中的字体做背景色处理
                    mSelectedCode = i;
                    initCateItem(mCateList, i, i);
                    return;
                }
            }
        }
    }

    /**
     * Replaces the label list from a delimited string, clears the selection, and scrolls to
     * selectedCategory without highlighting it. If no label matches, the new list is stored but
     * the navigator keeps showing the old labels.
     */
    public void updateCategoryLabelFragment2(String selectedCategory,String cateListStr){
        //更新标签数据
        mCateList = CategoryLabelUtil.strToList(cateListStr);
        if (mCateList != null && mCateList.size() > 0) {
            mSelected = "";
            mSelectedCode = -1;
            for (int i = 0; i < mCateList.size(); i++) {
                if (selectedCategory.equals(mCateList.get(i))) {
                    //对选中的标签不做背景色处理
                    initCateItem(mCateList, -1, i);
                    return;
                }
            }
        }
    }

    /**
     * @desc: 设置更多的点击态
     */
    public void setCategoryLabelAndMoreEnable(boolean isEnable) {
        // Only the "more" button is toggled; the check just guards against calling this before the
        // views are bound.
        if (null != magicIndicator && null != tvMore) {
            tvMore.setEnabled(isEnable);
        }
    }

    /**
     * Builds a fresh navigator each time instead of updating the old one. lastSelected picks the
     * red title, and when it is -1, currentSelect is used as the scroll position. The 50dp right
     * padding keeps the last label clear of the "more" button's area.
     */
    public void initCateItem(List<String> mCateList, int lastSelected, int currentSelect) {
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setRightPadding(DeviceUtil.dip2px(50));
        commonNavigator.setAdjustMode(false);
        categoryNavigatorAdapter = new CategoryNavigatorAdapter(mCateList, lastSelected, mCallBack);
        commonNavigator.setAdapter(categoryNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // The onPageSelected and onPageScrolled pair moves the navigator to the chosen index,
        // since no ViewPager drives this indicator.
        if (lastSelected == -1) {
            //当最后一遍被选择的表签为未选中任何标签的时候，默认选中第一个指定的位置
            magicIndicator.onPageSelected(currentSelect);
            magicIndicator.onPageScrolled(currentSelect, 0.0f, 0);
        } else {
            magicIndicator.onPageSelected(lastSelected);
            magicIndicator.onPageScrolled(lastSelected, 0.0f, 0);
        }
        // The title container is taken from the navigator only after setNavigator, and gets a
        // divider drawable between labels.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.shape_splitter));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class CategoryNavigatorAdapter extends CommonNavigatorAdapter {
        List<String> cateList;
        int lastSelected;
        /**
         * Overwritten by every getTitleView call, so it only ever refers to the most recently
         * created title.
         */
        SimplePagerTitleView pagerTitleView;
        CategoryLabelCallBack mCallBack;

        public CategoryNavigatorAdapter(List<String> dataList, int lastSelected, CategoryLabelCallBack callBack) {
            cateList = dataList;
            this.lastSelected = lastSelected;
            mCallBack = callBack;
        }

        @Override
        public int getCount() {
            return cateList.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
            // Only the title at lastSelected gets a red selected colour. Every other title uses
            // the same grey for selected and normal, so moving the selection changes nothing
            // visible on them.
            pagerTitleView = new ColorTransitionPagerTitleView(context);
            pagerTitleView.setPadding(DeviceUtil.dip2px(8), 0, DeviceUtil.dip2px(8), 0);
            pagerTitleView.setHeight(DeviceUtil.dip2px(30));
            pagerTitleView.setText(cateList.get(index));
            if (index == lastSelected) {
                //需求：首页只需要点击分类即选中，固然需要背景色一直是白色，但是点击时候不需要更改点击态，只需要更改字体。
                pagerTitleView.setBackgroundResource(R.color.white);
                pagerTitleView.setSelectedColor(context.getResources().getColor(R.color.red_ff3362));
            } else {
                pagerTitleView.setBackgroundResource(R.color.white);
                pagerTitleView.setSelectedColor(context.getResources().getColor(R.color.black_666666));
            }
            pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12));
            pagerTitleView.setNormalColor(context.getResources().getColor(R.color.black_666666));

            //标签点击事件
            pagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistics event and the callback fire only when a callback exists, and
                    // they report the label text at this index.
                    if (mCallBack != null) {
                        if (mCategoryFrom == CATEGORY_LABEL_HOME) {
                            StatisticsClickEvent.setEvent("home_category");
                        } else if (mCategoryFrom == CATEGORY_LABEL_SEARCH) {
                            StatisticsClickEvent.setEvent("liebiao_category");
                        }
                        mCallBack.onClickLabel(cateList.get(index));
                    }
                }
            });
            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null means no underline indicator is drawn under the titles.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback so the destroyed fragment no longer holds the caller.
        mCallBack = null;
    }

    /**
     * <通用的标签回调>
     */
    public interface CategoryLabelCallBack {
        public void onClickLabel(String categoryName);
    }
}
