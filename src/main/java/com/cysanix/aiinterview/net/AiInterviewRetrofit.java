/*
 * Builds the interview API client and fills in the identifying fields that requests carry.
 * getHttpRequest gets a Retrofit bound to the API base URL from RetrofitProvider and creates the
 * interface from it. addCommonRequestField copies account and client details from
 * AiInterviewManager into a map the caller supplies.
 */
package com.cysanix.aiinterview.net;

import com.cysanix.aiinterview.AiInterviewManager;

import java.util.Map;

import jobs.android.retrofitnetwork.RetrofitProvider;

public class AiInterviewRetrofit {

    public static AiInterviewRequestApi getHttpRequest(){
        return RetrofitProvider.getInstance().getRetrofit(AiInterviewRequestApi.AI_INTERVIEW_API_URL)
                .create(AiInterviewRequestApi.class);
    }

    public static void addCommonRequestField(Map<String, Object> requestFields){
        // Writes into the given map and overwrites any keys of the same name; values are read from
        // the manager at the moment of the call.
        requestFields.put("accountid", AiInterviewManager.getInstance().getAccountId());
        requestFields.put("key", AiInterviewManager.getInstance().getKey());
        requestFields.put("productname", AiInterviewManager.getInstance().getProductName());
        requestFields.put("partner", AiInterviewManager.getInstance().getPartner());
        requestFields.put("uuid", AiInterviewManager.getInstance().getUuid());
        requestFields.put("version", AiInterviewManager.getInstance().getVersion());
    }
}
