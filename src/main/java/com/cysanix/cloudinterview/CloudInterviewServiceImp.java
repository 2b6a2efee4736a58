/*
 * Implements CloudInterviewService by passing both startCloudInterview overloads unchanged to
 * CloudInterview's static methods, with index passed as the role. init does nothing.
 */
package com.cysanix.cloudinterview;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService;

public class CloudInterviewServiceImp implements CloudInterviewService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startCloudInterview(String roomId, String accessKey, String interviewUserData, String clientType, int index, Activity currentActivity, StartCloudInterviewListener callback, String productName, String productEdition, String uuid, String yunVersion) {
        // Goes to the short form, which stores null for the tab icons and the finish listener.
        CloudInterview.startCloudInterview(roomId, accessKey, interviewUserData, clientType,index,currentActivity,callback, productName, productEdition, uuid, yunVersion);
    }

    @Override
    public void startCloudInterview(String roomId, String accessKey, String interviewUserData, String clientType, int index, Activity currentActivity, StartCloudInterviewListener callback, String productName, String productEdition, String uuid, String yunVersion, List<InterviewTabIcon> iconList, CloudInterviewOverListener overListener){
        // Passes the icon list and the finish listener straight through to the full form.
        CloudInterview.startCloudInterview(roomId, accessKey, interviewUserData, clientType, index,currentActivity,callback, productName, productEdition, uuid, yunVersion, iconList, overListener);
    }
}
