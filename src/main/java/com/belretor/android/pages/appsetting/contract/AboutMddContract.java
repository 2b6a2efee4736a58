/*
 * Declares the presenter, model and view roles for a settings list. The model turns plain strings
 * into DataItemDetail rows, and the view both supplies string resources by id and receives the
 * finished list.
 */
package com.belretor.android.pages.appsetting.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public interface AboutMddContract {

    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void getSettingData();

    }

    interface Model extends BaseModel{

        List<DataItemDetail> initSettingList(String... list);

    }

    interface View extends BaseView{

        void initSettingList(List<DataItemDetail> list);

        String getStringRes(int id);

    }

}
