package com.belretor.android.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**简历API
 */
public interface ApiResumeRx {

    // 获取第一步必要信息
    @GET("resume/get_base_info.php")
    Observable<JSONObject> get_base_info(@QueryMap Map<String, Object> map);

    //设置第一步必要信息
    @FormUrlEncoded
    @POST("resume/save_resume_guideone.php")
    Observable<JSONObject> save_resume_guideone(@QueryMap Map<String, Object> map,
            @FieldMap(encoded = true) Map<String, Object> options);

    //获取第二步必要信息
    @GET("resume/get_eduexp_info.php")
    Observable<JSONObject> get_eduexp_info(@QueryMap Map<String, Object> map);

    //设置第二步必要信息
    @FormUrlEncoded
    @POST("resume/save_resume_guidetwo.php")
    Observable<JSONObject> save_resume_guidetwo(@QueryMap Map<String, Object> map,
            @FieldMap(encoded = true) Map<String, Object> options);

    //设置基本个人信息
    @FormUrlEncoded
    @POST("resume/set_base_info.php")
    Observable<JSONObject> set_base_info(@QueryMap Map<String, Object> map,
            @FieldMap(encoded = true) Map<String, Object> options);

    //上传头像
    @FormUrlEncoded
    @POST("resume/set_photo.php")
    Observable<JSONObject> set_photo(@QueryMap Map<String, Object> map,
            @Field(value = "photo", encoded = true) String filename);

    //获取头像
    @GET("resume/get_photo.php")
    Observable<byte[]> get_photo(@QueryMap Map<String, Object> options);

    //删除头像
    @GET("resume/del_photo.php")
    Observable<JSONObject> del_photo(@QueryMap Map<String, Object> options);

    //获取求职意向信息
    @GET("resume/get_expect_info.php")
    Observable<JSONObject> get_expect_info(@QueryMap Map<String, Object> options);

    //设置求职意向信息
    @FormUrlEncoded
    @POST("resume/set_expect_info.php")
    Observable<JSONObject> set_expect_info(@QueryMap Map<String, Object> options,
            @FieldMap(encoded = true) Map<String, Object> fieldMap);

    //获取简历详情
    @GET("resume/get_resume_detail.php")
    Observable<JSONObject> get_resume_detail(@QueryMap Map<String, Object> options);

    //设置教育经历信息
    @FormUrlEncoded
    @POST("resume/set_eduexp_info.php")
    Observable<JSONObject> set_eduexp_info(@QueryMap Map<String, Object> options,
            @FieldMap(encoded = true) Map<String, Object> fieldMap);

    //获取工作经历列表
    @GET("resume/get_workexp_list.php")
    Observable<JSONObject> get_workexp_list(@QueryMap Map<String, Object> options);

    //获取工作经历信息
    @GET("resume/get_workexp_info.php")
    Observable<JSONObject> get_workexp_info(@QueryMap Map<String, Object> options);

    //设置工作经历信息
    @FormUrlEncoded
    @POST("resume/set_workexp_info.php")
    Observable<JSONObject> set_workexp_info(@QueryMap Map<String, Object> options,
            @FieldMap(encoded = true) Map<String, Object> fieldMap);

    //删除工作经历信息
    @GET("resume/del_workexp_info.php")
    Observable<JSONObject> del_workexp_info(@QueryMap Map<String, Object> options);

    //获取上传附件列表
    @GET("resume/get_attach_list.php")
    Observable<JSONObject> get_attach_list(@QueryMap Map<String, Object> options);

    //上传用户附件
    @Multipart
    @POST("resume/set_user_attach.php")
    Observable<JSONObject> set_user_attach(@QueryMap Map<String, Object> options,
            @Part() MultipartBody.Part file);

    //删除用户上传的简历附件
    @GET("resume/del_user_attach.php")
    Observable<JSONObject> del_user_attach(@QueryMap Map<String, Object> options);

}
