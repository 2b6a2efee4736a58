/*
 * Keeps a pool of video tiles, one slot per user of the chosen role up to MAX_USER, and hands
 * their video views to callers that render streams. A slot is free while its userId is empty.
 * allocCloudVideoView claims the first free slot and recyclerCloudViewView frees it. mCount
 * follows the claims to switch between one full-size tile and a list arrangement. Volume, signal
 * quality and no-video updates are routed by userId to the matching slot. setUserRole must come
 * before initView, which counts users by role, and initView must run before any other call, since
 * they all read the slot list it creates.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.trtc.utils.VideoUtils;
import com.cysanix.cloudinterview.util.CollectionUtils;
import com.cysanix.cloudinterview.util.PermissionUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudDef.TRTCQuality;

import java.util.ArrayList;
import java.util.Iterator;

public class TRTCVideoLayoutManager extends LinearLayout {
    private static final String TAG = TRTCVideoLayoutManager.class.getSimpleName();
    private Context mContext;
    public static final int MAX_USER = 20;
    /**
     * Raised on each claim and lowered on each release; it picks the one-tile or list arrangement,
     * while getLayoutCount counts occupied slots directly.
     */
    private int mCount = 0;  // 记录有几路画面
    private ArrayList<TRTCLayoutEntity> mLayoutEntityList;  // 画面填充 layout 的 list
    private String mSelfUserId;
    /**
     * Last value given to updateNamePosition, reapplied to every tile whenever an arrangement is
     * rebuilt.
     */
    private boolean isNameUp = false;
    private int userRole;
    /**
     * Once true, makeListMode gives the own tile the first entry of the list arrangement.
     */
    private boolean isMyLayout = false;

    private ArrayList<LayoutParams> listParamList;
    /**
     * Package-visible so VideoTileClickListener can read it on each click; while it is null,
     * clicks do nothing.
     */
    onVideoItemClickListener mOnItemClickListener;
    /**
     * 拦截重复触摸的时间间隔（毫秒）
     */
    private static final long DOUBLE_TIME = 500;
    /**
     * Static, so the 500 ms touch window is shared by every manager instance.
     */
    private static long lastClickTime = 0;

    public TRTCVideoLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    // 设置自己的 userId，方便后面更新音量大小使用
    public void setMySelfUserId(String userId) {
        this.mSelfUserId = userId;

    }

    /**
     * Equal roles set isMyLayout; a later call with different roles leaves it set.
     */
    public void setUserRole(int userRole,int role){
        this.userRole = userRole;
        if (role == userRole){
            isMyLayout = true;
        }
    }

    // 按当前角色的用户数创建 layout（最多 MAX_USER 个），并在布局完成后添加到界面
    public void initView() {
        mLayoutEntityList = new ArrayList<>();

        int index = 0;
        int userTotal = 0;
        // Counts users whose role equals userRole; for example, 25 such users give 20 slots after
        // the cap below.
        for (UserItem userItem:UserInfoManager.getInstance().getUserItemList()){
            if(userItem.getRole() == userRole)
            userTotal++;
        }
        if (userTotal > MAX_USER){
            userTotal = MAX_USER;
        }
        for (; index < userTotal; index++) {
            TRTCVideoLayout layout = new TRTCVideoLayout(mContext);
            layout.setVisibility(GONE);
            layout.setBackgroundColor(Color.BLACK);
            TRTCLayoutEntity layoutEntity = new TRTCLayoutEntity();
            layoutEntity.layout = layout;
            layoutEntity.index = index;
            layoutEntity.audioValueEnable = false;
            mLayoutEntityList.add(layoutEntity);
        }

        // Posted so the pass runs after layout, when getHeight() gives the height used for tile
        // sizes; needAdd true also adds every tile as a child.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCount <= 1) {
                    TRTCVideoLayoutManager.this.makeOneMode(true);
                } else {
                    TRTCVideoLayoutManager.this.makeListMode(true);
                }
            }
        });

    }
    /**
     * Appends one free slot while fewer than MAX_USER exist, then reruns the posted pass, which
     * adds only the new tile because the others are marked hasBeenAdded; at the cap only the pass
     * runs.
     */
    public void addNewLayoutEntity(){
        int index = mLayoutEntityList.size();
        if (index < MAX_USER){
            TRTCVideoLayout layout = new TRTCVideoLayout(mContext);
            layout.setVisibility(GONE);
            layout.setBackgroundColor(Color.BLACK);
            TRTCLayoutEntity layoutEntity = new TRTCLayoutEntity();
            layoutEntity.layout = layout;
            layoutEntity.index = index;
            layoutEntity.audioValueEnable = false;
            mLayoutEntityList.add(layoutEntity);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCount <= 1) {
                    TRTCVideoLayoutManager.this.makeOneMode(true);
                } else {
                    TRTCVideoLayoutManager.this.makeListMode(true);
                }
            }
        });
    }
    // 查找对应 userId 和 streamType 的 layout，用于渲染视频画面
    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        if (null == userId) {
            return null;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            // Matching on stream type as well as user keeps a user's big and small streams in
            // separate slots.
            if (entity.streamType == streamType && entity.userId.equals(userId)) {
                return entity.layout.getVideoView();
            }
        }
        return null;
    }

    // 占用一个空闲的 layout，用于渲染视频画面
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        if (null == userId) {
            return null;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            // Takes the first slot with an empty userId; no check looks for an existing slot of
            // the same user and stream, so a repeated call claims another slot; null when every
            // slot is taken.
            if (entity.userId.equals("")) {
                entity.userId = userId;
                entity.streamType = streamType;
                entity.layout.setVisibility(VISIBLE);

                if (userId.equals(mSelfUserId)) {
                    // The own bar is shown only with audio permission, though audioValueEnable is
                    // set true either way.
                    entity.layout.updateVolumeEnable(PermissionUtils.hasAudioPermission(mContext));
                    entity.audioValueEnable = true;  // 自己的音量条默认开启
                } else {
                    entity.layout.updateVolumeEnable(false);
                    entity.audioValueEnable = false;  // 其他用户的音量条默认关闭
                }

                // The no-video overlay stays up until updateVideoStatus reports video for this
                // user.
                entity.layout.updateNoVideoLayout(View.VISIBLE);

                // Going from one claim to two switches to the list arrangement; needAdd is false
                // because initView already added the views.
                mCount++;
                if (mCount > 1) {
                    makeListMode(false);
                }
                if (UserInfoManager.getInstance().getUserItem(userId)!=null){
                    entity.layout.setUserItem(UserInfoManager.getInstance().getUserItem(userId));
                }

                // Each claim attaches a new listener bound to this userId, replacing any earlier
                // one on the tile.
                entity.layout.setOnClickListener(new VideoTileClickListener(this, userId));
                return entity.layout.getVideoView();
            }
        }
        return null;
    }

    public void setOnItemClickListener(onVideoItemClickListener l){
        this.mOnItemClickListener = l;
    }

    public interface onVideoItemClickListener{
        void onItemClick(String userId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent  ev){
        // A touch-down within 500 ms of the last accepted one is taken from the children and
        // dropped. All other events pass through to the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) < DOUBLE_TIME) {
                return true;
            }
            lastClickTime = currentTime;
        }
        return false;
    }

    public int getLayoutCount(){
        int num =0;
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (!TextUtils.isEmpty(entity.userId)) {
                num++;
            }
        }
        return num;
    }


    // 回收对应 userId 和 streamType 的 layout
    public void recyclerCloudViewView(String userId, int streamType) {
        if (null == userId) {
            return;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            // Only the first slot matching both user and stream is released.
            if (entity.streamType == streamType && userId.equals(entity.userId)) {
                mCount--;
                // Dropping from two claims to one restores the full-size tile; going from one to
                // zero leaves the arrangement as it is.
                if (mCount == 1) {
                    TRTCVideoLayoutManager.this.makeOneMode(false);
                }

                // The tile stays a child but is hidden and marked free, so a later claim reuses it
                // without adding it again.
                entity.layout.setVisibility(GONE);
                entity.userId = "";
                entity.streamType = -1;
                entity.audioValueEnable = false;
                break;
            }
        }

    }

    // 更新某个 userId 的音量大小，用于实现音量波动条
    public void updateAudioVolume(String userId, int volume) {
        if (null == userId) {
            return;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            // Hidden tiles are free slots and are skipped.
            if (entity.layout.getVisibility() != VISIBLE) {
                continue;
            }

            if (userId.equals(entity.userId)) {
                if (entity.audioValueEnable) {
                    entity.layout.setAudioVolumeProgress(volume);
                } else {
                    entity.layout.setAudioVolumeProgress(-999);  // 给个负值，不开启音量条
                }

            }
        }
    }

    /**
     * Each quality entry is compared with every slot, hidden ones included, so the value reaches
     * all slots of that user, such as both a big and a small stream tile.
     */
    public void updateNetworkQuality(ArrayList<TRTCQuality> arrayList){
        if (CollectionUtils.isEmpty(arrayList)){
            return;
        }
        for (TRTCQuality trtcQuality:arrayList){
            Iterator<TRTCLayoutEntity> iterator = mLayoutEntityList.iterator();
            while (iterator.hasNext()) {
                TRTCLayoutEntity entity = iterator.next();
                if (trtcQuality.userId.equals(entity.userId)) {
                    entity.layout.setSignalQuality(trtcQuality.quality);
                }
            }
        }
    }

    /**
     * Same matching as updateNetworkQuality for a single entry, with no empty check, so a null
     * argument throws.
     */
    public void updateUserLocalNetworkQuality(TRTCQuality trtcQuality){
        Iterator<TRTCLayoutEntity> iterator = mLayoutEntityList.iterator();
        while (iterator.hasNext()) {
            TRTCLayoutEntity entity = iterator.next();
            if (trtcQuality.userId.equals(entity.userId)) {
                entity.layout.setSignalQuality(trtcQuality.quality);
            }
        }
    }

    // 是否打开某个 userId 的音量波动条
    public void enableAudioVolume(String userId, boolean enable) {
        if (null == userId) {
            return;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.layout.getVisibility() != VISIBLE) {
                continue;
            }

            if (userId.equals(entity.userId)) {
                // The requested flag is stored even when the shown bar is forced off below for
                // missing permission.
                entity.audioValueEnable = enable;

                if (enable) {
                    if (mSelfUserId != null && mSelfUserId.equals(entity.userId)){
                        if (!PermissionUtils.hasAudioPermission(mContext)) {
                            enable = false;  // 开启音量条，但本地未获得录音权限，此处要关闭音量条显示
                        }
                    }
                }

                entity.layout.updateVolumeEnable(enable);
            }
        }
    }

    /**
     * Pushes the stored audioValueEnable of the own tiles to the view without the permission check
     * in enableAudioVolume, so a flag kept true while the bar was forced off becomes visible.
     */
    public void refreshSelfAudioVolume() {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (mSelfUserId != null && mSelfUserId.equals(entity.userId)) {
                entity.layout.updateVolumeEnable(entity.audioValueEnable);
            }
        }
    }

    // 控制某个 userId 的大画面是否显示“没有画面”的布局
    public void updateVideoStatus(String userId, boolean show) {
        // Only users known to UserInfoManager are handled; show true hides the no-video overlay
        // and false brings it back, on the first visible big-stream slot of the user only.
        UserItem userItem = UserInfoManager.getInstance().getUserItem(userId);
        if (null == userId || null == userItem) {
            return;
        }
        Iterator<TRTCLayoutEntity> iterator = mLayoutEntityList.iterator();
        while (iterator.hasNext()) {
            TRTCLayoutEntity entity = iterator.next();
            if (entity.layout.getVisibility() != VISIBLE) {
                continue;
            }
            if (userId.equals(entity.userId) && entity.streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {

                entity.layout.updateNoVideoLayout(show ? View.GONE : View.VISIBLE);
                break;
            }
        }
    }

    // 切换成一个人的显示模式
    public void makeOneMode(boolean needAdd) {
        // Every slot gets the same size: the screen width and this view's current height, so the
        // result depends on a completed layout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = getHeight();
        int width = dm.widthPixels;
        LayoutParams param = new LayoutParams(width, height);
        for (int i = 0; i < mLayoutEntityList.size(); i++) {
            TRTCLayoutEntity entity = mLayoutEntityList.get(i);
            entity.layout.setLayoutParams(param);
            entity.layout.setLayoutType(userRole,isNameUp);
            // hasBeenAdded keeps a tile from being added twice, which Android rejects for a view
            // that already has a parent.
            if (needAdd && !entity.hasBeenAdded) {
                addView(entity.layout);
                entity.hasBeenAdded = true;
            }
        }
    }



    /**
     * Stores the flag for later setLayoutType calls and pushes it to every tile now.
     */
    public void updateNamePosition(boolean isNameUp){
        this.isNameUp = isNameUp;
        for (int i = 0; i < mLayoutEntityList.size(); i++){
            TRTCLayoutEntity entity = mLayoutEntityList.get(i);
            entity.layout.updateNamePosition(isNameUp);
        }
    }
    // 切换成多人的显示模式
    public void makeListMode(boolean needAdd) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = getHeight();
        int width = dm.widthPixels;
        int j = 1;

        // Parameters are requested for every slot, so slot count, not claim count, drives the
        // arrangement.
        listParamList = VideoUtils.initListParam(width, height, mLayoutEntityList.size());
        for (int i = 0;  i < mLayoutEntityList.size(); i++){
            TRTCLayoutEntity entity = mLayoutEntityList.get(i);
            // The own tile takes the first parameters and the rest follow in slot order from the
            // second; with three slots and self in slot 2, slots 0, 1, 2 get entries 1, 2, 0. The
            // j bound stops reading past the list.
            if (isMyLayout){
                if (entity.userId.equals(mSelfUserId)){
                    entity.layout.setLayoutParams(listParamList.get(0));
                }else {
                    if (j < listParamList.size()){
                        entity.layout.setLayoutParams(listParamList.get(j++));
                    }
                }
            }else {
                entity.layout.setLayoutParams(listParamList.get(i));
            }
            entity.layout.setLayoutType(userRole,isNameUp);

            if (needAdd && !entity.hasBeenAdded) {
                addView(entity.layout);
                entity.hasBeenAdded = true;
            }
        }
    }

    /**
     * One slot of the pool: an empty userId and streamType -1 mark it free, and audioValueEnable
     * holds the requested bar state apart from what the view shows.
     */
    private static class TRTCLayoutEntity {
        public TRTCVideoLayout layout;
        public int index = -1;
        public String userId = "";
        public int streamType = -1;
        public boolean audioValueEnable = false;
        public boolean hasBeenAdded = false;
    }
}
