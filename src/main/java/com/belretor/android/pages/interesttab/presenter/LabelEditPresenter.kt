/*
 * Runs the screen where the user picks interest labels for city, job type, salary and welfare,
 * acting between a LabelEditModel and the view held in mWeakReference. initData loads the stored
 * choices. It then starts a two-stage load: hot cities first, then hot job types, salaries and
 * welfare together, each stage read from the dict cache when it can be and fetched over the
 * network when it can't. Picks made on other screens come back through the setSelected*Map setters
 * followed by the activityResult* methods. saveData checks the current choices and sends them
 * through setInterestData only when they differ from the ones loaded at start. A separate
 * guess-you-like request keeps its own Disposable so it can be cancelled and restarted on its own.
 */
package com.belretor.android.pages.interesttab.presenter

import android.content.Intent
import android.view.View

import com.cysanix.android.databaseutils.AppCoreInfo
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.common.rxbus.event.ResumeChangeEvent
import com.belretor.android.pages.interesttab.contract.LabelEditContract
import com.belretor.android.pages.interesttab.model.LabelEditModel
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.LabelUtil
import com.belretor.android.view.dialog.TipDialog

import io.reactivex.disposables.Disposable

import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent

class LabelEditPresenter : LabelEditContract.Presenter() {
    /**
     * Working selections that the screen edits; saveData sends them and setInterestData writes
     * them back to UserCoreInfo.
     */
    private var mSelectedCityResult: DataItemResult? = null
    private var mSelectedJobResult: DataItemResult? = null
    private var mSelectedSalaryResult: DataItemResult? = null
    private var mSelectedWelfareResult: DataItemResult? = null
    /**
     * Loaded in initData from the same keys as the working selections; dataHasChanged compares
     * each pair to decide whether a save request is needed.
     */
    private var mOldCityResult: DataItemResult? = null
    private var mOldJobResult: DataItemResult? = null
    private var mOldSalaryResult: DataItemResult? = null
    private var mOldWelfareResult: DataItemResult? = null
    /**
     * Raw maps passed in by the setters; activityResultCity and activityResultJob turn them into
     * results, so a setter has to be called before its activityResult method.
     */
    private var mSelectedCityMap: Map<*, *>? = null
    private var mSelectedJobMap: Map<*, *>? = null
    /**
     * Null until initData runs, so guessLikeSelectedMapPut and guessLikeSelectedMapRemove throw if
     * they are called earlier.
     */
    private var mGuessLikeSelectedMap: MutableMap<String, String>? = null //猜你喜欢 选中的集合
    /**
     * Passed as is to the model's setInterestData; nothing in this class reads it to make a
     * choice.
     */
    private var isCustomizeSalary = false
    override fun getSelectedCityResult(): DataItemResult? {
        return mSelectedCityResult
    }

    override fun getSelectedJobResult(): DataItemResult? {
        return mSelectedJobResult
    }

    override fun getSelectedSalaryResult(): DataItemResult? {
        return mSelectedSalaryResult
    }

    override fun getSelectedWelfareResult(): DataItemResult? {
        return mSelectedWelfareResult
    }

    override fun setSelectedCityMap(selectedCityMap: Map<*, *>?) {
        mSelectedCityMap = selectedCityMap
    }

    override fun setSelectedJobMap(selectedJobMap: Map<*, *>?) {
        mSelectedJobMap = selectedJobMap
    }

    override fun isCustomizeSalary(): Boolean {
        return isCustomizeSalary
    }

    override fun setCustomizeSalary(customizeSalary: Boolean) {
        isCustomizeSalary = customizeSalary
    }

    /**
     * Holds only the guess-you-like subscription, so cancelGuessYouLike can dispose that request
     * without touching the others in mCompositeDisposable.
     */
    private var mGuessLikeDisposable: Disposable? = null
    override fun createModel(): LabelEditContract.Model {
        return LabelEditModel()
    }

    /**
     * Has to run first, because most other methods dereference these fields and the view with !!.
     */
    override fun initData() {
        mSelectedCityResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA")
        mSelectedJobResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE")
        mSelectedSalaryResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE")
        mSelectedWelfareResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE")
        mOldCityResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA")
        mOldJobResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE")
        mOldSalaryResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE")
        mOldWelfareResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE")
        // A LinkedHashMap keeps entries in the order they were picked, and this same instance is
        // handed to every job-view call.
        mGuessLikeSelectedMap = LinkedHashMap()
        // Content stays hidden until the second load stage shows it, or shows the empty layout.
        mWeakReference.get()!!.customScrollViewVisible(View.GONE)
        mWeakReference.get()!!.emptyLayoutWhite()
        getInterestHotCity()
    }

    /**
     * 获取热门地区标签
     */
    override fun getInterestHotCity() {
        // On a cache hit the network request is skipped, but waiting tips are still shown. The
        // second stage hides them.
        val cacheData = AppCoreInfo.getDictDB().getDictCache("dd_area", "DICT_INTEREST_TAB_CITY")
        if (cacheData != null) {
            mWeakReference.get()!!.initHotCityView(cacheData)
            mWeakReference.get()!!.updateCityView(mSelectedCityResult)
            mWeakReference.get()!!.showWaitingTips()
            getInterestHotFunTypeAndSalary()
        } else {
            // Cache miss: the hot cities come from the network. showWaitingTips runs on subscribe.
            mModel.getInterestHotCity().subscribe(object : MddBaseObserver<DataJsonResult?>() {
                override fun onSubscribe(disposable: Disposable) {
                    mCompositeDisposable.add(disposable)
                    mWeakReference.get()!!.showWaitingTips()
                }

                override fun onSuc(result: DataJsonResult?) {
                    if (null == result) {
                        mWeakReference.get()!!.hiddenWaitingTips()
                        mWeakReference.get()!!.showError("")
                    } else {
                        val item = result.getChildResult("hot")
                        // Only a valid list is cached, so a failed or empty response is fetched
                        // again the next time the screen opens.
                        if (item != null && item.isValidListData) {
                            AppCoreInfo.getDictDB().setDictCache("dd_area",
                                    "DICT_INTEREST_TAB_CITY", item)
                        }
                        // A missing or failed "hot" child shows an error. An empty list shows the
                        // empty state and stops the chain, so the second request is not made.
                        if (item == null || item.hasError) {
                            mWeakReference.get()!!.hiddenWaitingTips()
                            mWeakReference.get()!!.showError(item?.message ?: "")
                        } else if (item != null && item.isEmpty) {
                            mWeakReference.get()!!.interestHotCityEmpty()
                        } else {
                            mWeakReference.get()!!.labelEditLayoutVisible(View.VISIBLE)
                            mWeakReference.get()!!.initHotCityView(item)
                            mWeakReference.get()!!.updateCityView(mSelectedCityResult)
                            //第二个请求
                            getInterestHotFunTypeAndSalary()
                        }
                    }
                }

                // Network or server failure hides the tips and shows the message as given, which
                // may be null.
                override fun onFail(message: String?, isNetError: Boolean, result: DataJsonResult?) {
                    mWeakReference.get()!!.hiddenWaitingTips()
                    mWeakReference.get()!!.showError(message)
                }
            })
        }
    }

    /**
     * Assumes the salary result and its detailInfo exist. Checks run in this order: city, then
     * job, then salary, and the first one missing gets a warning.
     */
    override fun saveData() {
        val code = mSelectedSalaryResult!!.detailInfo.getString("code")
        val salary = mSelectedSalaryResult!!.detailInfo.getString("value")
        val inputSalary = mSelectedSalaryResult!!.detailInfo.getString("inputsalary")
        if (mSelectedCityResult!!.dataCount == 0) {
            TipDialog.showTips(R.string.warning_text_no_select_city)
        } else if (mSelectedJobResult!!.dataCount == 0) {
            TipDialog.showTips(R.string.warning_text_no_select_job)
        } else if (code.isEmpty() || salary.isEmpty()) {
            if (inputSalary.isEmpty()) {
                TipDialog.showTips(R.string.warning_text_no_select_salary)
                return
            } else {
                // Nothing changed, so the screen closes without a save request.
                if (dataHasChanged()) {
                    setInterestData()
                } else {
                    //直接退出
                    mWeakReference.get()!!.finishActivity()
                }
            }
        } else {
            if (dataHasChanged()) {
                setInterestData()
            } else {
                //直接退出
                mWeakReference.get()!!.finishActivity()
            }
        }
    }

    /**
     * Second load stage. The cache is used only when all three entries are present. If any one is
     * missing, a single request fetches all three lists.
     */
    private fun getInterestHotFunTypeAndSalary() {
        val cacheDataJob = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_JOB")
        val cacheDataSalary = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_SALARY")
        val cacheDataWelfareSalary = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_WELFARE")
        if (null != cacheDataJob && null != cacheDataSalary && null != cacheDataWelfareSalary) {
            mWeakReference.get()!!.hiddenWaitingTips()
            mWeakReference.get()!!.emptyLayoutVisible(View.GONE)
            mWeakReference.get()!!.customScrollViewVisible(View.VISIBLE)
            mWeakReference.get()!!.initHotJobView(cacheDataJob, mGuessLikeSelectedMap)
            mWeakReference.get()!!.updateJobView(mSelectedJobResult, mGuessLikeSelectedMap)
            mWeakReference.get()!!.initHotSalaryView(cacheDataSalary)
            mWeakReference.get()!!.updateSalaryView(mSelectedSalaryResult)
            mWeakReference.get()!!.initWelfareView(cacheDataWelfareSalary)
            mWeakReference.get()!!.updateWelfareView(mSelectedWelfareResult)
        } else {
            // No waiting tips are shown here, because they are still showing from the first stage
            // and onSuc or onFail hides them.
            mModel.interestHotFunTypeAndSalary.subscribe(object : MddBaseObserver<DataJsonResult?>() {
                override fun onSubscribe(disposable: Disposable) {
                    mCompositeDisposable.add(disposable)
                }

                override fun onSuc(result: DataJsonResult?) {
                    mWeakReference.get()!!.hiddenWaitingTips()
                    if (null == result) {
                        mWeakReference.get()!!.showError("")
                        return
                    }
                    val item = result.getChildResult("hot_funtype")
                    // Each list is cached on its own, so a partial response can store some
                    // entries. Until all three are stored, the next load still goes to the
                    // network.
                    if (item != null && item.isValidListData) {
                        AppCoreInfo.getDictDB().setDictCache("dd_interest_hot",
                                "DICT_INTEREST_TAB_JOB", item)
                    }
                    val itemSalary = result.getChildResult("hot_saltype")
                    if (itemSalary != null && itemSalary.isValidListData) {
                        AppCoreInfo.getDictDB().setDictCache("dd_interest_hot",
                                "DICT_INTEREST_TAB_SALARY", itemSalary)
                    }
                    val itemWelfare = result.getChildResult("hot_welfare")
                    if (itemWelfare != null && itemWelfare.isValidListData) {
                        AppCoreInfo.getDictDB().setDictCache("dd_interest_hot",
                                "DICT_INTEREST_TAB_WELFARE", itemWelfare)
                    }
                    // Any missing child fails the whole stage with a blank error before any error
                    // flags are read.
                    if (item == null || itemSalary == null || itemWelfare == null) {
                        mWeakReference.get()!!.showError("")
                        return
                    }
                    // Errors are checked in the order job, salary, welfare, and only the first
                    // message is shown.
                    if (item.hasError) {
                        mWeakReference.get()!!.showError(item.message)
                    } else if (itemSalary.hasError) {
                        mWeakReference.get()!!.showError(itemSalary.message)
                    } else if (itemWelfare.hasError) {
                        mWeakReference.get()!!.showError(itemWelfare.message)
                    } else {
                        mWeakReference.get()!!.errorLayoutVisible(View.GONE)
                        // Only an empty job or salary list switches to the empty layout. An empty
                        // welfare list is still passed to initWelfareView.
                        if (item.isEmpty || itemSalary.isEmpty) {
                            mWeakReference.get()!!.labelEditLayoutVisible(View.GONE)
                            mWeakReference.get()!!.emptyLayoutVisible(View.VISIBLE)
                            mWeakReference.get()!!.customScrollViewVisible(View.GONE)
                        } else {
                            mWeakReference.get()!!.labelEditLayoutVisible(View.VISIBLE)
                            mWeakReference.get()!!.emptyLayoutVisible(View.GONE)
                            mWeakReference.get()!!.customScrollViewVisible(View.VISIBLE)
                            // Each list is built before its current selection is applied, so the
                            // update calls can mark items that already exist.
                            mWeakReference.get()!!.initHotJobView(item, mGuessLikeSelectedMap)
                            mWeakReference.get()!!.updateJobView(mSelectedJobResult, mGuessLikeSelectedMap)
                            mWeakReference.get()!!.initHotSalaryView(itemSalary)
                            mWeakReference.get()!!.updateSalaryView(mSelectedSalaryResult)
                            mWeakReference.get()!!.initWelfareView(itemWelfare)
                            mWeakReference.get()!!.updateWelfareView(mSelectedWelfareResult)
                        }
                    }
                }

                override fun onFail(message: String?, isNetError: Boolean, result: DataJsonResult?) {
                    mWeakReference.get()!!.hiddenWaitingTips()
                    mWeakReference.get()!!.showError(message)
                }
            })
        }
    }

    /**
     * Cancels any request still running before starting a new one, so an older response can't
     * overwrite a newer one. No request is made when personal recommendation is off.
     */
    override fun startGetGuessYouLike() {
        cancelGuessYouLike()
        if (UserCoreInfo.isPersonalRecommendEnable()) {
            guessYouLike()
        }
    }

    /**
     * Errors thrown by dispose are swallowed. The field is cleared afterward, so calling this
     * again does nothing.
     */
    override fun cancelGuessYouLike() {
        if (mGuessLikeDisposable != null) {
            try {
                mGuessLikeDisposable!!.dispose()
            } catch (e: Throwable) {
            }
            mGuessLikeDisposable = null
        }
    }

    override fun activityResultCity() {
        // Unchecked cast: keys and values of the map given to setSelectedCityMap must be strings,
        // or reading them later fails.
        mSelectedCityResult = LabelUtil.getMapResult(mSelectedCityMap as Map<String, String>?)
        mWeakReference.get()!!.updateCityView(mSelectedCityResult)
    }

    override fun activityResultJob() {
        // The job view also gets the guess-you-like map, so its picks can be shown against the new
        // job selection.
        mSelectedJobResult = LabelUtil.getMapResult(mSelectedJobMap as Map<String, String>?)
        mWeakReference.get()!!.updateJobView(mSelectedJobResult, mGuessLikeSelectedMap)
    }

    /**
     * Builds a custom range from two extras. For example, "3000" and "5000" give inputsalary
     * "3000-5000". Code and value are cleared so saveData takes the custom branch.
     */
    override fun activityResultSalary(data: Intent) {
        val smallMoney = data.getStringExtra("smallMoney")
        val bigMoney = data.getStringExtra("bigMoney")
        // Nothing changes unless both bounds are non-empty and a salary result with detailInfo
        // exists.
        if (!smallMoney.isEmpty() && !bigMoney.isEmpty() && null != mSelectedSalaryResult && null != mSelectedSalaryResult!!.detailInfo) {
            mSelectedSalaryResult!!.detailInfo.setStringValue("inputsalary", "$smallMoney-$bigMoney")
            mSelectedSalaryResult!!.detailInfo.setStringValue("code", "")
            mSelectedSalaryResult!!.detailInfo.setStringValue("value", "")
            mWeakReference.get()!!.updateSalaryView(mSelectedSalaryResult)
        }
    }

    /**
     * The view sees this change at once, because it holds the same map instance.
     */
    override fun guessLikeSelectedMapPut(key: String, value: String) {
        mGuessLikeSelectedMap!![key] = value
    }

    override fun guessLikeSelectedMapRemove(key: String) {
        mGuessLikeSelectedMap!!.remove(key)
    }

    /**
     * The request is based on the current job selection. Failures are ignored, so the list on
     * screen stays as it was.
     */
    private fun guessYouLike() {
        mModel.guessYouLike(mSelectedJobResult).subscribe(object : MddBaseObserver<DataJsonResult?>() {
            override fun onSubscribe(disposable: Disposable) {
                mCompositeDisposable.add(disposable)
                //记录disposable,用于取消猜你喜欢接口请求
                mGuessLikeDisposable = disposable
            }

            override fun onSuc(result: DataJsonResult?) {
                val item = result ?: return
                val newsJsonList = item.getChildResult("resultbody") ?: return
                // A null dataList leaves the view as it is. An empty list clears the
                // guess-you-like entries, and a non-empty one replaces them: the old entries are
                // removed before the new ones are added, so they never pile up.
                if (newsJsonList.dataList != null) {
                    if (newsJsonList.dataList.size > 0) {
                        //先移除
                        mWeakReference.get()!!.removeGuessYouLikeJob()
                        //显示添加
                        mWeakReference.get()!!.addGuessYouLikeJob(newsJsonList, mSelectedJobResult, mGuessLikeSelectedMap)
                    } else {
                        //没数据移除
                        mWeakReference.get()!!.removeGuessYouLikeJob()
                    }
                }
            }

            override fun onFail(message: String?, isNetError: Boolean, result: DataJsonResult?) {}
        })
    }

    //执行前由 CheckPrivacy 检查隐私同意状态
    @CheckPrivacy
    private fun setInterestData() {
        // The subscription is handed to showSavingTips along with the composite.
        mModel.setInterestData(isCustomizeSalary, mSelectedJobResult, mSelectedSalaryResult, mSelectedWelfareResult, mSelectedCityResult).subscribe(object : MddBaseObserver<DataJsonResult?>() {
            override fun onSubscribe(disposable: Disposable) {
                mCompositeDisposable.add(disposable)
                mWeakReference.get()!!.showSavingTips(disposable)
            }

            override fun onSuc(result: DataJsonResult?) {
                // A null result saves nothing locally and leaves the screen open.
                val item = result ?: return
                // The choices are stored only once the server has saved them.
                UserCoreInfo.setSelectedLabel("SELECTED_LABEL_JOBAREA", mSelectedCityResult)
                UserCoreInfo.setSelectedLabel("SELECTED_LABEL_FUNTYPE", mSelectedJobResult)
                UserCoreInfo.setSelectedLabel("SELECTED_LABEL_SALTYPE", mSelectedSalaryResult)
                UserCoreInfo.setSelectedLabel("SELECTED_LABEL_WELFARE", mSelectedWelfareResult)
                // The labels are already stored by this point, so a destroyed screen skips only
                // the UI steps and the statistics event.
                if (mWeakReference.get()!!.activityIsDestroyed()) return
                // The statistics event is sent only when at least one guess-you-like job was
                // picked.
                if (null != mGuessLikeSelectedMap && !mGuessLikeSelectedMap!!.isEmpty()) { //该用户选择过猜你喜欢的岗位
                    StatisticsClickEvent.setEvent("label_cainixiangyao_yonghu")
                }
                mWeakReference.get()!!.needHomeRefreshWin()
                mWeakReference.get()!!.finishActivity()
                // The resume-change event is posted after finishActivity, and only when the server
                // sets refresh_resume.
                if (item.getBoolean("refresh_resume")) {
                    RxBus.getInstance().post("ResumeChangeEvent",
                            ResumeChangeEvent("change"))
                }
            }

            override fun onFail(message: String?, isNetError: Boolean, result: DataJsonResult?) {
                // The waiting tips are hidden through TipDialog directly, not through the view, so
                // this runs even when the screen is gone.
                TipDialog.hiddenWaitingTips()
                if (mWeakReference.get()!!.activityIsDestroyed()) return
                TipDialog.showTips(message)
            }
        })
    }

    /**
     * Each pair is compared with equals, and any single difference means changed. The !! on each
     * old snapshot throws if initData has not run, or if getSelectedLabel returned null for that
     * key.
     */
    override fun dataHasChanged(): Boolean {
        return mOldCityResult!! != mSelectedCityResult || mOldJobResult!! != mSelectedJobResult ||
                mOldSalaryResult!! != mSelectedSalaryResult || mOldWelfareResult!! != mSelectedWelfareResult
    }
}
