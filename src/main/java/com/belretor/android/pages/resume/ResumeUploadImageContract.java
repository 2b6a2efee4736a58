/*
 * Declares the MVP contract for the resume image screen: the Presenter lists, deletes and uploads
 * images, the Model returns an Observable<DataJsonResult> for each of those three requests, and
 * the View gets a success and a fail callback per operation, all carrying the raw DataJsonResult.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public interface ResumeUploadImageContract {

    interface Model extends BaseModel {
        Observable<DataJsonResult> getImageList();

        Observable<DataJsonResult> delImage(Map<String, Object> map);

        Observable<DataJsonResult> uploadImage(File file);
    }

    interface View extends BaseView {

        void getImageListSuccess(DataJsonResult dataItemResult);

        void getImageListFail(String code, boolean needLogin, DataJsonResult s);

        /**
         * Like the presenter's delImage, this carries an int position so the view can relate the
         * result to one entry.
         */
        void delImageSuccess(DataJsonResult dataJsonResult, int position);

        void delImageFail(String code, boolean needLogin, DataJsonResult s);

        void uploadImageSuccess(DataJsonResult dataItemResult, File file);

        /**
         * Unlike the other fail callbacks, the boolean here is named showError rather than
         * needLogin.
         */
        void uploadImageFail(String code, boolean showError, DataJsonResult result);

    }

    abstract class Presenter extends BasePresenter<View, Model> {


        public abstract void getImageList();

        public abstract void delImage(Map<String,Object> map, int position);

        public abstract void uploadImage(File imagePath);
    }

}
