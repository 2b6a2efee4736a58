/*
 * Defines the view, model and presenter roles for the category label strip. The presenter reads
 * the fragment arguments, measures the labels and drives the view. The view renders the list,
 * shows or hides the more button and opens the full category screen.
 */
package com.belretor.android.pages.categorylabel;

import android.os.Bundle;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import java.util.List;

public interface CategoryLabelContract {
    interface View extends BaseView{
        /**
         * lastSelected is the highlighted index, or -1 when nothing is highlighted; in that case
         * the strip scrolls to sDelTempSelectedPos instead.
         */
        void initCateItem(List<String> cateList, int lastSelected, int sDelTempSelectedPos);

        void tvMoreVisible(int visibility);

        void showMoreCategoryActivity(int categoryFrom, String funtypeCode, String mSelected, String mCategoryTitle, String mCategoryCode);

        int sp2px(float sp);
    }
    interface Model extends BaseModel{
    }
    abstract class Presenter extends BasePresenter<View, Model>{
        public abstract void paramDispose(Bundle arguments);

        public abstract void initScreenWidth();

        public abstract void updateCategoryLabelFragment(String selected, String selectedLabel);

        public abstract int getCategoryFrom();

        public abstract void tvMoreClickEvent();
    }
}
