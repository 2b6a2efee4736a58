/*
 * Receives a URL-encoded JSON pass-through payload and stores its unread count and latest title
 * for the current account in the core database, without showing any page. showActivity packs the
 * string under one extra. setupViews finishes the activity first, then decodes, parses and writes.
 */
package com.belretor.android.business.xiaomipush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;

import org.json.JSONObject;

/**
 * 处理小米透传消息的透明Activity
 **/


public class PassThroughMessageTransparentActivity extends MddBasicActivity {
    private static final String PASS_THROUGH_DATA = "passThrough";


    public static void showActivity(Activity act,String passThroughMessage) {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(PASS_THROUGH_DATA,passThroughMessage);
        mIntent.setClass(act, PassThroughMessageTransparentActivity.class);
        mIntent.putExtras(bundle);
        act.startActivity(mIntent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void setupViews(Bundle bundle) {

        // finish() only marks the activity to close; the code below still runs while it closes.
        finish();

        Bundle mBundle = getIntent().getExtras();

        if (mBundle == null){
            return;
        }

        String packedPassThroughMessage = mBundle.getString(PASS_THROUGH_DATA);

        if (TextUtils.isEmpty(packedPassThroughMessage)){
            return;
        }
        // latest_mxm is decoded a second time below, so it must arrive encoded inside this
        // already-encoded payload.
        String passThroughMessage = UrlEncode.decode(packedPassThroughMessage);

        if (TextUtils.isEmpty(passThroughMessage)){
            return;
        }

        try {
            JSONObject mJsonObject = new JSONObject(passThroughMessage);

            if (mJsonObject.has("unread_mxm")){
                // getInt throws JSONException when the value cannot be read as an int. The catch
                // then skips the latest_mxm write as well.
                int unread_mxm_mix_xiao_mi = mJsonObject.getInt("unread_mxm");

                // Keyed by account id, so each account keeps its own unread count and title.
                AppCoreInfo.getCoreDB().setIntValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD",
                        UserCoreInfo.getAccountid(),unread_mxm_mix_xiao_mi);
            }


            if (mJsonObject.has("latest_mxm")){
                String latest_mxm_mix_xiao_mi = mJsonObject.getString("latest_mxm");
                latest_mxm_mix_xiao_mi = UrlEncode.decode(latest_mxm_mix_xiao_mi);

                AppCoreInfo.getCoreDB().setStrValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_LATEST_TITLE",
                        UserCoreInfo.getAccountid(),latest_mxm_mix_xiao_mi);
            }

        }catch (Exception e){
            // 透传数据格式不对时忽略
        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
