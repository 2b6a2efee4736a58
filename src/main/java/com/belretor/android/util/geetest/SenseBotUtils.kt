/*
 * Drives a Geetest SDK captcha through its custom flow and keeps the three values needed for
 * server-side second verification. Callers set a listener, call initSenseBot and then
 * customVerity, and call onDestroy when done. In the flow, the SDK's button click triggers a
 * request whose resultbody becomes api1Json before getGeetest continues. The dialog result fills
 * challenge, validate and seccode, and the SDK's success or failure is forwarded to
 * OnVerifyListener. The config bean is shared across runs and refilled on each customVerity.
 */
package com.belretor.android.util.geetest

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.module.modulebase.device.DeviceUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 *  祺智行为验证工具类
 */
class SenseBotUtils {

    /**
     * Null until initSenseBot runs; before that, customVerity throws a NullPointerException while
     * showFailedDialog, showSuccessDialog and onDestroy do nothing.
     */
    private var gt3GeetestUtils: GT3GeetestUtils? = null            // 祺智控件
    private var gt3ConfigBean: GT3ConfigBean = GT3ConfigBean()      // 祺智配置参数实体
    private var onVerifyListener: OnVerifyListener? = null //监听

    /**
     * Empty until the first dialog result and not cleared between runs, so a caller can read
     * values left over from an earlier verification.
     */
    var challenge = ""      //验证凭证
        private set
    var validate = ""       //验证标识
        private set
    var seccode = ""        //校验所需参数
        private set

    /**
     * 初始化SenseBot
     */
    fun initSenseBot(context: Context) {
        // Must run before customVerity; calling it again replaces the instance without destroying
        // the previous one.
        gt3GeetestUtils = GT3GeetestUtils(context)

    }

    /**
     * 监听
     */
    fun setOnVerifyListener(listener: OnVerifyListener) {
        this.onVerifyListener = listener
    }

    /**
     * 开始验证
     */
    fun customVerity() {

        // 配置bean文件
        gt3ConfigBean.apply {

            // 设置验证模式
            pattern = 1

            // 设置点击灰色区域是否消失
            isCanceledOnTouchOutside = true

            // 设置语言
            lang = null

            // 设置超时时间
            timeout = CAPTCHA_TIMEOUT

            // 设置webview加载超时时间
            webviewTimeout = CAPTCHA_TIMEOUT

            // 设置回调监听
            listener = object : GT3Listener() {

                override fun onDialogReady(duration: String) {
                    Log.d("===", "GT3BaseListener-->onDialogReady-->$duration")
                }

                override fun onReceiveCaptchaCode(code: Int) {
                    Log.d("===", "GT3BaseListener-->onReceiveCaptchaCode-->$code")
                }

                override fun onDialogResult(result: String) {
                    Log.d("===", "GT3BaseListener-->onDialogResult-->$result")
                    //返回二次校验的三个参数
                    //challenge&validate&seccode

                    val jsonObject = JSONObject(result)
                    // getString throws JSONException if a key is missing, and the JSONObject
                    // constructor throws if result is not valid JSON; either exception escapes
                    // this callback.
                    challenge = jsonObject.getString("geetest_challenge")
                    validate = jsonObject.getString("geetest_validate")
                    seccode = jsonObject.getString("geetest_seccode")

                    //在dialog上显示二次验证状态
                    if (!TextUtils.isEmpty(challenge) && !TextUtils.isEmpty(validate) && !TextUtils.isEmpty(seccode)) {
                        // Success is shown only when all three values are non-empty; if any one is
                        // empty, the failure dialog is shown.
                        gt3GeetestUtils?.showSuccessDialog()
                    } else {
                        gt3GeetestUtils?.showFailedDialog()
                    }
                }

                override fun onStatistics(result: String) {
                    Log.d("===", "GT3BaseListener-->onStatistics-->$result")
                }

                override fun onClosed(num: Int) {
                    Log.d("===", "GT3BaseListener-->onClosed-->$num")
                }

                override fun onSuccess(result: String) {
                    Log.d("===", "GT3BaseListener-->onSuccess-->$result")
                    // Success and failure reach the caller only when a listener has been set;
                    // otherwise they are only logged.
                    if (onVerifyListener != null) {   //成功
                        onVerifyListener?.onSuccess()
                    }
                }

                override fun onFailed(errorBean: GT3ErrorBean) {
                    Log.d("===", "GT3BaseListener-->onFailed-->$errorBean")
                    if (onVerifyListener != null) {   //失败信息
                        onVerifyListener?.onFailure(errorBean.errorDesc)
                    }
                }

                override fun onButtonClick() {
                    Log.d("===", "GT3BaseListener-->onButtonClick")
                    //设置api1json数据
                    val time: Long = SignFor51.getCurrentTime()
                    val bodyParams = JSONObject()
                    bodyParams.put("digestmod", "md5")
                    val body: RequestBody = SignFor51.getRequestBody(time.toString(), bodyParams.toString())
                    MddRetrofit.getHttpRequest("https://vapi.example/").initGeeTest(DeviceUtil.getUUID(), time.toString(), "mddapp", body)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : MddBaseObserver<ResponseBody>() {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuc(resultBean: ResponseBody) {
                                try {
                                    val jsonObject = JSONObject(resultBean.string())
                                    // Only status "1" replaces api1Json; any other status leaves
                                    // the value from an earlier run in place.
                                    if (jsonObject.get("status").toString() == "1") {
                                        gt3ConfigBean.api1Json = JSONObject(jsonObject.get("resultbody").toString())
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    gt3ConfigBean.api1Json = null
                                }
                                // getGeetest runs after a successful parse, a failed parse and a
                                // network failure alike; in the last two cases the SDK gets a null
                                // api1Json.
                                gt3GeetestUtils!!.getGeetest()
                            }

                            override fun onFail(
                                error_msg: String?,
                                isNetError: Boolean,
                                resultBean: ResponseBody?
                            ) {
                                gt3ConfigBean.api1Json = null
                                gt3GeetestUtils!!.getGeetest()
                            }
                        })

                }
            }
        }

        //自定义流程初始化配置
        gt3GeetestUtils!!.init(gt3ConfigBean)

        //开始自定义流程
        gt3GeetestUtils!!.startCustomFlow()

    }

    /**
     * 销毁资源
     */
    fun onDestroy() {

        //释放资源
        gt3GeetestUtils?.destory()

    }

    /**
     * 在二次验证时显示失败dialog
     */
    fun showFailedDialog() {
        // Lets a caller show its own second-verification result on the dialog; has no effect
        // before initSenseBot.
        gt3GeetestUtils?.showFailedDialog()
    }

    /**
     * 在二次验证时显示成功dialog
     */
    fun showSuccessDialog() {
        gt3GeetestUtils?.showSuccessDialog()
    }


    /**
     * 回调接口
     */
    interface OnVerifyListener {
        //成功
        fun onSuccess()

        //失败
        fun onFailure(errorDesc: String)
    }

    companion object {
        /**
         * Used for both the captcha timeout and the webview load timeout.
         */
        const val CAPTCHA_TIMEOUT = 10000  //超时时间
    }
}
