/*
 * Drives the settings screen. getSettingData resolves six titles through the view, has
 * MySettingsModel turn them into typed rows, and hands the rows back to the view. clearCache shows
 * a waiting tip, cleans the database cache on an io thread, and reports the result on the main
 * thread. Its subscription is added to mCompositeDisposable.
 */
package com.belretor.android.pages.appsetting.presenter;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.pages.appsetting.contract.MySettingsContract;
import com.belretor.android.pages.appsetting.model.MySettingsModel;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class MySettingsPresenter extends MySettingsContract.Presenter {

    @Override
    protected MySettingsContract.Model createModel() {
        return new MySettingsModel();
    }

    /**
     * 初始化数据
     */
    @Override
    public void getSettingData() {

        // The title order must match the model's index order, because the model assigns each row's
        // type by position. The view must still be reachable through the weak reference while this
        // runs.
        List<DataItemDetail> dataList = mModel.getSettingList(
                mWeakReference.get().getStringRes(R.string.my_setting_account_manage),//账号管理
                mWeakReference.get().getStringRes(R.string.my_setting_privacy_manage),//隐私管理
                mWeakReference.get().getStringRes(R.string.my_setting_msg_management_title),//消息管理
                mWeakReference.get().getStringRes(R.string.my_setting_clear_cache_title),   //清除缓存
                mWeakReference.get().getStringRes(R.string.my_setting_score_about_mdd),      //关于我的点点
                mWeakReference.get().getStringRes(R.string.about_mdd_score_encouragement_title));   //大家说

        //刷新到数据到view
        mWeakReference.get().setNewDataList(dataList);
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        // This tip is shown before the background work starts; onNext and onError both hide it
        // again.
        TipDialog.showWaitingTips();

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Runs on an io scheduler thread because of the subscribeOn below.
                AppCoreInfo.cleanDbCache();

                // onNext ignores the emitted value; the emission only marks that cleaning
                // finished.
                emitter.onNext(1);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {  //正式订阅
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the disposable to mCompositeDisposable ties this subscription to
                        // the presenter's other disposables, so it can be disposed along with
                        // them.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        TipDialog.hiddenWaitingTips();//关闭dialog
                        TipDialog.showTips(R.string.my_setting_clear_cache_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from cleanDbCache arrives here: the waiting tip is hidden,
                        // but no message is shown.
                        TipDialog.hiddenWaitingTips();
                    }

                    @Override
                    public void onComplete() { }
                });
    }
}
