/*
 * Fixed Chinese user-facing text for general errors, network and disk failures, parse errors,
 * buttons, dialog titles, loading states and the version-upgrade flow. The texts are Java
 * constants rather than Android string resources, so they do not change with the device locale.
 */
package com.belretor.module.modulebase.settings;

/**
 *<p>Description:系统提示字符串</p>
 */
public class LocalStrings {
	
	
	
	/** 系统程序崩溃后原始信息的提示语。 */
	public final static String common_error_crash_tips = "系统故障，稍后应用将重新启动！";
	/** 网络连接错误提示（一般为客户端网络设置错误） */
	public final static String common_error_network_timeout = "网络连接超时，请检查网络连接状况";
	/**
	 * Generic network-trouble text; it matches common_error_network_recv_data word for word, so
	 * the user sees the same message for both cases.
	 */
	public final static String common_error_network_error_tips = "网络不太给力噢，请检查网络！";
	/**
	 * Tells the user the network cannot be reached and asks them to check that it is turned on.
	 */
	public final static String common_error_network_unkown_host = "无法连接网络，请确认网络连接是否开启";
	/**
	 * Short message shown when connecting to the server fails.
	 */
	public final static String common_error_network_connect_server = "连接服务器失败！";
	/**
	 * Says the requested URL is not valid.
	 */
	public final static String common_error_network_url_invalid = "请求的 URL 不合法！";
	/**
	 * Same text as common_error_network_error_tips.
	 */
	public final static String common_error_network_recv_data = "网络不太给力噢，请检查网络！";
	/**
	 * Reports that writing to a file failed.
	 */
	public final static String common_error_write_to_file_failed = "写入文件失败！";
	/**
	 * Ends with CRLF, so any detail appended after this prefix starts on a new line.
	 */
	public final static String common_error_network_prefix = "网络错误，错误信息如下：\r\n";

	/** 网络错误连接提示（一般为客户端没有连接网络） */
	public final static String common_error_no_available_network= "似乎已断开与互联网的连接。";
	/**
	 * Despite its name, the text asks the user to close the file manager process and try again.
	 */
	public final static String common_error_file_not_found = "文件管理器繁忙，请先关闭文件管理器进程后再试";

	/** 没有外部存储写入权限 */
	public final static String common_error_disk_no_write_permission= "无外部存储写入权限！";

	/** 存储空间错误 */
	public final static String common_error_disk_is_full= "系统存储空间已满！";
	
	/** 数据解析错误提示 */
	public final static String common_error_parser_prefix = "数据解析出错，错误信息如下：\r\n";
	
	/** 常见的问题，加载数据错误，用户请重试 */
	public final static String common_error_load_data_retry = "Opps，加载失败，重试~";
	/** 程序执行出错 */
	public final static String common_error_unkown_reason = "出现错误，请重试";
	
	/** 常见按钮确定 */
	public final static String common_text_sure = "确定";
	/** 常见按钮取消 */
	public final static String common_text_cancel = "取消";
	/** 常见的下一页 */
	public final static String common_text_show_next_page = "下一页";
	/** 常见的提示网络连接 */
	public final static String common_text_network_connected = "网络已连接！";
	/** 网络连接断开提示 */
	public final static String common_text_network_disconnected = "似乎已断开与互联网连接！";
	
	
	/** 常见的消息提示框标题：信息提示 */
	public final static String common_text_message_tips = "信息提示";
	/** 常见的消息提示框标题：消息确认*/
	public final static String common_text_message_confirm = "信息确认";
	
	/** 通用词：正在加载   */
	public final static String common_text_data_loading = "数据加载中…";
	/** 通用提示语：处理中请等待…   */
	public final static String common_text_tips_processing = "处理中请等待…";
	/** 数据为空的提示语 */
	public final static String common_text_data_is_empty = "数据为空！";

	
	
	
	
	/** 应用程序升级错误提示：检测新版本失败    */
	public final static String version_check_tips_network_error ="网络出错，检测新版本失败！";
	/** 应用程序升级错误提示：没有SD卡错误    */
	public final static String version_check_tips_no_sdcard = "你没有安装SD卡，无法升级应用程序！";
	/** 程序升级：当前应用已是最新版本时显示的提示语    */
	public final static String version_check_tips_no_new_version = "当前应用已经是最新版本！";
	/** 程序升级：检测到程序要升级到目标版本号的提示语*/
	public final static String version_check_tips_new_version = "发现新版本";
	/** 程序升级：版本提示的结尾文字 */
	public final static String version_check_tips_text = "版！";
	/** 程序升级：新客户端已经下载到指定的输出位置的提示语（还需要用户手动安装） */
	public final static String version_check_tips_download_success = "新版客户端已经下载到以下位置（你可以手动安装）：";
	/** 程序升级：下载完成，点击安装 */
	public final static String version_check_tips_download_success_install = "下载完成，点击安装";
	/** 程序更新检查*/
	public final static String version_check_tips_check_version = "正在进行版本检测";
	/** 程序更新检查显示更新消息*/
	public final static String version_check_tips_has_submited = "程序更新检查请求已经提交";
	 /** 应用程序升级错误提：无效的程序信息    */
	public final static String version_check_tips_invalid_response = "应用程序升级失败：无效的升级信息！";
	 /** 应用程序升级错误提：安全校验不通过    */
	public final static String version_check_tips_verify_failed = "安全校验不通过，升级应用失败！";
	/** 应用程序升级错误提：未知错误    */
	public final static String version_check_tips_unkown_error = "出现未知错误，升级应用失败！";
	/** 应用程序升级错误提：发生错误    */
	public final static String version_check_tips_upgrade_failed = "出现错误，升级应用失败！详细信息如下：";
	/** 版本检测更新：立即升级 */
	public final static String version_check_button_confirm_upgrad = "立即升级";
	/** 版本检测更新：强制升级 */
	public final static String version_check_button_force_upgrade = "马上升级";
	/** 版本检测更新：稍后再说 */
	public final static String version_check_button_cancel_upgrade = "稍后再说";
	/** 提示更新：需要升级到最新版本。*/
	public final static String version_check_tips_force_upgrade = "请升级到'示例应用'";
	/** 正在升级应用程序*/
	public final static String version_check_tips_going_now = "正在升级应用程序";
}
