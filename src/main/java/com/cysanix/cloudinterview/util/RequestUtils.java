/*
 * Fills a caller's parameter map in place from the UserInfoManager singleton. The five credential
 * keys are always present, with null strings sent as empty text, while authorize code and product
 * name are added only when non-empty, so the server sees them absent rather than blank.
 */
package com.cysanix.cloudinterview.util;

import android.content.Context;
import android.text.TextUtils;

import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;

import java.util.Map;

/**
 * The room credentials that every cloud interview call carries, and the text of a failed call.
 */
public class RequestUtils {
    public static void addAuthorityPost(Map<String, Object> params) {
        UserInfoManager info = UserInfoManager.getInstance();
        // put overwrites any value the caller already placed under these keys.
        params.put("roomid", nonNull(info.getInterviewRoomId()));
        params.put("accountid", nonNull(info.getAccountId()));
        params.put("userdata", nonNull(info.getInterviewUserData()));
        params.put("clienttype", nonNull(info.getClientType()));
        params.put("role", info.getInterviewRole());
        // TextUtils.isEmpty is true for both null and "", so neither is sent.
        if (!TextUtils.isEmpty(info.getAuthorizeCode())) {
            params.put("authorizecode", info.getAuthorizeCode());
        }
        if (!TextUtils.isEmpty(info.getProductName())) {
            params.put("productname", info.getProductName());
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static String getFailedMessage(int resultCode, Context context) {
        // -999 is the code CloudLive reports when a failed call returned no result body; it gets
        // the network text, and every other code the generic one.
        if (resultCode == -999) {
            return context.getString(R.string.cloud_interview_result_message_net_failed);
        }
        return context.getString(R.string.cloud_interview_result_message_unknown);
    }
}
