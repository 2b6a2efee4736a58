/*
 * Checks labels, funtype codes and home items against the codes in the locally cached
 * "dd_bdfuntype" dictionary. getBusiFuntypeList turns that cache into a list of "code" strings,
 * which both showPopularBusiness overloads search, and hasBusiItem uses the string overload for
 * four-character items. getBusinessFuntype fills a missing cache through an asynchronous request,
 * so until that request stores data every check here answers false.
 */
package com.belretor.android.pages.popularbusiness.util;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.util.LabelUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class PopularBusinessUtil
{
	/**
	 * True when LabelUtil.containOrNot matches item against at least one code; the loop goes on
	 * after a match without changing the result, and an empty dictionary gives false.
	 */
	public static boolean showPopularBusiness (DataItemResult item) {
		boolean isShowPopularBusiness = false;
		List<String> busiFuntypeList = getBusiFuntypeList();
		if (busiFuntypeList != null) {
			for (String funtype: busiFuntypeList) {
				if (LabelUtil.containOrNot(item, funtype)) {
					isShowPopularBusiness = true;
				}
			}
		}
		return isShowPopularBusiness;
	}

	/**
	 * Exact equals match, so with codes ["1234"] the input "1234" gives true and "12345" gives
	 * false.
	 */
	public static boolean showPopularBusiness (String funtype) {
		boolean isShowPopularBusiness = false;
		List<String> busiFuntypeList = getBusiFuntypeList();
		if (busiFuntypeList != null) {
			if (busiFuntypeList.contains(funtype)) {
				isShowPopularBusiness = true;
			}
		}
		return isShowPopularBusiness;
	}

	/**
	 * Null or a switched-off HomeUtil.SHOW_ITEM_BUSINESS gives false; a value LabelUtil.isNum
	 * rejects is true only for "newest"; a numeric six-character item is true; a four-character
	 * one such as "1234" is true only if it is a dictionary code; any other length, e.g. "12345",
	 * falls through to false.
	 */
	public static boolean hasBusiItem(String item) {
		if (item != null) {
			if (HomeUtil.SHOW_ITEM_BUSINESS == false) {
				return false;
			}
			if (!LabelUtil.isNum (item)) {
				if("newest".equals (item)) {
					return true;
				} else {
					return false;
				}
			} else {
				if (item.length() == 6) {
					return true;
				} else if (item.length() == 4) {
					if (PopularBusinessUtil.showPopularBusiness (item)) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Never returns null: a missing or empty cache yields an empty list, otherwise one entry per
	 * dictionary row.
	 */
	private static List<String> getBusiFuntypeList() {
		DataItemResult dictData = AppCoreInfo.getDictDB ().getDictCache("dd_bdfuntype", "");
		if (dictData == null || dictData.getDataCount() == 0) {
			return new ArrayList<>();
		}
		List<String> busiFuntypeList = new ArrayList<>();
		for (DataItemDetail detail : dictData) {
			busiFuntypeList.add(detail.getString("code"));
		}
		return busiFuntypeList;
	}
	//本地无缓存时获取业务职能字典数据
	public static void getBusinessFuntype(){
		DataItemResult dictData = AppCoreInfo.getDictDB().getDictCache("dd_bdfuntype", "");
		// Only a missing cache starts a fetch; a cached but empty dictionary is left as it is.
		if (dictData == null) {
			PopularBusinessUtil.getBusinessFuntypeData();
		}
	}

	private static void getBusinessFuntypeData()
	{
		HashMap<String, Object> paramsHashMap = new HashMap<>();
		// Work runs on a new thread and callbacks on the main thread; failures are dropped and the
		// cache stays missing, so a later call fetches again.
		MddRetrofit.getHttpRequest("https://appapi.example/app/").get_dd_bdfuntype(paramsHashMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MddBaseObserver<DataJsonResult>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onSuc(DataJsonResult t) {
						DataItemResult resultBody = t.getChildResult("resultbody");
						if (resultBody.isValidListData()) {
							AppCoreInfo.getDictDB().setDictCache("dd_bdfuntype", "", resultBody);
						}
					}

					@Override
					public void onFail(String errMsg, boolean isNetError, DataJsonResult t) {
					}
				});
	}
}
