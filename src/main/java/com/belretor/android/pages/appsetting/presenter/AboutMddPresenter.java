/*
 * Presenter for the about screen: it resolves the two row titles through the view's string lookup,
 * has the model build the rows, and hands the list back to the view. All view calls go through the
 * weak reference held by the base presenter.
 */
package com.belretor.android.pages.appsetting.presenter;

import jobs.android.dataitem.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.pages.appsetting.contract.AboutMddContract;
import com.belretor.android.pages.appsetting.model.AboutMddModel;

import java.util.List;

public class AboutMddPresenter extends AboutMddContract.Presenter {
    @Override
    protected AboutMddContract.Model createModel() {
        return new AboutMddModel();
    }

    @Override
    public void getSettingData() {
        // Argument order matters: the model treats the first title as the version row and the
        // second as the rating row.
        List<DataItemDetail> itemList = mModel.initSettingList(
                mWeakReference.get().getStringRes(R.string.about_mdd_app_version),
                mWeakReference.get().getStringRes(R.string.about_mdd_score_encouragement_title)
        );
        // Completes the round trip by calling back into the view, which replaces its adapter data
        // with these rows.
        mWeakReference.get().initSettingList(itemList);
    }
}
