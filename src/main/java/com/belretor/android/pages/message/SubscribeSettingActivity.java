/*
 * Shows and edits two subscription switches, one for automatic pushes and one limited to "MingQi",
 * and saves them only when the user leaves the screen. On open, getSubscribeSettings loads the
 * server values. It stores them both as a baseline and as the working state, and falls back to the
 * values cached in UserCoreInfo if the request fails. Clicks change only the working state and the
 * toggle images. Leaving through the back key or backToParentActivity compares working state with
 * the baseline and either finishes at once or posts the new values through
 * updateSubscribeSettings. That method finishes after a save, or offers a retry.
 */
package com.belretor.android.pages.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.interesttab.LabelEditActivity;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.dialog.VerticalTipDialogActivity;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubscribeSettingActivity extends MddBasicActivity implements View.OnClickListener{
    /**
     * Values sent and received for both "isopen" and "onlycompany"; the toggles' selected state is
     * derived by comparing against COMMON_STATE_TRUE.
     */
    public final static int COMMON_STATE_FALSE  = 0;
    public final static int COMMON_STATE_TRUE   = 1;

    @BindView(R.id.top_view)
    CommonTopView    mTopview;

    @BindView(R.id.subscribe_setting_subscribe_toggle_btn)
    ImageView   mSubscribeToggleBtn;

    @BindView(R.id.subscribe_setting_only_mingqi_toggle_btn)
    ImageView   mMingQiToggleBtn;

    @BindView(R.id.iv_only_mingqi_des)
    ImageView   mIVOnlyMingQiDes;

    @BindView(R.id.loadingview)
    LoadingTextView mLoadingView;

    @BindView(R.id.content_view)
    LinearLayout mLlContent;

    @BindView(R.id.subscribe_setting_change_interest_tabs_rl)
    RelativeLayout  mRlChangeInterestTabs;

    /**
     * Working values that the toggles edit; these are what gets posted on exit.
     */
    private int     mSubscribeOpen;
    private int     mOnlyMingQi;

    /**
     * Baseline from the last load, compared with the working values to decide whether a save is
     * needed and which on/off statistics events to send.
     */
    private int     mInitSubscribeOpen;
    private int     mInitOnlyMingQi;

    /**
     * Set by a back key press and cleared on release, so a back release without a matching press
     * in this activity is passed to the superclass.
     */
    private boolean mBackKeyHasDown = false;

    public static void showActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, SubscribeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before binding, since ButterKnife looks up the annotated views in
        // the content view.
        setContentView(R.layout.activity_subscribe_setting);
        ButterKnife.bind(this);

        mTopview.setAppTitle(getString(R.string.subscribe_setting_title));

        LightStatusBarCompat.setLightStatusBar(this.getWindow(),true);

        // The request runs asynchronously, so the listeners below are attached before any settings
        // arrive; content_view stays hidden until a result or failure comes back.
        getSubscribeSettings();

        mSubscribeToggleBtn.setOnClickListener(this);
        mMingQiToggleBtn.setOnClickListener(this);
        mRlChangeInterestTabs.setOnClickListener(this);
        mIVOnlyMingQiDes.setOnClickListener(this);
    }

    private void getSubscribeSettings() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
        Map<String,Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/app/",true)
                .create(HttpRequestApi.class)
                .getMiSubscribeStatus(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<JSONObject>() {
                            @Override
                            public void onSuc(DataJsonResult jsonResult) {

                                // Baseline and working state start equal, so settingHasChanged
                                // returns false until the user flips a toggle.
                                mInitSubscribeOpen = jsonResult.getInt("isopen");
                                mInitOnlyMingQi = jsonResult.getInt("onlycompany");
                                mSubscribeOpen = mInitSubscribeOpen;
                                mOnlyMingQi = mInitOnlyMingQi;
                                // Caching the fresh values lets the failure path below show them
                                // the next time the load fails.
                                UserCoreInfo.setMiSubscribeOpen(mSubscribeOpen);
                                UserCoreInfo.setSubscribeOnlyMingQi(mInitOnlyMingQi);


                                mSubscribeToggleBtn.setSelected(mSubscribeOpen==COMMON_STATE_TRUE);
                                mMingQiToggleBtn.setSelected(mOnlyMingQi==COMMON_STATE_TRUE);

                                mLoadingView.setVisibility(View.GONE);
                                mLlContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String msg, boolean showError, DataJsonResult jsonResult) {
                                // On failure the cached values become the baseline, so leaving
                                // without changes still skips the save request.
                                mInitSubscribeOpen = UserCoreInfo.isMiSubscribeOpen();
                                mInitOnlyMingQi = UserCoreInfo.isSubscribeOnlyMingQi();
                                mSubscribeOpen = mInitSubscribeOpen;
                                mOnlyMingQi = mInitOnlyMingQi;
                                mSubscribeToggleBtn.setSelected(mSubscribeOpen==COMMON_STATE_TRUE);
                                mMingQiToggleBtn.setSelected(mOnlyMingQi==COMMON_STATE_TRUE);

                                mLoadingView.setVisibility(View.GONE);
                                mLlContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }
                        }
                );
    }

    @Override
    protected void backToParentActivity() {
        // Example: loaded isopen=1, onlycompany=0; the user turns pushes off, so working isopen=0
        // differs and a save starts. If the user turns it off and then on again, both pairs match
        // and the activity just finishes.
        if (settingHasChanged()) {
            updateSubscribeSettings();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键点中
        if(KeyEvent.KEYCODE_BACK==keyCode){
            // Returning false here consumes nothing; the real action waits for the matching
            // key-up.
            mBackKeyHasDown = true;
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK&&mBackKeyHasDown){
            // The flag is cleared after the call, whether the screen finishes or a save begins.
            backToParentActivity();
            mBackKeyHasDown = false;
            return true;
        }else{
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 设置选项是否发生变化
     */
    private boolean settingHasChanged() {
        // Returns true if either switch differs from its loaded baseline.
        return mInitSubscribeOpen!= mSubscribeOpen || mInitOnlyMingQi!= mOnlyMingQi;
    }

    private void updateSubscribeSettings() {
        // The waiting tip stays up until either callback hides it.
        TipDialog.showWaitingTips(SubscribeSettingActivity.this, getString(R.string.common_text_tips_saving));
        Map<String,Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        // Both values are always sent, even if only one changed.
        params.put("isopen", mSubscribeOpen);
        params.put("onlycompany", mOnlyMingQi);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/app/",true)
                .create(HttpRequestApi.class)
                .setMiSubscribeStatus(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<JSONObject>() {
                            @Override
                            public void onSuc(DataJsonResult jsonResult) {
                                // Statistics are sent only on an actual transition; an unchanged
                                // switch sends none.
                                if(mInitSubscribeOpen==0&&mSubscribeOpen==1){
                                    //关闭-->打开
                                    StatisticsClickEvent.setEvent("dingyue_dingzhi_dingyue_on");
                                }else if(mInitSubscribeOpen==1&&mSubscribeOpen==0){
                                    //打开-->关闭
                                   StatisticsClickEvent.setEvent("dingyue_dingzhi_dingyue_off");
                                }

                                if(mInitOnlyMingQi==0&&mOnlyMingQi==1){
                                    //关闭-->打开
                                    StatisticsClickEvent.setEvent("dingyue_dingzhi_mingqi_on");
                                }else if(mInitOnlyMingQi==1&&mOnlyMingQi==0){
                                    //打开-->关闭
                                    StatisticsClickEvent.setEvent("dingyue_dingzhi_mingqi_off");
                                }
                                // The cache is updated only after a successful save, so a failed
                                // save leaves the previous values in UserCoreInfo.
                                UserCoreInfo.setMiSubscribeOpen(mSubscribeOpen);
                                UserCoreInfo.setSubscribeOnlyMingQi(mOnlyMingQi);
                                TipDialog.hiddenWaitingTips();
                                // The screen closes only after the save completes.
                                finish();
                            }

                            @Override
                            public void onFail(String msg, boolean showError, DataJsonResult jsonResult) {
                                TipDialog.hiddenWaitingTips();
                                TipDialog.showConfirm(SubscribeSettingActivity.this,
                                        getString(R.string.common_tip_dialog_hint_title),
                                        getString(R.string.subscribe_setting_update_status_error),
                                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                                            @Override
                                            public void onClick(int which) {
                                                // Positive retries the whole save, showing the
                                                // waiting tip again. Negative closes the screen
                                                // without saving, so the changes are discarded. Any
                                                // other button value leaves the screen open with the
                                                // changes still pending.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {     // 重试
                                                    updateSubscribeSettings();
                                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                    finish();
                                                }
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }
                        }
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.subscribe_setting_change_interest_tabs_rl://修改感兴趣的标签
                StatisticsClickEvent.setEvent("dingyue_dingzhi_xingqubiaoqian");
                // Opens the tag editor; the subscription settings here are unaffected.
                LabelEditActivity.showActivity(this);
                break;
            case R.id.subscribe_setting_subscribe_toggle_btn://修改接收自动推送的开关
                //关闭推送提醒弹框
                if(mSubscribeToggleBtn.isSelected()){
                    ArrayList<String> dialogBtns = new ArrayList<>();
                    dialogBtns.add(getString(R.string.subscribe_setting_close_subscribe_hint_btn_0));
                    dialogBtns.add(getString(R.string.subscribe_setting_close_subscribe_hint_btn_1));
                    dialogBtns.add(getString(R.string.subscribe_setting_close_subscribe_hint_btn_2));
                    TipDialog.showVerticalButtonDialog(this,
                            getString(R.string.subscribe_setting_close_subscribe_hint_title),
                            getString(R.string.subscribe_setting_close_subscribe_hint_content),
                            dialogBtns,
                            new VerticalTipDialogActivity.DialogActivityOnBtnClickListener() {
                                @Override
                                public void onClick(int index) {

                                    switch (index){
                                        //取消
                                        case 0:
                                            StatisticsClickEvent.setEvent("dingyue_dingzhi_quxiao");
                                            break;
                                        //因打扰而关闭
                                        case 1:
                                            // Indexes 1 and 2 both turn pushes off; they differ
                                            // only in the reason event they send.
                                            mSubscribeToggleBtn.setSelected(false);
                                            mSubscribeOpen = COMMON_STATE_FALSE;
                                            StatisticsClickEvent.setEvent("dingyue_dingzhi_darao");
                                            break;
                                        //因推荐不准而关闭
                                        case 2:
                                            mSubscribeToggleBtn.setSelected(false);
                                            mSubscribeOpen = COMMON_STATE_FALSE;
                                            StatisticsClickEvent.setEvent("dingyue_dingzhi_buzhun");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });


                }else{
                    // Off to on needs no confirmation.
                    mSubscribeToggleBtn.setSelected(true);
                    mSubscribeOpen = COMMON_STATE_TRUE;
                }
                break;
            case R.id.subscribe_setting_only_mingqi_toggle_btn://只看名企的开关
                // The new state is read back from the image's selected flag, so the view and
                // mOnlyMingQi cannot drift apart.
                mMingQiToggleBtn.setSelected(!mMingQiToggleBtn.isSelected());
                mOnlyMingQi = mMingQiToggleBtn.isSelected()?COMMON_STATE_TRUE:COMMON_STATE_FALSE;
                break;
            case R.id.iv_only_mingqi_des:
                StatisticsClickEvent.setEvent("dingyue_dingzhi_mingqi_wenhao");
                // Only explains the option; the click callback is empty and the key callback
                // returns false, so neither changes any setting.
                TipDialog.showAlert(getString(R.string.common_tip_dialog_hint_title),
                        getString(R.string.subscribe_setting_only_mingqi_des),
                        getString(R.string.subscribe_setting_only_mingqi_des_ok_btn),
                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int which) {
                            }
                        }, new TipDialogActivity.DialogActivityOnKeyLisenter() {
                            @Override
                            public boolean onKey(int keyCode) {
                                return false;
                            }
                        });
                break;
            default:
                break;
        }
    }
}
