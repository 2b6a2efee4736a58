/*
 * Declares a Retrofit service in which each abstract method binds one HTTP verb and relative path
 * to an RxJava Observable, and Retrofit builds the implementation at runtime. Most calls put their
 * inputs in a QueryMap as query-string entries. Writes add a FieldMap sent as a form body, a
 * prebuilt RequestBody, or a multipart part. Relative paths resolve against the base URL of
 * whichever Retrofit instance creates the service, so the base constants below are picked where
 * that instance is built. Each Observable is cold: nothing is sent until subscription, and every
 * subscription issues a new request.
 */
package com.belretor.android.common.api;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The interface holds no state. If Retrofit cannot handle a method's annotations or return type,
 * that method fails at runtime with an IllegalArgumentException, not at compile time, so a changed
 * signature must be checked by running it. The DataJsonResult and byte[] results also need
 * converters registered on the Retrofit instance, and Observable needs an RxJava call adapter.
 */
public interface HttpRequestApi {
    /**
     * Interface fields are implicitly public static final. Every base ends in a slash, which
     * Retrofit requires of a base URL, and the paths below start without one, so they append to
     * the base's path. A base ending in api/ with user/login_byphone.php requests
     * api/user/login_byphone.php, while a leading slash on the path would drop the api/ segment.
     */
    String SAPI_APP_URL = "https://sapi.jobportal-lite.example/";

    /**
     * These two differ only in their final path segment, so the same relative path reaches a
     * different server directory depending on which one the Retrofit instance was given.
     */
    String JOB_APP_API_URL = "https://appapi.jobportal.example/api/";
    String MDD_APP_API_URL = "https://appapi.jobportal.example/lite/";
    String WX_API_URL = "https://api.weixin.qq.com/";
    String VAPI_URL = "https://vapi.jobportal.example/";


    /**
     * Each QueryMap entry becomes a query parameter, with its value turned into text by toString
     * and then URL-encoded. Retrofit throws IllegalArgumentException on a null key or value, so
     * callers must remove absent values before calling. This rule holds for every QueryMap and
     * FieldMap in this interface.
     */
    @GET("user/send_verifycode.php")
    Observable<DataJsonResult> getPhoneVerifycode(@QueryMap Map<String, Object> params);

    /**
     * Java picks this overload by argument count. It POSTs to a separate path under 2/, keeps the
     * map in the query string, and sends requestBody unchanged, so the body's media type comes
     * from the caller.
     */
    @POST("2/user/get_phone_verifycode.php")
    Observable<DataJsonResult> getPhoneVerifycode(@QueryMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * POST上传文件
     */
    @Multipart
    @POST("resume/set_user_attach.php")
    Observable<DataJsonResult> set_user_attach(@QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    /**
     * 获取附件列表
     */
    @GET("resume/get_attach_list.php")
    Observable<DataJsonResult> get_attach_list(@QueryMap Map<String, Object> params);

    /**
     * 微信获取AccessToken
     */
    @GET("util/get_wechat_accesstoken.php")
    Observable<DataJsonResult> getWxAccessToken(@QueryMap Map<String, Object> params);

    /**
     * The module, clientid and apiversion values are fixed in the relative path, so every request
     * carries them. The headers come from the arguments: Client-Time's long is written as its
     * decimal digits, and a null header argument leaves that header out. The result is a raw
     * ResponseBody with no DataJsonResult conversion, so the caller parses it.
     */
    @POST("open.php?module=sendphonecodewithgeetest&clientid=000012&apiversion=400")
    Observable<ResponseBody> sendPhoneCodeWithGeeTest(@Header("UUID") String UUID,
                                                      @Header("Client-Time") long time,
                                                      @Header("From-Domain") String domain,
                                                      @Body RequestBody body);

    /**
     * This uses the same fixed query and header names as sendPhoneCodeWithGeeTest, but Client-Time
     * is passed as a String here, so the caller formats the time. The result is again a raw body.
     */
    @POST("open.php?module=initgeetest&clientid=000012&apiversion=400")
    Observable<ResponseBody> initGeeTest(@Header("UUID") String UUID,
                                         @Header("Client-Time") String time,
                                         @Header("From-Domain") String domain,
                                         @Body RequestBody body);


    @GET("user/login_byphone.php")
    Observable<DataJsonResult> loginByPhone(@QueryMap Map<String, Object> params);

    @GET("im/get_im_accid.php")
    Observable<DataJsonResult> getImAccid(@QueryMap Map<String, Object> params);

    @GET("im/create_im_accid.php")
    Observable<DataJsonResult> createImAccid(@QueryMap Map<String, Object> params);

    @GET("im/del_roamsession.php")
    Observable<DataJsonResult> delRoamSession(@QueryMap Map<String, Object> params);

    @GET("user/get_login_verifycode.php")
    Observable<DataJsonResult> getLoginVerifycode(@QueryMap Map<String, Object> params);

    /**
     * type is substituted inside the file name, so get_dd("dd_area", params) requests
     * datadict/get_dd_area.php, the same path getArea uses. Path values are URL-encoded by
     * default, so a slash in type goes out as %2F instead of adding a path segment.
     */
    @GET("datadict/get_{param}.php")
    Observable<DataJsonResult> get_dd(@Path("param") String type, @QueryMap Map<String, Object> params);

    @GET("resume/get_resume_detail.php")
    Observable<DataJsonResult> get_resume_detail(@QueryMap Map<String, Object> params);

    @GET("resume/del_resume.php")
    Observable<DataJsonResult> del_resume(@QueryMap Map<String, Object> params);

    @GET("util/get_pushnotify_info.php")
    Observable<DataJsonResult> getPushNotifyInfo(@QueryMap Map<String, Object> params);

    @GET("util/set_pushnotify_info.php")
    Observable<DataJsonResult> setPushNotifyInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取用户任务列表
     */
    @GET("my/get_user_tasks.php")
    Observable<DataJsonResult> getUserTasks(@QueryMap Map<String, Object> params);

    /**
     * 刷新简历
     */
    @GET("user/refresh_resume.php")
    Observable<DataJsonResult> refresh_resume(@QueryMap Map<String, Object> params);

    @GET("user/get_resumeview_new.php")
    Observable<DataJsonResult> getResumeViewNew(@QueryMap Map<String, Object> params);

    /**
     * 投递简历
     */
    @GET("my/apply_job.php")
    Observable<DataJsonResult> apply_job(@QueryMap Map<String, Object> params);

    /**
     * 获取职位的详情
     */
    @GET("search/get_job_info.php")
    Observable<DataJsonResult> getJobDetail(@QueryMap Map<String, Object> params);

    @GET("user/get_verification_info.php")
    Observable<DataJsonResult> getVerificationInfo(@QueryMap Map<String, Object> params);

    @GET("user/get_verification_type.php")
    Observable<DataJsonResult> getVerificationType(@QueryMap Map<String, Object> params);

    /**
     * 用户登录
     */
    @POST("user/user_login.php")
    Observable<DataJsonResult> userLogin(@Body RequestBody requestBody);

    /**
     * 手机号校验及验证码检查
     */
    @GET("user/check_drag_verification.php")
    Observable<DataJsonResult> checkDragVerification(@QueryMap Map<String, Object> params);

    /**
     * This has the same query-only request shape as loginByPhone; the two differ only in the
     * server script they reach.
     */
    @GET("user/auto_login.php")
    Observable<DataJsonResult> autoLogin(@QueryMap Map<String, Object> params);

    /**
     * 获取简历中心详情
     */
    @GET("my/get_my_info.php")
    Observable<DataJsonResult> get_my_info(@QueryMap Map<String, Object> params);

    @GET("my/get_personal_status.php")
    Observable<DataJsonResult> getPersonalStatus(@QueryMap Map<String, Object> params);

    /**
     * FormUrlEncoded splits the data: params goes into the query string, and fieldMap becomes an
     * application/x-www-form-urlencoded body. Retrofit requires a field parameter on such a
     * method, and the FieldMap meets that requirement. An empty map still sends an empty form
     * body.
     */
    @FormUrlEncoded
    @POST("my/update_personal_status.php")
    Observable<DataJsonResult> updatePersonalStatus(@QueryMap Map<String, Object> params,
                                                    @FieldMap Map<String, Object> fieldMap);

    /**
     * The method name and the path name differ, so a search for the phone-update path leads here
     * under updateUserContacts.
     */
    @FormUrlEncoded
    @POST("my/update_user_phone.php")
    Observable<DataJsonResult> updateUserContacts(@QueryMap Map<String, Object> params,
                                                    @FieldMap Map<String, Object> fieldMap);

    /**
     * guideone and guidetwo are independent POSTs with the same query/form split. Nothing in this
     * interface enforces any order between them.
     */
    @FormUrlEncoded
    @POST("resume/save_resume_guideone.php")
    Observable<DataJsonResult> save_resume_guideone(@QueryMap Map<String, Object> params,
                                                    @FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("resume/save_resume_guidetwo.php")
    Observable<DataJsonResult> save_resume_guidetwo(@QueryMap Map<String, Object> params,
                                                    @FieldMap Map<String, Object> fieldMap);

    @GET("resume/get_base_info.php")
    Observable<DataJsonResult> get_base_info(@QueryMap Map<String, Object> params);

    /**
     * 设置基本信息
     */
    @FormUrlEncoded
    @POST("resume/set_base_info.php")
    Observable<DataJsonResult> set_base_info(@QueryMap Map<String, Object> params,
                                             @FieldMap Map<String, Object> fieldMap);

    @GET("resume/del_photo.php")
    Observable<DataJsonResult> del_photo(@QueryMap Map<String, Object> params);

    /**
     * Retrofit's built-in conversions cover only ResponseBody and Void, so a byte[] result needs a
     * converter registered on the Retrofit instance. Without one the call fails the first time it
     * is used. The same holds for get_avatar.
     */
    @GET("resume/get_photo.php")
    Observable<byte[]> get_photo(@QueryMap Map<String, Object> params);

    /**
     * Unlike the multipart set_user_attach, the photo travels as a form field. fieldMap must
     * therefore already hold it as text, since each value is stringified and URL-encoded.
     */
    @FormUrlEncoded
    @POST("resume/set_photo.php")
    Observable<DataJsonResult> set_photo(@QueryMap Map<String, Object> params,
                                         @FieldMap Map<String, Object> fieldMap);


    /**
     * The avatar pair has the same shape as the photo pair: the read returns raw bytes, and the
     * upload goes as form fields.
     */
    @GET("im/get_avatar.php")
    Observable<byte[]> get_avatar(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("im/set_avatar.php")
    Observable<DataJsonResult> set_avatar(@QueryMap Map<String, Object> params,
                                          @FieldMap Map<String, Object> fieldMap);

    @GET("resume/get_expect_info.php")
    Observable<DataJsonResult> get_expect_info(@QueryMap Map<String, Object> params);
    /**
     * 设置期望信息
     *
     * @param params
     * @param fieldMap
     */
    @FormUrlEncoded
    @POST("resume/set_expect_info.php")
    Observable<DataJsonResult> set_expect_info(@QueryMap Map<String, Object> params,
                                               @FieldMap Map<String, Object> fieldMap);

    /**
     * 获取教育经历
     */
    @GET("resume/get_eduexp_info.php")
    Observable<DataJsonResult> get_eduexp_info(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("resume/set_eduexp_info.php")
    Observable<DataJsonResult> set_eduexp_info(@QueryMap Map<String, Object> params,
                                               @FieldMap Map<String, Object> fieldMap);

    @GET("resume/del_workexp_info.php")
    Observable<DataJsonResult> del_workexp_info(@QueryMap Map<String, Object> params);

    /**
     * 获取工作经历详情
     */
    @GET("resume/get_workexp_info.php")
    Observable<DataJsonResult> get_workexp_info(@QueryMap Map<String, Object> params);

    /**
     * 获取工作经历列表
     */
    @GET("resume/get_workexp_list.php")
    Observable<DataJsonResult> get_workexp_list(@QueryMap Map<String, Object> params);

    /**
     * 设置工作经历详情
     */
    @FormUrlEncoded
    @POST("resume/set_workexp_info.php")
    Observable<DataJsonResult> set_workexp_info(@QueryMap Map<String, Object> params,
                                                @FieldMap Map<String, Object> fieldMap);

    @GET("resume/get_self_introduction.php")
    Observable<DataJsonResult> get_self_introduction(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("resume/set_self_introduction.php")
    Observable<DataJsonResult> set_self_introduction(@QueryMap Map<String, Object> params,
                                                     @FieldMap Map<String, Object> fieldMap);

    @GET("resume/del_user_attach.php")
    Observable<DataJsonResult> del_user_attach(@QueryMap Map<String, Object> params);

    @GET("resume/get_uploadpic_status.php")
    Observable<DataJsonResult> get_uploadpic_status(@QueryMap Map<String, Object> params);

    /**
     * This differs from get_job_associate_keyword, which calls job/associate_keyword.php. The two
     * differ in both directory and file name, so swapping one for the other reaches a different
     * server script.
     */
    @GET("resume/get_associate_keyword.php")
    Observable<DataJsonResult> get_associate_keyword(@QueryMap Map<String, Object> params);

    @GET("resume/set_resume_openstatus.php")
    Observable<DataJsonResult> set_resume_openstatus(@QueryMap Map<String, Object> params);

    /**
     * The five shieldco calls are independent GETs, and this interface keeps none of their
     * results. A list shown after setCompanyBlack or delCompanyBlack needs a fresh read to reflect
     * the change.
     */
    @GET("user/set_shieldco.php")
    Observable<DataJsonResult> setCompanyBlack(@QueryMap Map<String, Object> params);


    @GET("user/get_shieldco_info.php")
    Observable<DataJsonResult> getCompanyBlackList(@QueryMap Map<String, Object> params);

    @GET("user/get_shieldco_company_search.php")
    Observable<DataJsonResult> getCompanyBlackResult(@QueryMap Map<String, Object> params);

    @GET("user/get_shieldco_status.php")
    Observable<DataJsonResult> getCompanyShield(@QueryMap Map<String, Object> params);

    @GET("user/del_shieldco.php")
    Observable<DataJsonResult> delCompanyBlack(@QueryMap Map<String, Object> params);

    /**
     * The ai/ endpoints mix verbs: requirement and delReport post form bodies, while the interview
     * and report lists are plain GETs.
     */
    @FormUrlEncoded
    @POST("ai/requirement.php")
    Observable<DataJsonResult> requirement(@QueryMap Map<String, Object> params,
                                           @FieldMap Map<String, Object> fieldMap);

    @GET("ai/get_interview_list.php")
    Observable<DataJsonResult> get_interview_list(@QueryMap Map<String, Object> params);

    /**
     * Despite sitting beside the ai/ list calls, this one is served from the user/ directory.
     */
    @GET("user/get_video_interview_list.php")
    Observable<DataJsonResult> get_video_interview(@QueryMap Map<String, Object> params);

    @GET("ai/get_report_list.php")
    Observable<DataJsonResult> get_report_list(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("ai/del_report.php")
    Observable<DataJsonResult> delReport(@QueryMap Map<String, Object> params,
                                         @FieldMap Map<String, Object> fieldMap);

    @GET("market/get_ads.php")
    Observable<DataJsonResult> getAds(@QueryMap Map<String, Object> params);

    @GET("util/get_location.php")
    Observable<DataJsonResult> get_location_appapi(@QueryMap Map<String, Object> params);

    /**
     * The four job-list reads differ only in path, and each takes all of its inputs from the
     * caller's map.
     */
    @GET("search/get_recommend_joblist.php")
    Observable<DataJsonResult> getRecommendJobList(@QueryMap Map<String, Object> params);

    @GET("search/get_mingqi_joblist.php")
    Observable<DataJsonResult> getMingqiJobList(@QueryMap Map<String, Object> params);

    @GET("search/get_better_joblist.php")
    Observable<DataJsonResult> getBetterJobList(@QueryMap Map<String, Object> params);

    @GET("search/get_newest_joblist.php")
    Observable<DataJsonResult> getNewestJoblist(@QueryMap Map<String, Object> params);

    /**
     * Here type supplies the whole file name: "get_dd_area.php" yields datadict/get_dd_area.php.
     * The value is encoded as a single path segment, so a ? or / inside type is escaped instead of
     * starting a query or a subdirectory, and extra parameters must go in params.
     */
    @GET("datadict/{param}")
    Observable<DataJsonResult> getPopualrBusinessFilter(@Path("param") String type, @QueryMap Map<String, Object> params);

    @GET("search/get_directchat_area.php")
    Observable<DataJsonResult> get_directchat_area(@QueryMap Map<String, Object> params);

    @GET("search/get_directchat_joblist.php")
    Observable<DataJsonResult> get_directchat_joblist(@QueryMap Map<String, Object> params);

    @GET("market/adtrace.php")
    Observable<DataJsonResult> get_market_adtrace(@QueryMap Map<String, Object> params);

    /**
     * 获取城市的基表
     *
     * @param params 上传参数
     */
    @GET("datadict/get_dd_area.php")
    Observable<DataJsonResult> getArea(@QueryMap Map<String, Object> params);

    /**
     * 获取职位搜索的基表
     *
     * @param params 上传参数
     */
    @GET("datadict/get_dd_search.php")
    Observable<DataJsonResult> get_dd_jobterm(@QueryMap Map<String, Object> params);

    /**
     * 获取地点基表
     *
     * @param params 上传参数
     */
    @GET("datadict/get_dd_location.php")
    Observable<DataJsonResult> get_dd_location(@QueryMap Map<String, Object> params);

    /**
     * 获取区域基表
     *
     * @param params 上传参数
     */
    @GET("datadict/get_dd_mddarea.php")
    Observable<DataJsonResult> get_dd_mddarea(@QueryMap Map<String, Object> params);

    /**
     * 获取工作描述基表
     */
    @GET("datadict/get_dd_workdescribe.php")
    Observable<DataJsonResult> get_dd_workdescribe(@QueryMap Map<String, Object> params);

    /**
     * 获取证书类型
     */
    @GET("datadict/get_dd_certificate.php")
    Observable<DataJsonResult> get_dd_certificate(@QueryMap Map<String, Object> params);

    /**
     * 获取期望基表
     */
    @GET("datadict/get_dd_betterfuntype.php")
    Observable<DataJsonResult> get_dd_betterfuntype(@QueryMap Map<String, Object> params);

    /**
     * 获取期望基表
     *
     * @param params 请求参数
     */
    @GET("datadict/get_dd_funtype.php")
    Observable<DataJsonResult> get_dd_funtype(@QueryMap Map<String, Object> params);


    /**
     * 获取行业基表
     *
     * @param params 请求参数
     */
    @GET("datadict/get_dd_indtype.php")
    Observable<DataJsonResult> get_dd_indtype(@QueryMap Map<String, Object> params);

    /**
     * 获取我的标签基表
     *
     * @param params 上传参数
     */
    @GET("datadict/get_dd_mymark.php")
    Observable<DataJsonResult> get_dd_mymark(@QueryMap Map<String, Object> params);

    /**
     * 获取行业基表
     *
     * @param params 上传参数
     */
    @GET("datadict/get_dd_trade.php")
    Observable<DataJsonResult> get_dd_trade(@QueryMap Map<String, Object> params);

    /**
     * 获取福利基表
     *
     * @param params 上传参数
     */
    @GET("datadict/get_dd_searchwelfare.php")
    Observable<DataJsonResult> get_dd_searchwelfare(@QueryMap Map<String, Object> params);

    /**
     * 获取期望精选基表
     */
    @GET("datadict/get_dd_bdfuntype.php")
    Observable<DataJsonResult> get_dd_bdfuntype(@QueryMap Map<String, Object> params);

    /**
     * 简历中的学历基表
     */
    @GET("datadict/get_dd_resume_degree.php")
    Observable<DataJsonResult> get_dd_resume_degree();

    /**
     * 获取学历基表
     */
    @GET("datadict/get_dd_degree.php")
    Observable<DataJsonResult> get_dd_degree();

    /**
     * 获取学历要求基表
     */
    @GET("datadict/get_dd_searchdegree.php")
    Observable<DataJsonResult> get_dd_searchdegree(@QueryMap Map<String, Object> params);
    /**
     * 期望职位搜索
     */
    @GET("datadict/get_dd_funtype_search.php")
    Observable<DataJsonResult> get_dd_funtype_search(@QueryMap Map<String, Object> params);
    /**
     * 获取工作经验
     */
    @GET("datadict/get_dd_searchworkyear.php")
    Observable<DataJsonResult> get_dd_searchworkyear(@QueryMap Map<String, Object> params);

    /**
     * 获取薪资区间
     */
    @GET("datadict/get_dd_salarytype.php")
    Observable<DataJsonResult> get_dd_salarytype();

    /**
     * 获取期望年薪
     */
    @GET("datadict/get_dd_yearsalary.php")
    Observable<DataJsonResult> get_dd_yearsalary();
    /**
     * 获取期望薪资
     */
    @GET("datadict/get_dd_saltype.php")
    Observable<DataJsonResult> get_dd_saltype();


    /**
     * 获取期望精选标签基表
     */
    @GET("datadict/get_dd_categorylabels.php")
    Observable<DataJsonResult> get_dd_categorylabels(@QueryMap Map<String, Object> params);

    /**
     * 获取反馈类型
     */
    @GET("datadict/get_dd_feedbacktype.php?format=json")
    Observable<DataJsonResult> get_dd_feedbacktype();

    /**
     * 获取反馈类型（带参数）
     */
    @GET("datadict/get_dd_feedbacktype.php?format=json")
    Observable<DataJsonResult> getDdFeedbacktype(@QueryMap Map<String, Object> params);

    /**
     * 获取职位列表的数据
     * @param params 上传参数
     */
    @GET("search/search_job_list.php")
    Observable<DataJsonResult> getSearchJobList(@QueryMap Map<String, Object> params);
    //简历中心获取最佳简历
    @GET("resume/get_better_resume.php")
    Observable<DataJsonResult> getBestResume(@QueryMap Map<String, Object> params);
    //取消收藏职位
    @GET("user/del_favorite.php")
    Observable<DataJsonResult> deleteJobCollection(@QueryMap Map<String, Object> params);
    @GET("my/get_favorite.php")
    //收藏职位列表
    Observable<DataJsonResult> getJobCollectionList(@QueryMap Map<String, Object> params);
    @GET("my/get_apply_status.php")
    //获取简历投递状态
    Observable<DataJsonResult> getApplyStatus(@QueryMap Map<String, Object> params);

    @GET("my/get_cvlog_tab_list.php")
    //获取投递记录
    Observable<DataJsonResult> getApplyRecords(@QueryMap Map<String, Object> params);

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);

    /**
     * 获取用户消息
     */
    @GET("my/get_user_messages.php")
    Observable<DataJsonResult> getUserMessages(@QueryMap Map<String, Object> params);

    /**
     * 获取新消息
     */
    @GET("my/get_new_message.php")
    Observable<DataJsonResult> getNewMessages(@QueryMap Map<String, Object> params);

    /**
     * 提醒HR回复消息
     */
    @GET("my/remind_hr_message.php")
    Observable<DataJsonResult> remindHrMessage(@QueryMap Map<String, Object> params);

    @GET("my/send_contact_sms.php")
    Observable<DataJsonResult> sendContactSms(@QueryMap Map<String, Object> params);

    /**
     * 用户登出
     */
    @GET("user/logout.php")
    Observable<DataJsonResult> logout(@QueryMap Map<String, Object> params);

    /**
     * 取消收藏职位
     */
    @GET("user/del_favorite.php")
    Observable<DataJsonResult> del_favorite(@QueryMap Map<String, Object> params);

    /**
     * 猜你喜欢
     */
    @GET("my/guess_you_like.php")
    Observable<DataJsonResult> guessYouLike(@QueryMap Map<String, Object> params);


    @GET("search/get_recommend_jobs.php")
    Observable<DataJsonResult> getRecommendJobs(@QueryMap Map<String, Object> params);

    @GET("market/get_advertise.php")
    Observable<DataJsonResult> getAdvertise(@QueryMap Map<String, Object> params);


    /**
     * 收藏职位
     */
    @GET("user/add_favorite.php")
    Observable<DataJsonResult> add_favorite(@QueryMap Map<String, Object> params);

    /**
     * 获取关注状态
     */
    @GET("my/get_follow_status.php")
    Observable<DataJsonResult> getFollowStatus(@QueryMap Map<String, Object> params);

    /**
     * 修改密码
     */
    @GET("user/modify_password.php")
    Observable<DataJsonResult> modifyPassword(@QueryMap Map<String, Object> params);

    /**
     * 绑定手机号，
     */
    @GET("user/bind_phone.php")
    Observable<DataJsonResult> modifyUserPhone(@QueryMap Map<String, Object> params);

    /**
     * 反馈，
     *
     */
    @FormUrlEncoded
    @POST("market/add_feedback.php")
    Observable<DataJsonResult> add_feedback(@QueryMap Map<String, Object> params,
                                            @FieldMap Map<String, Object> fieldMap);

    @GET("my/finish_user_task.php")
    Observable<DataJsonResult> finishUserTask(@QueryMap Map<String, Object> params);

    /**
     * 设置上报接口
     */
    @FormUrlEncoded
    @POST("util/set_log.php")
    Observable<DataJsonResult> setLog(@FieldMap Map<String, Object> fieldMap);

    /**
     * Interest data is written as a form body and read back through the GET below. getInterestHot
     * reads a datadict table in the same way as the get_dd_ methods.
     */
    @FormUrlEncoded
    @POST("my/set_interest_data.php")
    Observable<DataJsonResult> setInterestData(@QueryMap Map<String, Object> params,
                                               @FieldMap Map<String, Object> fieldMap);


    @GET("my/get_interest_data.php")
    Observable<DataJsonResult> getInterestData(@QueryMap Map<String, Object> params);

    @GET("datadict/get_dd_interest_hot.php")
    Observable<DataJsonResult> getInterestHot(@QueryMap Map<String, Object> params);

    /**
     * The body is a prebuilt RequestBody sent as is, so its media type comes from the caller, and
     * the map supplies the query parameters. The reply still goes through the DataJsonResult
     * converter.
     */
    @POST("cgi-bin/message/template/subscribe")
    Observable<DataJsonResult> sendWxSubscribeMessage(@QueryMap Map<String, Object> params,
                                                      @Body RequestBody body);

    /**
     * 设置埋点数据接口
     *
     */
    @FormUrlEncoded
    @POST("util/set_event_record.php")
    Observable<DataJsonResult> setEventRecord(@QueryMap Map<String, Object> params,
                                              @FieldMap Map<String, Object> fieldMap);

    /**
     * 看过简历
     */
    @GET("my/get_resumeview_all.php")
    Observable<DataJsonResult> getViewedResumeAll(@QueryMap Map<String, Object> params);
    /**
     * 修改隐私状态，
     */
    @FormUrlEncoded
    @POST("my/update_privacy_status.php")
    Observable<DataJsonResult> updatePrivacyStatus(@QueryMap Map<String, Object> params,
                                                   @FieldMap Map<String, Object> fieldMap);

    @GET("resume/get_newintention_list.php")
    Observable<DataJsonResult> get_newintention_list(@QueryMap Map<String, Object> params);

    @GET("resume/get_newintention_info.php")
    Observable<DataJsonResult> get_newintention_info(@QueryMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("resume/save_new_intention.php")
    Observable<DataJsonResult> save_new_intention(@QueryMap Map<String, Object> params,
                                                  @FieldMap Map<String, Object> fieldMap);

    /**
     * Deletion here is a form POST rather than a GET, with the same query/form split as
     * save_new_intention.
     */
    @FormUrlEncoded
    @POST("resume/del_new_intention.php")
    Observable<DataJsonResult> del_new_intention(@QueryMap Map<String, Object> params,
                                                  @FieldMap Map<String, Object> fieldMap);

    //设置简历状态
    @FormUrlEncoded
    @POST("resume/set_resume_situation.php")
    Observable<DataJsonResult> set_resume_situation(@QueryMap Map<String, Object> params,
                                                  @FieldMap Map<String, Object> fieldMap);

    /**
     * 获取岗位相关职位内容列表接口
     * @param params
     */
    @GET("job/get_samejob_list.php")
    Observable<DataJsonResult> getSameJobList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/modify_user_email.php")
    Observable<DataJsonResult> modify_user_email(@QueryMap Map<String, Object> params,
                                                  @FieldMap Map<String, Object> fieldMap);

    /**
     * 获取职位相关的联系人列表接口
     * @param params
     */
    @GET("im/get_job_contactinfo.php")
    Observable<DataJsonResult> getHrNimAccountId(@QueryMap Map<String, Object> params);

    /**
     * This GET has no body, so the new status travels only in the query map.
     */
    @GET("im/set_interview_invite_status.php")
    Observable<DataJsonResult> setInterviewInviteStatus(@QueryMap Map<String, Object> params);

    @GET("job/associate_keyword.php")
    Observable<DataJsonResult> get_job_associate_keyword(@QueryMap Map<String, Object> params);

    /**
     * The company reads are independent requests that each take all their inputs from the map.
     * get_co_info uses the job/ directory, while the job and filter lists use search/.
     */
    @GET("job/get_co_info.php")
    Observable<DataJsonResult> get_co_info(@QueryMap Map<String, Object> params);

    @GET("search/get_co_alljob.php")
    Observable<DataJsonResult> get_co_alljob(@QueryMap Map<String, Object> params);

    @GET("search/get_co_filter.php")
    Observable<DataJsonResult> get_co_filter(@QueryMap Map<String, Object> params);


}
