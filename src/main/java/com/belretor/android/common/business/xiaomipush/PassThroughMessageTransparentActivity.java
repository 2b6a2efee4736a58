/*
 * Stores data from a URL-encoded JSON pass-through payload: an unread count and a latest title go
 * into the core database under the current account id. showActivity passes the payload as an
 * extra. setupViews finishes the screen and hands the payload to the static decodePassThroughData,
 * which other code can also call directly.
 */
package com.belretor.android.common.business.xiaomipush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanix.android.commonutils.UrlEncode;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import org.json.JSONObject;

public class PassThroughMessageTransparentActivity extends MddBasicActivity {

    /**
     * 透传数据 Key
     */
    private static final String PASS_THROUGH_DATA = "passThrough";

    /**
     * Builds an explicit intent that carries the raw, still-encoded payload under
     * PASS_THROUGH_DATA.
     */
    public static void showActivity(Activity activity, String passThrough) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(PASS_THROUGH_DATA, passThrough);
        intent.setClass(activity, PassThroughMessageTransparentActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        // finish() only asks for the screen to close once this callback returns, so the payload
        // below is still processed.
        finish();

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }

        String passThrough = bundle.getString(PASS_THROUGH_DATA);
        decodePassThroughData(passThrough);

    }

    public static void decodePassThroughData(String passThrough) {
        if (TextUtils.isEmpty(passThrough)) {
            //没有数据需要处理
            return;
        }

        // The whole payload is URL-decoded once here; latest_mxm below is decoded a second time on
        // its own.
        passThrough = UrlEncode.decode(passThrough);

        if (!TextUtils.isEmpty(passThrough)) {

            try {
                // Each key is written only when present. A parse or type failure, such as a
                // non-integer unread_mxm, is swallowed, and any value written before the failure
                // stays written.
                JSONObject payload = new JSONObject(passThrough);

                if (payload.has("unread_mxm")) {
                    int unread_mxm = payload.getInt("unread_mxm");

                    //添加项到核心数据中
                    AppCoreInfo.getCoreDB().setIntValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD",
                            UserCoreInfo.getAccountid(), unread_mxm);
                }

                if (payload.has("latest_mxm")) {
                    String latest_mixiaomi_title = UrlEncode.decode(payload.getString("latest_mxm"));

                    //添加项到核心数据中
                    AppCoreInfo.getCoreDB().setStrValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_LATEST_TITLE",
                            UserCoreInfo.getAccountid(), latest_mixiaomi_title);
                }

            } catch (Exception e) {
                //JSON 解析失败
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
