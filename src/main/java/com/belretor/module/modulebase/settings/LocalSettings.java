/*
 * Global app settings: product name, request hosts and path prefix, network timeouts, a
 * click-throttle interval and version-check intervals. The fields that are not final can be
 * reassigned at runtime, and later readers then see the new value.
 */
package com.belretor.module.modulebase.settings;

/**
 *<p>Description:本地程序配置参数</p>
 */
public class LocalSettings {
	
	/** 应用程序产品线名称 */
	public static String APP_PRODUCT_NAME = "51mdd_adr";


	/** 列表界面是否开启自动翻页特性（为 true 时增加在滚动到最后一条自动显示下一页的效果，不需要用户点击）。*/
	public static boolean LIST_VIEW_AUTO_TURNPAGE = true;

	/** 系统默认的网络请求 HOST 点 */
	public static String REQUEST_DOMAIN = "appapi.example";
	/**
	 * Second request host, kept separate from REQUEST_DOMAIN.
	 */
	public static String SHARED_REQUEST_DOMAIN = "api.example";

	/** 系统默认的网络请求路径前缀 */
	public static String REQUEST_URL_PREFIX = "/api/";
	
	/** 网络请求连接超时时间（单位为毫秒） */
	public static int REQUEST_CONN_TIMEOUT_MS = 15000;
	
	/** 网络请求数据读取超时时间（单位为毫秒） */
	public static int REQUEST_READ_TIMEOUT_MS = 15000;
	
	
	/** 控制列表点击的时间间隔(单位毫秒)，防止用户连续多次点击。 */
	public final static int LISTVIEW_ITEM_CLICL_TIME = 600;

    public final static int CHECK_VERSION_DURATION = 600;
    public final static int CHECK_VERSION_SHOWDIALOG_DURATION = 2700000;

	
	
	/** Crash 报告地址 */
	public static String CRASH_REPORT_URL = "CRASH_REPORT_URL";
}
