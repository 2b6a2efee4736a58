/*
 * Runs the host side of a live room. It previews the camera, asks the server for permission to go
 * live, and then enters the room using either the camera or a video file picked from the gallery.
 * Clicks run through onClick into onClick_aroundBody0. Picker results come back in
 * onActivityResult, which shows a confirmation dialog and then calls requestStartLive or
 * openVideoFile. A successful start sets showBackDialog and showCamerasReversalDialog to true;
 * these change how back presses behave and allow link-mic requests from AnchorImCmdListener to
 * show a dialog. Listeners registered in onCreate are removed in onDestroy, which also stops the
 * foreground service and cleans up the room.
 */
package com.cysanix.cloudlive.pages.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.CloudLiveRoom;
import com.cysanix.cloudlive.R;
import com.cysanix.cloudlive.UserItem;
import com.cysanix.cloudlive.common.app.LiveBaseActivity;
import com.cysanix.cloudlive.customcapture.utils.MediaUtils;
import com.cysanix.cloudlive.net.HttpRequestApi;
import com.cysanix.cloudlive.pages.LiveBottomFragment;
import com.cysanix.cloudlive.tim.TIMUtils;
import com.cysanix.cloudlive.util.PermissionUtils;
import com.cysanix.cloudlive.util.Utils;
import com.cysanix.cloudlive.util.VideoTimeUtils;
import com.cysanix.cloudlive.view.BeautyDialog;
import com.cysanix.cloudlive.view.CloudLiveRoundImageView;
import com.cysanix.cloudlive.view.LiveLinkDialog;
import com.cysanix.cloudlive.view.MoreDialog;
import com.cysanix.cloudlive.widget.LiveVideoLayoutManager;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import jobs.android.statusbar.StatusBarCompat;
import jobs.android.tipdialog.TipDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Also acts as the beauty dialog's button listener, so values chosen there reach the room through
 * onButtonClick.
 */
public class LiveRoomAnchorActivity extends LiveBaseActivity implements View.OnClickListener,
        BeautyDialog.OnButtonListener {

    /**
     * Join-point descriptor for onClick. The static initializer builds it once, and every click
     * reuses it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    // onClick 的切点信息，供防快速点击切面使用
    private static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomAnchorActivity.java", LiveRoomAnchorActivity.class);
        // Describes onClick as a public method that takes one View named v and returns void, so
        // the fast-click aspect can identify the call.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.cloudlive.pages.anchor.LiveRoomAnchorActivity",
                        "android.view.View", "v", "", "void"), 245);
    }

    private String TAG = LiveRoomAnchorActivity.class.getSimpleName();

    /**
     * Value of the type argument to requestStartLive; here the camera is the source.
     */
    private final int START_LIVE_TYPE_CAMERA = 0;
    /**
     * Value of the type argument to requestStartLive; here a picked video file is the source.
     */
    private final int START_LIVE_TYPE_VIDEO = 1;
    /**
     * Request code for a video picked before going live; its confirmation leads to
     * requestStartLive.
     */
    private final int REQUEST_CODE_START_LIVE = 111;
    /**
     * Request code for a video picked while already live; its confirmation leads straight to
     * openVideoFile.
     */
    private final int REQUEST_CODE_PLAY_VIDEO = 222;

    private ImageView mIvBack, mIvCamerasReversal, mIvBeauty, mIvMoreChoice;
    private RelativeLayout mRlrlTitle;
    private CloudLiveRoundImageView mHeadPicture;
    private TextView mTvTitle, mTvDesc, mTvVideoPlayTime;
    private LinearLayout mStartLiveByCamera, mStartLiveByVideo;
    public FrameLayout mFlBottom;
    /**
     * Time in milliseconds of the last back press that was acted on. onBackPressed ignores any
     * press that comes less than 500 ms after it.
     */
    private long lastBackPressed;
    /**
     * False during the preview, so back exits directly. onSuc sets it to true, after which back
     * opens the end-live dialog.
     */
    private boolean showBackDialog;
    /**
     * Passed to switchCamera. It also gates the link-mic dialog, so link requests only get a
     * dialog after going live.
     */
    private boolean showCamerasReversalDialog;
    BeautyDialog beautyDialog;
    LiveBottomFragment mlLiveBottomFragment;
    /**
     * Allows one link-mic dialog at a time. While it is true, new requests are refused with the
     * wait message.
     */
    private boolean isLinkDialogShow = false;

    private LiveVideoLayoutManager mVideoViewMgr;
    private int mLiveRole;
    private String mSelfUserId;
    private CloudLiveRoom mCloudLiveRoom;
    private AnchorImCmdListener mImCmdListener;
    private CloudLiveManager.VideoPlayStatusListener mVideoPlayStatusListener;

    /**
     * Set by onPlayStatusChange and read inside the posted time update, so a time update that
     * arrives after playback stops is dropped.
     */
    private boolean mIsVideoPlaying;
    private boolean mIsFront = false; // 当前activity是否在前台
    /**
     * Kept so that onDestroy can stop the service it started.
     */
    private Intent foregroundServiceIntent;
    /**
     * Ensures the foreground service is started at most once per activity instance, however many
     * times onResume runs.
     */
    private boolean serviceHasStarted = false;
    /**
     * Surface passed to openVideoFile, on which the chosen local video is rendered.
     */
    private SurfaceView mSvPlayLocalVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the room permissions the page shows a toast and closes. The return skips all
        // layout and room setup.
        if (!PermissionUtils.checkVideoRoomPermission(this)) {
            Toast.makeText(this, getString(R.string.cloud_live_leave_room_because_of_lacking_permission), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 当竖屏页面在【相册】或【分享】页面，系统少内存导致退出此页面后会触发onCreate，此时别执行直接退出
        if (savedInstanceState != null && savedInstanceState.getBoolean("pageHasRestart", false)) {
            finish();
        }
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cloud_live_trtc_activity_live_anchor_room);

        StatusBarCompat.translucentStatusBar(mActivity, true,false);
        mLiveRole = CloudLiveManager.getInstance().getUserRole();
        mSelfUserId = CloudLiveManager.getInstance().getLiveUserId();
        initViews();
        // CloudLiveRoom is given mVideoViewMgr, so initViews must run before this line.
        mCloudLiveRoom = new CloudLiveRoom(this, mVideoViewMgr);

        mImCmdListener = new AnchorImCmdListener();
        mVideoPlayStatusListener = new CloudLiveManager.VideoPlayStatusListener(){

            @Override
            public void onPlayStatusChange(boolean isPlaying) {
                mIsVideoPlaying = isPlaying;
                // Only the stop case touches the UI: it hides the play-time label on the UI
                // thread.
                if (!isPlaying){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvVideoPlayTime.setVisibility(View.GONE);

                        }
                    });
                }
            }

            @Override
            public void onPlayTimeChange(String time) {
                // Updates are skipped if the label is not bound yet, and otherwise posted to the
                // UI thread.
                if (mTvVideoPlayTime != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 停止观众播放后，还会有一次播放时间更新回调
                            if (!mIsVideoPlaying) return;
                            // An empty time string hides the label. Any other value is shown, and
                            // the label is made visible if it was hidden.
                            if (TextUtils.isEmpty(time)) {
                                mTvVideoPlayTime.setVisibility(View.GONE);
                            } else {
                                mTvVideoPlayTime.setText(time);
                                if (mTvVideoPlayTime.getVisibility() != View.VISIBLE) {
                                    mTvVideoPlayTime.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        };

        // Both listeners stay registered with the shared manager until onDestroy removes them.
        CloudLiveManager.getInstance().addTIMCmdListener(mImCmdListener);
        CloudLiveManager.getInstance().addVideoPlayStatusListener(mVideoPlayStatusListener);

        // initData fills the header. liveAnchorPrepareView then switches to the preview state and
        // starts the preview, which needs mCloudLiveRoom created above.
        initData();
        liveAnchorPrepareView();
    }



    private void initViews() {
        mIvBack = findViewById(R.id.iv_back);
        mIvCamerasReversal = findViewById(R.id.iv_cameras_reversal);
        mIvBeauty = findViewById(R.id.iv_beauty);
        mRlrlTitle = findViewById(R.id.rl_title);
        mHeadPicture = findViewById(R.id.iv_head);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
        // Plays the flame animation as a GIF in the header.
        ImageView img_gift = findViewById(R.id.iv_hot);
        Glide.with(this)//声明activity
                .asGif()//作为 GIF 加载
                .load(R.drawable.cloud_live_flame)//传入资源
                .into(img_gift);//指定视图
        mIvMoreChoice = findViewById(R.id.iv_anchor_more_choice);

        mStartLiveByCamera = findViewById(R.id.tv_start_live_by_camera);
        mStartLiveByVideo = findViewById(R.id.tv_start_live_by_video);

        mTvVideoPlayTime = findViewById(R.id.tv_video_play_time);

        mFlBottom = findViewById(R.id.fl_bottom);
        mVideoViewMgr = findViewById(R.id.video_manager);
        // Passes screen height first and real screen width second, with false as the third
        // argument.
        mVideoViewMgr.initView(DisplayUtil.getScreenHeight(this), DisplayUtil.getRealScreenWidth(this),
                false);
        mSvPlayLocalVideo = findViewById(R.id.sv_play_video);

        mIvBack.setOnClickListener(this);
        mIvCamerasReversal.setOnClickListener(this);
        mIvBeauty.setOnClickListener(this);
        mIvMoreChoice.setOnClickListener(this);
        mStartLiveByCamera.setOnClickListener(this);
        mStartLiveByVideo.setOnClickListener(this);
        // The bottom fragment is created once here. The half-screen listener below also calls into
        // it.
        mlLiveBottomFragment = LiveBottomFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_bottom, mlLiveBottomFragment);
        try {
            // commitAllowingStateLoss avoids the exception a plain commit throws after state has
            // been saved. Any other exception is caught and ignored here.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception exception) {

        }
        // A kick request from the video layout opens a confirmation dialog; it does not remove the
        // user directly.
        mVideoViewMgr.setOnRoomMgrListener(new LiveVideoLayoutManager.OnRoomMgrListener() {
            @Override
            public void onKickUser(String id) {
                onKickUserDialog(id);

            }
        });

        // When the half-screen layout changes height, the bottom fragment is told to show or hide
        // its half-screen chat list.
        mVideoViewMgr.setHalfScreenChangeListener(new LiveVideoLayoutManager.HalfScreenChangeListener() {
            @Override
            public void onLayoutHeightChanged(boolean isShow) {
                mlLiveBottomFragment.isShowHalfChatList(isShow);
            }
        });
    }

    private void initData() {
        // Centers the avatar inside the view, shows the default head image if loading fails, and
        // loads it at high priority without hardware bitmaps.
        RequestOptions requestOptions = new
                RequestOptions().centerInside().error(R.drawable.cloud_live_home_top_head_portrait)
                .priority(Priority.HIGH).disallowHardwareConfig();
        Glide.with(this).load(CloudLiveManager.getInstance().getLiveAvatar()).apply(requestOptions).into(mHeadPicture);
        mTvTitle.setText(CloudLiveManager.getInstance().getLiveName());
        // Shows the heat value followed by the heat suffix string. onTIMRoomInfoUpdate later
        // replaces it in the same format.
        mTvDesc.setText(CloudLiveManager.getInstance().getLiveHot() + getString(R.string.cloud_live_live_heat));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 记录当前界面跳转【相册】页面，【分享】页面状态，后续用于判断是否重新启动页面
        outState.putBoolean("pageHasRestart", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Builds the join point with this activity as target and v as the argument. The fast-click
        // aspect receives a closure holding this, v and the join point, and the click handling
        // itself lives in onClick_aroundBody0.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        aspect.avoidViewFastClick(new LiveRoomAnchorActivity$AjcClosure1(new Object[] { this, v, point }).linkClosureAndJoinPoint(69648));
    }
    /**
     * Static, so every field and method is reached through the activity parameter rather than
     * this.
     */
    static final void onClick_aroundBody0(LiveRoomAnchorActivity activity, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Goes through onBackPressed so the 500 ms guard and the end-live dialog apply to the
            // on-screen button as well.
            activity.onBackPressed();
        } else if(id == R.id.iv_cameras_reversal) {
            activity.mCloudLiveRoom.switchCamera(activity,activity.showCamerasReversalDialog);
        } else if (id == R.id.iv_anchor_more_choice) {
            AnchorMoreChoiceDialog dialog = new AnchorMoreChoiceDialog(activity);
            dialog.show();
        } else if(id == R.id.tv_start_live_by_camera) {
            // Camera start carries no file, so the URI is null and both sizes are 0.
            activity.requestStartLive(activity.START_LIVE_TYPE_CAMERA, null, 0, 0);
        } else if(id == R.id.tv_start_live_by_video) {
            // Opens a video picker. The result arrives in onActivityResult with
            // REQUEST_CODE_START_LIVE.
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("video/*");
            activity.startActivityForResult(getAlbum, activity.REQUEST_CODE_START_LIVE);
        } else if(id == R.id.iv_beauty) {
            // The dialog is created on first use and then reused. Its listener is set again before
            // each show.
            if (activity.beautyDialog == null) {
                activity.beautyDialog = new BeautyDialog(activity);
            }
            activity.beautyDialog.setButtonListener(activity);
            activity.beautyDialog.show();
        }
    }

    /**
     * Item 0 stops the custom video. Item 1 opens the video picker. Item 2 switches the camera.
     * Item 3 toggles looping playback. Any other id does nothing.
     */
    public void onMoreChoiceBtnClick(int itemId) {
        switch (itemId) {
            case 0:
                mCloudLiveRoom.stopCustomVideo();
                break;
            case 1:
                // When getUserItemSize() is above 1, the link-mic tip is shown and the picker does
                // not open.
                if (CloudLiveManager.getInstance().getUserItemSize() > 1) {
                    TipDialog.showTips(LiveRoomAnchorActivity.this, getString(R.string.cloud_live_link_mic_now_cannot_play_video));
                } else {
                    Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    getAlbum.setType("video/*");
                    startActivityForResult(getAlbum, REQUEST_CODE_PLAY_VIDEO);
                }
                break;
            case 2:
                mCloudLiveRoom.switchCamera(LiveRoomAnchorActivity.this, showCamerasReversalDialog);
                break;
            case 3:
                mCloudLiveRoom.toggleVideoPlayLoop();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 1000 ms is handled, and one at 1300 ms is dropped (300 < 500)
        // without updating lastBackPressed. A press at 1600 ms is then handled, being 600 ms after
        // 1000.
        if ((currentTime - lastBackPressed) < 500) {
            return;
        }
        lastBackPressed = currentTime;
        if(!showBackDialog) {
            // Before going live there is no live to end, so the page exits without sending the
            // live-end message.
            mCloudLiveRoom.exitRoom(false);
        } else {
            // Builds the dialog's two choices in order: position 0 ends the live, position 1
            // leaves temporarily.
            List<DataItemDetail> dataItemDetailList = new ArrayList<>();
            DataItemDetail detail = new DataItemDetail();
            detail.setStringValue("name",getString(R.string.cloud_live_end_live_sure));
            dataItemDetailList.add(detail);
            detail = new DataItemDetail();
            detail.setStringValue("name",getString(R.string.cloud_live_end_live_temp_leave));
            dataItemDetailList.add(detail);
            MoreDialog endLiveDialog = new MoreDialog(mActivity,
                    getString(R.string.cloud_live_end_live_title),
                    getString(R.string.cloud_live_end_live_cancel), dataItemDetailList,
                    new MoreDialog.onMoreClickListener() {
                        @Override
                        public void onMoreClick(int position, DataItemDetail dataItemDetail) {

                            // Ending sends the live-end message and then exits with true.
                            // Temporary leave exits with false and sends nothing.
                            if(position == 0) {
                                TIMUtils.sendLiveEnd(null);
                                mCloudLiveRoom.exitRoom(true);
                            }else {
                                mCloudLiveRoom.exitRoom(false);
                            }
                        }
                    });
            endLiveDialog.show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;
        stopOtherMusic(); // 应用置前台时，去打断其他音乐
        // On API 27 (O_MR1) and above, the foreground service is started the first time the page
        // resumes.
        if (!serviceHasStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            foregroundServiceIntent = new Intent(this, LiveForegroundService.class);
            startForegroundService(foregroundServiceIntent);
            serviceHasStarted = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled. A cancelled picker leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri videoFileUri = data.getData();
            int width = 0, height = 0;
            long duration = 0;
            // The file name appears only in the confirmation text below.
            String fileName = Utils.getFileName(this, videoFileUri);
            try {
                // Reads size and duration from the file's format. If reading fails or a key is
                // missing, videoFileUri is set to null and a tip is shown, so no dialog follows.
                MediaFormat format = MediaUtils.retriveMediaFormat(this, videoFileUri, true);
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                // MediaFormat gives the duration in microseconds, which is why it is formatted
                // with getVideoPlayTimeByMicro.
                duration = format.getLong(MediaFormat.KEY_DURATION);

                // 视频旋转90或270度时，宽和高需要互换
                if (format.containsKey("rotation-degrees")) {
                    int rotation = format.getInteger("rotation-degrees");

                    // Example: a 1920x1080 track with rotation 90 becomes width 1080 and height
                    // 1920. Rotation 0 or 180 keeps the stored sizes.
                    if (rotation == 90 || rotation == 270) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }
                }
            } catch (Exception e) {
                videoFileUri = null;
                TipDialog.showTips(this, "打开文件失败!");
            }
            if (videoFileUri != null) {
                // Final copies that the dialog listener captures for use when the user confirms.
                final Uri finalVideoFileUri = videoFileUri;
                final int finalWidth = width;
                final int finalHeight = height;
                final LiveLinkDialog dialog = new LiveLinkDialog(this);
                String videoTimeResult = VideoTimeUtils.getVideoPlayTimeByMicro(duration);
                dialog.setText(getString(R.string.cloud_live_author_play_video_confirm_dialog_title),
                        String.format(getString(R.string.cloud_live_author_play_video_confirm_dialog_content),
                                fileName, videoTimeResult))
                        .setButtonText(getString(R.string.cloud_live_author_play_video_confirm_dialog_ok_btn),
                                getString(R.string.cloud_live_author_play_video_confirm_dialog_cancel_btn))
                        .setOkButtonListener(new LiveLinkDialog.OnOkButtonListener() {
                            @Override
                            public void onButtonOkClick() {
                                // Checked again at confirm time, because users may have joined
                                // while the dialog was open.
                                if (CloudLiveManager.getInstance().getUserItemSize() > 1) {
                                    TipDialog.showTips(mActivity, getString(R.string.cloud_live_link_mic_now_cannot_play_video));
                                    return;
                                }
                                // requestCode decides the outcome: play while live (last flag
                                // false) or start the live from the file.
                                if (requestCode == REQUEST_CODE_PLAY_VIDEO) {
                                    mCloudLiveRoom.openVideoFile(finalVideoFileUri, finalWidth, finalHeight, false,mSvPlayLocalVideo);
                                } else if (requestCode == REQUEST_CODE_START_LIVE){
                                    requestStartLive(START_LIVE_TYPE_VIDEO, finalVideoFileUri, finalWidth, finalHeight);
                                }
                            }

                            @Override
                            public void onButtonCancelClick() {

                            }
                        }).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume. ismIsFront reports this flag to callers.
        mIsFront = false;
    }

    // 应用处于前台
    public boolean ismIsFront() {
        return mIsFront;
    }

    private void stopOtherMusic() {
        AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isMusicActive()) {
            // Only when other music is playing does it request transient focus on the music
            // stream, with no listener, to interrupt that playback.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public boolean showEnterRoomInfoAboveMessage() {
        // Returns false before the views exist.
        if (mVideoViewMgr == null) return false;
        // For live type 2 the answer follows the half-screen state. For any other type it is true
        // once the layout holds two or more child views.
        if (CloudLiveManager.getInstance().getLiveType() == 2){
            return mVideoViewMgr.isAnchorHalfScreen();
        }
        return mVideoViewMgr.getChildCount() >= 2;
    }

    /**
     * 房间准备信息
     */
    private void liveAnchorPrepareView() {
        // Preview state: camera switch, beauty and both start buttons are shown, while the more
        // button, title bar and bottom area are hidden. onSuc reverses every one of these.
        mIvCamerasReversal.setVisibility(View.VISIBLE);
        mIvBeauty.setVisibility(View.VISIBLE);
        mIvMoreChoice.setVisibility(View.GONE);
        mStartLiveByCamera.setVisibility(View.VISIBLE);
        mStartLiveByVideo.setVisibility(View.VISIBLE);
        mRlrlTitle.setVisibility(View.GONE);
        mFlBottom.setVisibility(View.GONE);

        mCloudLiveRoom.startPreview();
    }

    /**
     * 请求开播权限，成功后进入房间
     *
     * @param type 0 摄像头开播，1 视频文件开播
     */
    private void requestStartLive(final int type, final Uri videoFileUri, final int width,
                                  final int height) {
        // The waiting tip is hidden in both onSuc and onFail.
        TipDialog.showWaitingTips(this);
        Map<String, Object> requestHashMap = new HashMap<>();
        requestHashMap.put("accountid", CloudLiveManager.getInstance().getAccountId());
        requestHashMap.put("key", CloudLiveManager.getInstance().getKey());
        requestHashMap.put("liveid", CloudLiveManager.getInstance().getLiveId());
        // actid is always 1 here. addCommonRequestField then adds the shared request fields to the
        // same map.
        requestHashMap.put("actid", 1);
        CloudLive.addCommonRequestField(requestHashMap);

        RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.example/live/")
                .create(HttpRequestApi.class)
                .getSwitchLiveRoleAuthority(requestHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult data) {
                        TipDialog.hiddenWaitingTips();
                        //当界面关闭时，不响应回调处理
                        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        // Swaps the preview controls for the live controls: start buttons, beauty
                        // and camera switch hidden, more button, title and bottom area shown.
                        mStartLiveByCamera.setVisibility(View.GONE);
                        mStartLiveByVideo.setVisibility(View.GONE);
                        mIvBeauty.setVisibility(View.GONE);
                        mIvCamerasReversal.setVisibility(View.GONE);
                        mIvMoreChoice.setVisibility(View.VISIBLE);
                        mRlrlTitle.setVisibility(View.VISIBLE);
                        mFlBottom.setVisibility(View.VISIBLE);

                        // The room is entered before the chosen source starts: audio for the
                        // camera, or the file, opened with true here and with false in the in-live
                        // play path.
                        mCloudLiveRoom.enterRoom();
                        if(type == START_LIVE_TYPE_CAMERA) {
                            mCloudLiveRoom.startAudio();
                            // The camera start marks the user profile as not horizontal; the file
                            // path leaves the profile untouched.
                            TIMUtils.updateIsHorizontalToUserProfile(false);
                        } else if(type == START_LIVE_TYPE_VIDEO) {
                            mCloudLiveRoom.openVideoFile(videoFileUri, width, height, true,mSvPlayLocalVideo);
                        }
                        TIMUtils.sendLiveStart(null);
                        // From here on, back opens the end-live dialog and link-mic requests can
                        // show a dialog.
                        showBackDialog = true;
                        showCamerasReversalDialog = true;
                        CloudLiveManager.getInstance().setLiveStatus(2);

                    }

                    @Override
                    public void onFail(String code, boolean isNetError, DataJsonResult data) {
                        TipDialog.hiddenWaitingTips();
                        //当界面关闭时，不响应回调处理
                        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        // The failure code string is shown to the user as the tip text.
                        TipDialog.showTips(LiveRoomAnchorActivity.this, code);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    /**
     * 踢人弹框
     */
    private void onKickUserDialog(final String id) {
        LiveLinkDialog dialog = new LiveLinkDialog(LiveRoomAnchorActivity.this);
        UserItem userItem = CloudLiveManager.getInstance().getUserItem(id);
        // Falls back to an empty name when the user is not found, so String.format still gets a
        // value.
        String userName ="";
        if(userItem!=null) {
            userName =userItem.getUserName();
        }
        dialog.setText("", String.format(getString(R.string.cloud_live_link_kick_out), userName))
                .setButtonText(getString(R.string.cloud_live_link_close), getString(R.string.cloud_live_dialog_cancel))
                .setOkButtonListener(new LiveLinkDialog.OnOkButtonListener() {
                    @Override
                    public void onButtonOkClick() {
                        // 发送端发送系统消息
                        TIMUtils.sendKickOutMic(id,null);
                    }

                    @Override
                    public void onButtonCancelClick() {

                    }
                }).show();

    }

    /**
     * 美颜设置
     *
     * @param beautyStyle
     * @param beautyValue
     * @param beautyFactor
     */
    @Override
    public void onButtonClick(int beautyStyle, int beautyValue, float beautyFactor) {
        // Forwards the dialog's style, value and factor to the room unchanged.
        mCloudLiveRoom.setBeauty(beautyStyle, beautyValue, beautyFactor);
    }

    /**
     * Reacts to IM commands for this host: link-mic requests, being kicked out, and room-info
     * updates.
     */
    public class AnchorImCmdListener extends CloudLiveManager.TIMCmdListener {

        // 连麦申请
        @Override
        public void onTIMRequestLinkMic(final String userId, final String userName, String content) {
            // While a video is playing, every request is refused at once with the playing-video
            // message.
            if (CloudLiveManager.getInstance().isPlayingVideo()){
                TIMUtils.sendResponseLinkMic(userId, false,
                        getString(R.string.cloud_live_link_mic_playing_video_now), null);
                return;
            }
            // A second request that arrives while a dialog is open is refused with the wait
            // message.
            if (isLinkDialogShow) {
                TIMUtils.sendResponseLinkMic(userId, false,
                        getString(R.string.cloud_live_link_mic_wait), null);
                return;
            }
            // Before going live no dialog is shown and no response is sent.
            if(showCamerasReversalDialog) {
                isLinkDialogShow = true;
                LiveLinkDialog dialog = new LiveLinkDialog(LiveRoomAnchorActivity.this);
                dialog.setText("", String.format(getString(R.string.cloud_live_link_mic_text), userName))
                        .setButtonText(getString(R.string.cloud_live_agree_but), getString(R.string.cloud_live_refuse_but))
                        .setOkButtonListener(new LiveLinkDialog.OnOkButtonListener() {
                            @Override
                            public void onButtonOkClick() {
                                // Checked again at click time, because a video may have started
                                // while the dialog was open.
                                if (CloudLiveManager.getInstance().isPlayingVideo()){
                                    TIMUtils.sendResponseLinkMic(userId, false,
                                            getString(R.string.cloud_live_link_mic_playing_video_now), null);
                                } else {
                                    TIMUtils.sendResponseLinkMic(userId, true,"", null);
                                }
                                isLinkDialogShow = false;
                            }

                            @Override
                            public void onButtonCancelClick() {
                                TIMUtils.sendResponseLinkMic(userId, false, getString(R.string.cloud_live_link_mic_refuse), null);
                                isLinkDialogShow = false;
                            }
                        }).show();
                // Registered after show(). Any key event clears the flag, and returning false
                // leaves the key for the dialog's normal handling.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        isLinkDialogShow = false;
                        return false;
                    }
                });

            }
        }

        // 主播被踢出
        @Override
        public void onTIMKickOutAnchor() {
            // Handled the same way as choosing "end live": send the live-end message, then exit
            // with true.
            TIMUtils.sendLiveEnd(null);
            mCloudLiveRoom.exitRoom(true);
        }

        @Override
        public void onTIMRoomInfoUpdate(String updataContent, DataItemResult msgContent) {
            // An empty update is ignored. Otherwise the text is shown with the same heat suffix
            // that initData uses.
            if(!TextUtils.isEmpty(updataContent)) {
                mTvDesc.setText(updataContent+getString(R.string.cloud_live_live_heat));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the shared manager so it stops calling back into this finished
        // activity.
        if (mImCmdListener != null) {
            CloudLiveManager.getInstance().removeTIMCmdListener(mImCmdListener);
        }
        if (mVideoPlayStatusListener != null) {
            CloudLiveManager.getInstance().removeVideoPlayStatusListener(mVideoPlayStatusListener);
        }
        // The intent is non-null only if onResume started the service, so stopping is skipped
        // otherwise.
        if (null != foregroundServiceIntent){
            stopService(foregroundServiceIntent);
        }
        if (mCloudLiveRoom != null) {
            // The room is cleaned up before super.onDestroy, after both listeners are removed.
            mCloudLiveRoom.doCleanWork();
        }
        super.onDestroy();
    }

}
