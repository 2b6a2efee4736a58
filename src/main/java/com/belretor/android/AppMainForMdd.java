/*
 * Sets up the whole application when its process starts. It configures the shared Retrofit/OkHttp
 * provider with common query parameters and headers, sends Glide image loads through OkHttp,
 * registers the URL scheme handler, and starts the map and IM SDKs, starting IM and push fully
 * only after privacy consent. A lifecycle callback counts started activities to catch foreground
 * and background switches, which starts or stops statistics and resume-viewed checks. Static
 * helpers run the double-back-press exit and share the static press time and toast fields.
 */
package com.belretor.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.cysanix.android.commonutils.FileUtil;
import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.settings.AppSettings;
import com.belretor.android.common.callback.SampleActivityLifecycleCallback;
import com.belretor.android.common.message.NimInitializer;
import com.belretor.android.pages.resumeviewed.ResumeViewdUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.util.LogUtils;
import com.belretor.android.util.update.DownloadApkUtil;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppOpenTrace;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.net.NetworkManager;
import com.belretor.module.modulebase.settings.LocalSettings;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.squareup.leakcanary.LeakCanary;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushConfiguration;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.retrofitnetwork.BasicParamsInterceptor;
import jobs.android.retrofitnetwork.OkHttpConfig;
import jobs.android.retrofitnetwork.RequestHandler;
import jobs.android.retrofitnetwork.RetrofitProvider;
import jobs.android.statistics.SetLogTask;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statistics.StatisticsUtil;
import jobs.android.urlscheme.AppUrlScheme;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class AppMainForMdd extends AppMain{
	/**
	 * Set partway through onCreate, so getInstance returns null until then.
	 */
	private static AppMainForMdd INSTANCE;

	/**
	 * Starts at 0, so the first back press always gives a large difference and only shows the exit
	 * toast.
	 */
	private static long mFirstTimeOfClickBackKey = 0;
	private static Toast mExitTipsLayer = null;

	/**
	 * Number of activities between onStart and onStop; 0 means no activity is visible, so the app
	 * is in the background.
	 */
	private int activityAount = 0;

	public static AppMainForMdd getInstance(){
		return INSTANCE;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		RetrofitProvider.clearCache();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The crash handler is only installed in debug builds.
		if(AppUtil.allowDebug()) {
			CrashHandler.getInstance().init();
		}
		registerAppLifecycle();

		RetrofitProvider.getInstance().setApplicationContext(this);
		RetrofitProvider.getInstance().setOkHttpConfig(new OkHttpConfig() {
			@Override
			public long configConnectTimeoutMills() {
				return 0;
			}

			@Override
			public long configReadTimeoutMills() {
				return 0;
			}

			@Override
			public void configHttps(OkHttpClient.Builder clientBuilder) {
			}

			@Override
			public Interceptor[] configInterceptors() {
				// The arguments are evaluated when this method runs, so the partner, uuid and
				// version sent with requests are the values read at that moment.
				BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor.Builder()
						.addQueryGetParam("format", "json")
						.addQueryGetParam("productname", "51mdd_adr")
						.addQueryGetParam("partner", AppMain.getPartner())
						.addQueryGetParam("uuid", DeviceUtil.getUUID())
						.addQueryGetParam("version", String.valueOf(AppUtil.appVersionCode()))
						.addHeaderParam("User-Agent", LocalSettings.APP_PRODUCT_NAME + "-android-client")
						.addHeaderParam("Connection", "close")
						.build();
				// Debug builds get a second interceptor with diagnostic headers, placed after the
				// basic one in the array.
				if(AppUtil.allowDebug()) {
					BasicParamsInterceptor.Builder builder = new BasicParamsInterceptor.Builder();
					addDebugInfo(builder);
					return new Interceptor[]{basicParamsInterceptor, builder.build()};
				}
				return new Interceptor[]{basicParamsInterceptor};
			}

			@Override
			public RequestHandler configHandler() {
				return null;
			}

			@Override
			public CookieJar configCookie() {
				return null;
			}

			@Override
			public boolean configLogEnable() {
				return AppUtil.allowDebug();
			}
		});
		INSTANCE = this;
		// Glide loads images through OkHttp with the same MddServerInterceptor as the app's calls
		com.bumptech.glide.Glide.get(this).getRegistry().replace(com.bumptech.glide.load.model.GlideUrl.class, java.io.InputStream.class,
				new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(
						new OkHttpClient.Builder().addInterceptor(new jobs.android.retrofitnetwork.MddServerInterceptor()).build()));
		// Only the app's own scheme name is registered for deep links.
		List<String> schems = new ArrayList<String>();
		schems.add(AppSettings.APP_SCHEME_NAME);
		AppUrlScheme.init("com.cysanix.settings.URLCallBack", schems,
				new AppUrlScheme.InitUrlschemeListener() {
					@Override
					public void setDeeplinkIdLog(String dpid) {
						// Logs the deeplink id under the current account with log type "deeplink".
						new SetLogTask().execute(UserCoreInfo.getAccountid(),"deeplink",dpid);
					}

					@Override
					public void processUrlschemeError() {

						// Shows a single-button text dialog on whatever activity is current when
						// the scheme cannot be resolved.
						List<DialogButtonBean> buttons = new ArrayList<>();
						buttons.add(DialogButtonBean.getTextButtonBean(getApplicationContext().getString(R.string.version_check_privacy_tips_i_know),null));
						TipDialog.showPureTextMixTipDialog(AppActivities.getCurrentActivity(),"信息提示",getApplicationContext().getString(R.string.common_urlscheme_not_found_error),buttons,false);
					}
				});

		// The map SDK and the IM context are set up whether or not privacy has been agreed; only
		// the steps that depend on consent are delegated.
		SDKInitializer.initialize(getApplicationContext());
		NimInitializer.initContext(this);
		initThirdSdkByPrivacyState();

		// Auto-login is skipped in the share process.
		if(!AppUtil.currentProcessIsShareProcess()) {
			initAppData();
		}

		// Runs on every process start, so each launch can send one statistics upload.
		setLaunchStatistics();
	}

	/**
	 * With consent, IM is fully initialized, MiPush is registered and the OAID is fetched. Without
	 * it, IM only receives its config and MiPush is unregistered.
	 */
	public void initThirdSdkByPrivacyState() {
		if(UserCoreInfo.hasAgreePrivacy()){
			NimInitializer.initialize(getApplicationContext());
			initMiPush();
			getOAIDIfNeeded();
		}else {
			NIMClient.config(this,null, NimInitializer.getOptions());
			MiPushClient.unregisterPush(this);
		}
	}

	private void addDebugInfo(BasicParamsInterceptor.Builder builder) {

		builder.addHeaderParam("Debug-UUID", DeviceUtil.getUUID());
		builder.addHeaderParam("Debug-UDID", DeviceUtil.getUDID());
		// The GUID header is left out when no GUID is available.
		if(DeviceUtil.getAppGuid() != null) {
			builder.addHeaderParam("Debug-GUID", DeviceUtil.getAppGuid());
		}

		builder.addHeaderParam("Debug-Partner", getPartner());
		builder.addHeaderParam("Debug-ProductName", LocalSettings.APP_PRODUCT_NAME);
		builder.addHeaderParam("Debug-NetworkOperators", URLEncoder.encode(DeviceUtil.getSimOperatorName()));
		builder.addHeaderParam("Debug-IsWiFi", NetworkManager.isWIFI() ? "1" : "0");
		builder.addHeaderParam("Debug-VersionName", AppUtil.appVersionName());
		builder.addHeaderParam("Debug-ClientName", AppOpenTrace.getClientName());
		builder.addHeaderParam("Debug-Device", DeviceUtil.getDeviceModel());
		builder.addHeaderParam("Debug-Page-Path", AppActivities.getActivityPath());
		builder.addHeaderParam("Debug-OS", "Android OS " + DeviceUtil.getOSMainVersion());

		if (AppUtil.appSignatures() != null) {
			// Sends the MD5 of the lower-cased signature string, not the raw signatures.
			builder.addHeaderParam("Debug-Signatures", Md5.md5(StrUtil.toLower(AppUtil.appSignatures()).getBytes()));
		}

		// Install time and size are read from the installed package file.
		builder.addHeaderParam("Debug-Install-Time", FileUtil.getFileModifyTime(AppUtil.getPackagePath()));
		builder.addHeaderParam("Debug-Package-Size", FileUtil.getFileSize(AppUtil.getPackagePath()));
	}

	private void initLeakCanary(){
		if (LeakCanary.isInAnalyzerProcess(this)) {
			return;
		}
		LeakCanary.install(this);
	}

	private void registerAppLifecycle() {
		registerActivityLifecycleCallbacks(new SampleActivityLifecycleCallback());

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// A 0-to-1 change means the app has come to the foreground. For example, A starts
				// (0→1, fires), B starts (1→2), then A stops (2→1, nothing fires).
				if (activityAount == 0) {
					LogUtils.e("lifecircle  ", "onActivityStarted   从后台回到前台");
					StatisticsUtil.setLog(UserCoreInfo.getAccountid(), "51mdd_adr-event");
					ResumeViewdUtil.startCheck();
				}
				activityAount++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Decrement first, so the last stop leaves the count at 0 and triggers the
				// background handling.
				activityAount--;
				if (activityAount == 0) {
					LogUtils.e("lifecircle  ", "onActivityStopped   从前台回到后台");
					StatisticsUtil.stopSchedule();
					ResumeViewdUtil.stopcheck();
					String statisticsInfo = AppCoreInfo.getCoreDB().getStrValue("app_statistics_type","statistics");
					// Uploads only when click events are pending or a statistics type is stored.
					if(!StatisticsClickEvent.getEvent().isEmpty() || !TextUtils.isEmpty(statisticsInfo)) {
						new SetLogTask().execute(UserCoreInfo.getAccountid(),"51mdd_adr-event", StatisticsClickEvent.getEvent());
					}

				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}
		});
	}

	private void initAppData() {
		UserLoginUtil.checkUserAutoLogin();
	}

	private void initMiPush() {
		// Push registers only in the main process, but the logger below is set in every process
		// that calls this method.
		if (NIMUtil.isMainProcess(this)) {
			// Locale.ROOT keeps the upper-casing independent of the device language, so the brand
			// comparisons below still match.
			String manufacturer = DeviceUtil.getDeviceManufacturer().toUpperCase(Locale.ROOT);
            // Huawei, OPPO and VIVO devices turn on the HMS, COS and FTOS channels respectively;
            // all other brands use the default registration.
            if ("HUAWEI".equals(manufacturer)) {
				MiPushClient.registerPush(this,"YOUR_MIPUSH_APP_ID","YOUR_MIPUSH_APP_KEY", new PushConfiguration.PushConfigurationBuilder().openHmsPush(true).build());
            } else if ("OPPO".equals(manufacturer)) {
				MiPushClient.registerPush(this,"YOUR_MIPUSH_APP_ID","YOUR_MIPUSH_APP_KEY", new PushConfiguration.PushConfigurationBuilder().openCOSPush(true).build());
            } else if ("VIVO".equals(manufacturer)) {
				MiPushClient.registerPush(this,"YOUR_MIPUSH_APP_ID","YOUR_MIPUSH_APP_KEY", new PushConfiguration.PushConfigurationBuilder().openFTOSPush(true).build());
            } else {
				MiPushClient.registerPush(this,"YOUR_MIPUSH_APP_ID","YOUR_MIPUSH_APP_KEY");
            }
		}

		// Every logger method is empty, so the push SDK's log output is discarded.
		Logger.setLogger(this, new LoggerInterface() {
			@Override
			public void setTag(String tag) {
			}

			@Override
			public void log(String content, Throwable t) {
			}

			@Override
			public void log(String content) {
			}
		});
	}

	/**
	 * 退出提醒
	 */
	public static void appConfirmExit() {
		// Example: a first press at t shows the toast. A second press at t+800 ms exits. A press
		// at t+3000 ms shows the toast again and restarts the window. Presses under 50 ms apart
		// are ignored and leave the stored time unchanged.
		long currentTimeOfKeyDown = System.currentTimeMillis();
		long theTimeDifference = currentTimeOfKeyDown - mFirstTimeOfClickBackKey;
		// 很难想象一下子能点击两次~~~
		if (theTimeDifference < 50) {
			return;
		} else if (theTimeDifference >= 50 && theTimeDifference <= 2000) {
			StatisticsUtil.stopSchedule();
			ResumeViewdUtil.stopcheck();

			appExit();
		} else {
			mFirstTimeOfClickBackKey = currentTimeOfKeyDown;
			// Cancel any earlier toast before creating the new one, so tips never stack.
			hiddenExitTipsLayer();
			mExitTipsLayer = Toast.makeText(getApp(), R.string.common_text_system_exit_msg, Toast.LENGTH_LONG);
			mExitTipsLayer.show();
		}
	}

	/*
	Launch 统计上传
	 */
	private void setLaunchStatistics() {
		// Launch upload happens only when a statistics type is stored under this key.
		String statisticsInfo = AppCoreInfo.getCoreDB().getStrValue("app_statistics_type","statistics");
		if(statisticsInfo.length()>0){
			new SetLogTask().execute(UserCoreInfo.getAccountid(),"51mdd_adr-event", StatisticsClickEvent.getEvent());
		}
	}

	public static void appExit() {
		// When push notify is 1 or an APK upgrade is downloading, only appFinish runs instead of
		// the full exit. The session store is cleared in both cases.
		if(UserCoreInfo.getPushNotify() == 1 || DownloadApkUtil.isUpgradeing){
			appFinish();
		}else {
			AppMain.appExit();
		}
		ObjectSessionStore.clearAllObjects();
	}

	private static void hiddenExitTipsLayer() {
		if (mExitTipsLayer != null) {
			// Any error from cancel is ignored, and the field is still cleared.
			try {
				mExitTipsLayer.cancel();
			} catch (Throwable e) {
			}

			mExitTipsLayer = null;
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed right after the base context is attached, before onCreate runs.
		MultiDex.install(base);
	}
}
