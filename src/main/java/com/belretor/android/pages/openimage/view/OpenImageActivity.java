/*
 * Runs the launch splash screen: after the privacy dialog is confirmed it shows either a cached
 * video ad or a cached image ad, each with a circular countdown skip button, and then opens the
 * home or help screen. setupViews hides the ad layer and starts loading only from the privacy
 * callback via presenter.initData. The overridden contract methods (loadAd, setHasVideoAd,
 * cancelTimer, startHomeActivity, activityFinish) are the view's entry points for the presenter.
 * Ad flags, ad info, video length and the page timer live in the presenter and are read back here.
 * Clicks pass through the fast-click aspect before reaching the static onClickBody.
 */
package com.belretor.android.pages.openimage.view;

import android.content.Context;
import android.content.Intent;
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
import com.cysanix.android.commonutils.FileUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.home.util.HomeAdverModel;
import com.belretor.android.pages.openimage.OpenImageContract;
import com.belretor.android.pages.openimage.presenter.OpenImagePresenter;
import com.belretor.android.pages.openimage.util.OpenImageCacheUtil;
import com.belretor.android.pages.openimage.util.OpenVideoCacheUtil;
import com.belretor.android.pages.userhelp.UserHelpActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.ptr.CustomProgressBar;
import com.belretor.module.modulebase.app.AppActivities;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OpenImageActivity extends MddBasicMVPActivity<OpenImageContract.View, OpenImageContract.Presenter> implements OpenImageContract.View, View.OnClickListener {

    /*onClick 的切面静态连接点*/
    private static JoinPoint.StaticPart sOnClickStaticPart = null;

    /*开屏大广告*/
    private FrameLayout mImageAdLayout;
    private ImageView mAdImageView;
    private CustomProgressBar mSkipImageView;            //圆形倒计时View

    /*开屏视频广告*/
    private FrameLayout mVideoAdLayout;
    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private ImageView mVideoMusicBtn;                    //是否静音按钮
    private CustomProgressBar mVideoSkipBtn;             //圆形倒计时View
    private Bitmap mVideoBitmap;
    private LinearLayout mVideoWifiAd;                   //视频广告标签

    /*开屏层*/
    private LinearLayout mOpenAdLayout;

    /**
     * False means muted. It is read when the player is created, so a toggle made before the
     * surface exists still takes effect.
     */
    private boolean isVolume = false;                    //是否开启声音
    /**
     * Holds the launch intent's extras and is passed on to the next screen; startHomeActivity
     * creates it if absent.
     */
    private Bundle mPushBundle;

    static {
        Factory factory = new Factory("OpenImageActivity.java", OpenImageActivity.class);
        sOnClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.openimage.view.OpenImageActivity",
                        "android.view.View", "v", "", "void"), 202);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a receiver or the application,
     * start this screen.
     */
    public static void startOpenImageActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OpenImageActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解析推送信息
        mPresenter.parseNotifyIntent(getIntent());
        // Stored after the presenter has parsed the same intent; all of its extras go on to the
        // home or help screen.
        mPushBundle = getIntent().getExtras();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // When the screen was brought to front from an existing task and getShowAd is false, it
        // closes at once and no views are built.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (!UserCoreInfo.getShowAd()) {
                finish();
                return;
            }
        }
        /*隐藏上方状态栏，实现全屏*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Together with FLAG_FULLSCREEN this lets the splash content draw under the status bar
        // area.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        /*无虚拟导航栏时允许布局延伸到屏幕外*/
        if (!OpenImageCacheUtil.checkDeviceHasNavigationBar(this)) {
            // Added only when the device reports no navigation bar, so on-screen buttons are never
            // covered.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.open_image_layout);

        mOpenAdLayout = findViewById(R.id.open_ad_layout);

        /*构建开屏视频View*/
        mVideoAdLayout = findViewById(R.id.video_ad_layout);
        mVideoWifiAd = findViewById(R.id.launch_video_wifi_ad_layout);
        mVideoMusicBtn = findViewById(R.id.musicBtn);
        mVideoMusicBtn.setOnClickListener(this);
        mVideoSkipBtn = findViewById(R.id.skipBtn);
        mVideoSkipBtn.setOnClickListener(this);

        /*构建开屏图片View*/
        mImageAdLayout = findViewById(R.id.image_ad_layout);
        mAdImageView = findViewById(R.id.screen_ad_image);
        mAdImageView.setOnClickListener(this);
        mSkipImageView = findViewById(R.id.skip);
        mSkipImageView.setOnClickListener(this);
        // Reflects the presenter's flag before initData runs; setHasAdv sets it again once an
        // image ad is chosen.
        mSkipImageView.setVisibility(mPresenter.getHasAdv() ? View.VISIBLE : View.GONE);

        // Stays hidden until the privacy callback runs, so nothing is shown or loaded while the
        // dialog is open.
        mOpenAdLayout.setVisibility(View.GONE);

        // The callback's argument is ignored. Any call of it reveals the ad layer and starts
        // presenter.initData.
        PrivacyUtil.showPrivacyDialog(this, (ok) -> {
            mOpenAdLayout.setVisibility(View.VISIBLE);
            mPresenter.initData();
        });
    }

    @Override
    public void loadAd() {
        // A full-screen video hides the logo strip and keeps the layout's own size; every other
        // case resizes the ad layer from the screen's aspect ratio.
        if (mPresenter.getHasVideoAdv()
                && mPresenter.getVideoAdvInfo().getInt("isfullscreen") == 1) {
            findViewById(R.id.launch_logo_layout).setVisibility(View.GONE);
        } else {
            double screenWidth = DisplayUtil.getScreenWidth(this);
            double screenHeight = DisplayUtil.getScreenHeight(this);
            // Example: 1080x2340 gives a ratio of about 2.17, so height = 1.75 * 1080 = 1890;
            // 1080x1920 gives about 1.78, so height = 1.4 * 1080 = 1512.
            double windowRatio = screenHeight / screenWidth;

            // The branches below cover every real ratio, so this starting value survives only when
            // the ratio is NaN. A zero width gives infinity, which falls into the last branch.
            double height = 1.4 * screenWidth;
            if (windowRatio < 1.2) {
                height = 0.852 * screenWidth;
            } else if ((1.2 <= windowRatio) && (windowRatio < 1.6)) {
                height = 1.162 * screenWidth;
            } else if ((1.6 <= windowRatio) && (windowRatio < 1.7)) {
                height = 1.3 * screenWidth;
            } else if ((1.7 <= windowRatio) && (windowRatio < 1.8)) {
                height = 1.4 * screenWidth;
            } else if ((1.8 <= windowRatio) && (windowRatio < 2.0)) {
                height = 1.55 * screenWidth;
            } else if ((2.0 <= windowRatio)) {
                height = 1.75 * screenWidth;
            }

            // The existing params are changed and set again so the new size causes a layout pass.
            ViewGroup.LayoutParams screenParams = mOpenAdLayout.getLayoutParams();
            screenParams.width = (int) screenWidth;
            screenParams.height = (int) height;
            mOpenAdLayout.setLayoutParams(screenParams);
        }

        // The video path is chosen only from the presenter's flag; otherwise the image path runs,
        // and it may still show no ad.
        if (mPresenter.getHasVideoAdv()) {
            loadOpenVideoAd(mPresenter.getOpenVideoUrl());
        } else {
            loadImageOpenAd();
        }
    }

    /***是否构建了开屏图片广告***/
    private void setHasAdv(boolean hasAd, DataItemDetail advInfo) {
        // Updates the presenter flag first so that loadImageOpenAd's later getHasAdv check sees
        // this result.
        mPresenter.setHasAdv(hasAd);
        mAdImageView.setClickable(hasAd);
        mSkipImageView.setVisibility(hasAd ? View.VISIBLE : View.GONE);
        String isShowAd = advInfo.getString("isshowad");
        ImageView advTagimage = findViewById(R.id.launch_image_ad_tag);
        // The tag's visibility changes only when isshowad is "1"; otherwise it keeps its layout
        // default.
        if ("1".equals(isShowAd)) {
            advTagimage.setVisibility(hasAd ? View.VISIBLE : View.GONE);
        }
        if (hasAd) {
            // 3500 ms matches the scheduleTimer(3500) call in loadImageOpenAd, so the ring and the
            // page timer run for the same time.
            mSkipImageView.setTimeMillis(3500L);
        }
    }

    /**
     * Shows the video controls and the wifi tag, and adds the ad badge and its padding only when
     * isshowad is "1". The ring length comes from the presenter's video time.
     */
    @Override
    public void setHasVideoAd() {
        mPresenter.setHasVideoAdv(true);
        mVideoMusicBtn.setVisibility(View.VISIBLE);
        mVideoSkipBtn.setVisibility(View.VISIBLE);
        mVideoWifiAd.setVisibility(View.VISIBLE);
        DataItemDetail advInfo = mPresenter.getVideoAdvInfo();
        String isShowAd = advInfo.getString("isshowad");
        if ("1".equals(isShowAd)) {
            ImageView advImage = findViewById(R.id.launch_video_wifi);
            ImageView advTagImage = findViewById(R.id.launch_ad_tag);
            advTagImage.setVisibility(View.VISIBLE);
            advImage.setPadding(DisplayUtil.dip2px(14.0F, this), 0, 0, DisplayUtil.dip2px(2.0F, this));
        }
        mVideoSkipBtn.setTimeMillis(mPresenter.getOpenVideoTime());
    }


    /***点击处理，由防快速点击切面调用***/
    static final void onClickBody(OpenImageActivity activity, View v, JoinPoint joinPoint) {
        // Runs only when the aspect lets the closure proceed. Both skip buttons clear the
        // presenter timer, open the next screen and finish.
        switch (v.getId()) {
            case R.id.skip:
            case R.id.skipBtn:
                activity.mPresenter.clearTimer();
                /*进入默认APP*/
                activity.startHomeActivity();
                // Finished after startHomeActivity so that the next screen is already queued when
                // the splash closes.
                activity.finish();
                break;
            case R.id.musicBtn:
                // Toggles by the current flag: the icon changes and turnOff/turnOn update both the
                // flag and the live player.
                if (activity.isVolume) {
                    activity.mVideoMusicBtn.setImageResource(R.drawable.launch_video_voice_close);
                    activity.turnOff();
                } else {
                    activity.mVideoMusicBtn.setImageResource(R.drawable.launch_video_voice_open);
                    activity.turnOn();
                }
                break;
            case R.id.screen_ad_image:
                // A tap does anything only when the ad has a non-empty url and isWithinDate
                // passes; otherwise it is ignored and the countdown continues.
                if (!TextUtils.isEmpty(activity.mPresenter.getAdvInfo().getString("url"))) {
                    if (OpenVideoCacheUtil.isWithinDate(activity.mPresenter.getAdvInfo())) {
                        activity.startHomeActivity();
                        HomeAdverModel.openAdsUrl(activity.mPresenter.getAdvInfo(), activity);
                        activity.finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Join point uses this activity as both this and target, with v as the argument.
        JoinPoint joinPoint = Factory.makeJP(sOnClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // Order must stay activity, view, join point, because OpenImageClickClosure.run reads
        // state[0], state[1] and state[2] in that order.
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new OpenImageClickClosure(args).linkClosureAndJoinPoint(69648));
    }


    /***加载开屏视频广告***/
    private void loadOpenVideoAd(final String path) {
        // The image layer is hidden so only the video layer is visible.
        mImageAdLayout.setVisibility(View.GONE);
        mVideoAdLayout.setVisibility(View.VISIBLE);
        /*对视频第一帧进行截屏操作*/
        mVideoBitmap = OpenVideoCacheUtil.createVideoThumbnail(path);
        mSurfaceView = findViewById(R.id.open_video_surface_view);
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
                // A new player is made on each surface creation and released in surfaceDestroyed,
                // so a recreated surface starts playback again.
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDisplay(holder);
                try {
                    mMediaPlayer.setDataSource(path);
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener((mp) -> mMediaPlayer.start());
                    /*按当前状态设置静音*/
                    if (isVolume) {
                        turnOn();
                    } else {
                        turnOff();
                    }
                    mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
                        // On the first rendered frame the thumbnail is cleared and the skip ring
                        // starts, so the ring follows visible video while the page timer was
                        // already started in loadOpenVideoAd.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
                            mVideoSkipBtn.play();
                            return true;
                        }
                        return false;
                    });
                } catch (Exception e) {
                    // If setting the source or preparing throws, the video layer is hidden, the
                    // next screen opens and the cached file is deleted before finishing.
                    e.printStackTrace();
                    mVideoAdLayout.setVisibility(View.GONE);
                    startHomeActivity();
                    FileUtil.removeFile(path);
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Null checked because surfaceDestroyed can run after a failed surfaceCreated or a
                // second time.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                holder.getSurface().release();
            }
        });
        // Same rule as the image tap, applied to the video ad info: it needs a non-empty url and a
        // valid date.
        mSurfaceView.setOnClickListener((v) -> {
            if (!TextUtils.isEmpty(mPresenter.getVideoAdvInfo().getString("url"))) {
                if (OpenVideoCacheUtil.isWithinDate(mPresenter.getVideoAdvInfo())) {
                    startHomeActivity();
                    HomeAdverModel.openAdsUrl(mPresenter.getVideoAdvInfo(), this);
                    finish();
                }
            }
        });
        // The page timer starts as soon as the video is set up, not when rendering begins.
        mPresenter.scheduleTimer((int) mPresenter.getOpenVideoTime());
    }


    /***加载广告图片***/
    private void loadImageOpenAd() {

        // Stays empty unless a valid cache exists and the ad is within date, so Glide is only
        // reached with a cached path.
        String url = "";
        if (OpenImageCacheUtil.getOpenImageInfo() != null) {
            mPresenter.setAdvInfo(OpenImageCacheUtil.getOpenImageInfo());
        }
        /*获取对应的广告链接*/
        String imageUrl = OpenImageCacheUtil.getOpenImageAdUrl();
        if (imageUrl != null) {
            //判断广告的完整性和有效性
            if (OpenImageCacheUtil.hasValidImageCache(imageUrl)) {
                if (OpenVideoCacheUtil.isWithinDate(mPresenter.getAdvInfo())) {
                    url = OpenImageCacheUtil.getImageCachePathForUrl(imageUrl);
                    boolean hasImage = !TextUtils.isEmpty(url);
                    setHasAdv(hasImage, mPresenter.getAdvInfo());
                } else {
                    // An expired ad still goes through setHasAdv so the skip ring and tag are
                    // hidden.
                    setHasAdv(false, mPresenter.getAdvInfo());
                }
            } else {
                OpenImageCacheUtil.startDownloadImageUrl(imageUrl);
                mPresenter.setHasAdv(false);
            }
        } else {
            mPresenter.setHasAdv(false);
        }

        //构建图片广告
        if (mPresenter.getHasAdv()) {
            mAdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageAdLayout.setVisibility(View.VISIBLE);
            mVideoAdLayout.setVisibility(View.GONE);
            mSkipImageView.play();
            Glide.with(this).load(url).into(mAdImageView);
        }
        /*开始倒计时*/
        mPresenter.scheduleTimer(3500);
        /*刷新本地数据*/
        OpenImageCacheUtil.fetchNewOpenImageAdInfo();
    }


    @Override
    protected OpenImageContract.Presenter createPresenter() {
        return new OpenImagePresenter() {
        };
    }

    /**
     * The flag changes even without a player, so the choice is applied once the player is created.
     */
    private void turnOff() {
        isVolume = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0f, 0f);
        }
    }

    /**
     * Sound is on at half volume on both channels, not full volume.
     */
    private void turnOn() {
        isVolume = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0.5f, 0.5f);
        }
    }

    @Override
    public void activityFinish() {
        finish();
    }


    /**
     * Opens a screen only when this activity is at most the only one on the stack; otherwise
     * callers just finish and reveal the existing stack. A user not on first run gets the home
     * screen with firstposition 0; a first run gets the help screen.
     */
    @Override
    public void startHomeActivity() {
        //判断是否首次运行
        if (AppActivities.getActivityStackSize() <= 1) {
            if (!isFirstRunApp()) {
                if (mPushBundle == null) {
                    mPushBundle = new Bundle();
                }
                mPushBundle.putInt("firstposition", 0);
                AppHomeActivity.showNewHomeActivity(this, mPushBundle);
            } else {
                UserHelpActivity.showActivity(this, mPushBundle);
            }
        }
    }

    @Override
    public void cancelTimer() {
        // Stops both rings, since either the image or the video one may be running.
        mVideoSkipBtn.cancelTimer();
        mSkipImageView.cancelTimer();
    }

    private boolean isFirstRunApp() {
        // A stored value of zero or less counts as first run.
        return AppCoreInfo.getCoreDB().getIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY") <= 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the splash cannot be dismissed without skipping or the
        // timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels only the ring that matches the shown ad, then always clears the presenter timer.
        if (mPresenter.getHasVideoAdv()) {
            mVideoSkipBtn.cancelTimer();
        } else if (mPresenter.getHasAdv()) {
            mSkipImageView.cancelTimer();
        }
        mPresenter.clearTimer();
        super.onDestroy();
        // The thumbnail is recycled after super.onDestroy, and only once, guarded by isRecycled.
        if (mVideoBitmap != null && !mVideoBitmap.isRecycled()) {
            mVideoBitmap.recycle();
        }
    }
}
