package com.belretor.android.util.geetest;

import com.cysanix.android.commonutils.Md5;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for the missing request signer of the verification (open.php) calls, written from its
 * callers: the time sent in the Client-Time header, and a JSON body that carries the content with
 * that time and an MD5 of time + content.
 */
public class SignFor51 {

    /** Seconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static RequestBody getRequestBody(String time, String content) {
        JSONObject body = new JSONObject();
        try {
            body.put("time", time);
            body.put("content", content);
            body.put("sign", Md5.md5((time + content).getBytes()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }
}
