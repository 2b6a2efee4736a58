/*
 * Stores every argument in the CloudLiveManager singleton and a static scheme, then fetches the
 * live's info on an IO thread and handles the reply on the main thread. On success the reply's
 * fields are copied into the manager and TIMUtils initialises IM and logs in, receiving the
 * caller's listener; this method itself never calls startCloudLiveSuccess. On failure it hides the
 * waiting tip and reports a code. The static flags are process-wide state, and showFloatingWindow
 * reads one of them.
 */
package com.cysanix.cloudlive;

import android.app.Activity;
import android.text.TextUtils;

import com.cysanix.cloudlive.net.HttpRequestApi;
import com.cysanix.cloudlive.pages.share.ShareDataBean;
import com.cysanix.cloudlive.tim.TIMUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import jobs.android.tipdialog.TipDialog;

/**
 * Entry of the live talks: keeps the host app's data, reads the live's room and IM data
 * (app/get_live_info.php), then logs in to IM and joins the live's group, which opens the anchor
 * or audience room (TIMUtils).
 */
public class CloudLive {
    /**
     * These flags all start false and nothing in this class sets them.
     */
    public static boolean cloudLiveOnTheAirNow = false;
    /**
     * Read by showFloatingWindow.
     */
    public static boolean cloudLiveAudienceShow = false;
    public static boolean isBeingLinkMic = false;
    public static boolean isOnlyImMode = false;
    /** the host app's URL scheme; links with it are opened by the host app */
    public static String appScheme;

    public interface StartCloudLiveListener {
        void startCloudLiveSuccess();

        void startCloudLiveFailed(int errorCode, String errorMsg);
    }

    public interface CloudLiveOverListener {
        void onCloudLiveOver();
    }

    public static void startCloudLive(final Activity activity, int liveId, String accountId, String key, String productName,
                                      String partner, String uuid, String version, ShareDataBean shareDataBean,
                                      String scheme, final StartCloudLiveListener callback,
                                      CloudLiveManager.AppOperation appOperation) {
        // One shared manager, so starting another live overwrites every value stored for the
        // previous one.
        final CloudLiveManager manager = CloudLiveManager.getInstance();
        manager.setContext(activity);
        manager.setLiveId(liveId);
        manager.setAccountId(accountId);
        manager.setKey(key);
        manager.setProductName(productName);
        manager.setPartner(partner);
        manager.setUuid(uuid);
        manager.setVersion(version);
        manager.setShareDataBean(shareDataBean);
        manager.setCallback(callback);
        manager.setAppOperation(appOperation);
        appScheme = scheme;

        // Shown before the request; in this method only the failure path hides it.
        TipDialog.showWaitingTips(activity);
        Map<String, Object> params = new HashMap<>();
        // Reads the account, key and app fields from the manager, so the setters above must run
        // first.
        addCommonRequestField(params);
        // Added after the common fields, which never touch liveid.
        params.put("liveid", liveId);
        // The request runs on an IO thread and both callbacks on the main thread, so the manager
        // setters and dialogs below run on the main thread.
        RetrofitProvider.getInstance().getRetrofit(HttpRequestApi.APP_API_URL).create(HttpRequestApi.class)
                .getLiveInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        // Each reply field is copied into the manager setter of the matching name
                        // before IM starts.
                        manager.setUserName(data.getString("user_name"));
                        manager.setUserRole(data.getInt("user_role"));
                        manager.setLiveUserId(data.getString("live_userid"));
                        manager.setTrtcAppId(data.getInt("trtc_appid"));
                        manager.setTrtcRoomId(data.getInt("trtc_roomid"));
                        manager.setTrtcUserSig(data.getString("trtc_usersig"));
                        manager.setImAppId(data.getInt("im_appid"));
                        manager.setImGroupId(data.getString("im_groupid"));
                        manager.setImUserSig(data.getString("im_usersig"));
                        manager.setLiveAvatar(data.getString("live_avatar"));
                        manager.setLiveName(data.getString("live_name"));
                        manager.setLiveHot(data.getInt("live_hot"));
                        manager.setLiveUrlNotice(data.getString("live_url_notice"));
                        manager.setLiveUrlEnd(data.getString("live_url_end"));
                        manager.setLiveStatusStart(data.getInt("live_status_start"));
                        manager.setLiveStatus(data.getInt("live_status"));
                        manager.setLiveStreamId(data.getString("live_streamid"));
                        manager.setAnchorUserId(data.getString("anchor_userid"));
                        manager.setLiveType(data.getInt("live_type"));
                        manager.setObsStreamUrl(data.getString("obs_stream_url"));
                        manager.setOnlyMessage(data.getInt("only_message"));
                        manager.setLiveShareImg(data.getString("live_share_img"));
                        // Both lists share one try, so if converting the buttons throws, the
                        // messages are not set either, and no error is reported.
                        try {
                            manager.setLiveButtons(data.toDataItemResultFromJSONArray(data.optJSONArray("live_buttons")));
                            manager.setLiveMessages(data.toDataItemResultFromJSONArray(data.optJSONArray("live_messages")));
                        } catch (Exception ignored) {
                        }
                        // Only set when the reply holds the object; its JSON text is copied into a
                        // new DataJsonResult.
                        if (data.optJSONObject("explain_card") != null) {
                            manager.setExplainCard(new DataJsonResult(data.optJSONObject("explain_card").toString()));
                        }
                        // IM is initialised before logging in, and the caller's listener is handed
                        // on to the login.
                        TIMUtils.initTIM(activity);
                        TIMUtils.loginTIM(activity, callback);
                    }

                    @Override
                    public void onFail(String msg, boolean isNetError, DataJsonResult data) {
                        // Hidden before the callback so the caller's error handling runs without
                        // the tip.
                        TipDialog.hiddenWaitingTips();
                        if (callback != null) {
                            // With no result body the code is -999, which
                            // RequestUtils.getFailedMessage maps to its network-failure text.
                            callback.startCloudLiveFailed(data != null ? data.getResultCode() : -999, msg);
                        }
                    }
                });
    }

    /**
     * The host app's fields every live call sends; an account already in the request is kept.
     */
    public static void addCommonRequestField(Map<String, Object> params) {
        // Fills the map in place from the CloudLiveManager values stored by startCloudLive.
        CloudLiveManager manager = CloudLiveManager.getInstance();
        // A request that already carries an account or key keeps it; otherwise an empty or null
        // stored value is sent as "".
        if (!params.containsKey("accountid")) {
            params.put("accountid", TextUtils.isEmpty(manager.getAccountId()) ? "" : manager.getAccountId());
        }
        if (!params.containsKey("key")) {
            params.put("key", TextUtils.isEmpty(manager.getKey()) ? "" : manager.getKey());
        }
        // These four always overwrite the map's value and are sent as stored, null included.
        params.put("productname", manager.getProductName());
        params.put("partner", manager.getPartner());
        params.put("uuid", manager.getUuid());
        params.put("version", manager.getVersion());
    }

    /** A page of the host app opened over a watched live shows the way back to it. */
    public static boolean showFloatingWindow() {
        // True while a watched live is showing, as recorded in cloudLiveAudienceShow.
        return cloudLiveAudienceShow;
    }

    public static boolean hideFloatingWindow() {
        return cloudLiveAudienceShow;
    }
}
