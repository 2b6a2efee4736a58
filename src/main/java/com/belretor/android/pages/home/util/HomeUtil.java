/*
 * Holds the home screen's shared static state and helpers: view-type constants, per-tab scroll
 * metrics written by the scroll listener, loaded flags, and three analytics maps keyed by
 * localized tab labels. initBuryingPointPara fills those maps. buryingPoint later turns a tab code
 * into the same label to look up and send a click event, so it records nothing before the maps are
 * filled. getFromTypeByCode sorts codes the same way to return a source tag, and checkFirstApply
 * shows a one-time rating prompt after a delay.
 */
package com.belretor.android.pages.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemResult;
import com.belretor.android.R;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;

import java.util.HashMap;
import java.util.Map;

public class HomeUtil {

	public static final int ITEM_NORMAL = 0; //一般项（普通显示）
	public static final int ITEM_LABEL = 1;  //TAB标签
	public static final int ITEM_ADVERT = 2; //广告
	public static final int ITEM_NEARTIPS = 3; //附近的提示项（普通显示）
	public static final int ITEM_BUSINESS = 4; //业务项
	public static final int ITEM_CATEGORY = 5; //职位大类
	public static final int ITEM_EMPTY = 6;    //一些状态项，如列表为空等
	public static final int PAGE_EMPTY = 7;    //页面为空
	public static final int PAGE_ERROR = 8;    //页面出错
	public static final int PAGE_LOADING = 9;  //页面加载

	public static final int PAGE_CAPACITY = 30; //每页容量

	public static final int HEIGHT_SCROLLBAR_DP = 42;//页头高度
	public static final int HEIGHT_LOADING_DP = 52;//底部加载头高度

	/**
	 * Adapter position of the item the tab bar sticks under; the scroll listener looks this view
	 * up on each scroll, and HomePageChangeImpl passes one past it.
	 */
	public static int visi_home_banner;//首页TAB设置下黏项位置
	public static boolean REFRESH_HOME_WIN = true;//监控家页刷新
	public static boolean REFRESH_HOME = false;//首页刷新

	public static boolean SHOW_ITEM_BUSINESS = false;//显示业务项
	public static boolean SHOW_ITEM_CATEGORY = false;//显示分类项

	public static DataItemResult funtypeInterestResult;//职能选择返回参数
	public static DataItemResult saltypeInterestResult;//薪资选择返回参数
	public static DataItemResult welfareInterestResult;//福利选择返回参数
	public static DataItemResult jobareaInterestResult;//工作地选择返回参数
	public static DataItemResult tabInterestResult = new DataItemResult();//新的选择返回参数
	/**首页数据加载完成判断*/
	public static Map<String, Boolean> pageLoadedMap = new HashMap<>();
	/**首页每tab滚动条相关数据*/
	public static Map<String, Integer> pageTopItemPosMap = new HashMap<>();
	/**
	 * Like the position map, these are keyed by page title and overwritten on every scroll of that
	 * page; all three hold 0 when the sticky item is not laid out.
	 */
	public static Map<String, Integer> pageTopItemOffsetMap = new HashMap<>();
	public static Map<String, Integer> pageTopItemHeightMap = new HashMap<>();
	/**埋点数据*/
	public static Map<String, String> homePageMap = new HashMap<>();//埋点:Tab点击
	public static Map<String, String> homePageItemToudiMap = new HashMap<>();//埋点:项投递
	public static Map<String, String> homePageItemXiangQingMap = new HashMap<>();//埋点:项详情

	/**
	 * Returns false for a null map or a missing or null value, so callers get false instead of a
	 * NullPointerException from unboxing.
	 */
	public static boolean getMapBoo(Map<String, Boolean> map, String key) {
		if (map == null || map.get(key) == null) return false;
		return map.get(key);
	}

	/**
	 * 设置埋点
	 */
	public static void initBuryingPointPara(Context context) {
		// Keys come from string resources, so buryingPoint must resolve the same labels through a
		// Context to find them; calling this again overwrites the same keys.
		homePageMap.put(context.getString(R.string.label_famous), "home_mingqi_tab");
		homePageMap.put(context.getString(R.string.label_newest), "home_zuixin_tab");
		homePageMap.put(context.getString(R.string.label_nearby), "home_fujin_tab");
		homePageMap.put(context.getString(R.string.label_funtype), "home_zhineng_tab");
		homePageMap.put(context.getString(R.string.label_welfare), "home_fuli_tab");
		homePageMap.put(context.getString(R.string.label_jobarea), "home_chengshi_tab");

		homePageItemToudiMap.put(context.getString(R.string.label_famous), "home_mingqi_toudi");
		homePageItemToudiMap.put(context.getString(R.string.label_newest), "home_zuixin_toudi");
		homePageItemToudiMap.put(context.getString(R.string.label_nearby), "home_fujin_toudi");
		homePageItemToudiMap.put(context.getString(R.string.label_funtype), "home_zhineng_toudi");
		homePageItemToudiMap.put(context.getString(R.string.label_welfare), "home_fuli_toudi");
		homePageItemToudiMap.put(context.getString(R.string.label_jobarea), "home_chengshi_toudi");

		homePageItemXiangQingMap.put(context.getString(R.string.label_famous), "home_mingqi_xiangqing");
		homePageItemXiangQingMap.put(context.getString(R.string.label_newest), "home_zuixin_xiangqing");
		homePageItemXiangQingMap.put(context.getString(R.string.label_nearby), "home_fujin_xiangqing");
		homePageItemXiangQingMap.put(context.getString(R.string.label_funtype), "home_zhineng_xiangqing");
		homePageItemXiangQingMap.put(context.getString(R.string.label_welfare), "home_fuli_xiangqing");
		homePageItemXiangQingMap.put(context.getString(R.string.label_jobarea), "home_chengshi_xiangqing");
	}

	/**
	 * 确认是否应提示第一次投递
	 */
	public static void checkFirstApply(final Activity activity) {
		checkFirstApply(activity, 0);
	}
		public static void checkFirstApply(final Activity activity, int timeoutDelay) {
		// A Handler built without a Looper argument binds to the calling thread's Looper, so this
		// must be called from a thread that has one, such as the main thread.
		new Handler().postDelayed(
			new Runnable() {
				public void run() {
					int first = AppCoreInfo.getCoreDB().getIntValue("CORE_FIRST_APPLY", "CORE_FIRST_APPLY", 0);
					// Only a stored value of 1 shows the prompt, and the value is set to 2 as soon
					// as the dialog is shown, whichever button is later pressed, so one stored 1
					// gives one prompt.
					if (first == 1) {
						TipDialog.showConfirm("请鼓励一个"
								, "如果米多多对你有帮助，就来评分吧\r\n30秒要鼓励程序猿做得更好"
								, "再看看"
								, "五星好评"
								, new TipDialogActivity.DialogActivityOnClickLisenter() {
									@Override
									public void onClick(int buttonId) {
										if (buttonId == DialogInterface.BUTTON_NEGATIVE) {
											try {
										        // Opens the app's own store listing by package name;
										        // if nothing can handle the intent, the catch shows
										        // a tip instead.
										        Uri uri = Uri.parse("market://details?id="+activity.getPackageName());
										        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										        activity.startActivity(intent);
										    } catch (Throwable t) {
									    		TipDialog.showTips(activity.getString(R.string.my_setting_tips_no_app_market));
										    }
										}
									}
								});
						AppCoreInfo.getCoreDB().setIntValue("CORE_FIRST_APPLY", "CORE_FIRST_APPLY", 2L);
					}
				}
			}
			, timeoutDelay);
	}


	public static void buryingPoint(Context context, String code, Map<String, String> map) {
		if (map == null) return;

		String fromType = null;
		// Fixed codes map to their own labels. A numeric code of 6 characters counts as job area
		// and one of 4 as function type; other numeric lengths leave fromType null, and any other
		// code counts as welfare.
		if ("famous".equals(code)) {
			fromType = map.get(context.getString(R.string.label_famous));
		} else if ("newest".equals(code)) {
			fromType = map.get(context.getString(R.string.label_newest));
		} else if ("nearby".equals(code)) {
			fromType = map.get(context.getString(R.string.label_nearby));
		} else if (LabelUtil.isNum(code)) {
			if (code.length() == 6) {
				fromType = map.get(context.getString(R.string.label_jobarea));
			} else if (code.length() == 4) {
				fromType = map.get(context.getString(R.string.label_funtype));
			}
		} else {
			fromType = map.get(context.getString(R.string.label_welfare));
		}
		// An event is sent only when the map the caller chose has a non-empty entry for that
		// label.
		if (fromType != null && !"".equals(fromType)) {
			StatisticsClickEvent.setEvent(fromType);
		}
	}

	/**
	 * 根据Code获取From
	 */
	public static String getFromTypeByCode(String code) {
		// Sorts codes the same way as buryingPoint but returns fixed tags; a numeric code of any
		// length other than 4 or 6 keeps the empty default.
		String fromType = "";
		if ("famous".equals(code)) {
			fromType =	"home_famouscompany";
		} else if ("nearby".equals(code)) {
			fromType = "home_near";
		} else if ("newest".equals(code)) {
			fromType = "home_latest";
		} else if (LabelUtil.isNum(code)) {
			if (code.length() == 6) {
				fromType =	"home_interestedcity";
			} else if (code.length() == 4) {
				fromType =	"home_interestedjob";
			}
		} else {
			fromType =	"home_interestedwelfare";
		}
		return fromType;
	}

}
