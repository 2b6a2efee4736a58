/*
 * Shows the launch-screen advertisement, either a cached video or a cached image, and then hands
 * off to the help, login or home screen. onCreate first reads push and IM payloads from the
 * launching intent, and setupViews runs setAdvertisement, which sets up the window and picks the
 * video ad only when a cached video is in date. Otherwise it falls back to loadImageOpenAd. Both
 * paths schedule the shared timerTask on mTimer, and that task, the skip buttons and ad taps all
 * end in startHomeActivity followed by finish. mHasVideoAd and mHasAdv decide which countdown
 * button is cancelled, and onDestroy recycles bitmaps and cancels the timer.
 */
package com.belretor.android.pages.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.fs.FSManager;
import com.cysanix.lib_v1.misc.BitmapUtil;
import com.cysanix.lib_v1.misc.StrUtil;
import com.cysanix.lib_v1.net.NetworkManager;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.business.usermanager.UserLoginActivity;
import com.belretor.android.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.pages.common.home.HomeAdverModel;
import com.xiaomi.mipush.sdk.HWPushHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页广告图片界面
 * 
 */
public class OpenImageActivity extends MddBasicActivity implements
		View.OnClickListener, UserHelpActivity.UserHelpActivityFinishListener {
	private ImageView mAdImageView;
	private CustomProgressBar mSkipImageView;

	/**
	 * Decoded from the image cache; recycled by showImage when it cannot be displayed, and again
	 * in onDestroy if still live.
	 */
	private Bitmap mAdBitmap = null;
	/**
	 * Extras of the launching intent, later forwarded to the home screen with "firstposition"
	 * added; isUserLogin creates it if it is null.
	 */
	private Bundle mPushBundle;
	private MiPushMessage mMiPushMessage = new MiPushMessage();
	// 支持视频开屏广告 Start
	private boolean mHasAdv = false;
	/**
	 * Set only when setAdvertisement found a usable cached video; it then wins over the image ad
	 * and selects which countdown the timer task and onDestroy cancel.
	 */
	private boolean mHasVideoAd = false;
	private CustomProgressBar mVideoSkipBtn;// 跳转按钮
	private LinearLayout mVideoWifiAd;
	private FrameLayout mImageAdLayout, mVideoAdLayout;
	/**
	 * Starts as an empty item so the getString lookups in setHasAdv and onClick have an object
	 * even when no image info is cached.
	 */
	private DataItemDetail mAdvInfo = new DataItemDetail();
	private DataItemDetail mVideoAdvInfo = new DataItemDetail();

	/**
	 * One Timer serves both ad paths; cancelling it in onDestroy also drops a timerTask that has
	 * not yet run.
	 */
	private Timer mTimer = new Timer();
	private TimerTask timerTask;

	private MediaPlayer mMediaPlayer;// 视频播放器
	private SurfaceView mSurfaceView;// 视频播放界面
	private String mOpenVideoUrl;// 视频开屏缓存路径
	private Bitmap mVideoBitmap;
	/**
	 * Video length in milliseconds, used both as the timer delay and as the video skip button's
	 * countdown.
	 */
	public static long mOpenVideoTime;

	// 静音
	private ImageView mVideoMusicBtn;// 开屏音量按钮
	/**
	 * Read when the player is created, so a mute choice made before the surface exists is still
	 * applied.
	 */
	private boolean isVolume = false;// 默认静音

	public static void startOpenImageActivity(Context cxt, Bundle args) {
		Intent it = new Intent(cxt, OpenImageActivity.class);
		it.putExtras(args);
		// The application context has no task of its own to join, so the new task flag is needed
		// only in that case.
		if (cxt == cxt.getApplicationContext()) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		cxt.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while reading push payloads is only printed, so a malformed payload does
		// not abort creation of the screen.
		try {
			Intent intentObj = getIntent();
			parseNotifyIntent(intentObj);
			mPushBundle = intentObj.getExtras();
			// 华为推送
			if ("HUAWEI".equals(DeviceUtil
					.getDeviceManufacturer())) {
				HWPushHelper.convertMessage(intentObj);
			}
			// The cast yields null when the extra is absent, and the push handler is then skipped.
			mMiPushMessage = (MiPushMessage) intentObj
					.getSerializableExtra("key_message");
			if (mMiPushMessage != null) {
				GetXiaoMiPushMessage.GetMiPushMessage(mMiPushMessage, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		setAdvertisement();
	}

	/**
	 * 来自于IM
	 * 
	 * @param intent
	 */
	private void parseNotifyIntent(Intent intent) {
		// Only the first element of the notification list is forwarded: a logged-in user goes
		// straight to the home screen with it; otherwise login is shown and the home screen opens
		// with the same element on success.
		final ArrayList messages = (ArrayList) intent
				.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
		if (messages == null) {
			return;
		}
		if (messages.size() >= 1) {
			if (UserCoreInfo.hasLogined()) {
				Bundle mIMBundle = new Bundle();
				mIMBundle.putSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT",
						(Serializable) messages.get(0));
				AppHomeActivity.showNewHomeActivity(this, mIMBundle);
			} else {
				UserLoginActivity.showLoginActivity(this,
						new UserLoginActivity.UserLoginCallBack() {

							@Override
							public void onLoginSuccess() {
								Bundle mIMBundle = new Bundle();
								mIMBundle
										.putSerializable(
												"com.netease.nim.EXTRA.NOTIFY_CONTENT",
												(Serializable) messages.get(0));
								AppHomeActivity.showNewHomeActivity(
										OpenImageActivity.this, mIMBundle);
							}

						});
			}
		}
	}

	private void setAdvertisement() {
		// 点击HOME重启应用 - Start
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT and ads are switched off, the
			// screen closes before any view is built.
			if (!UserCoreInfo.getShowAd()) {
				finish();
				return;
			}
		}
		// 点击HOME重启应用 - End
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// FLAG_LAYOUT_NO_LIMITS is added only when no navigation bar is detected, so content is
		// not laid out beneath one.
		if (!checkDeviceHasNavigationBar(this)) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		setContentView(R.layout.open_image_layout);
		// 支持视频开屏广告 Start
		mVideoAdLayout = (FrameLayout) findViewById(R.id.video_ad_layout);
		mVideoWifiAd = (LinearLayout) findViewById(R.id.launch_video_wifi_ad_layout);
		// Must run before setHasVideoAd, which changes the visibility of the buttons bound here.
		initVideoMusicBtn();
		mImageAdLayout = (FrameLayout) findViewById(R.id.image_ad_layout);
		mAdImageView = (ImageView) findViewById(R.id.screen_ad_image);
		mAdImageView.setOnClickListener(this);
		mSkipImageView = (CustomProgressBar) findViewById(R.id.skip);
		mSkipImageView.setOnClickListener(this);

		// mHasAdv is still false at this point, so the image skip button starts hidden until
		// setHasAdv(true) shows it.
		mSkipImageView.setVisibility(mHasAdv ? View.VISIBLE : View.GONE);

		// 定时任务，定时时间后首页开启
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread once the ad time elapses: it stops whichever
				// countdown is running, opens the next screen and closes this one. It is scheduled
				// exactly once, in either the video or the image branch.
				if (mHasVideoAd) {
					mVideoSkipBtn.cancelTimer();
				} else if (mHasAdv) {
					mSkipImageView.cancelTimer();
				}
				startHomeActivity();
				OpenImageActivity.this.finish();
			}
		};
		// 处理是否显示视频广告
		if (OpenVideoCacheUtil.getOpenInfo() != null) {
			// The video ad is used only if every check passes in turn: cached info, a non-null
			// URL, a valid cached file, the date window and a resolved local path; any failure
			// leaves mHasVideoAd false and the image path runs.
			mVideoAdvInfo = OpenVideoCacheUtil.getOpenInfo();
			String mAdvVideoUrl = OpenVideoCacheUtil.getOpenVideoAdUrl();
			if (mAdvVideoUrl != null) {
				if (OpenVideoCacheUtil.hasValidCache(mAdvVideoUrl)) {
					if (OpenVideoCacheUtil.isWithinDate(mVideoAdvInfo)) {
						mOpenVideoUrl = OpenVideoCacheUtil
								.getVideoCachePathForUrl(mAdvVideoUrl);
						if (mOpenVideoUrl != null) {
							mOpenVideoTime = OpenVideoCacheUtil
									.getVideoDuration(mOpenVideoUrl);
							setHasVideoAd(true);
						}
					}
				}
			}
		}
		// A full-screen video ad hides the logo; otherwise the ad area is sized from the screen's
		// height-to-width ratio.
		if (mHasVideoAd && mVideoAdvInfo.getInt("isfullscreen") == 1) {
			// 全屏视频广告时隐藏logo
			findViewById(R.id.launch_logo_layout).setVisibility(View.GONE);
		} else {
			// 按屏幕比例计算广告区域的宽高
			LinearLayout opengImageLayout = (LinearLayout) findViewById(R.id.open_ad_layout);
			double pixelsWidth = DeviceUtil.getScreenPixelsWidth();
			double pixelsHeight = DeviceUtil.getScreenPixelsHeight();
			// Example: a 1080x1920 screen gives 1.78, which falls in the 1.7–1.8 band, so the
			// height is 1080 * 1.4 = 1512; a 1080x2340 screen gives 2.17, so the height is 1080 *
			// 3.5 / 2 = 1890.
			double multiple = (pixelsHeight / pixelsWidth);
			// 默认高度
			double adLayoutHeight = 1.4 * pixelsWidth;
			if (multiple < 1.2) {
				adLayoutHeight = pixelsWidth * 1.704 / 2;
			} else if (1.2 <= multiple && multiple < 1.6) {
				// 三星:1.5
				adLayoutHeight = pixelsWidth * 2.324 / 2;
			} else if (1.6 <= multiple && multiple < 1.7) {
				adLayoutHeight = pixelsWidth * 2.6 / 2;
			} else if (1.7 <= multiple && multiple < 1.8) {
				// 小米
				adLayoutHeight = pixelsWidth * 1.4;
			} else if (1.8 <= multiple && multiple < 2) {
				adLayoutHeight = pixelsWidth * 3.1 / 2;
			} else if (2 <= multiple) {
				adLayoutHeight = pixelsWidth * 3.5 / 2;
			}
			ViewGroup.LayoutParams layoutParams = opengImageLayout
					.getLayoutParams();
			layoutParams.width = (int) pixelsWidth;
			layoutParams.height = (int) adLayoutHeight;
			opengImageLayout.setLayoutParams(layoutParams);
		}
		if (mHasVideoAd) {// 视频开屏广告
			loadOpenVideoAd(mOpenVideoUrl);
			// The timer delay equals the video's length, so the screen closes when the video would
			// end.
			mTimer.schedule(timerTask, mOpenVideoTime);
		} else {// 图片开屏广告
			loadImageOpenAd();
		}
		// 判断联网方式
		if (NetworkManager.isWIFI()) {
			// New video ad info is requested only on Wi-Fi, after the current ad has already been
			// chosen.
			OpenVideoCacheUtil.fetchNewOpenVideoAdInfo();
		}
		// 支持视频开屏广告 End
	}

	// 加载图片广告
	private void loadImageOpenAd() {
		// Uses the cached image info when present; otherwise the empty mAdvInfo stays in place.
		if (OpenImageCacheUtil.getOpenImageInfo() != null) {
			mAdvInfo = OpenImageCacheUtil.getOpenImageInfo();
		}
		String mAdvImageUrl = OpenImageCacheUtil.getOpenImageAdUrl();
		if (mAdvImageUrl != null) {
			if (OpenImageCacheUtil.hasValidImageCache(mAdvImageUrl)) {
				long now = System.currentTimeMillis() / 1000;
				long start_time = StrUtil.toLong(mAdvInfo.getString("startdate"));
				long end_time = StrUtil.toLong(mAdvInfo.getString("enddate"));
				// startdate and enddate are compared against the current time in seconds,
				// inclusive at both ends.
				if (start_time <= now && now <= end_time) {// 没有过期
					mAdBitmap = BitmapUtil.getBitmapForPath(OpenImageCacheUtil.getImageCachePathForUrl(mAdvImageUrl));
					if (mAdBitmap != null) {
						setHasAdv(true);
					} else {
						setHasAdv(false);
					}
				} else {
					setHasAdv(false);
				}
			} else {// 缓存不存在或者没有下载成功
				// A missing or incomplete cache starts a download and shows no ad on this launch.
				OpenImageCacheUtil.startDownloadImageUrl(mAdvImageUrl);
				mHasAdv = false;
			}
		} else {
			mHasAdv = false;
		}
		if (mHasAdv) {
			showImage(mAdBitmap);
		}
		// Scheduled in every case, so the screen lasts 3.5 s even when no image ad is shown.
		mTimer.schedule(timerTask, 3500);
		OpenImageCacheUtil.fetchNewOpenImageAdInfo();
	}

	// 支持视频开屏广告 Start:控制是否显示音量按钮
	private void setHasVideoAd(boolean hasVideoAd) {
		// Toggles the volume button, the video skip button and the Wi-Fi label together.
		mHasVideoAd = hasVideoAd;
		mVideoMusicBtn.setVisibility(hasVideoAd ? View.VISIBLE : View.GONE);
		mVideoSkipBtn.setVisibility(hasVideoAd ? View.VISIBLE : View.GONE);
		mVideoWifiAd.setVisibility(hasVideoAd ? View.VISIBLE : View.GONE);
		// 处理广告字和点击事件
		String isShowAd = mVideoAdvInfo.getString("isshowad");
		ImageView mLaunchVideoWifiPic = (ImageView) findViewById(R.id.launch_video_wifi);
		ImageView mLaunchImageAd = (ImageView) findViewById(R.id.launch_ad_tag);
		if (isShowAd != null) {// 有内容
			if ("1".equals(isShowAd)) {// 需要显示
				mLaunchImageAd.setVisibility(hasVideoAd ? View.VISIBLE : View.GONE);
				mLaunchVideoWifiPic.setPadding(DeviceUtil.dip2px(14f), 0, 0,
						DeviceUtil.dip2px(2f));
			}
		}
		if (mHasVideoAd) {
			// The countdown matches the timer delay set in setAdvertisement.
			mVideoSkipBtn.setTimeMillis(mOpenVideoTime);
		}
	}

	/**
	 * Like setHasVideoAd, but for the image ad; the 3500 ms countdown matches the timer scheduled
	 * in loadImageOpenAd.
	 */
	private void setHasAdv(boolean hasAdv) {
		mHasAdv = hasAdv;
		mAdImageView.setClickable(hasAdv);
		mSkipImageView.setVisibility(hasAdv ? View.VISIBLE : View.GONE);
		// 处理广告字和点击事件
		String isShowAd = mAdvInfo.getString("isshowad");
		ImageView mLaunchImageAd = (ImageView) findViewById(R.id.launch_image_ad_tag);
		if (isShowAd != null) {// 有内容
			if ("1".equals(isShowAd)) {// 需要显示
				mLaunchImageAd.setVisibility(hasAdv ? View.VISIBLE : View.GONE);
			}
		}
		if (mHasAdv) {
			mSkipImageView.setTimeMillis(3500);
		}
	}

	/**
	 * Returns false for a null bitmap or if anything is thrown while setting it; true once the
	 * image view holds it.
	 */
	private boolean setImageNinePatchBitmap(Bitmap bmp) {
		if (bmp == null) {
			return false;
		}

		try {
			// An ordinary bitmap carries no nine-patch chunk, so it is set directly; a nine-patch
			// is wrapped so it stretches by its patch rules.
			byte[] chunk = bmp.getNinePatchChunk();
			// 判断是否是.9图
			if (NinePatch.isNinePatchChunk(chunk)) {
				NinePatch np = new NinePatch(bmp, chunk, null);
				Drawable drawable = new NinePatchDrawable(getResources(), np);
				mAdImageView.setImageDrawable(drawable);
			} else {
				mAdImageView.setImageBitmap(bmp);
			}
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

	/**
	 * FIT_XY stretches the image to fill the ad area whatever its aspect ratio.
	 */
	private void showImage(Bitmap bitmap) {
		mAdImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// On failure the bitmap is recycled and the layouts are left as they were; on success the
		// image layout replaces the video one and the countdown starts.
		if (!setImageNinePatchBitmap(bitmap)) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} else {
			mImageAdLayout.setVisibility(View.VISIBLE);
			mVideoAdLayout.setVisibility(View.GONE);
			mSkipImageView.play();
		}
	}

	@Override
	public void onDestroy() {
		// 支持视频开屏广告 Start:取消视频定时器
		if (mHasVideoAd) {
			mVideoSkipBtn.cancelTimer();
		} else if (mHasAdv) {
			mSkipImageView.cancelTimer();
		}
		// 支持视频开屏广告 End
		super.onDestroy();
		// The isRecycled checks avoid recycling twice, since showImage may already have recycled
		// mAdBitmap.
		if (mAdBitmap != null && !mAdBitmap.isRecycled()) {
			mAdBitmap.recycle();
		}
		if (mVideoBitmap != null && !mVideoBitmap.isRecycled()) {
			mVideoBitmap.recycle();
		}
		// Stops a pending timerTask from opening the next screen after this one was closed by a
		// skip or a tap.
		mTimer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.musicBtn:// 声音
			// isVolume holds the current state, so a tap mutes when sound is on and restores it
			// when muted.
			if (isVolume) {
				mVideoMusicBtn.setImageResource(R.drawable.launch_video_voice_close);
				turnOff();
			} else {
				mVideoMusicBtn.setImageResource(R.drawable.launch_video_voice_open);
				turnOn();
			}
			break;
		case R.id.screen_ad_image:
			// A tap acts only while the ad has a non-empty URL and is within its date window;
			// otherwise it is ignored and the timer keeps running.
			String nGetUrl = mAdvInfo.getString("url");
			long now = System.currentTimeMillis() / 1000;
			long start_time = StrUtil.toLong(mAdvInfo.getString("startdate"));
			long end_time = StrUtil.toLong(mAdvInfo.getString("enddate"));
			boolean isWithinDate = start_time <= now && now <= end_time;
			if (nGetUrl != null && !"".equals(nGetUrl) && isWithinDate) {
				// The next screen is requested before the ad target is opened.
				startHomeActivity();
				HomeAdverModel.openAdsUrl(mAdvInfo, OpenImageActivity.this);
				OpenImageActivity.this.finish();
			}
			break;
		case R.id.skipBtn:
		// Both skip buttons behave the same: go on at once and close.
		case R.id.skip:
			startHomeActivity();
			OpenImageActivity.this.finish();
			break;
		}
	}

	private void startHomeActivity() {
		// Nothing is opened unless this is the only activity on the stack; with, say, three
		// activities, finishing simply returns to the one below.
		int stackSize = AppActivities.getActivityStackSize();
		if (stackSize <= 1) {
			// On first run the help screen opens, and its finish callback continues with
			// isUserLogin.
			if (!isFirstRunApp(true)) {
				isUserLogin();
			}
		}
	}

	// 支持视频开屏广告 Start:加载视频广告
	private void loadOpenVideoAd(final String path) {
		mImageAdLayout.setVisibility(View.GONE);
		mVideoAdLayout.setVisibility(View.VISIBLE);
		// The first video frame is shown as the surface background until playback actually
		// renders.
		mVideoBitmap = OpenVideoCacheUtil.createVideoThumbnail(path);
		// 获取SurfaceView的宿主
		mSurfaceView = (SurfaceView) findViewById(R.id.open_video_surface_view);
		mSurfaceView.setClickable(true);
		mSurfaceView.setFocusableInTouchMode(true);
		mSurfaceView.setFocusable(true);
		mSurfaceView.setVisibility(View.VISIBLE);
		if (mVideoBitmap != null) {
			mSurfaceView.setBackground(new BitmapDrawable(null, mVideoBitmap));
		}
		// 然后想播放视频的时候
		SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();// 通过SurfaceView获取SurfaceHolder
		mSurfaceHolder.setSizeFromLayout();// 不要自己管理的缓冲区, Surface的大小和布局的尺寸同步.
		// The player is created only once the surface exists and is released in surfaceDestroyed,
		// so each surface gets a fresh player.
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holders) {
				mMediaPlayer = new MediaPlayer();// 实例化媒体播放对象
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置媒体的流类型
				mMediaPlayer.setDisplay(holders);// 设置播放器的显示的界面
				try {
					mMediaPlayer.setDataSource(path);// 设置数据源
					// Preparation is asynchronous; playback starts in onPrepared.
					mMediaPlayer.prepareAsync();// 准备.异步
					// 准备完毕后播放
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mMediaPlayer.start();// 准备完毕后播放
						}
					});
					// 初始第一开始静音(默认)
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
					// 监听第一帧加载完成后time播放
					mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							// 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: once the first
							// frame is drawn the thumbnail background is cleared and the skip
							// countdown starts.
							if (what == 3) {// 播放
								mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
								mVideoSkipBtn.play();
								return true;
							}
							return false;
						}
					});
				} catch (Exception e) {// 执行不了说明缓存有问题，删除缓存
					// Any failure here deletes the cached video so a later launch does not pick it
					// again, and the app moves on to the next screen.
					e.printStackTrace();
					mVideoAdLayout.setVisibility(View.GONE);
					startHomeActivity();
					OpenImageActivity.this.finish();
					FSManager.removeFile(path);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Releasing the player and surface here lets surfaceCreated build a fresh player
				// if the surface is recreated.
				if (null != mMediaPlayer) {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				holder.getSurface().release();// 不要忘记释放
			}
		});

		mSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the image tap: act only on a non-empty URL within the ad's date
				// window.
				final String nGetUrl = mVideoAdvInfo.getString("url");
				if (nGetUrl != null && !"".equals(nGetUrl) && OpenVideoCacheUtil.isWithinDate(mVideoAdvInfo)) {// 不为空
					startHomeActivity();
					HomeAdverModel.openAdsUrl(mVideoAdvInfo, OpenImageActivity.this);
					OpenImageActivity.this.finish();
				}
			}
		});
	}

	// 初始化开屏音量按钮
	private void initVideoMusicBtn() {
		// Binds the volume and video skip buttons to this activity's onClick.
		mVideoMusicBtn = (ImageView) findViewById(R.id.musicBtn);
		mVideoMusicBtn.setOnClickListener(this);
		mVideoSkipBtn = (CustomProgressBar) findViewById(R.id.skipBtn);
		mVideoSkipBtn.setOnClickListener(this);
	}

	// 将音量大小设置为0
	private void turnOff() {
		// Records the muted state even before the player exists, so surfaceCreated applies it
		// later.
		isVolume = false;
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(0, 0);
		}
	}

	// 将音量恢复
	private void turnOn() {
		isVolume = true;
		if (mMediaPlayer != null) {
			// Restores sound at half volume on both channels.
			mMediaPlayer.setVolume(0.5f, 0.5f);
		}
	}

	// 支持视频开屏广告 End

	// 判断底部导航栏是否启用
	public static boolean checkDeviceHasNavigationBar(Context context) {
		// Starts from the platform's config_showNavigationBar resource, then lets the
		// qemu.hw.mainkeys system property, read by reflection, override it: "1" forces false and
		// "0" forces true. Any other value, or a reflection failure, keeps the resource value.
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool",
				"android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(
					systemPropertiesClass,
					"qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNavigationBar;

	}

	private boolean isFirstRunApp(boolean showHelp) {
		// The help setting counts as unseen while it is zero or below; the help screen is then
		// shown, with this activity as its finish listener, and true is returned.
		int nHasHelp = AppCoreInfo.getCoreDB().getIntValue(
				"CORE_APP_SETTINGS",
				"CORE_APP_USER_HELP_KEY");
		if (nHasHelp <= 0) {
			if (showHelp) {
				UserHelpActivity.showActivity(this, this);
			}
			return true;
		}
		return false;
	}

	private void isUserLogin() {
		// Whether login happens now or after the login screen succeeds, the home screen gets the
		// push extras with "firstposition" set to 0.
		if (UserCoreInfo.hasLogined()) {
			// 已经登陆
			if (mPushBundle == null) {
				mPushBundle = new Bundle();
			}
			mPushBundle.putInt("firstposition", 0);
			AppHomeActivity.showNewHomeActivity(OpenImageActivity.this,
					mPushBundle);
		} else {
			UserLoginActivity.showLoginActivity(this,
					new UserLoginActivity.UserLoginCallBack() {

						@Override
						public void onLoginSuccess() {
							// 已登陆
							if (mPushBundle == null) {
								mPushBundle = new Bundle();
							}
							mPushBundle.putInt("firstposition", 0);
							AppHomeActivity.showNewHomeActivity(
									OpenImageActivity.this, mPushBundle);
						}

					});
		}
	}

	@Override
	public void userHelpActivityFinish() {
		// Once the help screen closes, startup continues with the login check.
		isUserLogin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is swallowed so the user cannot leave the launch screen except through the
		// timer, a skip or an ad tap.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onInitParams(Bundle savedInstanceState) {
	}
}
