/*
 * Sets up the NIM instant-messaging SDK and its UI kit once per process, building SDK options from
 * the stored application context. initContext must run first, because getOptions, the notification
 * defaults and the cache directory all read mAppContext or the NimCache context. initialize hands
 * the options to NIMClient.init; then, only in the main process, it starts the UI kit with custom
 * bubble backgrounds and session setup and turns notifications on. The notification config lays
 * the user's saved settings over built-in defaults and writes the result back to UserPreferences.
 */
package com.belretor.android.common.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.belretor.android.R;
import com.belretor.android.common.message.session.SessionHelper;
import com.belretor.android.pages.openimage.view.OpenImageActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;

public class NimInitializer {

    /**
     * Guards initialize so NIMClient.init runs at most once; it is set only after init returns, so
     * a throwing init leaves it false.
     */
    private static boolean hasInit = false;

	/**
	 * Set by initContext and read by getOptions, initUIKit and loadStatusBarNotificationConfig,
	 * which would throw NullPointerException if it were still null.
	 */
	private static Context mAppContext;

    public static void initContext(Context context){
		mAppContext=context;
		NimCache.setContext(context);
	}

	public static void initialize(Context context){
		if (hasInit) {
			return;
		}

		// Options are built before init, so initContext must already have run; repeat calls end at
		// the early return above.
		NIMClient.init(context, getLoginInfo(), getOptions());

		hasInit = true;

		//判断是否主进程
		if(NIMUtil.isMainProcess(context)){

			// Other processes get only the SDK core, with no UI kit and no notification toggle.
			initUIKit();

			NIMClient.toggleNotification(true); // 打开通知栏开关
		}
	}

	private static void initUIKit(){
		UIKitOptions options = new UIKitOptions();
		// 关闭 at
		options.aitEnable = false;
		options.aitTeamMember = false;
		options.aitIMRobot = false;
		options.aitChatRoomRobot = false;
		options.initAsync = false;

		options.messageRightBackground = R.drawable.news_menu_bulebg_right;
		options.messageLeftBackground = R.drawable.news_menu_bulebg_left;
		NimUIKit.init(mAppContext, options);

		// IM 会话窗口的定制初始化。
		SessionHelper.init();
	}

	public static SDKOptions getOptions() {
		SDKOptions options = new SDKOptions();

		// 如果将新消息通知提醒托管给 SDK 完成，需要添加以下配置。
		initStatusBarNotificationConfig(options);
		// 配置保存图片，文件，录音等数据文件的目录
		String sdkPath = getAppCacheDir(mAppContext) + "/nim";
		// With external storage at /storage/emulated/0 and package com.example, data goes under
		// /storage/emulated/0/com.example/nim.
		options.sdkStorageRootPath = sdkPath;
		//数据库加密秘钥
		options.databaseEncryptKey = "DATABASE_ENCRYPT_KEY";

		options.preloadAttach = true;  // 附件是否自动下载

		// Uses the same max edge as the UI kit's thumbnail view holder.
		options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

		// Notifier names and avatars come from NimUserInfoProvider, which looks them up through
		// the UI kit providers.
		options.userInfoProvider = new NimUserInfoProvider(mAppContext);

		options.messageNotifierCustomization=messageNotifierCustomization;

		//开启已读回执
		options.sessionReadAck=true;

		return options;
	}

	/**
	 * As a static field initializer it runs when the class loads, so it is set before getOptions
	 * reads it even though it is declared later.
	 */
	private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
		@Override
		public String makeNotifyContent(String nick, IMMessage message) {
			return null; // 采用SDK默认文案
		}

		@Override
		public String makeTicker(String nick, IMMessage message) {
			return null; // 采用SDK默认文案
		}
		@Override
		public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
			return null;
		}
	};

	private static void initStatusBarNotificationConfig(SDKOptions options) {
		StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
		// The defaults are assigned first and replaced at the end by the merged config.
		options.statusBarNotificationConfig = config;
		StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
		// optimize 这里将两种处理方法合二为一
		// 读取用户本地设置
		if (userConfig != null) {
			// Saved user choices win, except for the click target and folding, which always come
			// from the fresh defaults.
			userConfig.notificationEntrance = config.notificationEntrance;
			userConfig.notificationFolded = config.notificationFolded;
			config = userConfig;
		}
		// 上层应用保存下来的设置
		UserPreferences.setStatusConfig(config);

		// Whichever config won is both saved back above and handed to the SDK.
		options.statusBarNotificationConfig = config;
	}

	/**
	 * 构建默认的通知栏配置
	 */
	private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
		StatusBarNotificationConfig config = new StatusBarNotificationConfig();
		// 点击通知需要跳转到的界面
		config.notificationEntrance = OpenImageActivity.class;
		// 通知铃声的uri字符串
		config.notificationColor = mAppContext.getResources().getColor(R.color.main_bg_color);
		// Points at the raw resource named msg in this app's own package.
		config.notificationSound = "android.resource://" + mAppContext.getPackageName() + "/raw/msg";
		config.ledARGB= Color.GREEN;
		// The LED blinks green, 1000 ms on, then 1500 ms off.
		config.ledOnMs=1000;
		config.ledOffMs=1500;
		// The defaults are also kept in NimCache.
		NimCache.setNotificationConfig(config);
		return config;
	}

	/**
	 * 配置 APP 保存图片/语音/文件/log等数据的目录
	 * 注意：需要写SD卡权限
	 */
	static String getAppCacheDir(Context context) {
		// It starts empty, so the external storage root plus "/" plus the package name is always
		// returned; the package comes from NimCache's context, not the argument.
		String storageRootPath = null;

		if (TextUtils.isEmpty(storageRootPath)) {
			// SD卡应用公共存储区(APP卸载后，该目录不会被清空)
			storageRootPath = Environment.getExternalStorageDirectory()
					+ "/"
					+ NimCache.getContext().getPackageName();
		}
		return storageRootPath;
	}

	// 如果返回值为 null，则全部使用默认参数。
	private static LoginInfo getLoginInfo() {
		return null;
	}
}
