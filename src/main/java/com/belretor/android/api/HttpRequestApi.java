/*
 * Declares the backend endpoints of a job-search client as a Retrofit interface, covering login
 * and verification, resume editing, data-dictionary labels, favourites, messages, IM channels,
 * blocked companies and job search. Retrofit turns each method into a call whose relative path is
 * resolved against a base URL chosen when the instance is built. Every method except userLogin
 * passes a Map as query parameters. The form-encoded POSTs send a second map as body fields, and
 * two methods fill a {param} path segment, e.g. get_dd("dd_mymark", m) requests
 * datadict/get_dd_mymark.php. Responses are typed as JSONObject, DataJsonResult or, for get_photo,
 * byte[], so matching converters must be registered.
 */
package com.belretor.android.api;

import com.cysanix.lib_v1.data.DataJsonResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 请求接口
 */
public interface HttpRequestApi {
    /**
     * 请求基础地址
     */
    String JOB_APP_API_URL = "https://appapi.jobsite.example/api/";
    String MDD_APP_API_URL = "https://appapi.jobsite.example/miduoduo/";
    String JOB_API_URL = "https://api.jobsite.example/api/";

    /**
     * 请求获取登录验证码
     *
     * @param map
     * @return
     */
    @GET("user/get_login_verifycode.php")
    Observable<JSONObject> getLoginVerifycode(@QueryMap Map<String, Object> map);


    /**
     * 用户登录
     *
     * @param body
     * @return
     */
    @POST("user/user_login.php")
    Observable<JSONObject> userLogin(@Body RequestBody body);

    /**
     * 使用手机及验证码登录
     *
     * @param map
     * @return
     */
    @GET("user/login_byphone.php")
    Observable<JSONObject> loginByPhone(@QueryMap Map<String, Object> map);

    /**
     * 获取推荐职位列表
     *
     * @param map
     * @return
     */
    @GET("search/get_recommend_joblist.php")
    Observable<JSONObject> getRecommendJobList(@QueryMap Map<String, Object> map);

    /**
     * 获取广告
     *
     * @param map
     * @return
     */
    @GET("market/get_advertise.php")
    Observable<JSONObject> getAdvertise(@QueryMap Map<String, Object> map);

    /**
     * 动态获取首页标签
     *
     * @param param
     * @return
     */
    @GET("datadict/get_{param}.php")
    Observable<JSONObject> get_dd(@Path("param") String param, @QueryMap Map<String, Object> map);

    /**
     * 保存简历引导第一步
     */
    @FormUrlEncoded
    @POST("resume/save_resume_guideone.php")
    Observable<JSONObject> save_resume_guideone(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> params);

    /**
     * 保存简历引导第二步
     */
    @FormUrlEncoded
    @POST("resume/save_resume_guidetwo.php")
    Observable<JSONObject> save_resume_guidetwo(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> params);

    /**
     * 获取工作经验列表
     *
     * @param header
     * @return
     */
    @GET("resume/get_workexp_list.php")
    Observable<JSONObject> get_workexp_list(@QueryMap Map<String, Object> header);

    /**
     * 获取基础信息
     *
     * @param header
     * @return
     */
    @GET("resume/get_base_info.php")
    Observable<JSONObject> get_base_info(@QueryMap Map<String, Object> header);

    /**
     * 保存基础信息
     *
     * @param headParams
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("resume/set_base_info.php")
    Observable<JSONObject> set_base_info(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> params);

    /**
     * 获取工作经历
     *
     * @param header
     * @return
     */
    @GET("resume/get_workexp_info.php")
    Observable<JSONObject> get_workexp_info(@QueryMap Map<String, Object> header);

    /**
     * 保存工作经历
     *
     * @param headParams
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("resume/set_workexp_info.php")
    Observable<JSONObject> set_workexp_info(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> params);

    /**
     * 删除工作经历
     *
     * @param header
     * @return
     */
    @GET("resume/del_workexp_info.php")
    Observable<JSONObject> del_workexp_info(@QueryMap Map<String, Object> header);

    /**
     * 保存教育经历
     *
     * @param headParams
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("resume/set_eduexp_info.php")
    Observable<JSONObject> set_eduexp_info(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> params);

    /**
     * 获取附件列表
     *
     * @param header
     * @return
     */
    @GET("resume/get_attach_list.php")
    Observable<JSONObject> get_attach_list(@QueryMap Map<String, Object> header);

    /**
     * 获取联想关键词
     *
     * @param
     * @return
     */
    @GET("resume/get_associate_keyword.php")
    Observable<JSONObject> get_associate_keyword(@QueryMap Map<String, Object> map);

    /**
     * 删除附件
     *
     * @param header
     * @return
     */
    @GET("resume/del_user_attach.php")
    Observable<JSONObject> del_user_attach(@QueryMap Map<String, Object> header);

    /**
     * 上传附件材料
     *
     * @param headParams
     * @param file
     * @return
     */
    @Multipart
    @POST("resume/set_user_attach.php")
    Observable<JSONObject> set_user_attach(@QueryMap Map<String, Object> headParams, @Part MultipartBody.Part file);

    /**
     * 设置头像
     *
     * @param headParams
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("resume/set_photo.php")
    Observable<JSONObject> set_photo(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> map);

    /**
     * 获取头像
     *
     * @param headParams
     * @return
     */
    @GET("resume/get_photo.php")
    Observable<byte[]> get_photo(@QueryMap Map<String, Object> headParams);

    /**
     * 删除头像
     *
     * @param headParams
     * @return
     */
    @GET("resume/del_photo.php")
    Observable<JSONObject> del_photo(@QueryMap Map<String, Object> headParams);

    /**
     * 保存职业能力和证书
     *
     * @param headParams
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("resume/set_resume_situation.php")
    Observable<JSONObject> set_resume_situation(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> map);

    /**
     * 获取经历类标签
     *
     * @param headers
     * @return
     */
    @GET("datadict/get_dd_workdescribe.php")
    Observable<JSONObject> get_dd_workdescribe(@QueryMap Map<String, Object> headers);

    /**
     * 获取奖项证书标签
     *
     * @param headers
     * @return
     */
    @GET("datadict/get_dd_certificate.php")
    Observable<JSONObject> get_dd_certificate(@QueryMap Map<String, Object> headers);

    /**
     * 获取个性标签标签
     *
     * @param headers
     * @return
     */
    @GET("datadict/get_dd_mymark.php")
    Observable<JSONObject> get_dd_mymark(@QueryMap Map<String, Object> headers);

    /**
     * 获取职能标签
     *
     * @param headers
     * @return
     */
    @GET("datadict/get_dd_bdfuntype.php")
    Observable<JSONObject> get_dd_bdfuntype(@QueryMap Map<String, Object> headers);

    /**
     * 获取个人技能标签
     *
     * @param headParams
     * @return
     */
    @GET("datadict/get_dd_categorylabels.php")
    Observable<JSONObject> get_dd_categorylabels(@QueryMap Map<String, Object> headParams);

    /**
     * 保存求职意向
     *
     * @param headParams
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("resume/set_expect_info.php")
    Observable<JSONObject> set_expect_info(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> params);

    /**
     * 获取简历详细信息
     *
     * @param map
     * @return
     */
    @GET("resume/get_resume_detail.php")
    Observable<JSONObject> get_resume_detail(@QueryMap Map<String, Object> map);

    /**
     * 获取头像上传状态
     *
     * @return
     */
    @GET("resume/get_uploadpic_status.php")
    Observable<JSONObject> get_uploadpic_status(@QueryMap Map<String, Object> headers);

    /**
     * 获取累计感兴趣标签
     *
     * @param
     * @return
     */
    @GET("my/get_interest_data.php")
    Observable<JSONObject> getInterestData(@QueryMap Map<String, Object> map);

    /**
     * 获取目标期望职位
     *
     * @param headParams
     * @return
     */
    @GET("resume/get_expect_info.php")
    Observable<JSONObject> get_expect_info(@QueryMap Map<String, Object> headParams);

    /**
     * 设置累计感兴趣标签
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("my/set_interest_data.php")
    Observable<JSONObject> setInterestData(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> map);

    /**
     * 获取验证信息
     *
     * @param
     * @return
     */
    @GET("user/get_verification_info.php")
    Observable<JSONObject> getVerificationInfo(@QueryMap Map<String, Object> map);

    /**
     * 检测滑动验证
     *
     * @param
     * @return
     */
    @GET("user/check_drag_verification.php")
    Observable<JSONObject> checkDragVerification(@QueryMap Map<String, Object> map);

    /**
     * 发送手机验证码
     *
     * @param
     * @return
     */
    @POST("2/user/get_phone_verifycode.php")
    Observable<JSONObject> getPhoneVerifycode(@QueryMap Map<String, Object> headers, @Body RequestBody body);

    /**
     * 获取热门兴趣标签
     *
     * @param headParams
     * @return
     */
    @GET("datadict/get_dd_interest_hot.php")
    Observable<JSONObject> getInterestHot(@QueryMap Map<String, Object> headParams);

    /**
     * 获取验证方式
     *
     * @param headParams
     * @return
     */
    @GET("user/get_verification_type.php")
    Observable<JSONObject> getVerificationType(@QueryMap Map<String, Object> headParams);

    /**
     * 获取收藏职位列表
     *
     * @param map
     * @return
     */
    @GET("user/get_favorite.php")
    Observable<JSONObject> getJobCollectionList(@QueryMap Map<String, Object> map);

    /**
     * 删除收藏职位
     *
     * @param map
     * @return
     */
    @GET("user/del_favorite.php")
    Observable<JSONObject> deleteJobCollection(@QueryMap Map<String, Object> map);

    /**
     * 获取用户消息
     *
     * @param
     * @return
     */
    @GET("my/get_user_messages.php")
    Observable<JSONObject> getUserMessages(@QueryMap Map<String, Object> map);

    /**
     * 用户开始或完成任务领取红包
     *
     * @param
     * @return
     */
    @GET("my/finish_user_task.php")
    Observable<JSONObject> finishUserTask(@QueryMap Map<String, Object> map);

    /**
     * 获取用户开始或完成任务信息
     *
     * @param
     * @return
     */
    @GET("my/get_user_tasks.php")
    Observable<JSONObject> getUserTasks(@QueryMap Map<String, Object> map);

    @GET("my/get_new_message.php")//获取新消息
    Observable<JSONObject> getNewMessages(@QueryMap Map<String, Object> map);

    /**
     * The declared Observable<JSONObject> only works if the Retrofit instance has a call adapter
     * for RxJava 2 Observables and a converter that yields org.json.JSONObject. If either is
     * missing, Retrofit fails with IllegalArgumentException when it first builds this method, not
     * when the interface is created.
     */
    @GET("im/create_im_accid.php")//开通会话通道
    Observable<JSONObject> createImAccid(@QueryMap Map<String, Object> map);

    /**
     * The RxJava 2 Observable adapter sends nothing until the Observable is subscribed, and each
     * new subscription sends a fresh request. A non-2xx response reaches onError as an
     * HttpException, and a network failure reaches it as an IOException. A success emits one
     * parsed body and then completes.
     */
    @GET("im/get_im_accid.php")//获取会话的通道详细
    Observable<JSONObject> getImAccid(@QueryMap Map<String, Object> map);

    @GET("resume/get_eduexp_info.php")//获取教育经历列表
    Observable<JSONObject> get_eduexp_info(@QueryMap Map<String, Object> header);

    @FormUrlEncoded
    @POST("util/set_event_record.php")
    Observable<JSONObject> setEventRecord(@QueryMap Map<String, Object> headParams, @FieldMap Map<String, Object> map);

    /**
     * 获取简历详情页底部数据
     *
     * @param map
     * @return
     */
    @GET("my/get_resumeview_all.php")
    Observable<JSONObject> getViewedResumeAll(@QueryMap Map<String, Object> map);

    /**
     * 获取简历投递状态
     *
     * @param params
     * @return
     */
    @GET("user/get_apply_status.php")
    Observable<DataJsonResult> getApplyStatus(@QueryMap Map<String, Object> params);

    /**
     * 获取职位详情
     *
     * @param params
     * @return
     */
    @GET("search/get_job_info.php")
    Observable<DataJsonResult> getJobDetail(@QueryMap Map<String, Object> params);

    /**
     * 提醒HR
     *
     * @param params
     * @return
     */
    @GET("my/remind_hr_message.php")
    Observable<JSONObject> remindHrMessage(@QueryMap Map<String, Object> params);

    /**
     * 交换联系方式
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("my/update_user_phone.php")
    Observable<JSONObject> updateUserContacts(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * 交换联系方式权生产验证码
     *
     * @param params
     * @return
     */
    @GET("my/send_contact_sms.php")
    Observable<JSONObject> sendContactSms(@QueryMap Map<String, Object> params);

    /**
     * 猜你喜欢
     *
     * @param params
     * @return
     */
    @GET("my/guess_you_like.php")
    Observable<JSONObject> guessYouLike(@QueryMap Map<String, Object> params);

    /**
     * 获取公司屏蔽状态
     *
     * @param params
     * @return
     */
    @GET("user/get_shieldco_status.php")
    Observable<JSONObject> getCompanyShield(@QueryMap Map<String, Object> params);

    /**
     * 设置屏蔽公司
     *
     * @param params
     * @return
     */
    @GET("user/set_shieldco.php")
    Observable<JSONObject> setCompanyBlack(@QueryMap Map<String, Object> params);

    /**
     * 拉取屏蔽公司列表
     *
     * @param params
     * @return
     */
    @GET("user/get_shieldco_info.php")
    Observable<JSONObject> getCompanyBlackList(@QueryMap Map<String, Object> params);

    /**
     * 拉取屏蔽公司搜索结果
     *
     * @param params
     * @return
     */
    @GET("user/get_shieldco_company_search.php")
    Observable<JSONObject> getCompanyBlackResult(@QueryMap Map<String, Object> params);

    /**
     * 删除屏蔽公司列表
     *
     * @param params
     * @return
     */
    @GET("user/del_shieldco.php")
    Observable<JSONObject> delCompanyBlack(@QueryMap Map<String, Object> params);

    /**
     * 获取拟招状态的HR云信id
     *
     * @param params
     * @return
     */
    @GET("message/get_job_hrimid.php")
    Observable<JSONObject> getHrNimAccountId(@QueryMap Map<String, Object> params);

    /**
     * 获取投递记录
     *
     * @param params
     * @return
     */
    @GET("my/get_cvlog_tab_list.php")
    Observable<JSONObject> getApplyRecords(@QueryMap Map<String, Object> params);

    /**
     * 获取简历最佳详情
     *
     * @param params
     * @return
     */
    @GET("resume/get_better_resume.php")
    Observable<JSONObject> getBestResume(@QueryMap Map<String, Object> params);

    /**
     * 获取职位列表数据
     *
     * @param params
     * @return
     */
    @GET("search/get_better_joblist.php")
    Observable<JSONObject> getBetterJobList(@QueryMap Map<String, Object> params);

    /**
     * 设置面试邀请状态
     *
     * @param params
     * @return
     */
    @GET("im/set_interview_invite_status.php")
    Observable<JSONObject> setInterviewInviteStatus(@QueryMap Map<String, Object> params);

    /**
     * 检测是否被关注
     *
     * @param params
     * @return
     */
    @GET("my/get_follow_status.php")
    Observable<JSONObject> getFollowStatus(@QueryMap Map<String, Object> params);

    /**
     * 明企荐职位列表
     *
     * @param params
     * @return
     */
    @GET("search/get_mingqi_joblist.php")
    Observable<JSONObject> getMingqiJobList(@QueryMap Map<String, Object> params);

    /**
     * 获取数据字典
     *
     * @param params
     * @return
     */
    @GET("datadict/{param}")
    Observable<JSONObject> getPopualrBusinessFilter(@Path("param") String param, @QueryMap Map<String, Object> params);

    /**
     * 获取首页推荐职位
     *
     * @param params
     * @return
     */
    @GET("search/get_recommend_jobs.php")
    Observable<JSONObject> getRecommendJobs(@QueryMap Map<String, Object> params);

    /**
     * 获取职位搜索列表数据
     *
     * @param params
     * @return
     */
    @GET("search/search_job_list.php")
    Observable<JSONObject> getSearchJobList(@QueryMap Map<String, Object> params);

    /**
     * 获取相似职位
     *
     * @param headers
     * @return
     */
    @GET("job/get_samejob_list.php")
    Observable<DataJsonResult> getSameJobList(@QueryMap Map<String, Object> headers);
}
