/*
 * Declares the settings screen's presenter, view and model roles: the presenter gets row titles
 * from the view, has the model build rows from them, and passes the rows back to the view.
 */
package com.belretor.android.pages.appsetting.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public interface MySettingsContract {

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getSettingData();
        public abstract void clearCache();
    }

    interface View extends BaseView {
        void setNewDataList(List<DataItemDetail> dataList);
        /**
         * Turns a string resource id into text; the presenter calls it once for each row title.
         */
        String getStringRes(int ResId);
    }

    interface Model extends BaseModel {
        List<DataItemDetail> getSettingList(String... titles);
    }
}
