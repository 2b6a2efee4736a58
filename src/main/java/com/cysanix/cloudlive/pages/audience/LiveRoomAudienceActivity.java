/*
 * Runs the audience side of a live room. onCreate builds the views, then creates a CloudLiveRoom
 * bound to the video layout manager, publishes it through the CloudLiveManager singleton,
 * registers an IM command listener, fills the header and starts playback. IM commands, back
 * presses and the bottom fragment's "stopLinkMic" notification change link-mic state. That state
 * lives in the static CloudLive flags and shows through the camera-switch and share buttons.
 * onDestroy unregisters the listener and cleans up the room, and the static flags are shared with
 * the rest of the module.
 */
package com.cysanix.cloudlive.pages.audience;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.CloudLiveRoom;
import com.cysanix.cloudlive.R;
import com.cysanix.cloudlive.common.app.LiveBaseActivity;
import com.cysanix.cloudlive.pages.LiveBottomFragment;
import com.cysanix.cloudlive.pages.share.ShareDialogActivity;
import com.cysanix.cloudlive.tim.TIMUtils;
import com.cysanix.cloudlive.view.CloudLiveRoundImageView;
import com.cysanix.cloudlive.view.LiveLinkDialog;
import com.cysanix.cloudlive.view.floatingview.FloatingViewManager;
import com.cysanix.cloudlive.widget.LiveVideoLayoutManager;
import com.belretor.android.aspectj.AvoidFastClick;

import jobs.android.dataitem.DataItemResult;
import jobs.android.statusbar.StatusBarCompat;

public class LiveRoomAudienceActivity extends LiveBaseActivity implements View.OnClickListener, LiveBottomFragment.notification {

    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();
    /**
     * Created in onCreate only after initViews, because its constructor takes mVideoViewMgr, which
     * initViews assigns.
     */
    private CloudLiveRoom mCloudLiveRoom;

    private ImageView mIvBack, mIvCamerasReversal/*切换反转摄像头*/, mIvShare, mIvOnlyIm;
    private RelativeLayout mRlTitle;
    private LiveVideoLayoutManager mVideoViewMgr;

    /**
     * Read once in onCreate. A value of 2 hides the chat-only button and is one condition for
     * dropping the mic link when the live ends.
     */
    private int mLiveRole;


    private AudienceImCmdListener mImCmdListener;

    private CloudLiveRoundImageView mHeadPicture;
    private TextView mTvTitle, mTvDesc;

    private RelativeLayout mTitleContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //页面被系统重建时直接关闭
        if (savedInstanceState != null && savedInstanceState.getBoolean("pageHasRestart", false)) {
            // finish() does not end onCreate, so the setup below still runs for a restored
            // instance.
            finish();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cloud_live_trtc_activity_live_audience_room);
        StatusBarCompat.translucentStatusBar(mActivity, true, false);
        // Read before initViews, because initViews uses it to decide whether the chat-only button
        // is shown.
        mLiveRole = CloudLiveManager.getInstance().getUserRole();
        initViews();
        mCloudLiveRoom = new CloudLiveRoom(this, mVideoViewMgr);
        // Registered on the manager so the floating-window callbacks in initViews can reach this
        // room through getCloudLiveRoom().
        CloudLiveManager.getInstance().setCloudLiveRoom(mCloudLiveRoom);
        mImCmdListener = new AudienceImCmdListener();
        // Removed again in onDestroy, so a destroyed activity no longer receives IM commands.
        CloudLiveManager.getInstance().addTIMCmdListener(mImCmdListener);
        initData();
        // Kept last, because it starts playback on mCloudLiveRoom, which must exist by then.
        liveStartView();
        // Static flag reset to false in onDestroy.
        CloudLive.cloudLiveAudienceShow = true;
    }

    private void initViews() {
        mIvBack = findViewById(R.id.iv_back);
        mIvCamerasReversal = findViewById(R.id.iv_cameras_reversal);
        mIvShare = findViewById(R.id.iv_share);
        mIvOnlyIm = findViewById(R.id.iv_only_im);
        mRlTitle = findViewById(R.id.rl_title);

        mHeadPicture = findViewById(R.id.iv_head);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);

        ImageView mIvHot = findViewById(R.id.iv_hot);
        Glide.with(LiveRoomAudienceActivity.this)
                .asGif()
                .load(R.drawable.cloud_live_flame)
                .into(mIvHot);

        mTitleContainer = findViewById(R.id.rl_title_container);

        mVideoViewMgr = findViewById(R.id.video_manager);
        mVideoViewMgr.initView(DisplayUtil.getScreenHeight(this), DisplayUtil.getRealScreenWidth(this), false);

        mIvBack.setOnClickListener(this);
        mIvCamerasReversal.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

        //仅聊天模式按钮
        if (CloudLiveManager.getInstance().getOnlyMessage() != 0 && mLiveRole != 2) {
            mIvOnlyIm.setVisibility(View.VISIBLE);
            mIvOnlyIm.setOnClickListener(this);
        } else {
            mIvOnlyIm.setVisibility(View.GONE);
        }

        // Kept in a field, because the layout listener below and permission forwarding both use it
        // later.
        mlLiveBottomFragment = LiveBottomFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_bottom, mlLiveBottomFragment);
        try {
            // Allows the commit even after state has been saved; any exception is swallowed and
            // setup continues.
            transaction.commitAllowingStateLoss();
        } catch (java.lang.Exception e) {
        }
        // A height change toggles the half-height chat list. Entering OBS play mode hides the
        // bottom fragment and title and passes true as the last status-bar flag; leaving it
        // restores all three.
        mVideoViewMgr.setHalfScreenChangeListener(new LiveVideoLayoutManager.HalfScreenChangeListener() {
            @Override
            public void onLayoutHeightChanged(boolean isShow) {
                mlLiveBottomFragment.isShowHalfChatList(isShow);
            }

            @Override
            public void onObsPlayModeChanged(boolean obsModeSwitch) {
                if (obsModeSwitch) {
                    getSupportFragmentManager().beginTransaction().hide(mlLiveBottomFragment).commitAllowingStateLoss();
                    mTitleContainer.setVisibility(View.GONE);
                    StatusBarCompat.translucentStatusBar(mActivity, true, true);
                } else {
                    getSupportFragmentManager().beginTransaction().show(mlLiveBottomFragment).commitAllowingStateLoss();
                    mTitleContainer.setVisibility(View.VISIBLE);
                    StatusBarCompat.translucentStatusBar(mActivity, true, false);
                }
            }
        });
        // 悬浮窗返回
        FloatingViewManager.get().setFloatingBackListener(new FloatingViewManager.FloatingBackListener() {
            @Override
            public void showLiveRoom() {
                CloudLiveManager.getInstance().getCloudLiveRoom().setVideoLayoutManager(mVideoViewMgr, true);
                mCloudLiveRoom.muteVoice(false);
            }

            @Override
            public void hideLiveRoom() {
                CloudLiveManager.getInstance().getCloudLiveRoom().setVideoLayoutManager(mVideoViewMgr, false);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every saved state carries this flag, so a system-recreated page closes itself in
        // onCreate.
        outState.putBoolean("pageHasRestart", true);
        super.onSaveInstanceState(outState);
    }

    private void initData() {
        // A failed avatar load shows the default head portrait; loading runs at high priority
        // without hardware bitmaps.
        RequestOptions options = new RequestOptions()
                .centerInside()
                .error(R.drawable.cloud_live_home_top_head_portrait)
                .priority(Priority.HIGH)
                .disallowHardwareConfig();
        Glide.with(this)
                .load(CloudLiveManager.getInstance().getLiveAvatar())
                .apply(options)
                .into(mHeadPicture);
        mTvTitle.setText(CloudLiveManager.getInstance().getLiveName());
        // The heat value is joined directly to the label string; onTIMRoomInfoUpdate later
        // replaces it with the reported user count.
        mTvDesc.setText(CloudLiveManager.getInstance().getLiveHot() + getString(R.string.cloud_live_live_heat));
    }

    @Override
    @AvoidFastClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_cameras_reversal) {
            mCloudLiveRoom.switchCamera(this, true);
        } else if (id == R.id.iv_share) {
            ButtonBlockUtil.block300ms(view);
            Intent returnLive = new Intent(this, ShareDialogActivity.class);
            startActivity(returnLive);
        } else if (id == R.id.iv_only_im) {
            // The selected state records chat-only mode: selected means the stream is stopped. A
            // tap on a selected button restarts play, and CloudLive.isOnlyImMode mirrors the new
            // state.
            if (view.isSelected()) {//开流
                mCloudLiveRoom.enterRoomOrStartStreamPlay();
                view.setSelected(false);
                CloudLive.isOnlyImMode = false;
            } else {//关流
                mCloudLiveRoom.exitRoomOrStopStreamPlay();
                view.setSelected(true);
                CloudLive.isOnlyImMode = true;
            }
        }
    }

    //聊天列表上面是否显示进房信息弹框
    public boolean showEnterRoomInfoAboveMessage() {
        // Returns false until initViews has assigned the layout manager.
        if (mVideoViewMgr == null) return false;
        // Live type 2 asks the layout whether the anchor is half-screen. Other types count video
        // views; for example, only the anchor's view gives 1, which is below 2, so false.
        if (CloudLiveManager.getInstance().getLiveType() == 2) {
            return mVideoViewMgr.isAnchorHalfScreen();
        } else {
            //有两个及以上视频画面时显示
            return mVideoViewMgr.getChildCount() >= 2;
        }
    }

    /**
     * Time of the last back press that reached the exit logic.
     */
    private long lastBackPressed;

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Presses within 500 ms of the last accepted one are ignored. With an accepted press at
        // t=1000, a press at 1400 (400 ms) is dropped and one at 1600 is handled.
        if (currentTimeMillis - lastBackPressed < 500) return;
        //全屏状态变为半屏状态
        if (mVideoViewMgr.getHalfScreenStatus() == 2) {
            mVideoViewMgr.makeFullScreenToHalfScreen();
            return;
        }
        lastBackPressed = currentTimeMillis;
        // While linked to the mic, leaving needs confirmation: OK exits with exitRoom(true) and
        // cancel does nothing. Otherwise the room is exited directly.
        if (CloudLive.isBeingLinkMic) {
            new LiveLinkDialog(LiveRoomAudienceActivity.this)
                    .setText("", getString(R.string.cloud_live_leave_live_title))
                    .setButtonText(getString(R.string.cloud_live_leave_live_sure), getString(R.string.cloud_live_leave_live_cancel))
                    .setOkButtonListener(new LiveLinkDialog.OnOkButtonListener() {
                        @Override
                        public void onButtonOkClick() {
                            mCloudLiveRoom.exitRoom(true);
                        }

                        @Override
                        public void onButtonCancelClick() {
                        }
                    })
                    .show();
        } else {
            mCloudLiveRoom.exitRoom(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Exposed through ismIsFront() so other code can tell whether this page is in the
        // foreground.
        mIsFront = true;
        stopOtherMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsFront = false;
    }


    private boolean mIsFront = false;

    public boolean ismIsFront() {
        return mIsFront;
    }

    // 停止其他音乐播放
    private void stopOtherMusic() {
        // 通过申请音频焦点，停止其他应用的音乐播放
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested only while other music is playing. The null listener means later
        // focus changes are not observed, and the gain is transient.
        if (mAudioManager != null && mAudioManager.isMusicActive()) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Starts with the camera switch hidden and the share button shown only for a non-empty share
     * image, then enters the room or starts stream play.
     */
    private void liveStartView() {
        mIvCamerasReversal.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(CloudLiveManager.getInstance().getLiveShareImg())) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mIvShare.setVisibility(View.GONE);
        }
        mRlTitle.setVisibility(View.VISIBLE);
        mCloudLiveRoom.enterRoomOrStartStreamPlay();
    }

    @Override
    public void sentNotification(String message) {
        // Only the "stopLinkMic" message is acted on; any other message is ignored.
        if (message.equals("stopLinkMic")) {
            stopLink();
        }
    }

    /**
     * Shared by the bottom fragment notification, a kick off the mic and the end of a live. It
     * clears the static link flag before stopping the mic, then restores the button state used
     * before linking.
     */
    private void stopLink() {

        CloudLive.isBeingLinkMic = false;
        mCloudLiveRoom.stopLinkMic();
        mIvCamerasReversal.setVisibility(View.GONE);
        // The share button is shown only when the share image is non-empty, the same rule
        // liveStartView applies.
        if (TextUtils.isEmpty(CloudLiveManager.getInstance().getLiveShareImg())
                || TextUtils.isEmpty(CloudLiveManager.getInstance().getLiveShareImg())) {
            mIvShare.setVisibility(View.GONE);
        } else {
            mIvShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (mImCmdListener != null) {
            CloudLiveManager.getInstance().removeTIMCmdListener(mImCmdListener);
        }
        // Room cleanup and the flag reset run before super.onDestroy().
        mCloudLiveRoom.doCleanWork();
        CloudLive.cloudLiveAudienceShow = false;
        super.onDestroy();
    }

    /**
     * An inner, non-static class so its callbacks can update this activity's views and room.
     */
    public class AudienceImCmdListener extends CloudLiveManager.TIMCmdListener {
        @Override
        public void onTIMResponseLinkMic(boolean agree, String message) {
            // The isBeingLinkMic check makes a repeated approval a no-op. The first approval
            // starts the link, shows the camera switch, hides share and reports the success event.
            if (agree) {
                if (!CloudLive.isBeingLinkMic) {
                    mCloudLiveRoom.startLinkMic();
                    CloudLive.isBeingLinkMic = true;
                    mIvCamerasReversal.setVisibility(View.VISIBLE);
                    mIvShare.setVisibility(View.GONE);
                    TIMUtils.eventCallBack("sdk_join_start_success");
                }
            } else {
                // A refusal that arrives while already linked is ignored. Otherwise the server's
                // message is shown in a one-button dialog and the failure event is reported.
                if (CloudLive.isBeingLinkMic) {
                    return;
                }
                new LiveLinkDialog(LiveRoomAudienceActivity.this)
                        .setText("", message)
                        .setButtonText(getString(R.string.cloud_live_ok_but))
                        .show();
                TIMUtils.eventCallBack("sdk_join_start_fail");
            }
        }

        @Override
        public void onTIMKickOutMic() {
            //下麦
            stopLink();
        }

        @Override
        public void onTIMRoomInfoUpdate(String userCount, DataItemResult data) {
            // An empty count leaves the previous heat text in place.
            if (!TextUtils.isEmpty(userCount)) {
                mTvDesc.setText(userCount + getString(R.string.cloud_live_live_heat));
            }
        }

        @Override
        public void onTIMLiveEnd() {
            // Status 3 is stored before any UI change. The link is stopped only for role 2 while
            // linked, and then the layout shows the live-end state.
            CloudLiveManager.getInstance().setLiveStatus(3);
            if (mLiveRole == 2 && CloudLive.isBeingLinkMic) {
                //直播结束时连麦中的观众下麦
                stopLink();
            }
            mVideoViewMgr.liveEnd();
        }

        @Override
        public void onTIMKickOutAllAudience() {
            // The dialog cannot be cancelled, so its button is the only way out. It exits with
            // exitRoom(false), whereas the back-press paths pass true.
            TIMUtils.eventCallBack("sdk_room_leave_success");
            LiveLinkDialog liveEndDialog = new LiveLinkDialog(mActivity);
            liveEndDialog.setText("", getString(R.string.cloud_live_live_end))
                    .setButtonText(getString(R.string.cloud_live_ok_but))
                    .setOneButtonListener(new LiveLinkDialog.OnOneButtonListener() {
                        @Override
                        public void onButtonClick() {
                            mCloudLiveRoom.exitRoom(false);
                        }
                    })
                    .setCancelable(false);
            liveEndDialog.show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only when the bottom fragment exists and is not detached.
        if (mlLiveBottomFragment != null && !mlLiveBottomFragment.isDetached()) {
            mlLiveBottomFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Package-private and assigned in initViews; it stays null if initViews never ran.
     */
    LiveBottomFragment mlLiveBottomFragment;
}
