/*
 * Turns a Retrofit callback for JSON bodies into two outcomes for subclasses. A successful
 * response with a body is converted through JsonParserUtils into a DataItemResult and passed to
 * onSuc. A missing body, an HTTP error status or a transport failure each ends in onFail with a
 * message string.
 */
package com.belretor.android.net;

import com.cysanix.lib_v1.data.DataItemResult;
import com.belretor.android.util.JsonParserUtils;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DataCallBack implements Callback<JSONObject> {
    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        if(response.isSuccessful()){
            JSONObject json = response.body();
            if (json == null) {
                onFail("unknown error");
                return;
            }
            DataItemResult body = JsonParserUtils.parserString(json.toString());
            onSuc(body);
        }else{
            try {
                // On an unsuccessful status, the raw error body text becomes the message. If
                // reading that body throws, the generic "unknown error" message is used instead.
                String error = response.errorBody().string();
                onFail(error);
            } catch (IOException e) {
                onFail("unknown error");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // The throwable's own message is passed on as it is, so it may be null.
        onFail(t.getMessage());
    }

    public abstract void onSuc(DataItemResult dataItemResult);

    public abstract void onFail(String msg);

    /**
     * Empty hook that subclasses may override.
     */
    public void onAutoLogin() {

    }
}
