/*
 * Shows the "about" screen: a title bar, an image and a list of setting rows. After the layout is
 * bound, it builds the adapter and asks the presenter for data. The presenter calls back
 * initSettingList with rows from the model. Tapping a row whose "type" is 1 opens the device's app
 * market on this app's page, and a tip is shown if no market can handle it.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jobs.android.dataitem.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.appsetting.contract.AboutMddContract;
import com.belretor.android.pages.appsetting.presenter.AboutMddPresenter;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jobs.android.statusbar.LightStatusBarCompat;

/**
 * Acts both as the MVP view the presenter calls back and as the click listener for its own list
 * adapter.
 */
public class AboutMddActivity extends MddBasicMVPActivity<AboutMddContract.View, AboutMddContract.Presenter> implements
        AboutMddContract.View, BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.top_view)
    CommonTopView mTopView;

    @BindView(R.id.about_mdd_img)
    ImageView mAboutMddImg;

    @BindView(R.id.about_mdd_list)
    RecyclerView mAboutMddRecyclerView;
    /**
     * Created in setupViews, before any presenter callback that fills it with rows.
     */
    private AboutMddAdapter mAdapter;

    /**
     * 显示“关于我们”
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AboutMddActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_mdd);
        ButterKnife.bind(this);
        mTopView.setAppTitle(R.string.about_mdd_title);
        // Passing true makes the status bar a light bar, which fits the light title bar.
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mAboutMddRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AboutMddAdapter();
        // Load-more is off because the list holds a fixed set of rows and never pages.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(mAboutMddRecyclerView);
        // Must stay after the adapter is created: the presenter calls initSettingList straight
        // away, and that call would find mAdapter still null.
        mPresenter.getSettingData();

    }

    private void goToMarketScore() {
        try {
            // The market scheme with this app's package name opens its store listing in whatever
            // market app claims the scheme.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable throwable) {
            TipDialog.showTips(getString(R.string.my_setting_tips_no_app_market));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DataItemDetail itemDetail;
        int type;
        // If the item is missing, is not a DataItemDetail, or lacks "type", the click is logged
        // and ignored.
        try {
            itemDetail = (DataItemDetail) adapter.getItem(position);
            type = itemDetail.getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only type 1 (the rating row) reacts; the version row, with type 0, does nothing when
        // tapped.
        switch (type){
            case 1:
                goToMarketScore();
                break;
        }
    }

    @Override
    protected AboutMddContract.Presenter createPresenter() {
        return new AboutMddPresenter();
    }

    @Override
    public String getStringRes(int resId) {
        return getString(resId);
    }

    @Override
    public void initSettingList(List<DataItemDetail> itemList) {
        // setNewData replaces whatever the adapter held, so calling this again does not append
        // duplicate rows.
        mAdapter.setNewData(itemList);
    }

    /**
     * Inner, non-static class that binds each DataItemDetail to the item_setting layout.
     */
    public class AboutMddAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        public AboutMddAdapter() {
            super(R.layout.item_setting);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.item_setting_title, item.getString("title"));
            helper.setText(R.id.item_setting_value, item.getString("value"));
            // The arrow shows that a row is clickable: it is hidden for type 0 and shown for any
            // other value.
            if (item.getInt("type") == 0){
                helper.getView(R.id.item_setting_arrow).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.item_setting_arrow).setVisibility(View.VISIBLE);
            }
        }
    }
}
