/*
 * Shows a horizontally scrolling strip of category labels with a more button, using
 * MagicIndicator's CommonNavigator with no pager attached. newInstance packs all inputs into
 * arguments and parks the callback in ObjectSessionStore under a key. initViewOrEvent retrieves
 * the callback and hands the arguments to the presenter, and each time the fragment becomes
 * visible the presenter rebuilds the strip through initCateItem. Label clicks log a statistic and
 * pass the label text to the callback. The more button goes through the presenter to
 * MoreCategoryActivity with the same callback.
 */
package com.belretor.android.pages.categorylabel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.BaseLazyMVPFragment;
import com.belretor.android.pages.categorylabel.CategoryLabelContract;
import com.belretor.android.pages.categorylabel.presenter.CategoryLabelPersenter;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;

import java.util.List;

import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statistics.StatisticsClickEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CategoryLabelFragment extends BaseLazyMVPFragment<CategoryLabelContract.View,CategoryLabelContract.Presenter> implements CategoryLabelContract.View {
    /**
     * Origin values stored under CategoryFrom; they choose the list source, the statistics event
     * names and what is passed to MoreCategoryActivity.
     */
    public static final int CATEGORY_LABEL_HOME = 1;
    public static final int CATEGORY_LABEL_SEARCH = 2;
    /**
     * Taken from ObjectSessionStore. It stays null when newInstance got no callback, and then
     * label clicks do nothing.
     */
    private CategoryLabelCallBack mCallBack;
    private CommonNavigator commonNavigator;

    @BindView(R.id.mi_category_label)
    MagicIndicator magicIndicator;
    @BindView(R.id.tv_more)
    ImageView tvMore;
    private CategoryNavigatorAdapter categoryNavigatorAdapter;




    /**
     * The callback is not put in the Bundle; it goes into ObjectSessionStore and only its key
     * travels in the arguments. type is expected to be CATEGORY_LABEL_HOME or
     * CATEGORY_LABEL_SEARCH, and the other strings are read back by the presenter under the same
     * keys.
     */
    public static CategoryLabelFragment newInstance(int type,String funtypecode, CategoryLabelCallBack callBack, String selected, String title, String code,boolean delSelected,String temp_mCategoryKeyword) {
        CategoryLabelFragment fragment = new CategoryLabelFragment();
        Bundle bundle = new Bundle();
        if(callBack != null) {
            String backKey = ObjectSessionStore.insertObject(callBack);
            bundle.putString("CategoryCallBack", backKey);
        }
        bundle.putInt("CategoryFrom",type);
        bundle.putString(CategoryLabelUtil.FUNTYPE_CODE, funtypecode);
        bundle.putString("CategorySelected", selected);
        bundle.putString("CategoryTitle", title);
        bundle.putString("CategoryCode", code);
        bundle.putBoolean("CategoryDelSelected", delSelected);
        bundle.putString("CategoryDelTempSelected", temp_mCategoryKeyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_label;
    }

    @Override
    protected void initViewOrEvent(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String backKey = bundle.getString("CategoryCallBack");
            mCallBack = (CategoryLabelCallBack) ObjectSessionStore.popObject(backKey);
            // Arguments have to reach the presenter here, before a visibility change triggers
            // initScreenWidth, which reads the list and selection they fill.
            mPresenter.paramDispose(bundle);
        }

        tvMore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Rebuilt on every transition to visible, so the more button and the strip follow the
        // current screen width and selection.
        if(isVisible){
            mPresenter.initScreenWidth();
        }
    }

    @Override
    public void initCateItem(final List<String> cateList, final int lastSelected, int sDelTempSelectedPos) {
        // A new navigator and adapter replace the previous ones on every call. Adjust mode off
        // lets each label keep its own width and scroll instead of stretching to fit.
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setRightPadding(DisplayUtil.dip2px(50, getContext()));
        commonNavigator.setAdjustMode(false);
        categoryNavigatorAdapter = new CategoryNavigatorAdapter(cateList, lastSelected, mCallBack);
        commonNavigator.setAdapter(categoryNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // 滚动到被选中的标签
        if(lastSelected==-1){
            magicIndicator.onPageSelected(sDelTempSelectedPos);
            magicIndicator.onPageScrolled(sDelTempSelectedPos, 0, 0);
        }else{
            magicIndicator.onPageSelected(lastSelected);
            magicIndicator.onPageScrolled(lastSelected, 0, 0);
        }



        LinearLayout linearLayout=commonNavigator.getTitleContainer();
        // Dividers are drawn only between labels, not before the first or after the last.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable linearLayoutDrawable= getResources().getDrawable(R.drawable.shape_splitter);
        linearLayout.setDividerDrawable(linearLayoutDrawable);

    }

    @Override
    public int sp2px(float sp) {
        return DisplayUtil.sp2px(sp,getContext());
    }

    @Override
    public void tvMoreVisible(int visible) {
        // Guarded because the presenter may call this when the view is not bound.
        if(tvMore !=null){
            tvMore.setVisibility(visible);
        }
    }

    @Override
    public void showMoreCategoryActivity(int type, String funtypecode, String mSelected, String mCategoryTitle, String mCategoryCode) {
        MoreCategoryActivity.showActivity(getActivity(), type, funtypecode, mCallBack
                , mSelected, mCategoryTitle, mCategoryCode);
    }

    public void updateCategoryLabelFragment(String selected,String selectedLabel){
        mPresenter.updateCategoryLabelFragment(selected,selectedLabel);
    }


    /**
     * Applied only while both views are bound. Passing true enables the more button and false
     * disables it; the label strip itself is left unchanged.
     */
    public void setCategoryLabelAndMoreEnable(boolean isNoDataFromNet) {

        if(magicIndicator!=null && tvMore !=null){
            tvMore.setEnabled(isNoDataFromNet);
        }

    }

    @OnClick(R.id.tv_more)
    public void tvMoreClickEvent() {
        mPresenter.tvMoreClickEvent();
    }

    /**
     * Receives the text of the clicked label, not its index.
     */
    public interface CategoryLabelCallBack {
        void onClickLabel(String label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the fragment no longer holds the caller's callback after destruction.
        mCallBack = null;
    }

    @Override
    protected CategoryLabelContract.Presenter createPresenter() {
        return new CategoryLabelPersenter();
    }

    /**
     * Builds one title view per label. Only the label at lastSelected gets a red selected colour;
     * the others use the same grey for both states, so a highlight shows only on that label. The
     * pagerTitleView field holds just the most recently built view.
     */
    public class CategoryNavigatorAdapter extends CommonNavigatorAdapter {
        List<String> cateList;
        SimplePagerTitleView pagerTitleView;
        int lastSelected;

        CategoryLabelCallBack mCallBack;
        public CategoryNavigatorAdapter(List<String> cateList, int lastSelected, CategoryLabelCallBack callBack) {
            this.cateList = cateList;
            this.lastSelected = lastSelected;
            this.mCallBack = callBack;
        }


        @Override
        public int getCount() {
            return cateList.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
            pagerTitleView = new ColorTransitionPagerTitleView(context);
            pagerTitleView.setPadding(DisplayUtil.dip2px(8, context), 0, DisplayUtil.dip2px(8, context), 0);
            pagerTitleView.setHeight(DisplayUtil.dip2px(30, context));
            pagerTitleView.setText(cateList.get(index));
            if (index == lastSelected) {
                pagerTitleView.setBackgroundResource(R.color.white);
                pagerTitleView.setSelectedColor(context.getResources().getColor(R.color.red_ff3362));
            }else {
                pagerTitleView.setBackgroundResource(R.color.white);
                pagerTitleView.setSelectedColor(context.getResources().getColor(R.color.black_666666));
            }
            // getDimension already returns pixels, so the size is set in pixel units.
            pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12));
            pagerTitleView.setNormalColor(context.getResources().getColor(R.color.black_666666));
            pagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The statistic is logged only when a callback exists, and the event name
                    // follows the presenter's origin value.
                    if (mCallBack != null) {
                        if (mPresenter.getCategoryFrom() == CATEGORY_LABEL_HOME){
                            StatisticsClickEvent.setEvent("home_category");
                        }else if (mPresenter.getCategoryFrom()==CATEGORY_LABEL_SEARCH){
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
            // Returning null means no indicator is drawn under the labels.
            return null;
        }
    }

}
