/*
 * Holds the state of the category label strip, filled from fragment arguments by paramDispose,
 * which has to run before initScreenWidth. initScreenWidth estimates the total width of all labels
 * to decide whether the more button shows, finds the index of the selected label and asks the view
 * to build the strip. updateCategoryLabelFragment later moves the highlight after outside
 * selections. tvMoreClickEvent logs a statistic and opens the full category screen with the stored
 * values. The view is reached through mWeakReference from the base presenter.
 */
package com.belretor.android.pages.categorylabel.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.pages.categorylabel.CategoryLabelContract;
import com.belretor.android.pages.categorylabel.model.CategoryLabelModel;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.pages.categorylabel.view.CategoryLabelFragment;

import java.util.ArrayList;
import java.util.List;

import jobs.android.statistics.StatisticsClickEvent;

public class CategoryLabelPersenter extends CategoryLabelContract.Presenter {
    /**
     * Estimated total label width in pixels, reset to zero at the start of each initScreenWidth
     * call.
     */
    int commonNavigator_px;
    private String mSelected = "";
    /**
     * Index of mSelected in mCateList, or -1 when nothing is highlighted.
     */
    private int mSelectedCode = -1;
    String temp_mCategoryKeyword;
    private String mCategoryTitle = "";
    private String mCategoryCode = "";
    private List<String> mCateList = new ArrayList<>();
    private String mFuntypeCode;
    boolean delSelected;
    private int mCategoryFrom = CategoryLabelFragment.CATEGORY_LABEL_HOME;

    @Override
    protected CategoryLabelContract.Model createModel() {
        return new CategoryLabelModel();
    }

    @Override
    public void paramDispose(Bundle arguments) {
        // The list source depends on CategoryFrom. Search splits the passed comma-separated code
        // string directly, and home derives items from the funtype code. Any other value keeps the
        // previous list, which is empty by default.
        mCategoryFrom = arguments.getInt("CategoryFrom");
        mFuntypeCode = arguments.getString(CategoryLabelUtil.FUNTYPE_CODE);
        if (mCategoryFrom == CategoryLabelFragment.CATEGORY_LABEL_SEARCH){
            mCateList= CategoryLabelUtil.strToList(mFuntypeCode);
        }else if (mCategoryFrom == CategoryLabelFragment.CATEGORY_LABEL_HOME){
            mCateList = CategoryLabelUtil.getHomeCategoryItems(mFuntypeCode);
        }
        mSelected = arguments.getString("CategorySelected");
        mCategoryTitle = arguments.getString("CategoryTitle");
        mCategoryCode = arguments.getString("CategoryCode");
        // When true, initScreenWidth scrolls to the label named by CategoryDelTempSelected without
        // highlighting anything.
        delSelected = arguments.getBoolean("CategoryDelSelected");
        temp_mCategoryKeyword = arguments.getString("CategoryDelTempSelected");
    }

    @Override
    public void initScreenWidth() {
        commonNavigator_px = 0;
        for (int i = 0; i < mCateList.size(); i++) {
            // Width estimate per label is character count times the 12sp size, plus 8dp padding on
            // each side, plus 30px. E.g. with 12sp = 36px and 8dp = 24px, a 4-character label
            // gives 4*36 + 48 + 30 = 222px.
            int px=mCateList.get(i).length() * mWeakReference.get().sp2px(12) + 2 * DisplayUtil.dip2px(8, AppMainForMdd.getInstance()) + 30;
            commonNavigator_px=commonNavigator_px+px;
            if(!TextUtils.isEmpty(mSelected) && mSelected.equals(mCateList.get(i))){
                mSelectedCode=i;
            }
        }
        // The more button hides only when the summed width fits within the screen width minus
        // 32dp; otherwise the labels overflow and the button shows.
        int wmarp= DisplayUtil.dip2px(32, AppMainForMdd.getInstance());
        int mx_px=DisplayUtil.getScreenWidth(AppMainForMdd.getInstance())-wmarp;
        if(commonNavigator_px<mx_px){
            mWeakReference.get().tvMoreVisible(View.GONE);
        }else{
            mWeakReference.get().tvMoreVisible(View.VISIBLE);
        }

        // If no list entry equals the temporary keyword, initCateItem is not called and the strip
        // is not rebuilt.
        if(delSelected){
            for (int i = 0; i < mCateList.size(); i++) {
                if(temp_mCategoryKeyword.equals(mCateList.get(i))){
                    mWeakReference.get().initCateItem(mCateList,-1,i);
                    break;
                }
            }
        }else{
            mWeakReference.get().initCateItem(mCateList,mSelectedCode,0);
        }
    }
    @Override
    public void updateCategoryLabelFragment(String selected,String selectedLabel) {

        if(TextUtils.isEmpty(selected) && mCateList!=null && mCateList.size()>0){
            mSelected="";
            mSelectedCode=-1;
            for (int i = 0; i < mCateList.size(); i++) {
                if(selectedLabel.equals(mCateList.get(i))){
                    mWeakReference.get().initCateItem(mCateList,-1,i);
                    break;
                }
            }
        }else if(!TextUtils.isEmpty(selected) && mCateList!=null && mCateList.size()>0){
            mSelected = selected;
            for (int i = 0; i < mCateList.size(); i++) {
                if(mSelected.equals(mCateList.get(i))){
                    mSelectedCode=i;
                    mWeakReference.get().initCateItem(mCateList,i,i);
                    break;
                }
            }
        }

    }

    @Override
    public int getCategoryFrom() {
        return mCategoryFrom;
    }

    @Override
    public void tvMoreClickEvent() {
        // Only home and search origins log a statistic, but every origin opens the full category
        // screen.
        if (mCategoryFrom==CategoryLabelFragment.CATEGORY_LABEL_HOME){
            StatisticsClickEvent.setEvent("home_category_more");
        }else if(mCategoryFrom==CategoryLabelFragment.CATEGORY_LABEL_SEARCH){
            StatisticsClickEvent.setEvent("liebiao_category_more");
        }

        mWeakReference.get().showMoreCategoryActivity(mCategoryFrom,mFuntypeCode,
                mSelected,mCategoryTitle,mCategoryCode);
    }
}
