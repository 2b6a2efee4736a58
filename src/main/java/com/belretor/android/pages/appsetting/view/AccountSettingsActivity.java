/*
 * Shows the logged-in user's account rows and a logout button. setupViews inflates the layout,
 * binds the views with ButterKnife, attaches the adapter and then builds the rows through
 * getSettingData. Each row is a DataItemDetail with "title", "type" and "value" keys, and the
 * "type" key decides in onItemClick which screen a tap opens. Logout only happens after a
 * confirmation dialog, and the rows are rebuilt from UserCoreInfo whenever a result comes back to
 * this activity.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.appsetting.SettingConstants;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statusbar.LightStatusBarCompat;

/**
 * Account settings, opened from the account row of MySettingsActivity (logged in only): bound
 * mobile and e-mail, password, account deletion page and logout. Written from its caller and the
 * account rows of the older settings screen; it was missing from the tree.
 */
public class AccountSettingsActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * These two row types share the "type" switch with the two SettingConstants types, so all four
     * must be distinct constants or the switch will not compile.
     */
    private static final int SETTING_TYPE_BIND_EMAIL = 0x18;
    private static final int SETTING_TYPE_CHANGE_PASSWORD = 0x19;

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.setting_list)
    RecyclerView mSettingListRecyclerView;
    @BindView(R.id.btn_logout)
    TextView mBtnLogout;

    /**
     * Created in setupViews, and getSettingData writes to it, so rows can only be built after
     * setupViews has run.
     */
    private AccountSettingAdapter mAdapter;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AccountSettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_settings);
        // Must run before any field marked with BindView is touched, because those fields are null
        // until then.
        ButterKnife.bind(this);
        mTopView.setAppTitle(R.string.my_setting_account_manage);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mSettingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AccountSettingAdapter();
        mAdapter.setOnItemClickListener(this);
        // Once the adapter is attached, each later setNewData call shows its rows directly.
        mAdapter.bindToRecyclerView(mSettingListRecyclerView);
        mBtnLogout.setOnClickListener(this);
        // The list is filled straight away, so the rows always reflect UserCoreInfo at the moment
        // the screen opens.
        getSettingData();
    }

    /**
     * Rebuilds the rows from the current UserCoreInfo values, with the mobile number masked.
     */
    private void getSettingData() {
        // Rows are always added in the same order: mobile, e-mail, password, account deletion.
        List<DataItemDetail> items = new ArrayList<>();

        String phoneVal = UserCoreInfo.getMobilePhone();
        // An empty or null number shows the bind hint in place of a value.
        if (TextUtils.isEmpty(phoneVal)) {
            phoneVal = getString(R.string.my_setting_pls_bind_phone_hint);
        } else if (phoneVal.length() > 6) {
            StringBuilder sb = new StringBuilder(phoneVal.substring(0, 3));
            for (int i = 0; i < phoneVal.length() - 7; i++) {
                sb.append("*");
            }
            phoneVal = sb.append(phoneVal.substring(phoneVal.length() - 4)).toString();
        }
        items.add(item(getString(R.string.my_setting_bind_phone_title), SettingConstants.SETTING_TYPE_BIND_PHONE, phoneVal));

        String emailVal = UserCoreInfo.getEmail();
        items.add(item(getString(R.string.my_setting_bind_email_title), SETTING_TYPE_BIND_EMAIL,
                TextUtils.isEmpty(emailVal) ? getString(R.string.my_setting_pls_bind_email_hint) : emailVal));
        // The password and deletion rows carry an empty value, so only their titles show.
        items.add(item(getString(R.string.my_setting_change_password_title), SETTING_TYPE_CHANGE_PASSWORD, ""));
        items.add(item(getString(R.string.my_setting_unregister_account_title), SettingConstants.SETTING_TYPE_UNREGISTER_ACCOUNT, ""));
        mAdapter.setNewData(items);
    }

    /**
     * Writes the three keys that convert and onItemClick read back.
     */
    private static DataItemDetail item(String title, int type, String value) {
        DataItemDetail item = new DataItemDetail();
        item.setStringValue("title", title);
        item.setIntValue("type", type);
        item.setStringValue("value", value);
        return item;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DataItemDetail item = (DataItemDetail) adapter.getItem(position);
        // A null item leaves nothing to switch on, so the tap is ignored.
        if (item == null) {
            return;
        }
        switch (item.getInt("type")) {
            case SettingConstants.SETTING_TYPE_BIND_PHONE:
                ModifyUserMobileActivity.showActivity(this);
                break;
            case SETTING_TYPE_BIND_EMAIL:
                ModifyUserEMailActivity.showActivity(this);
                break;
            case SETTING_TYPE_CHANGE_PASSWORD:
                ModifyUserPasswordActivity.showActivity(this);
                break;
            case SettingConstants.SETTING_TYPE_UNREGISTER_ACCOUNT:
                // Account deletion opens a web page in redirect mode with the "deleteaccount" key
                // rather than a native screen.
                ShowWebPageActivity.showWebPage(this, getString(R.string.my_setting_unregister_account_title), ShowWebPageActivity.TYPE_REDIRECT, "deleteaccount");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The button is blocked before the dialog is built, so a quick second tap should not open
        // a second confirmation.
        ButtonBlockUtil.block300ms(v);
        if (v.getId() == R.id.btn_logout) {
            List<DialogButtonBean> buttonBeans = new ArrayList<>();
            // OK clears the login data and shows a tip. It then opens the login page, whose
            // success callback goes to the home screen, and finishes this screen so it is not left
            // behind the login page.
            buttonBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {
                    UserLoginUtil.logoutAndClearData();
                    TipDialog.showTips(getString(R.string.common_text_logout_success));
                    UserLoginActivity.showLoginActivity(AccountSettingsActivity.this, new UserLoginActivity.UserLoginCallBack() {
                        @Override
                        public void onLoginSuccess() {
                            AppHomeActivity.showActivity(AccountSettingsActivity.this);
                        }
                    });
                    finish();
                }
            }));
            // The No button has a null listener, so choosing it starts no work.
            buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.common_text_login_out_confirm), buttonBeans, false);
        }
    }

    /**
     * Any returning screen may have changed the mobile number or e-mail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The rows are rebuilt for any request code or result code, since a returning screen may
        // have changed the mobile number or e-mail.
        super.onActivityResult(requestCode, resultCode, data);
        getSettingData();
    }

    public class AccountSettingAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public AccountSettingAdapter() {
            super(R.layout.item_setting);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // Only the title and value are shown; the type stays hidden and is used only for click
            // handling.
            helper.setText(R.id.item_setting_title, item.getString("title"));
            helper.setText(R.id.item_setting_value, item.getString("value"));
        }
    }
}
