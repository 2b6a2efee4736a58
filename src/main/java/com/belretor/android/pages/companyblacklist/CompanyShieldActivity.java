/*
 * Shows and toggles whether the company given by the coid extra is blocked for the signed-in
 * account. During setup, a signed-in user's current state is fetched through getCompanyShield.
 * Each tap on the tips_layout frame then calls either setCompanyBlack or delCompanyBlack,
 * depending on isChecked. Every request sends accountid, key and coid, runs on the io scheduler,
 * delivers on the main thread and registers its Disposable in the inherited mCompositeDisposable.
 * Successful reads and changes write the state into the cache under CACHE_COMPANY_DETAIL_SHILD,
 * and successful changes set result code 1 for the caller that started the screen with
 * COMPANY_SHIELD_REQUEST.
 */
package com.belretor.android.pages.companyblacklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公司屏蔽页
 */
public class CompanyShieldActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    /**
     * Request code that showActivity passes to startActivityForResult; the caller matches it in
     * onActivityResult, where result code 1 means a block or unblock succeeded.
     */
    public static int COMPANY_SHIELD_REQUEST = 5;

    /**
     * Extra key under which showActivity stores the company id and onInitParams reads it back.
     */
    private static final String COMPANY_ID = "coid";
    private String mCompanyId;
    /**
     * Not a status value but the key name used inside the CACHE_COMPANY_DETAIL_SHILD cache group
     * for the stored state.
     */
    private String mComStatus = "status";
    @BindView(R.id.company_ignore_layout)
    LinearLayout mCompanyIgnoreLayout;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingTextView;
    @BindView(R.id.company_ignore)
    ImageView mCheckBox;
    @BindView(R.id.tips_layout)
    FrameLayout mFlCheckBox;


    /**
     * Tracks the state currently drawn on mCheckBox and picks the next action in onClick: false
     * sends a block request, true an unblock. It starts false, so a screen shown before any fetch
     * offers blocking.
     */
    private boolean isChecked;

    /**
     * Starts this screen for a result from the given activity, passing coid in the extras under
     * COMPANY_ID.
     */
    public static void showActivity(Activity activity, String coid) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, CompanyShieldActivity.class);
        bundle.putString(COMPANY_ID, coid);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, COMPANY_SHIELD_REQUEST);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Only overwrites mCompanyId when the bundle holds a non-null coid, so a missing extra
        // leaves it null.
        if (savedInstanceState.getString(COMPANY_ID) != null) {
            mCompanyId = savedInstanceState.getString(COMPANY_ID);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_shield);
        // Binding must follow setContentView because the views are looked up in the content just
        // set; the lines below use the bound fields.
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTopView.setAppTitle("屏蔽公司");
        mFlCheckBox.setOnClickListener(this);
        // Signed-out users get no status fetch: the loader is hidden and the option shows in its
        // default unchecked state, and tapping it leads to login in onClick.
        if(UserCoreInfo.hasLogined()){
            initData();
        } else {
            mLoadingTextView.setVisibility(View.GONE);
            mCompanyIgnoreLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The option stays hidden behind the loading view until the status request ends either
        // way, so the user cannot toggle before the state is known.
        mLoadingTextView.showLoadingView();
        mCompanyIgnoreLayout.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("coid", mCompanyId);
        RetrofitProvider.getInstance().getRetrofit("https://api.jobapp.example/api/", true)
                .create(HttpRequestApi.class).getCompanyShield(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        mLoadingTextView.hiddenLoadingView();
                        mCompanyIgnoreLayout.setVisibility(View.VISIBLE);
                        // Caches the raw status code rather than a boolean, so any code other than
                        // 1 is stored unchanged; add and delete later overwrite it with 1 or 0.
                        AppCoreInfo.getCacheDB().setIntValue("CACHE_COMPANY_DETAIL_SHILD", mComStatus, dataJsonResult.getStatusCode());
                        // A status code of 1 means the company is already blocked, so the icon is
                        // drawn selected; for example, 0 draws the plain icon and leaves isChecked
                        // false.
                        if (dataJsonResult.getStatusCode() == 1) {
                            // 公司屏蔽
                            isChecked = true;
                            mCheckBox.setImageResource(R.drawable.common_item_select_focus);
                        } else {
                            isChecked = false;
                            mCheckBox.setImageResource(R.drawable.common_item_select);
                        }
                    }

                    @Override
                    public void onFail(String errorMessage, boolean isNetworkError, DataJsonResult dataJsonResult) {
                        // A failed read still reveals the option, drawn unchecked, and leaves the
                        // cached value untouched.
                        mLoadingTextView.hiddenLoadingView();
                        mCompanyIgnoreLayout.setVisibility(View.VISIBLE);
                        isChecked = false;
                        mCheckBox.setImageResource(R.drawable.common_item_select);
                    }
                });
    }

    /**
     * Blocks the company; it is called only from onClick paths taken when isChecked is false. A
     * waiting dialog covers the request and is hidden in both outcomes before any tip shows.
     */
    private void addCompanyBlack() {
        TipDialog.showWaitingTips(mActivity, "设置中");
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("coid", mCompanyId);
        RetrofitProvider.getInstance().getRetrofit("https://api.jobapp.example/api/", true)
                .create(HttpRequestApi.class).setCompanyBlack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(mActivity, "设置成功");
                        isChecked = true;
                        mCheckBox.setImageResource(R.drawable.common_item_select_focus);
                        // Result code 1 with no data Intent tells the caller the block state
                        // changed; a later unblock on the same screen sets the same code.
                        setResult(1);
                        StatisticsClickEvent.setEvent("gongsi_pingbi_on");
                        // Keeps the cached state in step with the server without another fetch,
                        // matching the value 1 that initData would store.
                        AppCoreInfo.getCacheDB().setIntValue("CACHE_COMPANY_DETAIL_SHILD", mComStatus, 1L);
                    }

                    @Override
                    public void onFail(String errorMessage, boolean isNetworkError, DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        // A network error only shows a generic message and leaves the icon as it
                        // was, while server errors redraw the icon unchecked. Status -1 shows the
                        // local string for the block limit, and -2 or any other code shows the
                        // server's message. isChecked is not changed on any failure, so it stays
                        // false.
                        if (!isNetworkError) {
                            if (dataJsonResult.getStatusCode() == -1) {
                                mCheckBox.setImageResource(R.drawable.common_item_select);
                                TipDialog.showTips(getString(R.string.com_detail_set_black_than_max_num));
                            } else if (dataJsonResult.getStatusCode() == -2) {
                                TipDialog.showTips(errorMessage);
                                mCheckBox.setImageResource(R.drawable.common_item_select);
                            } else {
                                TipDialog.showTips(errorMessage);
                                mCheckBox.setImageResource(R.drawable.common_item_select);
                            }
                        } else {
                            TipDialog.showTips(mActivity, R.string.webpage_network_exception);
                        }
                    }
                });
    }

    /**
     * Unblocks the company and is taken only when isChecked is true. It mirrors addCompanyBlack,
     * storing 0 in the cache and clearing isChecked on success.
     */
    private void delCompanyBlack() {
        TipDialog.showWaitingTips(mActivity, "设置中");
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("coid", mCompanyId);
        RetrofitProvider.getInstance().getRetrofit("https://api.jobapp.example/api/", true)
                .create(HttpRequestApi.class).delCompanyBlack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(mActivity, "设置成功");
                        mCheckBox.setImageResource(R.drawable.common_item_select);
                        isChecked = false;
                        setResult(1);
                        //统计
                        StatisticsClickEvent.setEvent("gongsi_pingbi_off");
                        AppCoreInfo.getCacheDB().setIntValue("CACHE_COMPANY_DETAIL_SHILD", mComStatus, 0L);
                    }

                    @Override
                    public void onFail(String errorMessage, boolean isNetworkError, DataJsonResult dataJsonResult) {
                        // On failure only the message is shown; the icon and isChecked stay
                        // checked, so the next tap tries the unblock again.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(errorMessage);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // When signed out, the state is reset to unchecked before login. After a successful login
        // the callback therefore normally takes the add branch and blocks the company without
        // fetching its current status first.
        if (!UserCoreInfo.hasLogined()) {
            isChecked = false;
            mCheckBox.setImageResource(R.drawable.common_item_select);
            UserLoginActivity.showLoginActivity(CompanyShieldActivity.this, new UserLoginActivity.UserLoginCallBack() {
                @Override
                public void onLoginSuccess() {
                    if (!isChecked) {
                        addCompanyBlack();
                    } else {
                        delCompanyBlack();
                    }
                }
            });
            // Returning here keeps a signed-out tap from also sending a request before login
            // completes.
            return;
        }
        // Toggles the state: the current isChecked picks the opposite request, and isChecked
        // itself changes only in the success callbacks.
        if (!isChecked) {
            addCompanyBlack();
        } else {
            delCompanyBlack();
        }

    }
}
