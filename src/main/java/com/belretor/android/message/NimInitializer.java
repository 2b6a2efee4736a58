/*
 * Initializes the IM SDK and, in the main process only, its UI kit and notifications. initialize
 * must run first: it stores mAppContext and NimCache's context, which getOptions, the notification
 * helpers and the user-info provider all read while NIMClient.init builds its options. getOptions
 * sets the storage root, attachment preloading, thumbnail size, user-info provider, notifier text
 * hooks and read receipts. It also sets a status-bar config in which the user's saved settings are
 * merged with app defaults. Login info is passed as null.
 */
package com.belretor.android.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.belretor.android.R;
import com.belretor.android.message.session.SessionHelper;
import com.belretor.android.pages.common.OpenImageActivity;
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

/**
 * 网易云信IM 配置信息初始化
 */

public class NimInitializer {
    /**
     * Each hook returns null, so notification content, ticker and revoke tip text are left to the
     * SDK.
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

    /**
     * Assigned in initialize; the option builders dereference it, so calling them before
     * initialize would throw.
     */
    private static Context mAppContext;

    public static void initialize(Context mapp) {
        mAppContext = mapp;
        // SDK初始化（启动后台服务）
        NimCache.setContext(mapp);
        // getOptions runs as an argument here, after both contexts are set; getAppCacheDir reads
        // the package name through NimCache.getContext, so setContext must come first.
        NIMClient.init(mapp, getLoginInfo(), getOptions());


        // Non-main processes get only the bare SDK init, without the UI kit or notification
        // toggle.
        if (NIMUtil.isMainProcess(mapp)) {
            // 注意：以下操作只在主进程中进行

            initUIKit();

            // 响铃、震动、闪灯通知设置
            NIMClient.toggleNotification(true);
        }
    }

    /**
     * UIKit 初始化
     */
    private static void initUIKit() {
        // 初始化
        UIKitOptions options = new UIKitOptions();
        // All @-mention options are turned off for teams, robots and chat rooms.
        options.aitEnable = false;
        options.aitTeamMember = false;
        options.aitIMRobot = false;
        options.aitChatRoomRobot = false;
        options.initAsync = false;
        // App drawables replace the kit's right- and left-side message bubble backgrounds.
        options.messageRightBackground = R.drawable.news_menu_bulebg_right;
        options.messageLeftBackground = R.drawable.news_menu_bulebg_left;

        NimUIKit.init(mAppContext, options);

        // Called after NimUIKit.init so the kit exists when the session helper sets itself up.
        SessionHelper.init();

    }

    private static SDKOptions getOptions() {
        SDKOptions options = new SDKOptions();
        // 如果将新消息通知提醒托管给 SDK 完成，需要添加以下配置。
        initStatusBarNotificationConfig(options);
        // Resolves to the external storage root, then the package name, then "/nim".
        options.sdkStorageRootPath = getAppCacheDir(mAppContext) + "/nim";   // 配置数据库，图片缓存，音频缓存等各种目录
        options.databaseEncryptKey = "NETEASE";   // 配置数据库加密秘钥
        options.preloadAttach = true; // 配置是否自动下载附件（包括图片和音频）
        // Thumbnails use the UI kit's maximum image edge, so SDK thumbnails match what the view
        // holder draws.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();  // 配置缩略图的尺寸

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(mAppContext);

        // Plugs in the hooks above, which defer all notification text to the SDK.
        options.messageNotifierCustomization = messageNotifierCustomization;

        options.sessionReadAck = true; // 已读回执

        return options;

    }

    // 配置通知提醒
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // load 应用的状态栏配置
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        // Temporarily the app defaults; replaced below by the merged config.
        options.statusBarNotificationConfig = config;
        // load 用户的 StatusBarNotificationConfig 设置项
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
        // With no saved user config, the app defaults are used and persisted as is. Otherwise the
        // user's settings are kept, but the entrance activity and folding are always taken from
        // the app config.
        if (userConfig == null) {
            userConfig = config;
        } else {
            userConfig.notificationEntrance = config.notificationEntrance; // 替换跳转的 Activity
            userConfig.notificationFolded = config.notificationFolded;
        }
        // 持久化生效
        UserPreferences.setStatusConfig(userConfig);
        // The object persisted is the same one the SDK receives.
        options.statusBarNotificationConfig = userConfig;
    }

    // 获取状态栏提醒配置
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        // Builds the app's default notification config: click target, color, sound from raw/msg
        // and a green LED blinking 1000 ms on and 1500 ms off.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = OpenImageActivity.class;
        config.notificationColor = mAppContext.getResources().getColor(R.color.main_bg_color);
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://" + mAppContext.getPackageName() + "/raw/msg";
        // LED灯
        config.ledARGB = Color.GREEN;
        //多长时间闪烁
        config.ledOnMs = 1000;
        //多长时间不闪烁
        config.ledOffMs = 1500;

        // 保存起来，会在内存中维护
        NimCache.setNotificationConfig(config);

        // The same instance is also held by NimCache; when no user config exists it is the object
        // persisted and handed to the SDK too.
        return config;
    }

    /**
     * Returns the external storage directory plus "/" plus the package name taken from NimCache's
     * context.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;

        // 外部存储根目录下以包名命名的目录
        if (TextUtils.isEmpty(storageRootPath))
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + NimCache.getContext().getPackageName();

        return storageRootPath;
    }

    // 不提供登录信息，返回null
    private static LoginInfo getLoginInfo() {
        // Null is passed to NIMClient.init.
        return null;
    }

}
