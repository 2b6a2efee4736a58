/*
 * Singleton holding the video channel session: the caller's account and client fields, the
 * collection id, an ordered list of video items, the current index and a cached count.
 * startLiveChannel resets all of it, stores the new fields and requests the target video with up
 * to five neighbours on each side. On success it fills the list, recounts, points the index at the
 * target and opens the player; failure or an empty result shows a tip instead. Watch records live
 * separately in shared preferences until reported.
 */
package com.cysanix.livechannel;

import android.app.Activity;
import android.content.Context;

import com.cysanix.livechannel.net.LiveChannelRetrofit;
import com.cysanix.livechannel.pages.VideoPlayerActivity;
import com.cysanix.livechannel.util.SharedPreferenceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.livechannel.R;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.tipdialog.TipDialog;

/**
 * Entry and state of the video channel: the caller's account and client fields, the videos of the
 * collection being watched (in play order) and the current position; also keeps the watch
 * progress that waits to be reported.
 */
public class LiveChannelManager {
    /**
     * Preferences file name; SP_PROGRESS is the key of its single string set of watch records.
     */
    private static final String SP_NAME = "live_channel_module_video_viewed_data";
    private static final String SP_PROGRESS = "live_channel_module_video_viewed_data_progress_data";

    private String accountId;
    private String key;
    private String productName;
    private String partner;
    private String uuid;
    private String version;
    private int collectionId;
    private int videoIndex;
    private int totalCount;
    /**
     * Play order; videoIndex and getVideoDetail index into it, and it is cleared and refilled but
     * never replaced.
     */
    private final List<DataItemDetail> videoDetails = new ArrayList<>();

    private static final LiveChannelManager sInstance = new LiveChannelManager();

    public static LiveChannelManager getInstance() {
        return sInstance;
    }

    /**
     * Opens the channel at a video of a collection: loads that video with the ones around it, then
     * shows the player.
     */
    public static void startLiveChannel(final Activity activity, String accountId, String key, String productName,
                                        String partner, String uuid, String version, int collectionId, final int videoId) {
        final LiveChannelManager manager = getInstance();
        // The old session is wiped before the request, so it is gone even when the request then
        // fails.
        manager.clearAll();
        manager.accountId = accountId;
        manager.key = key;
        manager.productName = productName;
        manager.partner = partner;
        manager.uuid = uuid;
        manager.version = version;
        manager.collectionId = collectionId;

        Map<String, Object> param = new HashMap<>();
        // Common fields go in first, then the collection, the target video and how many videos to
        // fetch before and after it.
        LiveChannelRetrofit.addCommonRequestField(param);
        param.put("collectionid", collectionId);
        param.put("videoid", videoId);
        param.put("prev", 5);
        param.put("after", 5);
        // The waiting tip shown here is hidden first thing in both onSuc and onFail.
        TipDialog.showWaitingTips(activity);
        LiveChannelRetrofit.getHttpRequest().getVideoList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        DataItemResult result = null;
                        try {
                            // Any exception during conversion leaves result null, which is handled
                            // the same as an empty list.
                            result = jsonResult.toDataItemResultFromJSONArray(jsonResult.optJSONArray("videos"));
                        } catch (Exception ignored) {
                        }
                        // The reads above never throw: a list that is missing or not an array
                        // arrives here empty, and nothing opens, so the user is told.
                        if (result == null || result.getDataCount() < 1) {
                            TipDialog.showTips(activity, activity.getString(R.string.common_text_data_is_empty));
                            return;
                        }
                        // Appended (preAdd false) to the list that clearAll just emptied, in
                        // server order.
                        manager.addVideoDetails(result.getDataList(), false);
                        manager.refreshTotalCount();
                        int index = manager.getIndexByVideoId(videoId);
                        // A target missing from the returned list gives index -1, clamped to 0, so
                        // playback starts at the first returned video.
                        manager.setVideoIndex(Math.max(index, 0));
                        VideoPlayerActivity.showActivity(activity);
                    }

                    @Override
                    public void onFail(String errMsg, boolean isNetError, DataJsonResult jsonError) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(activity, errMsg);
                    }
                });
    }

    /**
     * Stored watch records are not touched by this reset.
     */
    public void clearAll() {
        accountId = null;
        key = null;
        productName = null;
        partner = null;
        uuid = null;
        version = null;
        collectionId = 0;
        videoIndex = 0;
        totalCount = 0;
        videoDetails.clear();
    }

    public String getAccountId() {
        return accountId;
    }

    public String getKey() {
        return key;
    }

    public String getProductName() {
        return productName;
    }

    public String getPartner() {
        return partner;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void refreshTotalCount() {
        // totalCount is a snapshot; addVideoDetails does not update it, so call this after each
        // add.
        totalCount = videoDetails.size();
    }

    /**
     * Adds videos before (preAdd) or after the list; videos already held are skipped.
     */
    public void addVideoDetails(List<DataItemDetail> details, boolean preAdd) {
        // Duplicates are checked against the list as it was before this call: an incoming video
        // whose "videoid" is already held is skipped, but two entries with the same videoid in one
        // batch are both added. Example: held [3, 4] with preAdd and [1, 2, 3] gives [1, 2, 3, 4].
        List<DataItemDetail> added = new ArrayList<>();
        for (DataItemDetail detail : details) {
            if (getIndexByVideoId(detail.getInt("videoid")) < 0) {
                added.add(detail);
            }
        }
        if (preAdd) {
            // Prepending shifts every held position by the number added, and videoIndex is not
            // adjusted here.
            videoDetails.addAll(0, added);
        } else {
            videoDetails.addAll(added);
        }
    }

    public DataItemDetail getVideoDetail(int index) {
        // Out-of-range indexes, negatives included, return null instead of throwing.
        return index >= 0 && index < videoDetails.size() ? videoDetails.get(index) : null;
    }

    public int getIndexByVideoId(int videoId) {
        for (int i = 0; i < videoDetails.size(); i++) {
            // Linear scan; the first match wins and -1 means not held.
            if (videoDetails.get(i).getInt("videoid") == videoId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps one watch record until it is reported (see LiveChannelRetrofit.reportVideoViewData).
     */
    public void addVideoViewedData(Context context, JSONObject data) {
        // With a null context the record is dropped without notice.
        if (context == null) {
            return;
        }
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(context, SP_NAME);
        Set<String> set = sp.getStringSet(SP_PROGRESS);
        // The first record starts a new set.
        if (set == null) {
            set = new HashSet<>();
        }
        // Records are kept as JSON text in a set, so a record textually identical to one already
        // kept is stored once.
        set.add(data.toString());
        sp.put(SP_PROGRESS, set);
    }

    public void removeVideoViewedData(Context context, Set<String> reported) {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(context, SP_NAME);
        Set<String> set = sp.getStringSet(SP_PROGRESS);
        if (set == null) {
            return;
        }
        // Removal is by exact string match; records not in reported stay for a later report.
        set.removeAll(reported);
        sp.put(SP_PROGRESS, set);
    }
}
