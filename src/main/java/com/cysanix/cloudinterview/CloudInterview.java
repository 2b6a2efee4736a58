/*
 * Starts a cloud video interview and runs its server calls. startCloudInterview stores every
 * caller argument in the UserInfoManager singleton, then either opens the invitation-code page or
 * calls createLink, which fetches room and IM credentials, saves them and hands the listener to
 * TIM login. The Context overload of getRoomRuntimeInfo loads the participant list, sets the
 * user's IM profile, broadcasts an online command and opens the video room or the waiting room.
 * The other helpers post link status, end the room, set suspend flags, or move another user's
 * status between two values. Nearly every request reads role and user id from the singleton, so
 * startCloudInterview must run first.
 */
package com.cysanix.cloudinterview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cysanix.cloudinterview.net.HttpRequestApi;
import com.cysanix.cloudinterview.pages.InvitationCodeActivity;
import com.cysanix.cloudinterview.pages.TRTCVideoRoomActivity;
import com.cysanix.cloudinterview.pages.WaitingRoomActivity;
import com.cysanix.cloudinterview.tim.TIMUtils;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;
import com.cysanix.cloudinterview.util.RequestUtils;
import com.tencent.imsdk.TIMFriendshipManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import jobs.android.tipdialog.TipDialog;

import org.json.JSONObject;

/**
 * Description: 启动云面试相关流程方法
 */
public class CloudInterview {

    private static final String TAG = "CloudInterview";
    public static boolean interviewOnTheAirNow = false;

    /**
     * Short form for callers with no tab icons and no finish listener.
     */
    public static void  startCloudInterview(String roomId, String accessKey, String interviewUserData,
                                            String clientType, int role, Activity context,
                                            CloudInterviewService.StartCloudInterviewListener callback,
                                            String productName, String productEdition, String uuid, String yunVersion)
    {
        // Passes null for both the icon list and the over listener, so UserInfoManager stores null
        // for each.
        startCloudInterview(roomId, accessKey, interviewUserData, clientType, role, context, callback,
                productName, productEdition, uuid, yunVersion, null, null);
    }

    /**
     * 对外方法，用来执行开启视频会话操作
     * @param roomId 房间号
     * @param accessKey 房间密钥
     * @param interviewUserData 接入参数
     * @param role 身份（0：求职者 1：招聘方）
     * @param currentActivity 上下文环境Activity
     * @param callback 结果回调
     */
    public static void  startCloudInterview(String roomId, String accessKey, String interviewUserData,
                                            String clientType, int role, Activity currentActivity,
                                            CloudInterviewService.StartCloudInterviewListener callback,
                                            String productName, String productEdition, String uuid,
                                            String yunVersion, List<CloudInterviewService.InterviewTabIcon> iconList,
                                            CloudInterviewService.CloudInterviewOverListener overListener){
        // Every argument goes into the singleton before any request, because the later steps read
        // them from there rather than from parameters.
        UserInfoManager.getInstance().setProductName(productName);
        UserInfoManager.getInstance().setInterviewRoomId(roomId);
        UserInfoManager.getInstance().setAccountId(accessKey);
        UserInfoManager.getInstance().setInterviewUserData(interviewUserData);
        UserInfoManager.getInstance().setClientType(clientType);
        UserInfoManager.getInstance().setInterviewRole(role);
        UserInfoManager.getInstance().setCallback(callback);
        UserInfoManager.getInstance().setOverCallback(overListener);
        UserInfoManager.getInstance().setIconList(iconList);
        // The Activity is held only weakly, so the singleton does not keep a finished page alive.
        // The Application is stored separately so that a Context outlives the page.
        UserInfoManager.getInstance().setContext(new WeakReference<Activity>(currentActivity));
        UserInfoManager.getInstance().setApplication(currentActivity.getApplication());

        // Builds the client user agent JSON from the four optional strings and keeps only the
        // non-empty ones. For example, productName "app" with the other three empty gives
        // {"productname":"app"}. When all four are empty the length is 0 and setClientUserAgent is
        // not called at all.
        try {
            JSONObject jsonObject = new JSONObject();
            if(!TextUtils.isEmpty(productName)){
                jsonObject.put("productname", productName);
            }
            if(!TextUtils.isEmpty(productEdition)){
                jsonObject.put("partner", productEdition);
            }
            if(!TextUtils.isEmpty(uuid)){
                jsonObject.put("uuid", uuid);
            }
            if(!TextUtils.isEmpty(yunVersion)){
                jsonObject.put("version", yunVersion);
            }
            if (jsonObject.length() > 0) {
                UserInfoManager.getInstance().setClientUserAgent(jsonObject.toString());
            }
        } catch (Exception exception) {
        }
        // Reached even when building the JSON threw, because the catch above swallows the
        // exception. It is also public so that it can be called again later on its own.
        startCloudInterviewAfterPermissionChecked();
    }

    /*
    权限检查成功后执行后续流程
    */
    public static void  startCloudInterviewAfterPermissionChecked(){
        // Reads everything from the singleton rather than from arguments, so it only works after
        // startCloudInterview has stored them.
        String accountId = UserInfoManager.getInstance().getAccountId();
        String userDataToUse = UserInfoManager.getInstance().getInterviewUserData();
        CloudInterviewService.StartCloudInterviewListener callback = UserInfoManager.getInstance().getCallback();
        // The listener is cleared as soon as it is read, so a repeat call without a new
        // startCloudInterview sees null and reports nothing.
        UserInfoManager.getInstance().setCallback(null);
        WeakReference<Activity> context = UserInfoManager.getInstance().getContext();
        // If the Activity has already been collected, the flow stops here and the listener is
        // never called.
        if(context.get() == null){
            return;
        }
        // The invitation-code page is used only when both the access key and the user data are
        // empty, and success is reported before it opens. If either has a value, for example
        // accessKey "" with user data "abc", createLink runs instead.
        if(TextUtils.isEmpty(accountId) && TextUtils.isEmpty(userDataToUse)) {
            if (callback != null) {
                callback.startCloudInterviewSuccess();
            }
            Intent intent = new Intent(context.get(), InvitationCodeActivity.class);
            context.get().startActivity(intent);
        }else{
            createLink(context.get(),callback);
        }
    }

    /**
     * 创建视频云面试链接
     */
    public static void createLink( Context context, CloudInterviewService.StartCloudInterviewListener callback){
        // The key listener returns true for every key, including back, so the user cannot dismiss
        // the dialog. The cast means context must be an Activity. On the success path this method
        // leaves the dialog showing; getRoomRuntimeInfo's Context overload hides it in both of its
        // handlers.
        TipDialog.showWaitingTips((Activity) context, context.getString(R.string.cloud_interview_entering_room_now), new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // The body holds the authority fields from RequestUtils, plus clientuseragent when
        // startCloudInterview built one.
        Map<String, Object> body = new HashMap<>();
        RequestUtils.addAuthorityPost(body);
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getClientUserAgent())) {
            body.put("clientuseragent", UserInfoManager.getInstance().getClientUserAgent());
        }

        // The request runs on a new thread and the results come back on the main thread, so the
        // handlers below can show strings and dialogs.
        RetrofitProvider.getInstance().getRetrofit("https://interview-api.example/")
                .create(HttpRequestApi.class)
                .createLink(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // A null result is handled as a failure with code -1002 and the
                        // unknown-error message.
                        if (dataJsonResult == null) {
                            if (callback != null)
                                callback.startCloudInterviewFailed(-1002, context.getString(R.string.cloud_interview_result_message_unknown));
                            TipDialog.hiddenWaitingTips();
                            return;
                        }
                        // Every field below is copied into the singleton, where TIM login and the
                        // later requests read it.
                        DataItemResult data = dataJsonResult.getChildResult("data");
                        DataItemDetail dataItemDetail = data.detailInfo;
                        //判断是否排队中
                        boolean isLineUp = dataItemDetail.getString("isinline").equals("1");
                        UserInfoManager.getInstance().setLineUp(isLineUp);
                        //当前状态
                        int status = dataItemDetail.getInt("status", 2);
                        // The status falls back to 2 when the key is absent. getRoomRuntimeInfo
                        // later reads it to choose between the video room and the waiting room.
                        UserInfoManager.getInstance().setStatus(status);
                        // Role 1 takes interviewerid and any other role takes jobseekerid. This id
                        // becomes the user id for TIM login, updateLinkStatus and
                        // setJobSeekersControl.
                        if (UserInfoManager.getInstance().getInterviewRole() == 1) {
                            UserInfoManager.getInstance().setUserIdFromTencent(dataItemDetail.getString("interviewerid"));
                        } else {
                            UserInfoManager.getInstance().setUserIdFromTencent(dataItemDetail.getString("jobseekerid"));
                        }
                        UserInfoManager.getInstance().setSdkIMAppId(dataItemDetail.getInt("im_appid"));
                        UserInfoManager.getInstance().setSdkAppId(dataItemDetail.getInt("appid"));
                        UserInfoManager.getInstance().setUserSig(dataItemDetail.getString("usersig"));
                        UserInfoManager.getInstance().setRoomId(dataItemDetail.getInt("roomnum"));
                        UserInfoManager.getInstance().setRoomName(dataItemDetail.getString("roomname"));
                        UserInfoManager.getInstance().setImUserSig(dataItemDetail.getString("im_usersig"));
                        // The resolution is replaced only when the key is present and non-empty;
                        // otherwise the singleton keeps its current value.
                        if (dataItemDetail.hasKey("resolution")) {
                            String resolution = dataItemDetail.getString("resolution");
                            if (!TextUtils.isEmpty(resolution)) {
                                UserInfoManager.getInstance().setResolution(resolution);
                            }
                        }

                        // The bitrate is written whenever the key exists, and getInt falls back to
                        // -1 if the value cannot be read.
                        if (dataItemDetail.hasKey("bitrate")) {
                            int bitrate = dataItemDetail.getInt("bitrate", -1);
                            UserInfoManager.getInstance().setBitrate(bitrate);
                        }
                        // supportctls is optional. If data is missing, the chained optJSONObject
                        // call throws and the catch leaves both flags unchanged. If the object
                        // exists but a key is missing, that flag becomes true.
                        try {
                            DataItemDetail dataItemDetailSupports = dataJsonResult.toDataItemResult(dataJsonResult.optJSONObject("data").optJSONObject("supportctls")).detailInfo;
                            UserInfoManager.getInstance().setSupportSuspend(dataItemDetailSupports.getBoolean("issupportsuspend", true));
                            UserInfoManager.getInstance().setSupportIM(dataItemDetailSupports.getBoolean("issupportim", true));
                        }catch (Exception e){
                        }
                        // 初始化TIM，开始登录
                        TIMUtils.initTIM(context);
                        // Logs in with the id and IM signature stored just above, and passes the
                        // listener on so that the login step reports the final outcome.
                        TIMUtils.loginTIM(context, UserInfoManager.getInstance().getUserIdFromTencent(), UserInfoManager.getInstance().getImUserSig(), callback);
                    }

                    @Override
                    public void onFail(String message, boolean isNetFailed, DataJsonResult dataJsonResult) {
                        String resultMessage;
                        // The code stays -999 for network failures and for bodies that cannot be
                        // read. Otherwise the server's result code is turned into a message by
                        // RequestUtils.getFailedMessage.
                        int resultCode = -999;
                        if (isNetFailed) {
                            resultMessage = context.getString(R.string.cloud_interview_result_message_net_failed);
                        } else {
                            if (dataJsonResult != null) {
                                resultCode = dataJsonResult.getResultCode();
                            }
                            resultMessage = RequestUtils.getFailedMessage(resultCode, context);
                        }
                        // A null listener is allowed; the dialog is hidden either way.
                        if (callback != null)
                            callback.startCloudInterviewFailed(resultCode, resultMessage);
                        TipDialog.hiddenWaitingTips();
                    }
                });
    }

    /**
     * 视频云面试获取房间最新信息
     */
    public static void getRoomRuntimeInfo(Context context, CloudInterviewService.StartCloudInterviewListener callback) {
        // The body carries only the authority fields, with no room or user argument.
        HashMap<String, Object> body = new HashMap<>();
        RequestUtils.addAuthorityPost(body);

        RetrofitProvider.getInstance().getRetrofit("https://interview-api.example/")
                .create(HttpRequestApi.class)
                .getRoomRuntimeInfo(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // A null result takes the same -1002 failure path as in createLink and
                        // hides the dialog.
                        if (dataJsonResult == null) {
                            if (callback != null) {
                                callback.startCloudInterviewFailed(-1002, context.getString(R.string.cloud_interview_result_message_unknown));
                            }
                            TipDialog.hiddenWaitingTips();
                            return;
                        }
                        // 保存会话列表数据
                        UserInfoManager.getInstance().setUserItemList(dataJsonResult);
                        // Looks up the current user by its Tencent id in the list that was just
                        // saved. If the user is not found, the profile is not updated and the flow
                        // still goes on.
                        UserItem currentUser = UserInfoManager.getInstance().getUserItem(UserInfoManager.getInstance().getUserIdFromTencent());
                        if (currentUser != null) {
                            HashMap<String, Object> profileMap = new HashMap<>();
                            profileMap.put("Tag_Profile_IM_Nick", currentUser.getUserName());
                            int role;
                            // 招聘者主会话为0，招聘者备会话为2，其他为1
                            if (currentUser.getRole() == 1 && currentUser.isMaster()) {
                                role =  0;
                            }
                            else if(currentUser.getRole() == 1 && !currentUser.isMaster()) {
                                role =  2;
                            }
                            else {
                                role =  1;
                            }
                            // The role is sent as an integer under Tag_Profile_IM_Role.
                            // modifySelfProfile gets a null callback, so its result is not
                            // observed.
                            profileMap.put("Tag_Profile_IM_Role", role);
                            // 更改自己的属性
                            TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, null);
                        }
                        // 上线
                        TIMUtils.sendTIMCmd("CMD_INTERVIEW_ONLINE", null);
                        // Success is reported after the online command is sent but before the next
                        // page opens.
                        if (callback != null)
                            callback.startCloudInterviewSuccess();
                        // Role 1 always goes to the video room. Other roles go there only when the
                        // status stored by createLink is 0 or 4; any other status, including the
                        // default 2, opens the waiting room.
                        Intent intent;
                        // HR端直接进入视频聊天室
                        if (UserInfoManager.getInstance().getInterviewRole() == 1) {
                            intent = new Intent(context, TRTCVideoRoomActivity.class);
                        } else if(UserInfoManager.getInstance().getStatus() == 0 || UserInfoManager.getInstance().getStatus() == 4) {
                            intent = new Intent(context, TRTCVideoRoomActivity.class);
                        } else {
                            intent = new Intent(context, WaitingRoomActivity.class);
                        }
                        // context must be able to start an Activity. The dialog from createLink is
                        // hidden only after the launch.
                        context.startActivity(intent);
                        TipDialog.hiddenWaitingTips();
                    }

                    @Override
                    public void onFail(String message, boolean isNetFailed, DataJsonResult dataJsonResult) {
                        // Before reporting the failure, this posts status 5 for the current user
                        // with no completion callback.
                        CloudInterview.updateLinkStatus(5, UserInfoManager.getInstance().getInterviewRole(), UserInfoManager.getInstance().getUserIdFromTencent());
                        String resultMessage;
                        int resultCode = -999;
                        if (isNetFailed) {
                            resultMessage = context.getString(R.string.cloud_interview_result_message_net_failed);
                        } else {
                            if (dataJsonResult != null) {
                                resultCode = dataJsonResult.getResultCode();
                            }
                            resultMessage = RequestUtils.getFailedMessage(resultCode, context);
                        }
                        if (callback != null) {
                            callback.startCloudInterviewFailed(resultCode, resultMessage);
                        }
                        TipDialog.hiddenWaitingTips();
                    }
                });
    }
    /**
     * Callback for the lighter getRoomRuntimeInfo overload: success gets the raw result, which may
     * be null, and failure gets no details.
     */
    public interface GetRoomRuntimeInfoCallBack {
        void getRoomRuntimeInfoSuccess(DataJsonResult dataJsonResult);
        void getRoomRuntimeInfoFailed();
    }
    /**
     * 视频云面试获取房间最新信息
     */
    public static void getRoomRuntimeInfo(GetRoomRuntimeInfoCallBack getRoomRuntimeInfoCallBack) {
        // Unlike the Context overload, this one does not touch the singleton, the dialog or
        // navigation; it only relays the outcome.
        HashMap<String, Object> body = new HashMap<>();
        RequestUtils.addAuthorityPost(body);

        RetrofitProvider.getInstance().getRetrofit("https://interview-api.example/")
                .create(HttpRequestApi.class)
                .getRoomRuntimeInfo(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        if (getRoomRuntimeInfoCallBack != null) {
                            getRoomRuntimeInfoCallBack.getRoomRuntimeInfoSuccess(dataJsonResult);
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isNetFailed, DataJsonResult dataJsonResult) {
                        if (getRoomRuntimeInfoCallBack != null) {
                            getRoomRuntimeInfoCallBack.getRoomRuntimeInfoFailed();
                        }
                    }
                });
    }
    /**
     * 更新面试链接状态
     *
     * @param status 链接状态
     * @param interviewRole 角色（1：招聘方，0：求职方）
     * @param userId 用户id
     */
    public static void updateLinkStatus(int status, int interviewRole, String userId) {
        // Sends the update with no completion callback.
        updateLinkStatus(status, interviewRole, userId, null);
    }
    /**
     * 更新面试链接状态
     *
     * @param status 链接状态
     * @param interviewRole 角色（1：招聘方，0：求职方）
     * @param userId 用户id
     */
    public static void updateLinkStatus(int status, int interviewRole, String userId, updateStatusFinishCallBack callBack) {
        // The role picks the key for the user id. For example, updateLinkStatus(3, 1, "u1") posts
        // the authority fields plus interviewerid=u1 and status=3.
        Map<String, Object> requestParams = new HashMap<>();
        RequestUtils.addAuthorityPost(requestParams);

        if(interviewRole == 1){
            requestParams.put("interviewerid", userId);
        }else{
            requestParams.put("jobseekerid", userId);
        }
        requestParams.put("status", status);

        // The request runs on the io scheduler and the callback is delivered on the main thread.
        RetrofitProvider.getInstance().getRetrofit("https://interview-api.example/")
                .create(HttpRequestApi.class)
                .updateLinkStatus(requestParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // The callback fires on success and on failure alike, so the caller
                        // continues whatever the server replied.
                        if (callBack != null) {
                            callBack.onUpdateStatusFinish();
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isNetFailed, DataJsonResult dataJsonResult) {
                        if (callBack != null) {
                            callBack.onUpdateStatusFinish();
                        }
                    }
                });
    }

    /**
     * 创建一个interface 用于updateLinkStatus 方法结束后 回调
     */
    public interface updateStatusFinishCallBack {
        /**
         * Called once when the status request ends, however it ended.
         */
        void onUpdateStatusFinish();
    }

    /**
     * 视频云面试结束面试
     */
    public static void finishRoom(Context context, FinishRoomCallBack callBack) {
        // The dialog is non-dismissable, as in createLink. Both handlers hide it before calling
        // the callback.
        TipDialog.showWaitingTips((Activity) context, context.getString(R.string.cloud_interview_finish_room_loading), new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        HashMap<String, Object> body = new HashMap<>();
        RequestUtils.addAuthorityPost(body);

        RetrofitProvider.getInstance().getRetrofit("https://interview-api.example/")
                .create(HttpRequestApi.class)
                .finishRoom(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        if (callBack != null) {
                            callBack.finishRoomSuccess();
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isNetFailed, DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        String resultMessage;
                        // Network failures keep -999 and get the network message.
                        int resultCode = -999;
                        if (isNetFailed) {
                            resultMessage = context.getString(R.string.cloud_interview_result_message_net_failed);
                        } else {
                            if (dataJsonResult != null) {
                                resultCode = dataJsonResult.getResultCode();
                            }
                            // Server codes -5 and -6 are reported through finishRoomSuccess, and
                            // no failure message is built.
                            if (resultCode == -5 || resultCode == -6) {
                                if (callBack != null) {
                                    callBack.finishRoomSuccess();
                                }
                                return;
                            }
                            // Every other server failure gets the same end-meeting message
                            // whatever its code, unlike createLink, which maps the code through
                            // RequestUtils.
                            resultMessage = context.getString(R.string.cloud_interview_result_message_end_meeting_failed);
                        }
                        if (callBack != null) {
                            callBack.finishRoomFailed(resultCode, resultMessage);
                        }
                    }
                });
    }

    /**
     * Result of finishRoom: success, or a code with a message to show.
     */
    public interface FinishRoomCallBack {
        void finishRoomSuccess();
        void finishRoomFailed(int code, String message);
    }

    /**
     * 设置当前用户的暂停状态（招聘方与求职方使用不同的参数）
     * @param pauseImWhenSendResume 是否暂停接收
     * @param jsIsSuspendAudio 是否暂停音频
     * @param jsIsSuspendVideo 是否暂停视频
     */
    public static void setJobSeekersControl(String pauseImWhenSendResume,
                                            String jsIsSuspendAudio,
                                            String jsIsSuspendVideo) {
        // Role 1 sends interviewerids with hr_ keys; any other role sends jobseekerids with js_
        // keys. Empty flags are left out, so a job seeker calling ("", "1", null) sends only
        // jobseekerids and js_issuspendaudio=1.
        Map<String, Object> requestParams = new HashMap<>();
        RequestUtils.addAuthorityPost(requestParams);
        if (UserInfoManager.getInstance().getInterviewRole() == 1) {
            requestParams.put("interviewerids", UserInfoManager.getInstance().getUserIdFromTencent());
            if(!TextUtils.isEmpty(pauseImWhenSendResume)){
                requestParams.put("hr_issuspendreceiving", pauseImWhenSendResume);
            }
            if(!TextUtils.isEmpty(jsIsSuspendAudio)){
                requestParams.put("hr_issuspendaudio", jsIsSuspendAudio);
            }
            if(!TextUtils.isEmpty(jsIsSuspendVideo)){
                requestParams.put("hr_issuspendvideo", jsIsSuspendVideo);
            }
        } else {
            requestParams.put("jobseekerids", UserInfoManager.getInstance().getUserIdFromTencent());
            if(!TextUtils.isEmpty(pauseImWhenSendResume)){
                requestParams.put("js_issuspendreceiving", pauseImWhenSendResume);
            }
            if(!TextUtils.isEmpty(jsIsSuspendAudio)){
                requestParams.put("js_issuspendaudio", jsIsSuspendAudio);
            }
            if(!TextUtils.isEmpty(jsIsSuspendVideo)){
                requestParams.put("js_issuspendvideo", jsIsSuspendVideo);
            }
        }
        // Both subscribing and observing happen on io, and the handlers are empty, so the reply
        // reaches neither the UI nor the caller.
        RetrofitProvider.getInstance().getRetrofit("https://interview-api.example/")
                .create(HttpRequestApi.class)
                .setControls(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onFail(String message, boolean isNetFailed, DataJsonResult dataJsonResult) {
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {

                    }
                });
    }

    /**
     * 查询指定用户的链接状态，并在 0 与 3 之间切换为目标状态
     * @param role 角色（1：招聘方，0：求职方）
     * @param id 用户id
     * @param statusChange 目标状态
     */
    public static void updateStatusForOther(int role, String id, int statusChange) {
        // The user id goes under interviewerid for role 1 and under jobseekerid for any other
        // role, as in updateLinkStatus.
        Map<String, Object> requestParams = new HashMap<>();
        RequestUtils.addAuthorityPost(requestParams);
        if(role == 1){
            requestParams.put("interviewerid", id);
        }else{
            requestParams.put("jobseekerid", id);
        }
        // 获取当前状态
        RetrofitProvider.getInstance().getRetrofit("https://interview-api.example/")
                .create(HttpRequestApi.class)
                .getInterviewLinkStatus(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // A null result ends the method with no change.
                        if (dataJsonResult == null) {
                            return;
                        }
                        DataItemResult dataResult = dataJsonResult.getChildResult("data");
                        DataItemDetail dataItemDetail = dataResult.detailInfo;

                        // Only two moves are made: current 0 with target 3 posts 3, and current 3
                        // with target 0 posts 0. Any other pair, for example current 3 with target
                        // 3, sends nothing.
                        int status = dataItemDetail.getInt("status");
                        if (status == 0 && statusChange == 3) {
                            updateLinkStatus(3, role, id);
                        }else if(status == 3 && statusChange == 0){
                            updateLinkStatus(0, role, id);
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isNetFailed, DataJsonResult dataJsonResult) {
                    }
                });
    }
}
