/*
 * Drives the resume image screen's three remote calls (listing, uploading and deleting images)
 * through the model and hands each outcome to the view. Each of the three calls follows one
 * pattern. It subscribes to the model's Observable and adds the Disposable to the shared
 * mCompositeDisposable so it can be disposed with the rest. It then forwards MddBaseObserver's
 * onSuc or onFail to the view reached through mWeakReference. Upload and delete also hand back
 * their own input, the File or the list position, so the view can match a reply to what it sent.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.ResumeUploadImageContract;
import com.belretor.android.pages.resume.model.ResumeUploadImageModel;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeUploadImagePresenter extends ResumeUploadImageContract.Presenter {
    @Override
    public void getImageList() {
        // Success and failure reach the view unchanged; no result is parsed, checked or cached in
        // this class.
        mModel.getImageList()
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mWeakReference.get().getImageListSuccess(result);

                    }

                    @Override
                    public void onFail(String failMsg, boolean isFail, DataJsonResult result) {
                        mWeakReference.get().getImageListFail(failMsg, isFail, result);
                    }
                });
    }

    @Override
    public void uploadImage(File file) {
        // Nothing here limits how many uploads run at once, so each call is its own request with
        // its own callbacks.
        mModel.uploadImage(file)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // The File captured from the call is returned with the result, so the view
                        // learns which local file the reply belongs to even when several uploads
                        // overlap.
                        mWeakReference.get().uploadImageSuccess(result,file);
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFail, DataJsonResult result) {
                        mWeakReference.get().uploadImageFail(failMsg, isFail, result);
                    }
                });
    }

    @Override
    public void delImage(Map<String, Object> params, int position) {
        // params is passed to the model as given; which image to delete is decided entirely by the
        // caller's map.
        mModel.delImage(params)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // The position reaches only the success callback; on failure the view gets
                        // no position and must track it itself if needed.
                        mWeakReference.get().delImageSuccess(result,position);
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFail, DataJsonResult result) {
                        mWeakReference.get().delImageFail(failMsg, isFail, result);
                    }
                });
    }

    @Override
    protected ResumeUploadImageContract.Model createModel() {
        // Supplies the contract's Model as a new ResumeUploadImageModel.
        return new ResumeUploadImageModel();
    }
}
