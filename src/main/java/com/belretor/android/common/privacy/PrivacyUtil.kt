/*
 * Keeps the user's privacy consent, personalised-recommendation switch and viewed-job history in
 * step across local storage in UserCoreInfo, the server and the rest of the app. The consent
 * dialog's buttons route into agreePrivacy or disAgreePrivacy, which change the local flag and
 * statistics recording, report the choice to the server and broadcast a PrivacyStatusChangeEvent
 * on RxBus. The recommendation switch is read from the server, stored locally and announced with a
 * PersonalRecommendChangeEvent only when its value changes. Viewed jobs are cached per account
 * only while the user is logged in and has agreed.
 */
package com.belretor.android.common.privacy

import android.app.Activity
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.cysanix.android.databaseutils.AppCoreInfo
import com.belretor.android.AppMainForMdd
import com.belretor.android.R
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.common.rxbus.event.JobViewedChangeEvent
import com.belretor.android.common.rxbus.event.PersonalRecommendChangeEvent
import com.belretor.android.common.rxbus.event.PrivacyStatusChangeEvent
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.usermanager.UserLoginUtil
import com.belretor.android.pages.webpage.ShowWebPageActivity
import com.belretor.android.view.dialog.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent

object PrivacyUtil {

    /**
     * 点击同意隐私相关服务条款
     */
    @JvmStatic
    fun agreePrivacy(fromPrivacyDialog:Boolean = false){
        // A dialog click always reports consent to the server, even if the local flag already says
        // agreed. Other callers report only when the flag actually changes, below.
        if(fromPrivacyDialog) updatePrivacyStatusToServer(true)
        if (!UserCoreInfo.hasAgreePrivacy()) {
            UserCoreInfo.setAgreePrivacy(true)
            StatisticsClickEvent.setShouldRecord(true)
            if(!fromPrivacyDialog) updatePrivacyStatusToServer(true)
            // Third-party SDK setup and the change event run only on a false-to-true transition,
            // so repeated agreement does not initialise SDKs or notify listeners twice.
            AppMainForMdd.getInstance().initThirdSdkByPrivacyState()
            RxBus.getInstance().post("PrivacyStatusChangeEvent", PrivacyStatusChangeEvent(true))
        }
    }

    /**
     * 点击不同意隐私相关服务条款
     */
    @JvmStatic
    fun disAgreePrivacy(fromPrivacyDialog:Boolean = false) {
        // Mirrors agreePrivacy: a dialog click always reports refusal, while other callers report
        // only when a previous agreement is being withdrawn.
        if(fromPrivacyDialog)updatePrivacyStatusToServer(false)
        if (UserCoreInfo.hasAgreePrivacy()) {
            UserCoreInfo.setAgreePrivacy(false)
            StatisticsClickEvent.setShouldRecord(false)
            if(!fromPrivacyDialog) updatePrivacyStatusToServer(false)
            RxBus.getInstance().post("PrivacyStatusChangeEvent", PrivacyStatusChangeEvent(false))
        }

        // Logout runs on every refusal, including when the flag was already false, so a logged-in
        // session never survives a refusal.
        if(UserCoreInfo.hasLogined()){
            UserLoginUtil.logoutAndClearData()
        }
    }

    /**
     * 更新当前用户某个隐私开关是否开启
     */
    @JvmStatic
    fun updatePrivacyStatusToServer(agreed:Boolean) {
        // Identifies the account by its stored id and key. The server's reply is ignored, so a
        // failed upload leaves the local flag unchanged and is not retried here.
        val params = HashMap<String, Any>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()

        val formBody = HashMap<String, Any>()
        // 0为关  1为开
        formBody["switch"] = when(agreed){
            // The server expects 1 for on and 0 for off, so true is sent as 1.
            true ->1
            false ->0
        }

        val httpRequest = MddRetrofit.getHttpRequest("https://api.company.example/app/")
        httpRequest.updatePrivacyStatus(params, formBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>(){
                override fun onFail(message: String?, isNetFail: Boolean, result: DataJsonResult?) {
                }
                override fun onSubscribe(d: Disposable) {}

                override fun onSuc(result: DataJsonResult) {}
            })
    }

    /**
     * 显示隐私权政策弹窗
     */
    @JvmStatic
    fun showPrivacyDialog(activity: Activity?,privacyCallback: PrivacyCallback? = null) {
        // A null, finishing or destroyed activity returns without calling the callback, so callers
        // get no answer in that case.
        activity?:return
        if(activity.isFinishing || activity.isDestroyed) return
        // A user who has never clicked the first dialog sees the first-run version. This check
        // comes before the update check, so a new user gets only one dialog.
        if (!UserCoreInfo.hasClickFirstPrivacyDialog()) {
            // 首次启动应用
            showFirstRunPrivacyDialog(activity, true, privacyCallback)
            return
        }
        if (UserCoreInfo.getNeedUpdatePrivacyDialog()) {
            // 显示更新隐私弹窗
            showFirstRunPrivacyDialog(activity, false, privacyCallback)
            return
        }
        // When no dialog is needed, the callback gets the stored consent at once. In the dialog
        // branches it is called only later, from a button click.
        privacyCallback?.onPrivacyAgree(UserCoreInfo.hasAgreePrivacy())

        // 其它情况不显示
    }


    /**
     * 显示隐私权政策弹窗
     */
    private fun showFirstRunPrivacyDialog(activity: Activity, isFirstRun:Boolean,privacyCallback: PrivacyCallback? = null) {

       // The dialog is built on the UI thread because showPrivacyDialog may be called from another
       // thread.
       activity.runOnUiThread{
           val dialog = ConfirmDialog(activity)
           dialog.setTitle(when(isFirstRun){
               true -> activity.getString(R.string.personal_privacy_first_run_dialog_title)
               false -> activity.getString(R.string.personal_privacy_update_dialog_title)
           })
           dialog.setContentGravity(Gravity.START)
           dialog.setContent(createPrivacyPolicySpannableString(activity))
           dialog.setPositiveBtn(activity.getText(R.string.personal_privacy_dialog_ok_btn_text),
               DialogInterface.OnClickListener { _, _ ->
                   agreePrivacy(true)
                   // Clears only the flag that caused this dialog: the first-run flag for a
                   // first-run dialog, or the update flag for an update dialog. Either button
                   // clears it, so the same dialog does not come back after a refusal.
                   when(isFirstRun){
                      true -> UserCoreInfo.setClickFirstPrivacyDialog(true)
                      false -> UserCoreInfo.setNeedUpdatePrivacyDialog(false)
                   }
                   privacyCallback?.onPrivacyAgree(true)
               })
           dialog.setNegativeBtn(activity.getText(R.string.personal_privacy_dialog_cancel_btn_text),
               DialogInterface.OnClickListener { _, _ ->
                   disAgreePrivacy(true)
                   // Same flag clearing as the agree button, so agreeing and refusing both end
                   // this dialog's trigger.
                   when(isFirstRun){
                       true -> UserCoreInfo.setClickFirstPrivacyDialog(true)
                       false -> UserCoreInfo.setNeedUpdatePrivacyDialog(false)
                   }
                   privacyCallback?.onPrivacyAgree(false)
               })
           dialog.show()
       }
    }

    /**
     * 创建隐私权政策SpannableString
     *
     * @param activity
     *
     * @return
     */
    fun createPrivacyPolicySpannableString(activity: Activity): SpannableString {
        // The body text contains the service-clause and privacy-clause titles. Every occurrence
        // the loops find becomes a red, non-underlined link that opens the matching web page.
        val privacyPolicyStr = activity.getString(R.string.personal_privacy_dialog_content)
        val serviceClause = activity.getString(R.string.personal_privacy_service_clause_title)
        val privacyClause = activity.getString(R.string.personal_privacy_privacy_clause_title)
        val spannableString = SpannableString(privacyPolicyStr)
        var serviceClauseStartOffSet = 0
        // 用户服务条款点击事件
        while (spannableString.toString().indexOf(serviceClause, serviceClauseStartOffSet + 1) != -1) {
            serviceClauseStartOffSet =
                spannableString.toString().indexOf(serviceClause, serviceClauseStartOffSet + 1)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ShowWebPageActivity.showWebPage(
                        activity,
                        activity.getString(R.string.usermanager_user_agreement),
                        ShowWebPageActivity.TYPE_REDIRECT,
                        "agreement"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = (ContextCompat.getColor(
                        activity,
                        R.color.red_ff5740
                    ))
                    ds.setUnderlineText(false)
                }
            }, serviceClauseStartOffSet, serviceClauseStartOffSet + 6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // Runs the same search-and-span loop for the privacy clause, starting again from offset 0
        // over the same text.
        var privacyClauseStartOffSet = 0
        // 隐私政策点击事件
        while (spannableString.toString().indexOf(privacyClause, privacyClauseStartOffSet + 1) != -1) {
            privacyClauseStartOffSet = spannableString.toString().indexOf(privacyClause, privacyClauseStartOffSet + 1)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ShowWebPageActivity.showWebPage(
                        activity,
                        activity.getString(R.string.my_setting_privacy_list),
                        ShowWebPageActivity.TYPE_REDIRECT,
                        "privacy"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = (ContextCompat.getColor(
                        activity,
                        R.color.red_ff5740
                    ))
                    ds.setUnderlineText(false)
                }
            }, privacyClauseStartOffSet, privacyClauseStartOffSet + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannableString
    }

    /**
     * 保存用户浏览过的职位数据
     */
    @JvmStatic
    fun saveJobViewedData(jobId:String?, jobDetail:DataItemDetail?, notifyAllPage:Boolean){
        // History is written only for a logged-in user who has agreed to the privacy terms.
        // Otherwise the call does nothing, including sending no event.
        if(UserCoreInfo.hasLogined() && UserCoreInfo.hasAgreePrivacy()){
            val dataAppCacheDB = AppCoreInfo.getCacheDB()
            // 在缓存数据库中存储浏览过的职位数据
            dataAppCacheDB.saveItemCache("CACHE_JOB_VIEWED-${UserCoreInfo.getAccountid()}",jobId,jobDetail)
            // 只保留最新的300条数据
            dataAppCacheDB.keepItemsWithOnlyNewest("DATA_BIN_VALUE","CACHE_JOB_VIEWED-${UserCoreInfo.getAccountid()}",300)

            if(notifyAllPage){
                // The event carries an empty string and only tells pages to reload. Callers pass
                // notifyAllPage=false to update silently.
                RxBus.getInstance().post("JobViewedChangeEvent", JobViewedChangeEvent(""))
            }
        }
    }

    /**
     * 个性化推荐开启/关闭操作
     */
    @JvmStatic
    fun enablePersonalRecommend(notifyAllPage: Boolean){
        // The old value is read before overwriting so the event fires only on a real change.
        // Enabling an already-enabled switch posts nothing.
        val oldValue = UserCoreInfo.isPersonalRecommendEnable()
        UserCoreInfo.setPersonalRecommendEnable(true)

        if(notifyAllPage && !oldValue){
            RxBus.getInstance().post("PersonalRecommendChangeEvent", PersonalRecommendChangeEvent(true))
        }
    }

    /**
     * Turns the switch off and, if asked to notify, posts an event only when it was previously on.
     */
    @JvmStatic
    fun disablePersonalRecommend(notifyAllPage: Boolean){
        val oldValue = UserCoreInfo.isPersonalRecommendEnable()
        UserCoreInfo.setPersonalRecommendEnable(false)

        if(notifyAllPage && oldValue){
            RxBus.getInstance().post("PersonalRecommendChangeEvent", PersonalRecommendChangeEvent(false))
        }
    }

    /**
     * 从服务器获取个性化推荐开关状态
     */
    @JvmStatic
    fun getPersonalRecommendStateFromServer(isAutoLogin:Boolean, callback:PersonalStatusCallback?) {
        // The server reports the switch as the string "1" for on. Any other value, including a
        // missing one, is treated as off.
        val params = HashMap<String, Any>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()
        val httpRequest = MddRetrofit.getHttpRequest("https://api.company.example/app/")
        httpRequest.getPersonalStatus(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>(){
                override fun onSuc(result: DataJsonResult) {
                    val switch = "1" == result.getString("switch")
                    if(switch){
                        // isAutoLogin doubles as the notify flag, so pages hear about the change
                        // only when the state is refreshed during automatic login.
                        PrivacyUtil.enablePersonalRecommend(isAutoLogin)
                    }else{
                        PrivacyUtil.disablePersonalRecommend(isAutoLogin)
                    }
                    callback?.onPersonalStatusGet(switch)
                }
                override fun onFail(message: String?, isNetFail: Boolean, result: DataJsonResult?) {
                    // An auto-login failure leaves the stored switch alone and skips the callback.
                    // Any other failure forces the switch off without an event and reports false.
                    if(!isAutoLogin){
                        disablePersonalRecommend(false)
                        callback?.onPersonalStatusGet(false)
                    }
                }
                override fun onSubscribe(d: Disposable) {}
            })
    }

    /**
     * Gets the final consent result, either right away or after the user clicks a dialog button.
     */
    interface PrivacyCallback{
        /**
         * agreed 是否同意隐私协议
         */
        fun onPrivacyAgree(agreed:Boolean)
    }

    /**
     * Gets the recommendation state once a server request succeeds, or false after a failure
     * outside auto-login.
     */
    interface PersonalStatusCallback{
        /**
         * enable 是否开启个性推荐
         */
        fun onPersonalStatusGet(enable:Boolean)
    }

}
