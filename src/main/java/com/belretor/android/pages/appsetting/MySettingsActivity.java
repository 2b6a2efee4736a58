/*
 * Shows the settings screen as a fixed list of eight rows. Each row is a DataItemDetail holding a
 * title, a display value and an int type tag taken from the SETTING_TYPE constants. setupViews
 * binds the views, connects MySettingAdapter to the RecyclerView, sets whether the logout button
 * is visible and then calls getSettingData to fill the list; onActivityResult calls getSettingData
 * again. A tap on a row goes to onItemClick, which reads the type tag back and opens the matching
 * screen, web page or cache-clear confirmation. onClick handles the logout button: it asks for
 * confirmation, logs out and opens the login screen.
 */
package com.belretor.android.pages.appsetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>我的-设置。</p>
 */
public class MySettingsActivity extends MddBasicActivity
        implements View.OnClickListener,BaseQuickAdapter.OnItemClickListener {

    /**
     * Type tags stored under the "type" key of each row. onItemClick and MySettingAdapter compare
     * against them, so each value must stay unique and match its switch case. Their values 0 to 7
     * follow the order in which getSettingData adds the rows.
     */
    private static final int SETTING_TYPE_BIND_EMAIL = 0;//绑定邮箱
    private static final int SETTING_TYPE_BIND_PHONE = 1;//绑定手机
    private static final int SETTING_TYPE_CHANGE_PASSWORD = 2;//修改密码
    private static final int SETTING_TYPE_MSG_MANAGEMENT = 3;//消息管理
    private static final int SETTING_TYPE_PERMISSION_SETTING = 4;//权限设置
    private static final int SETTING_TYPE_CLEAR_CACHE = 5;//清理缓存
    private static final int SETTING_TYPE_ABOUT_MDD = 6;//关于
    private static final int SETTING_TYPE_UNREGISTER_ACCOUNT = 7;//Unregister

    @BindView(R.id.top_view)
    CommonTopView mTopView;//顶部的view

    @BindView(R.id.setting_list)
    RecyclerView mSettingListRecyclerView;//列表数据

    /**
     * Created in setupViews before getSettingData runs; getSettingData calls setNewData on it, so
     * it must exist by then.
     */
    private MySettingAdapter mAdapter;
    /**
     * getSettingData replaces this with a fresh list on every call and hands it to the adapter; it
     * is not edited in place.
     */
    private List<DataItemDetail> mSettingDataList;

    @BindView(R.id.btn_logout)
    TextView mBtnLogout;

    /**
     * Starts this screen from the given activity with a plain explicit intent and no extras, so
     * onInitParams has nothing to read.
     */
    public static void showActivity(Activity from) {
        Intent intent = new Intent();
        intent.setClass(from, MySettingsActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) { }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up top_view,
        // setting_list and btn_logout in it.
        setContentView(R.layout.activity_my_settings);
        ButterKnife.bind(this);

        mTopView.setAppTitle(R.string.my_setting);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        // The adapter is set up before getSettingData pushes rows into it. Load-more is turned off
        // because the list is a fixed set of rows.
        mSettingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MySettingAdapter();
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(mSettingListRecyclerView);

        // Logout visibility is decided only here, from the login state when the views are set up;
        // getSettingData does not change it.
        initLogoutButton();

        getSettingData();
    }

    /**
     * Makes this activity the button's click listener and shows the button only when UserCoreInfo
     * reports a logged-in user; otherwise the button is GONE and takes no layout space.
     */
    private void initLogoutButton(){
        mBtnLogout.setOnClickListener(this);
        if(UserCoreInfo.hasLogined()){
            mBtnLogout.setVisibility(View.VISIBLE);
        }else{
            mBtnLogout.setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds all eight rows from scratch and replaces the adapter data, so calling it again is
     * harmless; email and phone are re-read from UserCoreInfo on each call. Rows are added in type
     * order 0 to 7, and every row except email and phone has an empty value.
     */
    private void getSettingData() {
        mSettingDataList = new ArrayList<>();

        //邮箱
        DataItemDetail itemModelEmail = new DataItemDetail();
        itemModelEmail.setStringValue("title", getString(R.string.my_setting_bind_email_title));
        itemModelEmail.setIntValue("type", SETTING_TYPE_BIND_EMAIL);
        String emailVal = UserCoreInfo.getEmail();
        // With no stored email, the row shows a prompt to bind one instead of a value.
        if (TextUtils.isEmpty(emailVal)) {
            emailVal = getString(R.string.my_setting_pls_bind_email_hint);
        } else {
            // Masking runs only when the address contains '@' and it is not the first character;
            // otherwise the address is shown as stored.
            if (emailVal.indexOf("@") > 0) {
                String s = emailVal.substring(0, emailVal.indexOf("@"));
                // A local part of six or more characters keeps its first three and last three
                // characters, with one star for each character in between. Example: the
                // nine-character local part abcdefghi becomes abc***ghi, and the @ and domain are
                // appended unchanged. Shorter local parts are shown in full.
                if (s.length() > 5) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(s.substring(0, 3));
                    // Adds s.length() - 6 stars, leaving out the three leading and three trailing
                    // characters from the count.
                    for (int i = 0; i < s.length() - 6; i++) {
                        sb.append("*");
                    }
                    sb.append(s.substring(s.length() - 3));
                    sb.append(emailVal.substring(emailVal.indexOf("@")));
                    emailVal = sb.toString();
                }
            }
        }
        itemModelEmail.setStringValue("value",emailVal);
        mSettingDataList.add(itemModelEmail);

        //手机号
        DataItemDetail itemModelMobilePhone = new DataItemDetail();
        itemModelMobilePhone.setStringValue("title", getString(R.string.my_setting_bind_phone_title));
        itemModelMobilePhone.setIntValue("type", SETTING_TYPE_BIND_PHONE);
        String phoneVal = UserCoreInfo.getMobilePhone();
        // With no stored phone number, the row shows a prompt to bind one.
        if (TextUtils.isEmpty(phoneVal)) {
            phoneVal = getString(R.string.my_setting_pls_bind_phone_hint);
        } else {
            // A number longer than six characters keeps its first three and last four characters,
            // with length minus seven stars between them. Example: the 11-digit 12345678901
            // becomes 123****8901. A number of six characters or fewer is shown as stored.
            if (phoneVal.length() > 6) {
                StringBuilder sb = new StringBuilder();
                sb.append(phoneVal.substring(0, 3));
                for (int i = 0; i < phoneVal.length() - 7; i++) {
                    sb.append("*");
                }
                sb.append(phoneVal.substring(phoneVal.length() - 4));
                phoneVal = sb.toString();
            }
        }
        itemModelMobilePhone.setStringValue("value",phoneVal);
        mSettingDataList.add(itemModelMobilePhone);

        //修改密码
        DataItemDetail itemModelChangePwd = new DataItemDetail();
        itemModelChangePwd.setStringValue("title", getString(R.string.my_setting_change_password_title));
        itemModelChangePwd.setIntValue("type", SETTING_TYPE_CHANGE_PASSWORD);
        itemModelChangePwd.setStringValue("value", "");
        mSettingDataList.add(itemModelChangePwd);

        //消息管理
        DataItemDetail itemModelMsgManagement = new DataItemDetail();
        itemModelMsgManagement.setStringValue("title", getString(R.string.my_setting_msg_management_title));
        itemModelMsgManagement.setIntValue("type", SETTING_TYPE_MSG_MANAGEMENT);
        itemModelMsgManagement.setStringValue("value", "");
        mSettingDataList.add(itemModelMsgManagement);

        //权限设置
        DataItemDetail itemModelPermissionSetting = new DataItemDetail();
        itemModelPermissionSetting.setStringValue("title", getString(R.string.my_setting_permission_setting_title));
        itemModelPermissionSetting.setIntValue("type", SETTING_TYPE_PERMISSION_SETTING);
        itemModelPermissionSetting.setStringValue("value", "");
        mSettingDataList.add(itemModelPermissionSetting);

        //清理缓存
        DataItemDetail itemModelClearCache = new DataItemDetail();
        itemModelClearCache.setStringValue("title", getString(R.string.my_setting_clear_cache_title));
        itemModelClearCache.setIntValue("type", SETTING_TYPE_CLEAR_CACHE);
        itemModelClearCache.setStringValue("value", "");
        mSettingDataList.add(itemModelClearCache);

        //评分、关于
        DataItemDetail itemModelScoreMdd = new DataItemDetail();
        itemModelScoreMdd.setStringValue("title", getString(R.string.my_setting_score_about_mdd));
        itemModelScoreMdd.setIntValue("type", SETTING_TYPE_ABOUT_MDD);
        itemModelScoreMdd.setStringValue("value", "");
        mSettingDataList.add(itemModelScoreMdd);

        //注销账号
        DataItemDetail itemModelUnregister = new DataItemDetail();
        itemModelUnregister.setStringValue("title", getString(R.string.my_setting_unregister_account_title));
        itemModelUnregister.setIntValue("type", SETTING_TYPE_UNREGISTER_ACCOUNT);
        itemModelUnregister.setStringValue("value", "");
        mSettingDataList.add(itemModelUnregister);

        // setNewData swaps in the whole new list, so every row is redrawn with the freshly read
        // values.
        mAdapter.setNewData(mSettingDataList);
    }

    //跳转商店评分
    private void goToMarketScore(){
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable e) {
            TipDialog.showTips(getString(R.string.my_setting_tips_no_app_market));
        }
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block300ms(v);
        // Only btn_logout is given this listener in the shown code; any other id falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.btn_logout:
                // Logout happens only after the user confirms. The callback runs when a dialog
                // button is pressed, and any button other than the positive one leaves the session
                // as it is.
                TipDialog.showConfirm(null, getString(R.string.common_text_login_out_confirm),
                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int which) {
                                if (which == Dialog.BUTTON_POSITIVE) {
                                    // The session is cleared before the login screen opens, so
                                    // that screen starts from a logged-out state.
                                    UserCoreInfo.userLogout();
                                    UserLoginUtil.clearDataWhenLogout();
                                    TipDialog.showTips(getString(R.string.common_text_logout_success));

                                    // When a new login succeeds, the home screen is opened from
                                    // this activity.
                                    UserLoginActivity.showLoginActivity(MySettingsActivity.this, new UserLoginActivity.UserLoginCallBack() {
                                        @Override
                                        public void onLoginSuccess() {
                                            //重新登录,回到首页
                                            AppHomeActivity.showActivity(MySettingsActivity.this);
                                        }
                                    },true);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Reads the row's type tag and dispatches on it. If the item cannot be cast to DataItemDetail
     * or its type cannot be read, the stack trace is printed and the tap is ignored; a type with
     * no matching case also does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final DataItemDetail info;
        int type;
        try {
            info = (DataItemDetail) adapter.getItem(position);
            type = info.getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        switch (type) {
            case SETTING_TYPE_BIND_EMAIL: {
                //绑定邮箱
                ModifyUserEMailActivity.showActivity(this);
                break;
            }
            case SETTING_TYPE_BIND_PHONE: {
                //绑定手机号
                ModifyUserMobileActivity.showActivity(this);
                break;
            }
            // Change password and unregister account both open a web page in redirect mode; they
            // differ only in the title and the redirect key they pass.
            case SETTING_TYPE_CHANGE_PASSWORD: {
                //修改密码
                ShowWebPageActivity.showWebPage(this,
                        getResources().getString(R.string.my_setting_change_password_title), ShowWebPageActivity.TYPE_REDIRECT,"changepwd");
                break;
            }
            case SETTING_TYPE_MSG_MANAGEMENT: {
                //消息管理
                MsgManagementActivity.showActivity(this);
                break;
            }
            case SETTING_TYPE_PERMISSION_SETTING: {
                //权限设置
                PermissionSettingActivity.showActivity(this);
                break;
            }
            // Clearing the cache asks first; clearCache runs only when the positive button is
            // pressed.
            case SETTING_TYPE_CLEAR_CACHE: {
                //清除缓存
                TipDialog.showConfirm(getString(R.string.my_setting_clear_cache_hint), new TipDialogActivity.DialogActivityOnClickLisenter() {
                    @Override
                    public void onClick(int which) {
                        if (which == Dialog.BUTTON_POSITIVE) {
                            clearCache();
                        }
                    }
                });
                break;
            }
            case SETTING_TYPE_ABOUT_MDD: {
                //关于
                AboutMddActivity.showActivity(this);
                break;
            }
            case SETTING_TYPE_UNREGISTER_ACCOUNT: {
                //注销账号
                ShowWebPageActivity.showWebPage(this,
                        getResources().getString(R.string.my_setting_unregister_account_title), ShowWebPageActivity.TYPE_REDIRECT,"deleteaccount");
                break;
            }
        }
    }

    /**
     * 清除缓存数据
     */
    private void clearCache() {
        // Shows a waiting tip and runs AppCoreInfo.cleanDbCache on an IO scheduler thread. It then
        // returns to the main thread to hide the tip and report the outcome.
        TipDialog.showWaitingTips();
        // The emitter sends one value after cleanDbCache returns; an exception thrown inside
        // subscribe is delivered to onError instead.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                AppCoreInfo.cleanDbCache();
                emitter.onNext(1);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is added to the inherited mCompositeDisposable, so the base
                // activity's disposable set keeps track of it.
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onNext(Integer o) {
                // Success hides the waiting tip and then shows the cache-cleared message.
                TipDialog.hiddenWaitingTips();
                TipDialog.showTips(R.string.my_setting_clear_cache_success);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the waiting tip is removed but no error message is shown.
                TipDialog.hiddenWaitingTips();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Renders each row from the item_setting layout, using the title and value keys that
     * getSettingData writes.
     */
    public class MySettingAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public MySettingAdapter() {
            super(R.layout.item_setting);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.item_setting_title, item.getString("title"));
            helper.setText(R.id.item_setting_value, item.getString("value"));

            // item_setting_high_divider is visible only on the change-password and about rows.
            // Both branches set it explicitly because a recycled view keeps the visibility of the
            // row it last showed.
            if(item.getInt("type") == SETTING_TYPE_CHANGE_PASSWORD || item.getInt("type") == SETTING_TYPE_ABOUT_MDD){
                helper.getView(R.id.item_setting_high_divider).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.item_setting_high_divider).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, rebuilds the list so a changed email or
        // phone appears, masked again.
        getSettingData();
    }
}
