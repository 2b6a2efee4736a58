/*
 * Test screen that starts a live session for the room id typed into a text field. onCreate
 * restores the last saved room id from private preferences. It then wires three buttons: one calls
 * enterLive with the logged-in account id and key, one calls it with empty strings, and one clears
 * the field. enterLive parses the id, saves the field text and starts CloudLive. Its callbacks
 * toast a failure message, hand scheme strings to AppUrlScheme and open the login screen when
 * asked to log in.
 */
package com.belretor.android.test.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.pages.share.ShareDataBean;
import com.belretor.android.R;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;

import jobs.android.urlscheme.AppUrlScheme;

public class TestLiveActivity extends AppCompatActivity {

    /**
     * Room-id input, read by enterLive and saveUserInfo and written by loadUserInfo and
     * CleanClickListener; package-private so the listeners can reach it.
     */
    EditText etRoomId;

    public static void showActivity(Activity activity){
        Intent intent  = new Intent();
        intent.setClass(activity,TestLiveActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_live);
        // Must follow setContentView, and must come before loadUserInfo, which writes the saved id
        // into this field.
        etRoomId = (EditText) findViewById(R.id.et_room_id);
        loadUserInfo();
        findViewById(R.id.bt_live).setOnClickListener(new LiveClickListener(this));
        findViewById(R.id.bt_live_no_login).setOnClickListener(new LiveNoLoginClickListener(this));
        findViewById(R.id.bt_clean).setOnClickListener(new CleanClickListener(this));
    }

    /**
     * Package-private so the click listeners can call it; accountId and key go to CloudLive
     * unchanged.
     */
    final void enterLive(final String accountId, final String key){
        String mRoomIdSring = etRoomId.getText().toString();
        // An empty field gives room id 0. Text that is not a decimal int, such as "12a" or
        // "3000000000", is refused with a tip.
        int mRoomId = 0;
        if (!TextUtils.isEmpty(mRoomIdSring)){
            try {
                mRoomId = Integer.parseInt(mRoomIdSring);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Invalid room id", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ShareDataBean mShareDataBean = new ShareDataBean("YOUR_WECHAT_APP_ID","YOUR_QQ_APP_ID","51mdd_adr");
        // Runs only after the text parsed or was empty, so an id that failed to parse is never
        // stored.
        saveUserInfo();
        CloudLive.startCloudLive(this, mRoomId, accountId, key, "51mdd_adr", AppMain.getPartner(), DeviceUtil.getUUID(),
                String.valueOf(AppUtil.appVersionCode()), mShareDataBean, "miduoduo", new CloudLive.StartCloudLiveListener() {
                    @Override
                    public void startCloudLiveSuccess() {

                    }

                    @Override
                    public void startCloudLiveFailed(int errorCode, String errorMsg) {
                        Toast.makeText(TestLiveActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }, new CloudLiveManager.AppOperation() {
                    @Override
                    public void appResolveScheme(String schemeString) {
                        AppUrlScheme.parserAppURI(schemeString);
                    }

                    @Override
                    public void appLogin(final CloudLiveManager.AppLoginListener returnLogin) {
                        // After a successful login, the fresh account id and key from UserCoreInfo
                        // are returned to the live module through returnLogin.
                        UserLoginActivity.showLoginActivity(TestLiveActivity.this, new UserLoginActivity.UserLoginCallBack() {
                            @Override
                            public void onLoginSuccess() {
                                returnLogin.onLoginSuccess(UserCoreInfo.getAccountid(),UserCoreInfo.getKey());
                            }
                        });
                    }
                });
    }

    /**
     * Stores the raw field text under "roomId" in the private "per_data" preferences; commit
     * writes synchronously, and any exception is dropped.
     */
    private void saveUserInfo(){
        try{
            SharedPreferences settings = getSharedPreferences("per_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("roomId", etRoomId.getText().toString());
            editor.commit();
        }catch(Exception e){
        }
    }

    /**
     * Restores the text saved by saveUserInfo; the empty default leaves the field blank until a
     * room id has been saved.
     */
    private void loadUserInfo(){
        try{
            SharedPreferences settings = getSharedPreferences("per_data", Context.MODE_PRIVATE);
            etRoomId.setText(settings.getString("roomId", ""));
        }catch(Exception e){
        }
    }
}
