/*
 * Receives results from the WeChat SDK: onCreate and onNewIntent hand the incoming intent to an
 * IWXAPI, which calls back onResp. When a subscribe-message response succeeds with the expected
 * action and reserved value, the activity fetches an access token from the app server and then
 * posts a subscribe message to the WeChat API. Other successful responses are recorded as a
 * successful share. The activity finishes after every response, while the two chained requests run
 * on io scheduler threads.
 */
package com.belretor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.module.modulebase.app.AppUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI mWxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppUtil.allowDebug()) {
			mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			mWxApi.registerApp("YOUR_WX_APP_ID");
		} else {
			mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			mWxApi.registerApp("YOUR_WX_APP_ID");
		}
		// Dispatches any request or result carried by the launch intent to onReq or onResp.
		mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest intent, because this instance can be reused
		// instead of being recreated.
		setIntent(intent);
		mWxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {}

	@Override
	public void onResp(BaseResp baseResp) {
		// type 18 is the subscribe message response
		if (18 == baseResp.getType()) {
			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				final SubscribeMessage.Resp resp = (SubscribeMessage.Resp) baseResp;
				// Only a confirmed subscription carrying this exact reserved value starts the
				// requests; any other action or reserved value is ignored. Putting the literals on
				// the left means a null action or reserved value cannot throw.
				if ("confirm".equals(resp.action) && "51mdd20191024".equals(resp.reserved)) {
					getWxAccessTokenFromHttps(resp.openId, resp.templateID, resp.scene);
				}
			}
		} else if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			TaskCenterActivity.recordSuccessfulShare();
		}
		// Runs for every response, including errors and cancellations, so this screen never stays
		// open; requests already started keep running on io threads.
		finish();
	}

	/**
	 * Sends the account id and key to get a WeChat access token, then hands that token to
	 * sendWxMessage. onFail does nothing, so no message is sent when this request fails.
	 */
	private void getWxAccessTokenFromHttps(final String openid, final String templateID, final int scene) {
		Map<String, Object> param = new HashMap<>();
		param.put("accountid", UserCoreInfo.getAccountid());
		param.put("key", UserCoreInfo.getKey());
		MddRetrofit.getHttpRequest("https://appapi.example/app/")
				.getWxAccessToken(param)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new MddBaseObserver<DataJsonResult>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onFail(String message, boolean networkError, DataJsonResult json) {

					}

					@Override
					public void onSuc(DataJsonResult json) {
						String accessToken = json.getString("access_token");
						String defaultTitle = getString(R.string.wx_subscribe_title);
						String defaultDesc = getString(R.string.wx_subscribe_desc);
						String defaultDescColor = getString(R.string.wx_subscribe_desc_color);
						String mddUrl = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_ACCOUNT_BIZ&scene=124#wechat_redirect";
						// Values returned by the server override the string resources and the
						// default profile link. For example, a response with only access_token and
						// title uses that title with the resource desc and color.
						String title = json.has("title") ? json.getString("title") : defaultTitle;
						String desc = json.has("desc") ? json.getString("desc") : defaultDesc;
						String descColor = json.has("desccolor") ? json.getString("desccolor") : defaultDescColor;
						String subscribeUrl = json.has("subscribeurl") ? json.getString("subscribeurl") : mddUrl;
						// The message is sent only when access_token is present and non-empty.
						if (!TextUtils.isEmpty(accessToken)) {
							sendWxMessage(accessToken, openid, templateID, scene, subscribeUrl, title, desc, descColor);
						}
					}
				});
	}

	/**
	 * Builds a JSON body with touser, template_id, url, scene and title, plus data.content holding
	 * the text and its color. It posts this body to the WeChat API with access_token in the
	 * parameter map.
	 */
	private void sendWxMessage(final String accessToken, final String openid, String templateID, int scene, String url, String title, String desc, String descColor) {
		Map<String, Object> param = new HashMap<>();
		param.put("access_token", accessToken);
		RequestBody body = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("touser", openid);
			jsonObject.put("template_id", templateID);
			jsonObject.put("url", url);
			jsonObject.put("scene", scene);
			jsonObject.put("title", title);
			JSONObject contentObj = new JSONObject();
			contentObj.put("value", desc);
			contentObj.put("color", descColor);
			JSONObject dataObj = new JSONObject();
			dataObj.put("content", contentObj);
			jsonObject.put("data", dataObj);
			byte[] postData = jsonObject.toString().getBytes();
			if (postData != null) {
				body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MddRetrofit.getHttpRequest("https://api.weixin.qq.com/")
				.sendWxSubscribeMessage(param, body)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Observer<DataJsonResult>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(DataJsonResult entry) {
						// errcode 0 means WeChat accepted the message; any other code leaves the
						// stored unread value unchanged.
						int errCode = entry.getInt("errcode");
						if (errCode == 0) {
							//存储未阅读通知信息的条数。
							AppCoreInfo.getCoreDB().setIntValue("CORE_USER_MESSAGE_FRAGMENT_WX_SUBSCRIBE_MESSAGE_UNREAD", UserCoreInfo.getAccountid(), 0L);
						}
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}
}
