/*
 * Runs the launch splash screen: it reads push and notification payloads from the starting intent,
 * then shows a cached full-screen video ad, a cached image ad, or only the launch logo. A single
 * TimerTask ends the screen after the video's length or after 3500 ms, and skip buttons, ad taps
 * and playback errors can end it earlier. Every exit goes through startHomeActivity, which leads
 * to the permission intro, the login screen or home, passing the intent's extras along. The
 * mHasVideoAd and mHasAdv flags, set while the views are built, decide which countdown ring is
 * cancelled on exit and in onDestroy.
 */
package com.belretor.android.pages.openimage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.fs.FSManager;
import com.cysanix.lib_v1.misc.StrUtil;
import com.cysanix.lib_v1.net.NetworkManager;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.home.util.HomeAdverModel;
import com.belretor.android.pages.userhelp.PermissionInfoActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.view.ptr.CustomProgressBar;
import com.xiaomi.mipush.sdk.COSPushHelper;
import com.xiaomi.mipush.sdk.HWPushHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页
 */

public class OpenImageActivity extends MddBasicActivity implements View.OnClickListener {
    /**
     * 图片广告部分
     */
    //mPushBundle传递给首页

    private Bundle mPushBundle;

    /**
     * Replaced in onCreate by the intent's "key_message" extra, so it can be null afterwards.
     */
    private MiPushMessage mMiPushMessage = new MiPushMessage();
    //是否有图片广告
    private boolean mHasAdv = false;

    //是否有视频广告
    private boolean mHasVideoAd = false;
    //当前是否是静音
    private boolean isVolume = false;

    /**
     * Countdown ring over the image ad; its duration is set to 3500 ms to match the timer delay
     * used for image ads.
     */
    private CustomProgressBar mSkipImageView;
    private ImageView mAdImageView;
    private FrameLayout mImageAdLayout;

    /**
     * Replaced by cached image ad info when it exists; its url, startdate, enddate and isshowad
     * values drive display and click handling.
     */
    private DataItemDetail mAdvInfo = new DataItemDetail();

    /**
     * Video length in milliseconds, read from the cached file; it is both the delay before the
     * timer leaves this screen and the duration of the video skip ring. Being static, it keeps the
     * last value set.
     */
    public static long mOpenVideoTime;
    // 视频开屏页部分
    private LinearLayout mVideoWifiAd;
    private ImageView mVideoMusicBtn;
    private CustomProgressBar mVideoSkipBtn;
    private FrameLayout mVideoAdLayout;
    /**
     * Cached video ad info; isfullscreen, isshowad and url are read from it.
     */
    private DataItemDetail mVideoAdvInfo = new DataItemDetail();
    /**
     * Local cache path of the video, set only when the cached copy is valid and the ad is within
     * its dates.
     */
    private String mOpenVideoUrl;


    /**
     * Shared exit task: only one of the video or image paths schedules it, and the image skip
     * button cancels it and sets it to null.
     */
    private TimerTask timerTask;
    /**
     * Cancelled in onDestroy, or earlier and set to null by the image skip button, which is why
     * onDestroy checks it for null.
     */
    private Timer mTimer = new Timer();

    /**
     * Starts the splash screen with the given extras; NEW_TASK is added only when the caller is
     * the application context, because starting an activity from outside an activity needs its own
     * task.
     */
    public static void startOpenImageActivity(Context context, Bundle mPushBundle) {
        Intent intent = new Intent(context, OpenImageActivity.class);
        intent.putExtras(mPushBundle);
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    /**
     * Pulls notification and push data out of the starting intent; any exception is printed and
     * swallowed, so a bad payload does not stop the splash screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            parseNotifyIntent(intent);
            mPushBundle = intent.getExtras();
            // Upper-casing with Locale.ROOT keeps the comparison independent of the device
            // language; two manufacturers get their own conversion of the intent before the common
            // "key_message" extra is read.
            String manufacturer = DeviceUtil.getDeviceManufacturer().toUpperCase(Locale.ROOT);
            if ("HUAWEI".equals(manufacturer)) {
                HWPushHelper.convertMessage(intent);
            } else if ("OPPO".equals(manufacturer)) {
                COSPushHelper.convertMessage(intent);
            }

            mMiPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (mMiPushMessage != null) {
                GetXiaoMiPushMessage.GetMiPushMessage(mMiPushMessage, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All view building and the choice of ad go through setAdvertisement.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setAdvertisement();
    }

    /**
     * 解析点击通知栏的intent
     */
    private void parseNotifyIntent(Intent intent) {
        // Only the first entry of the notification list is forwarded; a missing list returns at
        // once and an empty one does nothing.
        final ArrayList messages = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages == null) {
            return;
        }
        if (messages.size() >= 1) {
            // A logged-in user goes straight to home with the message; otherwise home opens with
            // it only from the login success callback.
            if (UserCoreInfo.hasLogined()) {
                Bundle data = new Bundle();
                data.putSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0));
                AppHomeActivity.showNewHomeActivity(OpenImageActivity.this, data);
            } else {
                UserLoginActivity.showLoginActivity(OpenImageActivity.this, new UserLoginActivity.UserLoginCallBack() {
                    @Override
                    public void onLoginSuccess() {
                        Bundle data = new Bundle();
                        data.putSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0));
                        AppHomeActivity.showNewHomeActivity(OpenImageActivity.this, data);
                    }
                });
            }

        }
    }

    //是否显示开屏广告
    private void setAdvertisement() {
        Intent intent = getIntent();
        // When the intent only brought an existing task to the front and ads are turned off, the
        // screen closes at once without building any views.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && !UserCoreInfo.getShowAd()) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without a navigation bar, the window may lay out beyond the screen decorations, so the
        // ad can fill the whole display.
        if (checkDeviceHasNavigationBar(this) == false) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


        setContentView(R.layout.open_image_layout);
        mVideoAdLayout = (FrameLayout) findViewById(R.id.video_ad_layout);
        mVideoWifiAd = (LinearLayout) findViewById(R.id.launch_video_wifi_ad_layout);
        //视频开屏页控件初始化
        initVideoMusicBtn();

        mImageAdLayout = (FrameLayout) findViewById(R.id.image_ad_layout);
        mAdImageView = (ImageView) findViewById(R.id.screen_ad_image);
        mAdImageView.setOnClickListener(this);
        mSkipImageView = (CustomProgressBar) findViewById(R.id.skip);
        mSkipImageView.setOnClickListener(this);
        mSkipImageView.setVisibility(mHasAdv ? View.VISIBLE : View.GONE);

        // Runs on the Timer's thread when the delay ends: it stops whichever skip ring is active,
        // moves on to home and closes this screen.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (mHasVideoAd)
                    mVideoSkipBtn.cancelTimer();
                else if (mHasAdv)
                    mSkipImageView.cancelTimer();
                startHomeActivity();
                OpenImageActivity.this.finish();
            }
        };

        //视频开屏页
        DataItemDetail tempVideo = OpenVideoCacheUtil.getOpenInfo();
        // A video ad is used only when cached info, a URL, a valid cached file within its date
        // range and a local path all exist; otherwise the image path runs further down.
        if (tempVideo != null) {
            mVideoAdvInfo = OpenVideoCacheUtil.getOpenInfo();
            String tempVideoUrl = OpenVideoCacheUtil.getOpenVideoAdUrl();
            if (tempVideoUrl != null) {
                if (OpenVideoCacheUtil.hasValidCache(tempVideoUrl) && OpenVideoCacheUtil.isWithinDate(mVideoAdvInfo)) {
                    mOpenVideoUrl = OpenVideoCacheUtil.getVideoCachePathForUrl(tempVideoUrl);
                    if (mOpenVideoUrl != null) {
                        mOpenVideoTime = OpenVideoCacheUtil.getVideoDuration(mOpenVideoUrl);
                        setHasVideoAd(true);
                    }
                }
            }
        }

        //是否显示launch图
        if (mHasVideoAd && mVideoAdvInfo.getInt("isfullscreen") == 1) {
            // A full-screen video hides the logo area entirely.
            findViewById(R.id.launch_logo_layout).setVisibility(View.GONE);
        } else {
            // Otherwise the ad area takes the full screen width and a height chosen from the
            // screen's height-to-width ratio.
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.open_ad_layout);
            double width = DeviceUtil.getScreenPixelsWidth();
            double height = DeviceUtil.getScreenPixelsHeight();
            double y = height / width;
            double adWidth = width;
            // The ranges below pick the factor. Example: a 1080 x 2340 screen gives y ≈ 2.17, so
            // the height is 1.75 × 1080 = 1890 px; a 1080 x 1920 screen gives y ≈ 1.78, so 1.4 ×
            // 1080 = 1512 px.
            double adHeight = 1.4 * adWidth;
            if (y < 1.2) {
                adHeight = 0.852 * adWidth;
            } else if (1.2 <= y && y < 1.6) {
                adHeight = 1.162 * adWidth;
            } else if (1.6 <= y && y < 1.7) {
                adHeight = 1.3 * adWidth;
            } else if (1.7 <= y && y < 1.8) {
                adHeight = 1.4 * adWidth;
            } else if (1.8 <= y && y < 2.0) {
                adHeight = 1.55 * adWidth;
            } else if (2.0 <= y) {
                adHeight = 1.75 * adWidth;
            }
            ViewGroup.LayoutParams params = adLayout.getLayoutParams();
            params.width = (int) adWidth;
            params.height = (int) adHeight;
            adLayout.setLayoutParams(params);
        }

        // Only one path schedules timerTask: the video path waits for the video's length, while
        // loadImageOpenAd schedules its own 3500 ms delay. After that, new video ad info is
        // fetched only on Wi-Fi, for use on a later launch.
        if (mHasVideoAd) {
            loadOpenVideoAd(mOpenVideoUrl);
            mTimer.schedule(timerTask, mOpenVideoTime);
        } else {
            loadImageOpenAd();
        }

        //判断是否是wifi状态，如果是则更新新的视频广告数据
        if (NetworkManager.isWIFI())
            OpenVideoCacheUtil.fetchNewOpenVideoAdInfo();

    }

    //加载图片开屏广告
    private void loadImageOpenAd() {
        // Cached image info replaces the empty default only when it exists.
        DataItemDetail tempup = OpenImageCacheUtil.getOpenImageInfo();
        if (tempup != null) {
            mAdvInfo = OpenImageCacheUtil.getOpenImageInfo();
        }

        String openImageUrl = OpenImageCacheUtil.getOpenImageAdUrl();
        String filepath = "";
        if (openImageUrl != null) {
            if (OpenImageCacheUtil.hasValidImageCache(openImageUrl)) {
                // Ad dates are compared in seconds: with startdate 1000 and enddate 2000, a
                // current time of 1500 s shows the ad, while 2001 s does not.
                long curData = System.currentTimeMillis() / 1000;
                long startTime = StrUtil.toLong(mAdvInfo.getString("startdate"));
                long endTime = StrUtil.toLong(mAdvInfo.getString("enddate"));
                if (startTime <= curData && curData <= endTime) {
                    filepath = OpenImageCacheUtil.getImageCachePathForUrl(openImageUrl);
                    if (!TextUtils.isEmpty(filepath)) {
                        setHasAdv(true);
                    } else {
                        setHasAdv(false);
                    }
                } else {
                    setHasAdv(false);
                }
            } else {
                //没找到缓存则重新加载缓存
                OpenImageCacheUtil.startDownloadImageUrl(openImageUrl);
                // A cache miss starts a download for later launches; the flag is set directly
                // rather than through setHasAdv, so the skip ring keeps the hidden state set in
                // setAdvertisement.
                mHasAdv = false;
            }
        } else {
            mHasAdv = false;
        }

        if (mHasAdv) {
            showImage(filepath);
        }

        // The 3500 ms exit is scheduled whether or not an image is shown, so the plain launch
        // screen also stays that long; fresh image info is then requested on every run of this
        // method.
        mTimer.schedule(timerTask, 3500);
        //更新图片开屏广告
        OpenImageCacheUtil.fetchNewOpenImageAdInfo();
    }

    /**
     * Shows or hides the video controls; the ad tag and the Wi-Fi label padding change only when
     * the info's isshowad is "1". It needs initVideoMusicBtn to have run first, since it uses
     * those buttons.
     */
    private void setHasVideoAd(boolean hasAd) {
        mHasVideoAd = hasAd;
        mVideoMusicBtn.setVisibility(
                hasAd ? View.VISIBLE : View.GONE);
        mVideoSkipBtn.setVisibility(
                hasAd ? View.VISIBLE : View.GONE);
        mVideoWifiAd.setVisibility(
                hasAd ? View.VISIBLE : View.GONE);

        String isshowad = mVideoAdvInfo.getString("isshowad");
        ImageView launchSkipText = (ImageView) findViewById(R.id.launch_video_wifi);
        ImageView adTag = (ImageView) findViewById(R.id.launch_ad_tag);
        if (isshowad != null && "1".equals(isshowad)) {
            adTag.setVisibility(hasAd ? View.VISIBLE : View.GONE);
            launchSkipText.setPadding(DisplayUtil.dip2px(14, this), 0, 0, DisplayUtil.dip2px(2, this));
        }
        if (mHasVideoAd) {
            // The ring's duration equals the timer delay, so both reach zero together.
            mVideoSkipBtn.setTimeMillis(mOpenVideoTime);
        }

    }

    /**
     * Makes the image tappable only while an ad is shown, and gives the skip ring the same 3500 ms
     * as the exit timer.
     */
    private void setHasAdv(boolean mHasAdv) {
        this.mHasAdv = mHasAdv;
        mAdImageView.setClickable(mHasAdv);
        mSkipImageView.setVisibility(
                mHasAdv ? View.VISIBLE : View.GONE);
        String isshowad = mAdvInfo.getString("isshowad");
        ImageView adTag = (ImageView) findViewById(R.id.launch_image_ad_tag);
        if (isshowad != null && "1".equals(isshowad)) {
            adTag.setVisibility(mHasAdv ? View.VISIBLE : View.GONE);
        }
        if (this.mHasAdv) {
            mSkipImageView.setTimeMillis(3500);
        }
    }

    /**
     * Shows the image layout in place of the video one, starts the skip ring and loads the cached
     * file into the view.
     */
    private void showImage(String filepath) {
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageAdLayout.setVisibility(View.VISIBLE);
        mVideoAdLayout.setVisibility(View.GONE);
        mSkipImageView.play();
        Glide.with(this).load(filepath).into(mAdImageView);
    }

    /**
     * Stops the ring of whichever ad was shown, then after the base teardown recycles the video
     * thumbnail and cancels the timer so the exit task does not fire later.
     */
    @Override
    public void onDestroy() {
        if (mHasVideoAd)
            mVideoSkipBtn.cancelTimer();
        else if (mHasAdv)
            mSkipImageView.cancelTimer();

        super.onDestroy();

        if (mVideoBitmap != null && !mVideoBitmap.isRecycled()) {
            mVideoBitmap.recycle();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // isVolume true means sound is on, so a tap mutes and swaps in the closed icon; when
            // muted, a tap turns sound on with the open icon.
            case R.id.musicBtn:
                //切换静音
                if (isVolume) {
                    mVideoMusicBtn.setImageResource(R.drawable.launch_video_voice_close);
                    turnOff();
                } else {
                    mVideoMusicBtn.setImageResource(R.drawable.launch_video_voice_open);
                    turnOn();
                }
                break;
            // An image tap opens the ad only when it has a link and the current time in seconds
            // lies between startdate and enddate; otherwise the tap is ignored and the countdown
            // continues.
            case R.id.screen_ad_image:
                String url = mAdvInfo.getString("url");
                boolean isWithinDate = false;
                long curData = System.currentTimeMillis() / 1000;
                long startTime = StrUtil.toLong(mAdvInfo.getString("startdate"));
                long endTime = StrUtil.toLong(mAdvInfo.getString("enddate"));
                if (startTime <= curData && curData <= endTime) {
                    isWithinDate = true;
                } else {
                    isWithinDate = false;
                }
                if (url != null && !"".equals(url) && isWithinDate) {
                    startHomeActivity();
                    HomeAdverModel.openAdsUrl(mAdvInfo, this);
                    this.finish();
                }
                break;
            // The task and timer are cancelled first so the delay cannot open home a second time
            // after this manual exit.
            case R.id.skip:
                //点击"跳过"
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                startHomeActivity();
                this.finish();
                break;
            // The video skip button leaves directly; its timer is cancelled later in onDestroy.
            case R.id.skipBtn:
                startHomeActivity();
                OpenImageActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * With more than one activity on the app's stack nothing is launched and the caller only
     * finishes this screen. Otherwise a first run goes to the permission intro and later runs go
     * through the login check.
     */
    private void startHomeActivity() {
        int size = AppActivities.getActivityStackSize();
        if (size > 1) {
            return;
        }

        if (isFirstRunApp(true)) {
            return;
        }
        isUserLogin();
    }

    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private Bitmap mVideoBitmap;

    /**
     * Plays the cached video on the SurfaceView: the thumbnail is the background until the first
     * frame renders, then the background clears and the skip ring starts.
     */
    private void loadOpenVideoAd(final String path) {
        mImageAdLayout.setVisibility(View.GONE);
        mVideoAdLayout.setVisibility(View.VISIBLE);
        mVideoBitmap = OpenVideoCacheUtil.createVideoThumbnail(path);

        mSurfaceView = (SurfaceView) findViewById(R.id.open_video_surface_view);
        /*布局显示*/
        mSurfaceView.setClickable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.setFocusable(true);
        mSurfaceView.setVisibility(View.VISIBLE);

        if (mVideoBitmap != null) {
            mSurfaceView.setBackground(new BitmapDrawable(null, mVideoBitmap));
        }
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.setSizeFromLayout();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // A player is created for each surface and released in surfaceDestroyed, so
                // mMediaPlayer is null outside the surface's life.
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDisplay(holder);
                try {
                    mMediaPlayer.setDataSource(path);
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer player) {
                            mMediaPlayer.start();
                        }
                    });
                    // A new player keeps the current sound setting, so it matches the voice icon.
                    if (isVolume) {
                        turnOn();
                    } else {
                        turnOff();
                    }
                    mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        }
                    });

                    mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // The first rendered frame is the point where the thumbnail is cleared
                            // and the video countdown ring begins.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
                                mVideoSkipBtn.play();
                                return true;
                            }
                            return false;
                        }
                    });

                } catch (Exception e) {
                    // On any setup error the screen falls back to home and deletes the cached
                    // file, so the next launch does not try the same file again.
                    e.printStackTrace();
                    //还原无广告界面
                    mVideoAdLayout.setVisibility(View.GONE);
                    OpenImageActivity.this.startHomeActivity();
                    OpenImageActivity.this.finish();
                    FSManager.removeFile(path);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releases the player before the surface it draws on.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                holder.getSurface().release();
            }
        });

        // Taps on the video open its ad link only with a non-empty url and while isWithinDate
        // accepts the info.
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mVideoAdvInfo.getString("url");
                if (url != null && !"".equals(url) && OpenVideoCacheUtil.isWithinDate(mVideoAdvInfo)) {
                    OpenImageActivity.this.startHomeActivity();
                    HomeAdverModel.openAdsUrl(mVideoAdvInfo, OpenImageActivity.this);
                    OpenImageActivity.this.finish();
                }
            }
        });

    }

    /**
     * Must run before setHasVideoAd, which changes the visibility of these buttons.
     */
    private void initVideoMusicBtn() {
        mVideoMusicBtn = (ImageView) findViewById(R.id.musicBtn);
        mVideoMusicBtn.setOnClickListener(this);
        mVideoSkipBtn = (CustomProgressBar) findViewById(R.id.skipBtn);
        mVideoSkipBtn.setOnClickListener(this);
    }

    /**
     * isVolume is updated even when no player exists yet, so a player created later starts with
     * the matching setting.
     */
    private void turnOff() {
        isVolume = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * Sound-on uses half volume on both channels.
     */
    private void turnOn() {
        isVolume = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0.5f, 0.5f);
        }
    }

    /**
     * 检测当前手机是否存在虚拟按键
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's config_showNavigationBar value, then lets the
        // qemu.hw.mainkeys system property, read by reflection, override it: "1" means no bar, "0"
        // forces a bar, and any other value keeps the resource result.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // If reflection fails, the resource value is returned as is.
            e.printStackTrace();
        }
        return hasNavigationBar;

    }

    /**
     * A stored help key of zero or less marks the first run; with startNext the permission intro
     * opens with the push extras, and the true result stops startHomeActivity from going further.
     */
    private boolean isFirstRunApp(boolean startNext) {
        int userManualKey = AppCoreInfo.getCoreDB().getIntValue(
                "CORE_APP_SETTINGS",
                "CORE_APP_USER_HELP_KEY"
        );
        if (userManualKey <= 0) {
            if (startNext)
                PermissionInfoActivity.showActivity(OpenImageActivity.this, mPushBundle);
            return true;
        }
        return false;
    }

    /**
     * 判断用户是否登录
     */
    private void isUserLogin() {
        // Both branches create the extras bundle if needed and set firstposition to 0 before
        // opening home; a user who is not logged in reaches home only from the login success
        // callback.
        if (UserCoreInfo.hasLogined()) {
            if (mPushBundle == null) {
                mPushBundle = new Bundle();
            }
            mPushBundle.putInt("firstposition", 0);
            AppHomeActivity.showNewHomeActivity(OpenImageActivity.this, mPushBundle);
        } else {
            UserLoginActivity.showLoginActivity(OpenImageActivity.this, new UserLoginActivity.UserLoginCallBack() {
                @Override
                public void onLoginSuccess() {
                    if (mPushBundle == null) {
                        mPushBundle = new Bundle();
                    }
                    mPushBundle.putInt("firstposition", 0);
                    AppHomeActivity.showNewHomeActivity(OpenImageActivity.this, mPushBundle);
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash screen cannot be left that way; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
