/*
 * Shows and toggles whether one company, identified by the id given at launch, is on the logged-in
 * user's blocked list. On each resume, a logged-in user gets a presenter load whose success or
 * failure callback sets the isChecked flag and the checkbox icon. Tapping the tips layout then
 * asks the presenter to add or remove the company, depending on that flag. The add and delete
 * success callbacks update the flag, the icon and a cached status value, and set result 1 for the
 * launching activity.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.NeedLogin;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.companyblacklist.CompanyShieldContract;
import com.belretor.android.pages.companyblacklist.presenter.CompanyShieldPresenter;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

/**
 * 屏蔽公司
 */

public class CompanyShieldActivity extends MddBasicMVPActivity<CompanyShieldContract.View,CompanyShieldContract.Presenter> implements CompanyShieldContract.View, View.OnClickListener{

    /**
     * 企业id
     */
    private static final String COMPANY_ID = "coid";

    /**
     * Request code passed to startActivityForResult by showActivity; the launcher gets it back
     * with result code 1 after a successful add or delete.
     */
    public static int COMPANY_SHIELD_REQUEST = 5;

    @BindView(R.id.top_view)
    CommonTopView mTopView;

    @BindView(R.id.company_ignore_layout)
    LinearLayout mCompanyIgnoreLayout;

    @BindView(R.id.loadingview)
    LoadingTextView mLoadingTextView;

    @BindView(R.id.company_ignore)
    ImageView mCheckBox;
    @BindView(R.id.tips_layout)
    FrameLayout mFlCheckBox;
    /**
     * 当前公司屏蔽状态
     */
    private boolean isChecked;
    /**
     * 企业id
     */
    private String mCompanyId;

    /**
     * Key under which the company's status is written to the "CACHE_COMPANY_DETAIL_SHILD" cache: 1
     * when blocked, 0 when not, or the server's raw code after a load.
     */
    private String mComStatus = "status";


    /**
     * Stores the id under the "coid" key and starts for result, so the calling activity receives
     * COMPANY_SHIELD_REQUEST back in onActivityResult.
     */
    public static void showActivity(Activity activity, String coId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, CompanyShieldActivity.class);
        bundle.putString(COMPANY_ID, coId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, COMPANY_SHIELD_REQUEST);
    }




    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Leaves mCompanyId null when the key is absent, and the presenter calls then receive
        // null.
        if (savedInstanceState.getString(COMPANY_ID) != null) {
            mCompanyId = savedInstanceState.getString(COMPANY_ID);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_shield);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTopView.setAppTitle("屏蔽公司");
        mFlCheckBox.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once at creation refreshes the state each time the screen
        // returns to the front. Guests see the toggle at once, in its default unchecked state,
        // with no request sent; a tap then goes through the @NeedLogin setData.
        if (UserCoreInfo.hasLogined()) {
            mLoadingTextView.showLoadingView();
            mCompanyIgnoreLayout.setVisibility(View.GONE);
            mPresenter.initData(mCompanyId);
        } else {
            mLoadingTextView.setVisibility(View.GONE);
            mCompanyIgnoreLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tips_layout:
               setData();
                break;

        }
    }

    /**
     * Chooses the request by the last known state: when unchecked it adds the company, and when
     * checked it removes it. isChecked itself is changed only by the result callbacks.
     */
    @NeedLogin
    public void setData() {
        if (!isChecked) {
            TipDialog.showWaitingTips(mActivity, "设置中");
            mPresenter.addCompanyBlack(mCompanyId);
        } else {
            TipDialog.showWaitingTips(mActivity, "设置中");
            mPresenter.delCompanyBlack(mCompanyId);
        }
    }

    @Override
    protected CompanyShieldContract.Presenter createPresenter() {
        return new CompanyShieldPresenter();
    }

    @Override
    public void initDataSuccess(DataJsonResult dataItem) {
        mLoadingTextView.hiddenLoadingView();
        mCompanyIgnoreLayout.setVisibility(View.VISIBLE);

        // Caches the server's raw status code before the icon is chosen.
        mPresenter.setCacheDB("CACHE_COMPANY_DETAIL_SHILD", mComStatus, dataItem.getStatusCode());

        // Only status 1 counts as blocked; for example, 0 or any other code shows the plain icon
        // and sets isChecked false.
        if (dataItem.getStatusCode() == 1) {
            //屏蔽
            isChecked = true;
            mCheckBox.setImageResource(R.drawable.common_item_select_focus);
        }else{
            isChecked = false;
            mCheckBox.setImageResource(R.drawable.common_item_select);
        }
    }

    @Override
    public void initDataFailure() {
        mLoadingTextView.hiddenLoadingView();
        mCompanyIgnoreLayout.setVisibility(View.VISIBLE);
        // A failed load is shown as not blocked, so the next tap tries to add the company.
        isChecked = false;
        mCheckBox.setImageResource(R.drawable.common_item_select);
    }

    @Override
    public void addCompanyBlackSuccess() {
        TipDialog.hiddenWaitingTips();
        TipDialog.showTips(mActivity, "设置成功");
        isChecked = true;
        mCheckBox.setImageResource(R.drawable.common_item_select_focus);
        // Result code 1 tells the launching activity that the blocked state changed.
        setResult(1);
        StatisticsClickEvent.setEvent("gongsi_pingbi_on");
        // Writes 1L, the same value a load caches for a blocked company.
        mPresenter.setCacheDB("CACHE_COMPANY_DETAIL_SHILD",mComStatus,1L);
    }

    @Override
    public void addCompanyBlackFailure(String codeCount, boolean result, DataJsonResult dataItem) {
        TipDialog.hiddenWaitingTips();

        // A true result is reported as a network error. When it is false, the server's status code
        // picks the message: -1 shows the maximum-count string, while -2 and any other code show
        // codeCount. isChecked is left unchanged in every branch.
        if (!result) {
            if(dataItem.getStatusCode() == -1){
                mCheckBox.setImageResource(R.drawable.common_item_select);
                TipDialog.showTips(getString(R.string.com_detail_set_black_than_max_num));
            }else if (dataItem.getStatusCode() == -2){
                TipDialog.showTips(codeCount);
                mCheckBox.setImageResource(R.drawable.common_item_select);
            }else {
                TipDialog.showTips(codeCount);
                mCheckBox.setImageResource(R.drawable.common_item_select);
            }
        } else {
            TipDialog.showTips(mActivity, R.string.webpage_network_exception);
        }
    }

    @Override
    public void delCompanyBlackSuccess() {
        TipDialog.hiddenWaitingTips();
        TipDialog.showTips(mActivity, "设置成功");
        mCheckBox.setImageResource(R.drawable.common_item_select);
        isChecked = false;
        setResult(1);
        StatisticsClickEvent.setEvent("gongsi_pingbi_off");
        // Caches 0L so the cached status matches an unblocked company.
        mPresenter.setCacheDB("CACHE_COMPANY_DETAIL_SHILD",mComStatus,0L);
    }

    @Override
    public void delCompanyBlackFailure(String codeCount) {
        TipDialog.hiddenWaitingTips();
        // Neither the flag nor the icon changes here, so the checkbox keeps showing the blocked
        // state.
        TipDialog.showTips(codeCount);
    }


}
