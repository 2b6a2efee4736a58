/*
 * Declares the roles for the permission settings list. The view provides string resources, the
 * model builds one DataItemDetail per permission from those strings, and the result goes back to
 * the view through setSettingList.
 */
package com.belretor.android.pages.appsetting.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public interface PermissionSettingContract {

    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void getSettingData();

    }

    interface Model extends BaseModel{

        /**
         * desc is positional; the model reads it in desc/rule pairs by index.
         */
        List<DataItemDetail> getSettingData(String... desc);

    }

    interface View extends BaseView{

        void setSettingList(List<DataItemDetail> dataItemDetailList);

        String getStringRes(int id);

    }

}
