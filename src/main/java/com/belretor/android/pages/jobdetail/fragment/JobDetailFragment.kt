/*
 * Shows one job posting inside a JobDetailActivity and handles the actions the user can take on
 * it. When the fragment becomes visible, getJobInfo either reuses a cached record whose lastupdate
 * matches the one passed in the arguments or fetches the detail from the network. It then hands
 * the record to setResult, which switches between the loading view and the content and calls
 * setData to fill the views. setData also builds the bottom apply/talk/phone bar and, when fine
 * location is granted, calls routePlan to show the distance and ask the route planner for a bus or
 * driving time. The planner replies through the route callbacks, and the address dialog's
 * okCallback saves a new travel mode and runs routePlan again.
 */
package com.belretor.android.pages.jobdetail.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteLine
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.utils.DistanceUtil
import com.cysanix.aiinterview.AiInterview
import com.cysanix.android.commonutils.ButtonBlockUtil
import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.commonutils.StrUtil
import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.ObservableScrollView
import com.belretor.android.R
import com.belretor.android.aspectj.NeedLogin
import com.belretor.android.common.base.BaseLazyFragment
import com.belretor.android.common.location.BaiduLocationManager
import com.belretor.android.common.message.TalkToHrHelper
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.jobdetail.ApplySuccessActivity
import com.belretor.android.pages.jobdetail.CompanyDetailActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.popularbusiness.PopularBusinessActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.webpage.ShowWebPageActivity
import com.belretor.android.util.LogUtils
import com.belretor.android.util.MapUtil
import com.belretor.android.util.builtin_map.BuiltInMapActivity
import com.belretor.android.view.SmallTitleView
import com.belretor.android.view.dialog.JobDetailAddressDialog
import com.belretor.android.view.dialog.NearjobAddressDialog
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.flowlayout.FlowLayout
import com.belretor.module.modulebase.app.AppActivities
import com.belretor.module.modulebase.app.AppMain
import com.belretor.module.modulebase.app.AppUtil
import com.belretor.module.modulebase.device.DeviceUtil
import com.belretor.module.modulebase.permission.PermissionUtil
import com.belretor.module.modulebase.task.TaskCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent

/**
 * Acts as the click listener for every view it wires up, as the route planner listener and as the
 * address dialog callback, so all of these results come back into this one instance.
 */
class JobDetailFragment : BaseLazyFragment(), View.OnClickListener, OnGetRoutePlanResultListener, JobDetailAddressDialog.OnJobDetailAddressDialogCallback {
    private lateinit var  mActivity: JobDetailActivity
    private lateinit var mJobParams: DataItemDetail
    /**
     * Commute time in whole minutes from the last route result; the bus and driving callbacks
     * overwrite it.
     */
    var duration = 0
    /**
     * Start point parsed from the cached home coordinates in routePlan; it is only written when
     * that cache is non-empty.
     */
    private var lng = 0.0
    private var lat = 0.0
    /**
     * Set each time the fragment becomes visible and cleared by the first scroll afterwards, so a
     * view is marked at most once per visible period.
     */
    private var mJobViewedBoo = false

    @BindView(R.id.divider)
    lateinit var mDivider: View

    /**
     * 距离
     */
    @BindView(R.id.tv_distance)
    lateinit var mTvDistance: TextView

    /**
     * 乘车时间布局
     */
    @BindView(R.id.rl_commuting_time)
    lateinit var mRlCommuting_time: RelativeLayout

    @BindView(R.id.tv_commuting_time)
    lateinit var mTvCommutingTime: TextView

    @BindView(R.id.iv_commuting_time)
    lateinit var mIvCommutingTime: ImageView
    /**
     * 招聘职位
     */
    @BindView(R.id.tv_job_name)
    lateinit var mTvJobName: TextView

    /**
     * 招聘地点布局
     */
    @BindView(R.id.ll_place)
    lateinit var mLlPlace: RelativeLayout

    /**
     * 招聘城市
     */
    @BindView(R.id.tv_city)
    lateinit var mTvCity: TextView

    /**
     * 招聘地点
     */
    @BindView(R.id.tv_location)
    lateinit var mTvLocation: TextView

    /**
     * 箭头
     */
    @BindView(R.id.iv_arrow2)
    lateinit var mIvArrow2: ImageView

    /**
     * 招聘要求
     */
    @BindView(R.id.tv_need)
    lateinit var mTvNeed: TextView

    /**
     * 公司标题
     */
    @BindView(R.id.stv_company)
    lateinit var stvCompany: SmallTitleView

    /**
     * 福利布局
     */
    @BindView(R.id.fl_welfare)
    lateinit var mFlWelfare: FlowLayout

    /**
     * 招聘日期
     */
    @BindView(R.id.tv_post_date)
    lateinit var mTvPostDate: TextView

    /**
     * 招聘待遇
     */
    @BindView(R.id.tv_salary)
    lateinit var mTvSalary: TextView
    /**
     * These bottom-bar views are not bound by ButterKnife; initBottomView inflates them, and
     * tv_phone exists only in the layout used when the job has a phone number.
     */
    private lateinit var tv_phone: TextView
    private lateinit var tv_talk: TextView
    private lateinit var tv_apply: TextView
    /**
     * 公司名称
     */
    @BindView(R.id.tv_company)
    lateinit var mTvCompany: TextView

    /**
     * 公司信息
     */
    @BindView(R.id.tv_company_message)
    lateinit var mTvCompanyMessage: TextView

    /**
     * 公司详情布局内容
     */
    @BindView(R.id.tv_company_detail)
    lateinit var mTvCompanyDetail: TextView

    /**
     * 公司详情布局
     */
    @BindView(R.id.rl_company)
    lateinit var mRlCompany: RelativeLayout

    /**
     * tips
     */
    @BindView(R.id.fl_tip)
    lateinit var mFlTip: FrameLayout

    @BindView(R.id.tv_tip)
    lateinit var mTvTip: TextView

    /**
     * ScrollView
     */
    @BindView(R.id.scrollView)
    lateinit var mScrollView: ObservableScrollView

    /**
     * loading
     */
    @BindView(R.id.loadingview)
    lateinit var mLoadingview: LoadingTextView

    /**
     * 她也在看
     */
    @BindView(R.id.tv_hot_job)
    lateinit var mTvHotJob: TextView
    @BindView(R.id.job_details_banner)
    lateinit var job_details_banner: ImageView
    /**
     * 载入数据
     */
    private var isFragmentVisiableInLoadingData = false
    /**
     * Once true it stays true for this instance, so the hide-and-show of the scroll view in
     * onFragmentVisibleChange happens at most once.
     */
    private var isInvalidated = false

    /***搜索  */
    var mSearch: RoutePlanSearch? = null

    /**
     * Prefix for the distance text that says where the distance is measured from: the cached home
     * address or the current location.
     */
    private var mDistance: String? = null

    @BindView(R.id.fl_container)
    lateinit var mFlContainer: FrameLayout
    /**
     * Null until initBottomView first runs; it is built only once and later calls just refresh its
     * buttons.
     */
    private var mLlBottom: LinearLayout? = null

    companion object {
        /**
         * Stores the job detail under the key "job", which initViewOrEvent reads back as the
         * request parameters.
         */
        @JvmStatic
        fun newInstance(activity: JobDetailActivity, detail: DataItemDetail): JobDetailFragment {
            val fragment = JobDetailFragment()
            val bundle: Bundle = Bundle()
            bundle.putParcelable("job", detail)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_job_detail
    var mIsfavorite = false
    var mDetail: DataItemDetail? = null
    var mJobId: String? = null

    /**
     * Only wires up listeners and the starting visibility here; no data is loaded until
     * onFragmentVisibleChange reports that the fragment is visible.
     */
    override fun initViewOrEvent(view: View) {
        mActivity = activity as JobDetailActivity
        val arguments = arguments
        if (arguments != null) {
            // mJobParams stays uninitialised if there are no arguments, and later reads of it
            // would then throw, so a fragment must be created through newInstance.
            mJobParams = arguments.getParcelable("job")
            mIsfavorite = mJobParams.getBoolean("isfavorite", false)
            mJobId = mJobParams.getString("jobid")
        }

        //招聘地点点击（地图）
        mLlPlace.setOnClickListener(this)

        //公司详情布局点击
        mRlCompany.setOnClickListener(this)

        //TA也在看点击
        mTvHotJob.setOnClickListener(this)

        //tip点击
        mFlTip.setOnClickListener(this)
        // The distance label, the commute row and its icon all open the address and travel-mode
        // dialog from onClick.
        mTvDistance.setOnClickListener(this)
        mRlCommuting_time.setOnClickListener(this)
        mIvCommutingTime.setOnClickListener(this)
        job_details_banner.setOnClickListener(this)
        //滚动
        mScrollView.setScrollViewListener(JobDetailScrollEvent())
        // One planner is kept for the life of the view, and its results come back through the
        // OnGetRoutePlanResultListener methods below.
        mSearch = RoutePlanSearch.newInstance()
        mSearch!!.setOnGetRoutePlanResultListener(this)
         // Starting state: the loading view is shown and the content hidden until setResult
         // succeeds.
         mLoadingview.visibility = View.VISIBLE
        mScrollView.visibility = View.GONE
        mTvDistance.visibility = View.GONE
        // The commute row uses INVISIBLE rather than GONE, so it keeps its space while no route
        // time is known.
        mRlCommuting_time.visibility = View.INVISIBLE
        mIvCommutingTime.visibility = View.INVISIBLE
        job_details_banner.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Logs a detail-page view event every time the fragment resumes.
        StatisticsClickEvent.setEvent("xiangqing")
    }

    override fun onDestroyView() {
        // Destroys the planner and clears the field, so later routePlan calls reach mSearch?. and
        // do nothing.
        mSearch?.destroy()
        mSearch = null
        super.onDestroyView()
    }


    /**
     * fragment 可见变化时
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        LogUtils.e("onFragmentVisibleChange  isVisible = " + isVisible + "   mDetail==null:" + (mDetail == null) + "   isFragmentVisiableInLoadingData:" + isFragmentVisiableInLoadingData + "   isInvalidated:" + isInvalidated)
        // Only becoming visible does anything; losing visibility runs just the base class handling
        // and the log line.
        if (isVisible) {
            //分享设置信息
            mJobViewedBoo = true
            // No detail yet means the first visible call starts the cache or network load.
            if(mDetail==null){
                //network
                getJobInfo()
            }else{
                // If the data loaded while the fragment was visible, the content is already laid
                // out; otherwise the scroll view is hidden and shown once to refresh it.
                if (!isFragmentVisiableInLoadingData) {//load data,however not failed, no need to update the data again
                    if (!isInvalidated) {
                        isInvalidated = true

                        mScrollView.visibility = View.GONE
                        mScrollView.visibility = View.VISIBLE
                    }
                }

                // Gives the parent activity the loaded detail so it can set up sharing; the
                // failure paths pass null instead.
                mActivity.getShareDate(mDetail)
            }
        }
    }


    /**
     * 设置招聘信息数据
     */
    private fun setData() {
        // setData is only called from setResult after mDetail has been assigned, so the !! reads
        // here rely on that order.
        val jobName = mDetail!!.getString("jobname")
        mTvJobName.text = jobName

        // 薪资
        val providesalary = mDetail!!.getString("providesalary")
        // Empty salary or post date hides that text view; nothing sets these views back to
        // VISIBLE, so a hidden one stays hidden for this view.
        if (TextUtils.isEmpty(providesalary)) {
            mTvSalary.visibility = View.GONE
        } else {
            mTvSalary.text = providesalary
        }

        //招聘日期
        val issuedate = mDetail!!.getString("issuedate")
        if (TextUtils.isEmpty(issuedate)) {
            mTvPostDate.visibility = View.GONE
        } else {
            mTvPostDate.text = issuedate
        }

        //招聘要求
        initNeed(mDetail!!)

        //福利
        FlowLayout.initWelfare(mActivity, mFlWelfare, mDetail!!.getString("welfare"))

        //招聘地点信息
        initAddress(mDetail!!)

        //公司名称
        mTvCompany.text = mDetail!!.getString("coname")
        // Company type and size are joined with " | ", for example a type value and a size value
        // become "type | size", using the divider helper from StrUtil.
        var companyMessage = mDetail!!.getString("cotype")
        val cosize = mDetail!!.getString("cosize")
        companyMessage = StrUtil.formatDividerString(" | ", companyMessage, cosize)
        mTvCompanyMessage.text = companyMessage

        mTvCompanyDetail.text = mDetail!!.getString("jobinfo")


        // Only when showbd is "1" does the banner appear and store the area and function codes
        // that the banner click passes to PopularBusinessActivity.
        if("1"==mDetail!!.getString("showbd")){
            job_details_banner.visibility = View.VISIBLE
            mJobareacode = mDetail!!.getString("jobareacode")
            mJobarea = mDetail!!.getString("cityname")
            mWorkareacode = mDetail!!.getString("workareacode")
            mWorkareaname = mDetail!!.getString("workareaname")
            mFuntypecode = mDetail!!.getString("funtypecode")
            StatisticsClickEvent.setEvent("xiangqing_tradingarea_show")
        }

        // Whether the job has a phone number picks the bottom layout, but only on the first call,
        // because the bar is built once.
        initBottomView(!TextUtils.isEmpty(mDetail!!.getString("jobphone")))
        // The company title, company row and the "TA也在看" entry are shown or hidden together, based
        // on the activity's isSHowCompanyInfo flag.
        if (mActivity == null || !mActivity.isSHowCompanyInfo) {
            stvCompany.visibility = View.GONE
            mRlCompany.visibility = View.GONE
            mTvHotJob.visibility = View.GONE
        } else {
            stvCompany.visibility = View.VISIBLE
            mRlCompany.visibility = View.VISIBLE
            mTvHotJob.visibility = View.VISIBLE
        }
        // Distance and commute are only worked out when fine location is granted; without it the
        // views keep the hidden state set in initViewOrEvent.
        if (PermissionUtil.hasPermissions(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //有权限
            if ("driver" == AppCoreInfo.getCoreDB().getStrValue("CACHE_JOB_DETAIL", JobDetailAddressDialog.TRIFFC_TYPE)) {
                routePlan("driver")
            } else {
                routePlan("bus")
            }
        }

    }

    fun initBottomView(hasPhone:Boolean){

        // The bar and its divider are added to mFlContainer just once; doing it again would stack
        // a second bar over the first.
        if (mLlBottom == null) {
            // With a phone number the three-button layout is used; otherwise a layout with only
            // talk and apply, so tv_phone stays uninitialised in that case.
            if (hasPhone) {
                mLlBottom = layoutInflater.inflate(R.layout.common_bottom_apply_and_talk, null) as LinearLayout
                tv_phone = mLlBottom!!.findViewById(R.id.tv_phone) as TextView
                tv_talk = mLlBottom!!.findViewById(R.id.tv_talk) as TextView
                tv_apply = mLlBottom!!.findViewById(R.id.tv_apply) as TextView
                tv_phone.setOnClickListener(this)
                tv_talk.setOnClickListener(this)
                tv_apply.setOnClickListener(this)
            } else if (!hasPhone) {
                mLlBottom = layoutInflater.inflate(R.layout.common_bottom_apply_talk_onekey, null) as LinearLayout
                tv_talk = mLlBottom!!.findViewById(R.id.tv_talk) as TextView
                tv_apply = mLlBottom!!.findViewById(R.id.tv_apply) as TextView
                tv_talk.setOnClickListener(this)
                tv_apply.setOnClickListener(this)
            }

            // The bar sits at the bottom of the container at full width and at the height of its
            // own content.
            val bottomParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            bottomParams.gravity = Gravity.BOTTOM
            mFlContainer.addView(this.mLlBottom, bottomParams)

            // A 1-pixel grey line raised 55dp from the bottom, so it sits along the top edge of
            // the bar, assuming the bar is that tall.
            val line = View(mActivity)
            line.setBackgroundColor( mActivity.getResources().getColor(R.color.grey_c4c4c4))
            val lparams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1)
            lparams.gravity = Gravity.BOTTOM
            lparams.bottomMargin = DisplayUtil.dip2px(55f, mActivity)
            mFlContainer.addView(line, lparams)
        }

        //是否申请过
        if (mDetail!!!!.getBoolean("isapply")) {// 申请过
            // Runs on every call, so after a successful apply, calling initBottomView again turns
            // the button grey with the "applied" text.
            tv_apply.setText(resources.getText(R.string.common_text_applyed))
            tv_apply.setBackground(resources.getDrawable(R.drawable.common_btn_right_gray_selector))
            tv_apply.setTextColor(resources.getColor(R.color.black_999999))
        } else {// 没有申请
            tv_apply.setText(resources.getText(R.string.job_detail_apply))
            tv_apply.setBackground(resources.getDrawable(R.drawable.shape_gradient_coloraccent_r24))
            tv_apply.setTextColor(resources.getColor(R.color.white))
        }


        //聊一聊的提示
        if (UserCoreInfo.shouldShowChatIcon() == 1) {
            // The talk button shows only when UserCoreInfo.shouldShowChatIcon() returns exactly 1;
            // any other value hides it.
            tv_talk.visibility = View.VISIBLE
        } else {
            tv_talk.visibility = View.GONE
        }
    }

    /**
     * 初始化招聘要求
     *
     * @param detail
     */
    private fun initNeed(detail: DataItemDetail) {
        // Builds the requirement line from head count, degree and work years joined with " · ",
        // and hides the view when the joined result is empty.
        val jobNumStr = String.format(AppMain.getApp().getString(R.string.common_text_job_num), detail.getString("jobnum"))
        val degreeStr = detail.getString("degree")
        val yearStr = detail.getString("workyear")
        // For example, a formatted head-count string, a degree and a work-year value give
        // "head-count · degree · years"; how empty parts are dropped is left to StrUtil.
        val need = StrUtil.formatDividerString(" · ", jobNumStr, degreeStr, yearStr)
        if (TextUtils.isEmpty(need)) {
            mTvNeed.visibility = View.GONE
        } else {
            mTvNeed.visibility = View.VISIBLE
            mTvNeed.text = need
        }
    }

    /**
     * 初始化招聘地点信息
     *
     * @param detail
     */
    private fun initAddress(detail: DataItemDetail) {
        val address = detail.getString("address")
        val jobarea = detail.getString("jobarea")
        mTvCity.text = jobarea
        mTvLocation.text = address
        // Both empty hides the whole place row and its divider. Only jobarea empty moves the
        // address into the city view, hides the location line and sets a 16dp top margin.
        // Otherwise the city and address show on two lines.
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(jobarea)) {
            mLlPlace.visibility = View.GONE
            mDivider.visibility = View.GONE
        } else if (TextUtils.isEmpty(jobarea)) {
            mTvLocation.visibility = View.GONE
            mTvCity.text = address
            val lparams = mTvCity.getLayoutParams() as RelativeLayout.LayoutParams
            lparams.setMargins(0, DisplayUtil.dip2px(16f, mActivity), 0, 0)
            mTvCity.setLayoutParams(lparams)
        }
    }

    /**
     * 点击事件
     */
        override fun onClick(v: View) {
        // Every click first goes through the 300ms button block, so fast repeat taps on the same
        // view are throttled before any case runs.
        ButtonBlockUtil.block300ms(v)
        when (v.id) {
            R.id.tv_apply -> {//立即申请
                StatisticsClickEvent.setEvent("xiangqing_toudi")
                // Applying also marks the job as viewed, even if the user never scrolled.
                jobViewedMark()
                dealWithClickNeedLogin(v)
            }
            R.id.tv_talk -> {//职聊
                StatisticsClickEvent.setEvent("xiangqing_zhiliao")
                dealWithClickNeedLogin(v)
            }
            R.id.ll_place -> {// 招聘地点
                StatisticsClickEvent.setEvent("xiangqing_address")
                // A second event is logged when the distance label was visible, so map opens with
                // a known distance are counted apart.
                if(mTvDistance.visibility==View.VISIBLE){
                    StatisticsClickEvent.setEvent("xiangqing_address_nearby")
                }
                val param = MapUtil.MapAddressParam()
                param.mAddress = mDetail!!.getString("address")
                param.mAgency = mDetail!!.getString("coname")
                param.mLatitude = StrUtil.toDouble(mDetail!!.getString("joblat"))
                param.mLongitude = StrUtil.toDouble(mDetail!!.getString("joblon"))
                BuiltInMapActivity.startBuiltInMapActivity(AppActivities.getCurrentActivity(), getString(R.string.job_detail_title_work_address_info), param)
            }
            R.id.rl_company -> {//公司详情布局
                // Both company entries open CompanyDetailActivity with the company id; the third
                // argument is 0 for the details row and 1 for "TA也在看".
                CompanyDetailActivity.showActivity(mActivity, mDetail!!.getString("coid"), 0,"jobdetail|jobdetail")
            }
            R.id.tv_hot_job -> {//TA也在看
                CompanyDetailActivity.showActivity(mActivity, mDetail!!.getString("coid"), 1,"jobdetail|jobdetail")
            }
            R.id.fl_tip -> dealWithClickNeedLogin(v)
            R.id.tv_phone -> {
                StatisticsClickEvent.setEvent("xiangqing_dianhua")
                val intent = Intent(Intent.ACTION_DIAL)
                // Opens the dialer with the job's phone number; ACTION_DIAL only fills in the
                // number and does not place the call.
                val data = Uri.parse("tel:" + mDetail!!.getString("jobphone"))
                intent.data = data
                startActivity(intent)
            }
            R.id.tv_distance,R.id.rl_commuting_time,R.id.iv_commuting_time->{
                // The dialog is given the cached home address and the saved travel mode, and
                // reports the chosen mode back through okCallback.
                val cacheAddress = NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_KEY)
                JobDetailAddressDialog(mActivity,cacheAddress,
                        AppCoreInfo.getCoreDB().getStrValue("CACHE_JOB_DETAIL", JobDetailAddressDialog.TRIFFC_TYPE),this).show()
            }
            R.id.job_details_banner->{
                StatisticsClickEvent.setEvent("xiangqing_tradingarea_click")
                // Uses the codes stored by setData when showbd was "1"; the banner is only visible
                // in that case, so these are set before it can be clicked.
                PopularBusinessActivity.showActivity(AppActivities.getCurrentActivity(), "jobdetail",
                        mJobareacode,mJobarea,mWorkareacode,mWorkareaname,mFuntypecode)

            }
            else -> {
            }
        }
    }

    @NeedLogin
    private fun dealWithClickNeedLogin(view: View) {
        when (view.id) {
            R.id.tv_apply -> {//立即申请
                // The id sent with the apply request gets ":jobtype" added when a job type was
                // passed in; for example jobid 123 with jobtype 1 becomes "123:1".
                var tipJobId = mJobId
                if (!TextUtils.isEmpty(mJobParams.getString("jobtype"))) {
                    tipJobId = tipJobId + ":" + mJobParams.getString("jobtype")
                }
                // An apply request is only sent if the detail is not already marked applied;
                // otherwise the tap does nothing more here.
                if (!mDetail!!.getBoolean("isapply")) {
                    val task = JobOperationTask(mActivity, object : TaskCallBack {
                        override fun onTaskFinished(result: DataItemResult) {
                            if (mActivity != null && isAdded) {
                                if (!result.hasError) {
                                    // When the server result has toai set, an AI interview starts
                                    // with the returned category id; otherwise the apply-success
                                    // page opens with the result detail.
                                    if (result.detailInfo.getBoolean("toai")) {
                                        AiInterview.startAiInterview(mActivity, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(), "YOUR_APP_ID",
                                                AppMain.getPartner(),  DeviceUtil.getUUID(),
                                               AppUtil.appVersionCode().toString(), result.detailInfo.getInt("aiinterviewcategoryid"), mJobId, "申请职位")
                                    } else {
                                        ApplySuccessActivity.showActivity(mActivity, mJobId, result.detailInfo)
                                    }
                                    // After success the local detail, the bottom bar and the
                                    // shared job cache are all marked applied, so the list and a
                                    // reopened detail page agree.
                                    mDetail!!.setBooleanValue("isapply", true)
                                    initBottomView(!TextUtils.isEmpty(mDetail!!.getString("jobphone")))
                                    // Any result with hasError, or a callback that arrives after
                                    // the fragment is detached, changes nothing.
                                    JobOperationTask.synchroJobsCacheBoolean(mJobId, "isapply", true)
                                }
                            }
                        }
                    })
                    task.applyJobs(tipJobId, mDetail!!.getString("tracecode"),"detail")
                }
            }
            R.id.tv_talk -> {
                // Chatting with HR needs an earlier application; if there is none, a dialog offers
                // to send the résumé first.
                if (mDetail!!!!.getBoolean("isapply")) {
                    talk()
                } else {
                    // 弹框提示申请简历
                    val buttonBeanList =  ArrayList<DialogButtonBean>()
                    // The "send and chat" button applies with the success tip turned off and opens
                    // the chat only if the apply succeeds.
                    buttonBeanList.add(DialogButtonBean.getTextButtonBean(getString(R.string.chat_area_send_and_chat),
                            object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                override fun onBtnClick() {
                                    StatisticsClickEvent.setEvent("xiangqing_tan_fasong")
                                    var tipJobId = mJobId
                                    if (!TextUtils.isEmpty(mJobParams!!.getString("jobtype"))) {
                                        tipJobId = tipJobId + ":" + mJobParams.getString("jobtype")
                                    }
                                    // The applied flag is checked again when the button is
                                    // pressed, because it may have changed while the dialog was
                                    // open.
                                    if (!mDetail!!!!.getBoolean("isapply")) {
                                        val task = JobOperationTask(mActivity, object : TaskCallBack {
                                            override fun onTaskFinished(result: DataItemResult) {
                                                if (mActivity != null && isAdded) {
                                                    if (!result.hasError) {
                                                        mDetail!!!!.setBooleanValue("isapply", true)
                                                        initBottomView(!TextUtils.isEmpty(mDetail!!.getString("jobphone")))
                                                        JobOperationTask.synchroJobsCacheBoolean(mJobId, "isapply", true)
                                                        talk()
                                                    }
                                                }
                                            }
                                        })
                                        task.setmIsShowSuccessTips(false)
                                        task.applyJobs(tipJobId, mDetail!!.getString("tracecode"),"detail")
                                    }
                                }
                            }))
                    // The give-up button has no listener, so it only closes the dialog.
                    buttonBeanList.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_give_up), null))
                    TipDialog.showPureTextMixTipDialog(mActivity!!, getString(R.string.job_detail_talk), getString(R.string.chat_area_request_send_resume), buttonBeanList, false)
                }
            }
            R.id.fl_tip -> {
                ButtonBlockUtil.block300ms(mFlTip)
                if (mActivity != null || !isAdded) {
                        // Opens the job-report web page, passing the job id in the redirect
                        // parameter.
                        ShowWebPageActivity.showWebPage(mActivity, getString(R.string.jon_detail_tips), ShowWebPageActivity.TYPE_REDIRECT, "jobreport&jobid=" + mJobId)

                }
            }
            else -> {
            }
        }
    }

    fun talk(){
        // Starts the HR chat for this job id with from set to 0; talk is only called once the job
        // is marked applied.
        var helper = TalkToHrHelper(mActivity)
        helper.setJobId(mJobId)
        helper.setFrom(0)
        helper.talkToHr()
    }
    /**
     * 职位滚动
     */
    private inner class JobDetailScrollEvent : ObservableScrollView.ScrollViewListener {
        /**
         * Fires on any scroll change, but marks the job viewed only on the first scroll after the
         * fragment becomes visible and only once the detail has loaded.
         */
        override fun onScrollChanged(scrollView: ScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
            //标记为已经浏览
            if (mJobViewedBoo && mDetail!=null) {
                mJobViewedBoo = false
                jobViewedMark()
            }
        }
    }

    /**
     * Area, city, work-area and function codes copied from the detail in setData when showbd is
     * "1", and used by the banner click.
     */
    private var mJobarea: String? = null
    private var mJobareacode: String? = null
    private var mWorkareaname: String? = null
    private var mWorkareacode: String? = null
    private var mFuntypecode: String? = null

    private fun getJobInfo() {
        if (!TextUtils.isEmpty(mJobId)) {
            val cacheDB = AppCoreInfo.getCacheDB()
            // Runs a purge of the job-detail cache type, with 3600 as its argument, before looking
            // up this job.
            cacheDB.clearItemsDataType("CACHE_JOB_DETAIL", null, 3600)
            val jobDetail = cacheDB.getItemsCache("CACHE_JOB_DETAIL", mJobId)
            // The lastupdate from the caller's parameters is the freshness key: a cached record is
            // used only if its own lastupdate matches it.
            val lastUpdate= mJobParams.getString("lastupdate")
            if (jobDetail != null) {
                val jobDetailLastUpdate = jobDetail.detailInfo.getString("lastupdate")
                // The cached record is updated with the current favorite and apply state and the
                // caller's tracecode, then saved back, even when a network load follows.
                if(mIsfavorite || JobOperationTask.getFavoriteState(mJobId)){
                    jobDetail.detailInfo.setBooleanValue("isfavorite", true)
                }
                jobDetail.detailInfo.setBooleanValue("isapply",JobOperationTask.getApplyState(mJobId))

                if(!TextUtils.isEmpty(mJobParams.getString("tracecode"))){
                    jobDetail.detailInfo.setStringValue("tracecode",mJobParams.getString("tracecode"))
                }

                cacheDB.saveItemsCache("CACHE_JOB_DETAIL", mJobId, jobDetail)

                // When the stamps differ, or nothing is cached, the code falls through to the
                // network request below.
                if (lastUpdate.equals(jobDetailLastUpdate)) {//cached data is the latest one
                    setResult(jobDetail)
                    return
                }
            }
            // The request sends account, key, source page, job id, job type and tracecode.
            val publicParams: MutableMap<String, Any?> = HashMap()
            publicParams["accountid"] = UserCoreInfo.getAccountid()
            publicParams["key"] = UserCoreInfo.getKey()
            publicParams["from"] = "jobdetail"
            publicParams["jobid"] = mJobId
            publicParams["jobtype"] = mJobParams.getString("jobtype")
            publicParams["tracecode"] = mJobParams.getString("tracecode")

            MddRetrofit.getHttpRequest("https://appapi.example/app/").getJobDetail(publicParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MddBaseObserver<DataJsonResult>() {
                        // The subscription is added to the inherited composite disposable.
                        override fun  onSubscribe(d:Disposable) {
                            mCompositeDisposable!!.add(d)
                        }

                        override fun onSuc(result: DataJsonResult?) {
                            val detailInfo = result!!.toDataItemResult()
                            // 在返回的数据中放入最新的lastupdate
                            detailInfo.detailInfo.setStringValue("lastupdate", lastUpdate)
                            if(mIsfavorite || JobOperationTask.getFavoriteState(mJobId)){
                                detailInfo.detailInfo.setBooleanValue("isfavorite", true)
                            }

                            // An applied flag from the server is copied into JobOperationTask's
                            // apply state, so later cache hits also show it as applied.
                            if (detailInfo.detailInfo.getBoolean("isapply")) {
                                JobOperationTask.setApplyState(mJobId,true)
                            }
                            //保存缓存
                            if (detailInfo.isValidDetailData) {
                                // Only results that pass isValidDetailData are cached; invalid
                                // ones are still passed to setResult.
                                cacheDB.saveItemsCache("CACHE_JOB_DETAIL", mJobId, detailInfo)
                            }
                            setResult(detailInfo)
                        }
                        override fun onFail( errorMsg: String?, isNet: Boolean, result: DataJsonResult?) {
                            // A failed request shows a clickable error; tapping it shows loading,
                            // hides the content and calls getJobInfo again.
                            mLoadingview!!.showErrorLoadingView(errorMsg)
                            mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
                                override fun onCommonLoadClick(errorCode: Int) {
                                    mLoadingview.visibility = View.VISIBLE
                                    mScrollView.visibility = View.GONE
                                    getJobInfo()
                                }
                            })

                           mScrollView.visibility = View.GONE
                           mActivity.getShareDate(null)

                        }
                    })
        } else {
            // An empty job id skips both cache and network, and setResult shows a fixed error.
            setResult(null)
        }
    }

    private fun setResult(detailInfo:DataItemResult?) {
        // Nothing is updated once the fragment is detached, so late network or cache results are
        // dropped.
        if (mActivity != null && mLoadingview!=null &&isAdded) {

            // A missing job id gives a non-clickable error and clears the share data; this is the
            // only path where detailInfo is null.
            if(TextUtils.isEmpty(mJobId)){
                mLoadingview.visibility = View.VISIBLE
                mLoadingview.showErrorLoadingView(getString(R.string.job_detail_error_info))
                mLoadingview.setLoadingViewIsClickable(false)
                mScrollView.visibility = View.GONE
                mActivity.getShareDate(null)
                return
            }
            if(mLoadingview==null){
                return
            }
            // Success shows the content, stores the detail, fills the views and notes whether the
            // fragment was visible while loading.
            if (detailInfo !=null && !detailInfo.hasError ){
                mLoadingview.visibility = View.GONE
                mScrollView.visibility = View.VISIBLE
                mDetail = detailInfo.detailInfo
                setData()
                isFragmentVisiableInLoadingData = isFragmentVisible
                mActivity.getShareDate(mDetail)

            }else if(detailInfo!!.statusCode == 2){//职位已经下线
                // Status code 2 means the job is offline: the server message is shown and the
                // error cannot be tapped, so no reload is possible.
                mScrollView.visibility = View.GONE
                mLoadingview.visibility = View.VISIBLE
                mLoadingview.showErrorLoadingView(detailInfo.message)
                mLoadingview.setLoadingViewIsClickable(false)
                mActivity.getShareDate(null)
            } else {
                // Any other error shows the server message with a tap-to-retry that calls
                // getJobInfo again.
                mLoadingview.showErrorLoadingView(detailInfo.message)
                mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
                    override fun onCommonLoadClick(errorCode: Int) {
                        mLoadingview.visibility = View.VISIBLE
                        mScrollView.visibility = View.GONE
                        getJobInfo()
                    }
                })
                mScrollView.visibility = View.GONE
                mActivity.getShareDate(null)
            }
        }
    }
    /**
     * Saves this job and its detail through PrivacyUtil with the viewed flag set to true; it runs
     * on the first scroll and on apply.
     */
    private fun jobViewedMark() {
        //出现浏览时标记已读
        PrivacyUtil.saveJobViewedData(mJobId, mDetail, true)
    }

    /**
     * Only mass-transit and driving searches are started, so the other route callbacks are left
     * empty.
     */
    override fun onGetTransitRouteResult(result: TransitRouteResult?) {
    }

    override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
    }

    /**
     * Both route callbacks hide any waiting tip and read only the first route line; an empty or
     * null line list hides the commute row again.
     */
    override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {
        TipDialog.hiddenWaitingTips()
        val routeLines = result!!.routeLines;
        if (routeLines!=null && routeLines.size > 0) {
            val massTransitRouteLine = routeLines.get(0) as MassTransitRouteLine

            // The route duration is divided by 60 and shown as minutes; for example 1500 becomes
            // "25分钟", and integer division drops the remainder.
            duration = massTransitRouteLine.duration / 60
            mIvCommutingTime?.setImageResource(R.drawable.job_details_item_bus)
            mIvCommutingTime?.visibility = View.VISIBLE
            mTvCommutingTime?.text = duration.toString() + "分钟"
            mRlCommuting_time?.visibility = View.VISIBLE
        } else {
            if(mIvCommutingTime!=null && mRlCommuting_time != null){
                mIvCommutingTime.visibility = View.INVISIBLE
                mRlCommuting_time.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * The driving result fills the same commute views as the bus one, but with the taxi icon.
     */
    override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
        TipDialog.hiddenWaitingTips()
        val routeLines = result!!.routeLines;
        if (routeLines!=null &&routeLines.size > 0) {
            duration = (routeLines.get(0) as DrivingRouteLine).duration / 60
            mIvCommutingTime?.setImageResource(R.drawable.job_details_item_taxi)
            mIvCommutingTime?.visibility = View.VISIBLE
            mTvCommutingTime?.text = duration.toString() + "分钟"
            mRlCommuting_time?.visibility = View.VISIBLE
        } else {
            if(mIvCommutingTime!=null && mRlCommuting_time != null){
                mIvCommutingTime.visibility = View.INVISIBLE
                mRlCommuting_time.visibility = View.INVISIBLE
            }
        }
    }

    override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {
    }

    override fun onGetBikingRouteResult(result: BikingRouteResult?) {
    }

    /**
     * 规划路线
     */
    private fun routePlan(triffc_type: String) {
        // The cached home coordinates are stored as "longitude,latitude"; for example
        // "116.40,39.91" gives lng 116.40 and lat 39.91.
        val cacheAddress = NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY)
        var locationLatLng: LatLng? = null
        if (!TextUtils.isEmpty(cacheAddress)) {
            val addressLonlat = cacheAddress.split(",")
            lat = addressLonlat[1].toDouble()
            lng = addressLonlat[0].toDouble()
            locationLatLng = LatLng(lat,lng)
            mDistance = "距你的住址"
        } else {
            // Without a cached address the last known location is used; if there is none, the
            // start stays null.
            val location = BaiduLocationManager.getLastLocation()
            if (location == null) {
                locationLatLng = null
            } else {
                locationLatLng = LatLng(location.lat, location.lng)
            }
            mDistance = "距你当前定位"
        }

         // Job coordinates come from joblat and joblon; empty strings are checked below, after the
         // distance has already been computed.
         val jobLatLng= LatLng(StrUtil.toDouble(mDetail!!.getString("joblat")),StrUtil.toDouble(mDetail!!.getString("joblon")))

        val distance = DistanceUtil.getDistance(locationLatLng, jobLatLng)
        // Distance is Baidu's straight-line distance in metres. The row is hidden for 0 or less,
        // for more than 50000, when no last location exists (even if the start came from the
        // cached address), or when job coordinates are missing. No route search happens in those
        // cases.
        if(distance<=0 || distance>50000 ||BaiduLocationManager.getLastLocation()==null ||  TextUtils.isEmpty(mDetail!!.getString("joblat")) || TextUtils.isEmpty(mDetail!!.getString("joblon"))){
            //不在地图覆盖范围不显示
            mTvDistance.visibility = View.GONE
            mIvCommutingTime.visibility=View.INVISIBLE
            mRlCommuting_time.visibility = View.INVISIBLE
            return
        }else if(distance<= 100 && distance>0){
            // Any distance up to 100 metres is shown as 0.10km, the smallest value displayed.
            mTvDistance.text = "${mDistance}0.10km"
            mTvDistance.visibility = View.VISIBLE
        }else{
            // Larger distances are shown in kilometres with two decimals; for example 1234 metres
            // becomes "1.23km" after the prefix.
            mTvDistance.text = "$mDistance${String.format(Locale.CHINESE,"%.2f",(distance / 1000.0)) }km"
            mTvDistance.visibility = View.VISIBLE
        }


        // Both nodes use coordinates, and the chosen search reports back through
        // onGetMassTransitRouteResult or onGetDrivingRouteResult.
        val planStartNode = PlanNode.withLocation(locationLatLng)
        val planEndNode = PlanNode.withLocation(jobLatLng)
        //规划路线
        if(triffc_type.equals("bus")){
            StatisticsClickEvent.setEvent("xiangqing_commute_bus")
            mSearch?.masstransitSearch(MassTransitRoutePlanOption().from(planStartNode).to(planEndNode));
        }else{
            StatisticsClickEvent.setEvent("xiangqing_commute_car")
            mSearch?.drivingSearch(DrivingRoutePlanOption().from(planStartNode).to(planEndNode))
        }
    }

    /**
     * 地址选择对话框回调 okCallback
     * 规划线路，计算公交时间路线并显示距离
     */
    override fun okCallback(triffc_type: String) {
        // The chosen mode is saved first, so setData on a later load uses the same mode; "bus"
        // plans mass transit and any other value plans driving.
        AppCoreInfo.getCoreDB().setStrValue("CACHE_JOB_DETAIL", JobDetailAddressDialog.TRIFFC_TYPE, triffc_type)
        routePlan(triffc_type)
    }


}
