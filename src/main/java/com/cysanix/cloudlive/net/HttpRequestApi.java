package com.cysanix.cloudlive.net;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 后台接口定义
 */
public interface HttpRequestApi {

    /**
     * 直播接口地址
     */
    String APP_API_URL = "https://api.example/live/";
    /**
     * 通用接口地址
     */
    String APP_51JOB_API_URL = "https://api.example/api/";

    /**
     * 获取直播间信息
     *
     * @param params 参数
     */
    @GET("app/get_live_info.php")
    Observable<DataJsonResult> getLiveInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取视频回调地址
     *
     * @param params 参数
     */
    @GET("callback/sdk.php")
    Observable<DataJsonResult> getLiveCallBack(@QueryMap Map<String, Object> params);

    /**
     * 主播跟观众互转权限验证
     *
     * @param params 参数
     */
    @GET("app/get_switch_liverole_authority.php")
    Observable<DataJsonResult> getSwitchLiveRoleAuthority(@QueryMap Map<String, Object> params);

    /**
     * 日志上报
     *
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("util/set_log.php")
    Observable<DataJsonResult> setLog(@QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fieldParams);

    /**
     * 回调追踪
     *
     * @param params 参数
     */
    @GET("callback/trace.php")
    Observable<DataJsonResult> callbackTrace(@QueryMap Map<String, Object> params);

}
