/*
 * Shows an "about" page as a one-column list of three rows: the app version, a rating prompt and
 * the service agreement. Setup binds the views, builds and attaches the adapter, then fills it
 * with rows whose integer "type" drives both how a row is drawn and what a tap does. The adapter
 * hides the arrow only on the version row, and onItemClick reads the tapped row's type to open the
 * market listing or a web page, or to do nothing.
 */
package com.belretor.android.pages.appsetting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class AboutMddActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemClickListener{

    /**
     * Starts the page with an explicit intent and no extras, so onInitParams has nothing to read.
     */
    public static void showActivity(Activity aty){
        Intent intent = new Intent();
        intent.setClass(aty, AboutMddActivity.class);
        aty.startActivity(intent);
    }

    @BindView(R.id.top_view)
    CommonTopView mTopView;

    @BindView(R.id.about_mdd_img)
    ImageView mAboutMddImg;

    @BindView(R.id.about_mdd_list)
    RecyclerView mAboutMddRecyclerView;


    private List<DataItemDetail>    mSettingDataList;

    private AboutMddAdapter mAdapter;

    /**
     * These values are stored as each row's "type" and matched both in convert and in the
     * onItemClick switch, so they must stay distinct; a row with any other value gets an arrow but
     * does nothing when tapped.
     */
    private static final int SETTING_TYPE_APP_VERSION = 0;
    private static final int SETTING_TYPE_SCORE_ENCOURAGEMENT = 1;
    private static final int SETTING_TYPE_SERVICE_AGREEMENT = 2;

    @Override
    protected void onInitParams(Bundle params) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and the binding must happen before
        // mTopView or the list is touched. The adapter is created before getSettingData runs
        // because that method hands its rows to mAdapter.
        setContentView(R.layout.activity_about_mdd);
        ButterKnife.bind(this);

        mTopView.setAppTitle(R.string.about_mdd_title);

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mAboutMddRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AboutMddAdapter();
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(mAboutMddRecyclerView);

        getSettingData();
    }

    /**
     * Rebuilds the list from scratch on every call, in display order: version at position 0,
     * rating at 1, agreement at 2. The last two get an empty "value", so their value text shows
     * blank and only the title and arrow are visible.
     */
    private void getSettingData() {

        mSettingDataList = new ArrayList<>();
        DataItemDetail settingAppVersion = new DataItemDetail();
        settingAppVersion.setStringValue("title", getString(R.string.about_mdd_app_version));
        settingAppVersion.setIntValue("type", SETTING_TYPE_APP_VERSION);
        settingAppVersion.setStringValue("value", AppUtil.appVersionName());
        mSettingDataList.add(settingAppVersion);


        DataItemDetail settingScore = new DataItemDetail();
        settingScore.setStringValue("title", getString(R.string.about_mdd_score_encouragement_title));
        settingScore.setIntValue("type", SETTING_TYPE_SCORE_ENCOURAGEMENT);
        settingScore.setStringValue("value", "");
        mSettingDataList.add(settingScore);

        DataItemDetail settingAgreement = new DataItemDetail();
        settingAgreement.setStringValue("title", getString(R.string.about_mdd_service_agreement));
        settingAgreement.setIntValue("type", SETTING_TYPE_SERVICE_AGREEMENT);
        settingAgreement.setStringValue("value", "");
        mSettingDataList.add(settingAgreement);



        mAdapter.setNewData(mSettingDataList);

    }

    /**
     * 去应用市场评分
     */
    private void goToMarketScore() {
        // Opens the market listing for this app's own package id. If no installed app handles the
        // "market" scheme, startActivity throws, and the catch shows a "no app market" tip instead
        // of crashing.
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable throwable) {
            TipDialog.showTips(getString(R.string.my_setting_tips_no_app_market));
        }
    }


    public class AboutMddAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public AboutMddAdapter() {
            super(R.layout.item_setting);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.item_setting_title, item.getString("title"));
            helper.setText(R.id.item_setting_value, item.getString("value"));

            // The version row has no tap action, so its arrow is hidden. Every other row shows
            // one, which also resets a recycled view that last held the version row.
            if (item.getInt("type") == SETTING_TYPE_APP_VERSION){
                helper.getView(R.id.item_setting_arrow).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.item_setting_arrow).setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int type;
        // The cast and lookup are wrapped so that a missing item or one of the wrong type only
        // logs a stack trace and returns, leaving the page unchanged.
        try {
            type = ((DataItemDetail) adapter.getItem(position)).getInt("type");
        }catch (Exception e){

            e.printStackTrace();
            return;
        }

        switch (type) {
            case SETTING_TYPE_APP_VERSION:
                break;

            case SETTING_TYPE_SCORE_ENCOURAGEMENT:
                goToMarketScore();
                break;

            // Opens the agreement in the in-app web page, with the row's title as the page title
            // and the key "contract" passed in redirect mode.
            case SETTING_TYPE_SERVICE_AGREEMENT:
                ShowWebPageActivity.showWebPage(this, getString(R.string.about_mdd_service_agreement), ShowWebPageActivity.TYPE_REDIRECT, "contract");

                break;
        }

    }
}
