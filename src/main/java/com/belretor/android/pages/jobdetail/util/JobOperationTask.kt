/*
 * Runs job actions for the job screens: adding and removing favourites, applying to jobs, caching
 * per-job apply and favourite flags, and saving a bitmap to the pictures folder. An application
 * starts in applyJobs, which stores the ids and source in fields. getBetterResume then fetches the
 * user's best resume id, and apply posts the application and either reports to mCallBack or shows
 * a dialog chosen by the server's status code. The stored fields outlive the request, so
 * ApplyAfterBindCallBack can replay the same application after the user binds a phone. Companion
 * helpers join job ids into comma-separated strings and read or write cache entries keyed by
 * account id.
 */
package com.belretor.android.pages.jobdetail.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils

import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.apply.ApplyLayout
import com.belretor.android.AppMainForMdd
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.NeedLogin
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.common.view.ResumeFragment
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.webpage.ShowWebPageForCheckActivity
import com.belretor.android.view.dialog.TipDialog
import com.belretor.module.modulebase.app.AppActivities
import com.belretor.module.modulebase.task.TaskCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult

/**
 * 关于职位的相关操作
 */
open class JobOperationTask {
    /**
     * Receives the DataItemResult of a favourite change, a successful application or a status-9
     * failure. The favourite and success paths dereference it with !!, so it must be non-null for
     * them.
     */
    internal var mCallBack: TaskCallBack? = null
    private var mUserId: String? = null
    internal var mFrom: String? = null
    internal var mFromType: String? = null
    /**
     * Comma-separated job ids of the current operation, set by addToFavorites, removeFromFavorites
     * and applyJobs and sent as the jobids parameter. It is kept with mFrom and mFromType so a
     * replay after phone binding sends the same request.
     */
    internal var mOperateIDs: String? = ""
    /**
     * Server status codes checked by apply's failure branch. 7 and 8 show nothing and 5 shows a
     * toast. 6 and 14 offer to complete the resume, 15 opens the returned confirm page and 16 asks
     * for phone binding. 9 is passed to mCallBack before the message dialog.
     */
    private val APPLY_HAS_NOT_RESUME = 5
    private val APPLY_HAS_NOT_FULL_RESUME = 6
    private val APPLY_MORE_ONE_NOT_SET_QUICK_RESUME = 7
    private val APPLY_MORE_ONE_QUICK_RESUME_NOT_FULL = 8
    private val APPLY_ENTER_QUICK_COMPLETE_RESUME = 14
    private val APPLY_ENTER_NEED_RESUME_INFO = 15
    private val APPLY_ENTER_NEED_BIND_PHONE = 16
    private val APPLY_AGAIN = 9

    /**
     * When false, apply's success path skips the toast with the server message, but mCallBack is
     * still invoked.
     */
    internal var mIsShowSuccessTips: Boolean = true
    /**
     * Host screen for waiting tips and dialogs, and the first choice of context in
     * getResourceString. The success handlers in changeFavorite and getBetterResume do nothing
     * when it is null or destroyed.
     */
    internal var mActivity: MddBasicActivity? = null

    constructor(activity: MddBasicActivity?, callBack: TaskCallBack?) {
       mActivity = activity
        mCallBack = callBack
    }

    companion object {
        /**
         * Builds the id string for applying. Each row with a non-empty jobid adds it, plus
         * ':jobtype' when jobtype is non-empty, joined by commas. Rows [jobid 101, jobtype 2] and
         * [jobid 102, jobtype empty] give '101:2,102'. A null or empty list gives null, and a
         * non-empty list with no job ids gives an empty string.
         */
        @JvmStatic
        fun getApplyJobsId(dataItemDetails: List<DataItemDetail>?): String? {
            if (dataItemDetails != null && dataItemDetails.size >= 1) {
                var idStr = ""
                for (json in dataItemDetails) {
                    if (!TextUtils.isEmpty(json.getString("jobid"))) {
                        var jobId = json.getString("jobid")
                        val jobtype = json.getString("jobtype")
                        if (jobId.length > 0) {
                            if (idStr.length > 0) idStr += ","
                            idStr += jobId
                            if (jobtype.length > 0) idStr += ":$jobtype"
                        }
                    }
                }
                return idStr
            }
            return null
        }

        /**
         * 将列表中各职位的jobid以逗号拼接
         */
        @JvmStatic
        fun getJobsId(dataItemDetails: List<DataItemDetail>?): String? {
            // Same rules as getApplyJobsId without the job type. A null or empty list returns null
            // and rows without a jobid are skipped, so rows 101 and 102 give '101,102'.
            if (dataItemDetails != null && dataItemDetails.size >= 1) {
                var idStr = ""
                for (json in dataItemDetails) {
                    if (!TextUtils.isEmpty(json.getString("jobid"))) {
                        val jobId = json.getString("jobid")
                        if (jobId.length > 0) {
                            if (idStr.length > 0) idStr += ","
                            idStr += jobId
                        }

                    }
                }
                return idStr
            }
            return null
        }

        /**
         * Sets a boolean field on each cached job-detail entry named in the comma-separated ids
         * and writes the entry back; ids with no cached detail are skipped. jobid must be
         * non-null. dropLastWhile removes trailing empty pieces, so '1,2,' touches 1 and 2, and an
         * empty string touches none. For key 'isapply' it also records the per-account apply flag
         * through setApplyState.
         */
        @JvmStatic
        fun synchroJobsCacheBoolean(jobid: String?, key: String, value: Boolean) {
            val db = AppCoreInfo.getCacheDB()
            val allId = jobid!!.split(",").dropLastWhile { it.isEmpty() }
            for (id in allId) {
                if (db.hasTypeItem("DATA_BIN_VALUE", "CACHE_JOB_DETAIL", "items.$id")) {
                    val result = db.getItemsCache("CACHE_JOB_DETAIL", id)
                    if (result != null) {
                        result.detailInfo.setBooleanValue(key, value!!)
                        db.saveItemsCache("CACHE_JOB_DETAIL", id, result)
                    }
                }
            }

            if ("isapply" == key) {
                setApplyState(jobid!!, value!!)
            }
        }

        /**
         * 设置投递结果缓存
         */
        @JvmStatic
        fun setApplyState(
            jobid: String?,
            apply: Boolean
        ) {
            // Stores 1 or 0 for each id under a type name that includes the account id, so apply
            // flags are kept apart for each logged-in account. getApplyState reads the same name.
            val db =
                AppCoreInfo.getCacheDB()
            val allId = jobid!!.split(",").dropLastWhile { it.isEmpty() }
            for (id in allId) {
                db.setIntValue(
                    "CACHE_JOB_APPLY_STAE-${UserCoreInfo.getAccountid()}",
                    "items.$id",
                    if (apply) 1 else 0.toLong()
                )
            }
        }

        /**
         * 获取投递结果
         */
        @JvmStatic
        fun getApplyState(jobid: String?): Boolean {
            val db =
                AppCoreInfo.getCacheDB()
            // Before reading, calls clearIntDataType on the same account-scoped type, passing
            // 60*60*24*7 = 604800, the number of seconds in seven days.
            db.clearIntDataType(
                "CACHE_JOB_APPLY_STAE-${UserCoreInfo.getAccountid()}", null,
                60 * 60 * 24 * 7
            )
            // Returns true only when the stored value is exactly 1; a missing id reads as the
            // default 0 and gives false. The id is used as given, so a comma-separated string
            // looks up one combined key.
            return db.getIntValue(
                "CACHE_JOB_APPLY_STAE-${UserCoreInfo.getAccountid()}",
                "items.$jobid", 0
            ) == 1
        }

        /**
         * 设置收藏结果
         */
        @JvmStatic
        fun setFavoriteState(
            jobid: String, favorite: Boolean
        ) {
            // Splits ids the same way as setApplyState, giving each id 1 or 0 under the
            // account-scoped favourite type that getFavoriteState reads.
            val db =
                AppCoreInfo.getCacheDB()
            val allId = jobid.split(",").dropLastWhile { it.isEmpty() }
            for (id in allId) {
                db.setIntValue(
                    "CACHE_JOB_SELECT_STAE${UserCoreInfo.getAccountid()}",
                    "items.$id",
                    if (favorite) 1 else 0.toLong()
                )
            }
        }

        /**
         * True only when the cached favourite flag for this single id is 1; unknown ids give
         * false.
         */
        @JvmStatic
        fun getFavoriteState(jobid: String?): Boolean {
            val db =
                AppCoreInfo.getCacheDB()
            return db.getIntValue(
                "CACHE_JOB_SELECT_STAE${UserCoreInfo.getAccountid()}",
                "items.$jobid",
                0
            ) == 1
        }

        /**
         * Applies to one job from a list row (who-viewed-me): on success, or status 9 (applied
         * before), the row's button plays its animation and the job is marked applied in the cache.
         */
        @JvmStatic
        fun applyJob(activity: MddBasicActivity?, jobId: String?, applyLayout: ApplyLayout?) {
            // Builds a fresh task on each call, so fields do not carry over between rows. A null
            // jobId becomes an empty string for the cache update, which splits to no ids and
            // changes nothing.
            JobOperationTask(activity, object : TaskCallBack {
                override fun onTaskFinished(result: DataItemResult) {
                    if (!result.hasError || result.statusCode == 9) {
                        applyLayout?.showAnimator()
                        synchroJobsCacheBoolean(jobId ?: "", "isapply", true)
                    }
                }
            }).applyJobs(jobId, null, "list")
        }
    }

    /**
     * Records the ids before changeFavorite reads mOperateIDs; type 0 selects the adding text and
     * add_favorite.
     */
    @NeedLogin
    fun addToFavorites(jobIds: String?) {
        mOperateIDs = jobIds
        changeFavorite(0)
    }

    /**
     * Type 1 selects the removing text and del_favorite.
     */
    @NeedLogin
    fun removeFromFavorites(jobIds: String?) {
        mOperateIDs = jobIds
        changeFavorite(1)
    }


    //changeType : 0 加入收藏, 1取消收藏
    private fun changeFavorite(changeType: Int) {
        // Any changeType other than 0 takes the remove path, for both the waiting text and the
        // endpoint.
        if (changeType == 0)
            TipDialog.showWaitingTips(
                mActivity,
                getResourceString(R.string.job_related_tips_favorite_jobs)
            )
        else
            TipDialog.showWaitingTips(
                mActivity,
                getResourceString(R.string.job_related_tips_remove_jobs)
            )
        // The account id and key identify the user; jobids carries whatever mOperateIDs holds,
        // which can be a comma-separated list.
        val paramsMap: MutableMap<String?, Any?> =
            HashMap()
        paramsMap["accountid"] = UserCoreInfo.getAccountid()
        paramsMap["key"] = UserCoreInfo.getKey()
        paramsMap["jobids"] = mOperateIDs
        (if (changeType == 0) MddRetrofit.getHttpRequest(
            "https://appapi.example/api/"
        ).add_favorite(paramsMap)
        else MddRetrofit.getHttpRequest(
            "https://appapi.example/api/"
        ).del_favorite(paramsMap))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult?>() {
                override fun onSubscribe(d: Disposable) {}
                // Runs on the main thread. When the activity is null or destroyed, the whole
                // handler is skipped, including hiding the waiting tip.
                override fun onSuc(result: DataJsonResult?) {
                    if (mActivity != null && !mActivity!!.isDestroyed()) {
                        TipDialog.hiddenWaitingTips()
                        val dataItemResult = result?.toDataItemResult()
                        if (dataItemResult != null) {
                            mCallBack!!.onTaskFinished(dataItemResult)
                        }
                    }
                }

                // When fromNet is false, the server result still reaches mCallBack, so the caller
                // decides how to show the failure. Otherwise only the message is toasted.
                override fun onFail(msg: String?, fromNet: Boolean, result: DataJsonResult?) {
                    TipDialog.hiddenWaitingTips()
                    if (!fromNet) {
                        val dataItemResult = result?.toDataItemResult()
                        if (dataItemResult != null) {
                            mCallBack!!.onTaskFinished(dataItemResult)
                        }
                    } else {
                        TipDialog.showTips(msg)
                    }
                }
            })

    }

    /**
     * Entry point for applying. The job ids, source and source type are kept in fields because
     * getBetterResume and apply run asynchronously and read them later, and ApplyAfterBindCallBack
     * passes the same fields back in.
     */
    @CheckPrivacy
    @NeedLogin
    fun applyJobs(jobId: String?,
                  from: String?,
                  fromType: String?) {
        mFrom = from
        mFromType = fromType
        mOperateIDs = jobId
        getBetterResume()
    }

    /**
     * 根据登陆的用户Id获取简历绑定userid,如果获取不到
     * 就需要去创建简历
     */
    private fun getBetterResume() {
        // The waiting tip shown here is hidden only on failure. On success, apply shows it again
        // and its own callbacks hide it.
        TipDialog.showWaitingTips(mActivity, getResourceString(R.string.job_related_tips_apply_jobs))
        val paramsMap: MutableMap<String?, Any?> =
            HashMap()
        paramsMap["accountid"] = UserCoreInfo.getAccountid()
        paramsMap["key"] = UserCoreInfo.getKey()

        val client = MddRetrofit.getHttpRequest("https://appapi.example/service/")
        client.getBestResume(paramsMap).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult?>() {
                override fun onSubscribe(d: Disposable) {}
                // The returned userid becomes mUserId, used as apply's userid parameter, and is
                // also saved in UserCoreInfo. startworkyear goes to ResumeFragment's shared
                // workYear. apply() starts only after these assignments.
                override fun onSuc(result: DataJsonResult?) {
                    if (mActivity != null && !mActivity!!.isDestroyed()) {
                        val item = result!!.toDataItemResult()
                        mUserId = item.detailInfo.getString("userid")
                        ResumeFragment.workYear = item.detailInfo.getString("startworkyear")
                        UserCoreInfo.setMyUserid(mUserId)
                        apply()
                    }
                }

                override fun onFail(msg: String?, fromNet: Boolean, result: DataJsonResult?) {
                    TipDialog.hiddenWaitingTips()
                    // A non-network failure is treated as having no resume to apply with. The
                    // dialog's create button opens UserBaseInfoActivity, and nothing in this class
                    // resumes the application afterwards.
                    if (!fromNet) {
                        //提醒用户去创建简历
                        val buttons = mutableListOf<DialogButtonBean>()
                        buttons.add(DialogButtonBean.getTextButtonBean(
                            getResourceString(R.string.common_text_create_now),
                            object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                override fun onBtnClick() {
                                    UserBaseInfoActivity.showActivity(mActivity!!)
                                }
                            }))
                        buttons.add(DialogButtonBean.getNegativeTextButtonBean(
                            getResourceString(R.string.common_text_no_thanks),
                            null))
                        TipDialog.showPureTextMixTipDialog(mActivity,
                            getResourceString(R.string.common_text_message_tips),
                            getResourceString(R.string.job_related_tips_when_apply_has_no_resume_create_now),
                            buttons,
                            false)
                    } else {
                        // A network failure shows a toast only when the message is non-empty.
                        if (!TextUtils.isEmpty(msg)) TipDialog.showTips(msg)
                    }
                }

            })
    }

    /**
     * Posts the application with the stored fields; isqpost is always '0'. mUserId comes from
     * getBetterResume, so this must run after that call has set it.
     */
    private fun apply() {
        TipDialog.showWaitingTips(mActivity, getResourceString(R.string.job_related_tips_apply_jobs))
        val paramsMap: MutableMap<String?, Any?> =
            HashMap()
        paramsMap["accountid"] = UserCoreInfo.getAccountid()
        paramsMap["key"] = UserCoreInfo.getKey()
        paramsMap["userid"] = mUserId
        paramsMap["jobids"] = mOperateIDs
        paramsMap["isqpost"] = "0"
        paramsMap["from"] = mFrom
        paramsMap["fromtype"] = mFromType

        val client = MddRetrofit.getHttpRequest("https://appapi.example/service/")
        client.apply_job(paramsMap).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult?>() {
                override fun onSubscribe(d: Disposable) {}
                // The callback runs before the first-apply flag is written and before the toast.
                // This path does not check whether mActivity is destroyed.
                override fun onSuc(result: DataJsonResult?) {
                    TipDialog.hiddenWaitingTips()
                    val result_item = result!!.toDataItemResult()
                    mCallBack!!.onTaskFinished(result_item)
                    // CORE_FIRST_APPLY is a one-way flag in the core database. The first
                    // successful application turns 0 into 1, and later ones leave it at 1.
                    val isFirstApply = AppCoreInfo.getCoreDB()
                        .getIntValue("CORE_FIRST_APPLY", "CORE_FIRST_APPLY", 0)
                    if (isFirstApply == 0)
                    AppCoreInfo.getCoreDB()
                        .setIntValue("CORE_FIRST_APPLY", "CORE_FIRST_APPLY", 1.toLong())

                    // The toast needs both success tips enabled and a non-empty server message.
                    if (mIsShowSuccessTips) if (!TextUtils.isEmpty(result_item.message)) TipDialog.showTips(
                        result_item.message
                    )
                }

                override fun onFail(msg: String?, fromNet: Boolean, result: DataJsonResult?) {
                    TipDialog.hiddenWaitingTips()
                    if (!fromNet) {
                        val result_item = result!!.toDataItemResult()
                        // Codes 7 and 8 end here, with no dialog and no mCallBack call.
                        if (result_item.statusCode == APPLY_MORE_ONE_NOT_SET_QUICK_RESUME || result_item.statusCode == APPLY_MORE_ONE_QUICK_RESUME_NOT_FULL) {
                            // 这两种状态不做提示
                        } else if (result_item.statusCode == APPLY_HAS_NOT_RESUME) {
                            TipDialog.showTips(
                                getResourceString(R.string.job_related_tips_when_apply_has_no_resume)
                            )
                        } else if (result_item.statusCode == APPLY_ENTER_QUICK_COMPLETE_RESUME) {
                            // Status 14 and status 6 build the same dialog. The perfect-now button
                            // opens the home activity from the current foreground activity with
                            // firstposition 2, and no-thanks just closes.
                            val buttons = mutableListOf<DialogButtonBean>()
                            buttons.add(DialogButtonBean.getTextButtonBean(
                                getResourceString(R.string.common_text_perfect_now),
                                object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                    override fun onBtnClick() {
                                        val bundle = Bundle()
                                        bundle.putInt(
                                            "firstposition",
                                            2
                                        )
                                        AppHomeActivity.showNewHomeActivity(
                                            AppActivities.getCurrentActivity(),
                                            bundle
                                        )
                                    }
                                }))
                            buttons.add(DialogButtonBean.getNegativeTextButtonBean(
                                getResourceString(R.string.common_text_no_thanks),
                                null))
                            TipDialog.showPureTextMixTipDialog(mActivity,
                                getResourceString(R.string.common_text_message_tips),
                                getResourceString(R.string.job_related_tips_when_apply_has_a_resume_perfect_now),
                                buttons,
                                false)

                        } else if (result_item.statusCode == APPLY_HAS_NOT_FULL_RESUME) {

                            val buttons = mutableListOf<DialogButtonBean>()
                            buttons.add(DialogButtonBean.getTextButtonBean(
                                getResourceString(R.string.common_text_perfect_now),
                                object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                    override fun onBtnClick() {
                                        val bundle = Bundle()
                                        bundle.putInt(
                                            "firstposition",
                                            2
                                        )
                                        AppHomeActivity.showNewHomeActivity(
                                            AppActivities.getCurrentActivity(),
                                            bundle
                                        )
                                    }
                                }))
                            buttons.add(DialogButtonBean.getNegativeTextButtonBean(
                                getResourceString(R.string.common_text_no_thanks),
                                null))
                            TipDialog.showPureTextMixTipDialog(mActivity,
                                getResourceString(R.string.common_text_message_tips),
                                getResourceString(R.string.job_related_tips_when_apply_has_a_resume_perfect_now),
                                buttons,
                                false)

                        } else if (result_item.statusCode == APPLY_ENTER_NEED_RESUME_INFO) {
                            // Status 15 offers a single check-out button, which opens the
                            // confirmurl from the failed result's detail; this dialog has no
                            // dismiss button.
                            val list = mutableListOf<DialogButtonBean>()
                            list.add(
                                DialogButtonBean.getTextButtonBean(getResourceString(R.string.common_text_check_out),
                                    object :
                                        MixTipDialogActivity.MixDialogOnBtnClickListener {
                                        override fun onBtnClick() {
                                            ShowWebPageForCheckActivity.showWebPage(
                                                AppActivities.getCurrentActivity(),
                                                "",
                                                result_item.detailInfo.getString("confirmurl")
                                            )
                                        }
                                    })
                            )
                            TipDialog.showPureTextMixTipDialog(
                                mActivity,
                                getResourceString(R.string.common_text_message_confirm),
                                getResourceString(R.string.common_text_resume_up),
                                list,
                                false
                            )
                        } else if (result_item.statusCode == APPLY_ENTER_NEED_BIND_PHONE) {
                            //未绑定手机号，去引导绑定
                            val buttons = mutableListOf<DialogButtonBean>()
                            // Status 16: the bind button opens ModifyUserMobileActivity with an
                            // ApplyAfterBindCallBack holding this task. A successful bind then
                            // calls applyJobs again with the same mOperateIDs, mFrom and
                            // mFromType, starting over from getBetterResume.
                            buttons.add(DialogButtonBean.getTextButtonBean(
                                AppMainForMdd.getApp().getString(R.string.common_text_bind_phone),
                                object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                    override fun onBtnClick() {
                                        ModifyUserMobileActivity.showActivity(
                                            AppActivities.getCurrentActivity(),
                                            ApplyAfterBindCallBack(this@JobOperationTask)
                                        )
                                    }
                                }))
                            TipDialog.showPureTextMixTipDialog(mActivity,
                                AppMainForMdd.getApp().getString(R.string.common_text_message_tips),
                                AppMainForMdd.getApp()
                                    .getString(R.string.common_text_mobilphone_bind),
                                buttons,
                                false)
                        } else {
                            // Status 9 and any unlisted code end up here. Only 9 reaches
                            // mCallBack, which lets a list row treat an earlier application as
                            // applied. Every code here shows the server message with a single yes
                            // button.
                            if (result_item.statusCode == APPLY_AGAIN) {
                                mCallBack?.onTaskFinished(result_item)
                            }
                            val buttons = mutableListOf<DialogButtonBean>()
                            buttons.add(DialogButtonBean.getTextButtonBean(
                                AppMainForMdd.getApp().getString(R.string.common_text_yes),
                                null))
                            TipDialog.showPureTextMixTipDialog(mActivity,
                                AppMainForMdd.getApp().getString(R.string.common_text_message_tips),
                                result_item.message,
                                buttons,
                                false)
                        }
                    } else {
                        // Network failures skip the status checks and show a toast only for a
                        // non-empty message.
                        if (!TextUtils.isEmpty(msg)) TipDialog.showTips(msg)
                    }

                }

            })
    }

    /**
     * 保存二维码
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        // Needs mounted external storage; otherwise it shows a toast and writes nothing.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            TipDialog.showTips(
                getResourceString(R.string.job_related_tips_guide_wx_download_QR_code_no_sdcard)
            )
            return
        }
        var fout: FileOutputStream? = null
        try {
            // 创建目录
            val directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
            val dir = File(directory)
            if (!dir.exists()) dir.mkdirs()
            // 创建文件
            val fileImage = File(
                dir,
                getResourceString(R.string.job_related_tips_guide_wx_download_QR_code_img_name)
            )
            // An existing file with the same name counts as saved. The success toast shows and the
            // bitmap is not written, so a changed bitmap never replaces the file.
            if (fileImage.exists()) {
                TipDialog.showTips(
                    getResourceString(R.string.job_related_tips_guide_wx_download_QR_code_success)
                )
                return
            }

            // 写入文件
            fout = FileOutputStream(fileImage)
            // Writes a JPEG at quality 100, and bitmap must be non-null. Only when compress
            // returns true is the media scanner told about the file, followed by the success
            // toast.
            if (bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                // 通知媒体库扫描
                val contemtUri = Uri.fromFile(fileImage)
                mActivity!!.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        contemtUri
                    )
                )
                TipDialog.showTips(
                    getResourceString(R.string.job_related_tips_guide_wx_download_QR_code_success)
                )
            } else {
                TipDialog.showTips(
                    getResourceString(R.string.job_related_tips_guide_wx_download_QR_code_fail)
                )
            }
        } catch (e: Exception) {
            TipDialog.showTips(
                getResourceString(R.string.job_related_tips_guide_wx_download_QR_code_fail)
            )
            e.printStackTrace()
        } finally {
            // Flush and close run whether writing succeeded or failed. fout stays null on the
            // early returns, so nothing is closed then. A failure while closing also shows the
            // fail toast, which can follow a success toast.
            try {
                if (fout != null) {
                    fout.flush()
                    fout.close()
                }
            } catch (e: Exception) {
                TipDialog.showTips(
                    getResourceString(R.string.job_related_tips_guide_wx_download_QR_code_fail)
                )
                e.printStackTrace()
            }
        }
    }

    internal fun getResourceString(resourceID: Int): String? {
        // The context falls back from the host activity to the current foreground activity, then
        // to the application instance, so strings still resolve when the task was built with a
        // null activity.
        val mContext = mActivity ?: AppActivities.getCurrentActivity() ?: AppMainForMdd.getInstance()
        return mContext!!.resources.getString(resourceID)
    }

    //是否显示成功通知
    fun setmIsShowSuccessTips(mIsShowSuccessTips: Boolean) {
        // Call before applyJobs to turn off the success toast; the flag is read only in apply's
        // success handler.
        this.mIsShowSuccessTips = mIsShowSuccessTips
    }

}
