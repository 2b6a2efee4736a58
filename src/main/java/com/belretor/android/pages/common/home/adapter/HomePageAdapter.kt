/*
 * Binds the home page's mixed list (job cells, the interest-label row, an advert banner, the
 * nearby-location tip bar, a host row for category labels, and empty or error placeholder rows),
 * choosing a binder by view type in convert. Most binders read state from the owning
 * HomePageFragment, such as page code, title, ad detail, nearby address and error message. The
 * near-tips binder also writes its views back into fragment fields so the fragment can update that
 * bar later. Clicks go to small nested listener classes that hold the adapter and reach its
 * activity and fragment through it. A job apply sets applyFlag until ApplyCallback runs, and a
 * successful apply marks the item and the job cache as applied before the apply animation plays.
 */
package com.belretor.android.pages.common.home.adapter

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.apply.ApplyLayout
import com.belretor.android.R
import com.belretor.android.aspectj.AvoidFastClick
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.location.BaiduLocationManager
import com.belretor.android.common.location.LocationUtil
import com.belretor.android.pages.categorylabel.view.CategoryLabelFragment
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.common.home.util.HomeAdverModel
import com.belretor.android.pages.common.home.util.HomeUtil
import com.belretor.android.pages.common.home.view.HomePageFragment
import com.belretor.android.pages.interesttab.InterestTabActivity
import com.belretor.android.pages.interesttab.view.LabelEditActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.nearbyaddress.view.NearbyAddressActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.usermanager.UserLoginActivity
import com.belretor.android.pages.webpage.ShowWebPageActivity
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.util.LabelUtil
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.recycler.BaseMultiItemAdapter
import com.belretor.module.modulebase.app.AppActivities
import com.belretor.module.modulebase.device.DeviceUtil
import com.belretor.module.modulebase.task.TaskCallBack
import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent

/**
 * The view type of each row selects both the layout registered in init and the branch taken in
 * convert; types 6 to 9 share one layout and differ only in how convert fills it.
 */
class HomePageAdapter(
    jobs: MutableList<DataItemDetail>,
    private val mHomePage: HomePageFragment
) : BaseMultiItemAdapter<DataItemDetail, BaseViewHolder>(jobs) {

    /**
     * Becomes true when ApplyClickListener sends an apply request and returns to false as soon as
     * ApplyCallback runs, whether the request succeeded or failed; read from outside through
     * isApplyFlag.
     */
    private var applyFlag = false

    /**
     * Read once when the adapter is built and nullable, so updateNeartipsItem returns early when
     * it is null.
     */
    private val mActivity: Activity? = mHomePage.getActivity()

    /**
     * Copied from the fragment at construction: the code selects nearby or newest behaviour and
     * the statistics key, the title decides which label chip is highlighted, and the category is
     * passed on to CategoryLabelFragment.
     */
    var mPageCode: String? = mHomePage.getPageCode()
    var mPageTitle: String? = mHomePage.getPageTitle()
    var mPageCategory: String? = mHomePage.getPageCategory()

    /**
     * Types 6, 7, 8 and 9 reuse the same placeholder layout; convert shows only the bottom text
     * for 6, an empty state for 7 and an error state for 8.
     */
    init {
        addItemType(0, R.layout.common_cell_job)
        addItemType(1, R.layout.home_label_item)
        addItemType(2, R.layout.home_advert_item)
        addItemType(3, R.layout.home_neartips_item)
        addItemType(5, R.layout.category_item)
        addItemType(6, R.layout.common_layout_except)
        addItemType(7, R.layout.common_layout_except)
        addItemType(8, R.layout.common_layout_except)
        addItemType(9, R.layout.common_layout_except)
    }

    //是否为附近职位列表
    fun isNearjobPage(): Boolean {
        return "nearby" == mPageCode
    }

    //是否为最新职位页面
    fun isNewjobPage(): Boolean {
        // Being on the "newest" page is not enough; the fragment's isSplashBuried must also be
        // true.
        return "newest" == mPageCode && mHomePage.isSplashBuried
    }

    override fun convert(holder: BaseViewHolder, item: DataItemDetail) {
        when (holder.itemViewType) {
            0 -> updateNormalItem(holder, item)
            1 -> updateLabelItem(holder)
            2 -> updateAdvertItem(holder)
            3 -> updateNeartipsItem(holder)
            5 -> updateCategoryItem(holder)
            6 -> holder.getView<TextView>(R.id.tv_bottom).visibility = View.VISIBLE

            7 -> {
                val mTvTop = holder.getView<TextView>(R.id.tv_top)
                val mTvBottom = holder.getView<TextView>(R.id.tv_bottom)
                // The cast requires tv_top to sit in a RelativeLayout in common_layout_except; the
                // 100 top margin and the 40 drawable padding are raw pixels, not dp.
                val params = mTvTop.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = 100
                mTvTop.layoutParams = params
                mTvTop.setCompoundDrawablesWithIntrinsicBounds(
                    null, mHomePage.resources.getDrawable(R.drawable.common_none),
                    null, null
                )
                mTvTop.compoundDrawablePadding = 40
                mTvTop.visibility = View.VISIBLE
                mTvBottom.visibility = View.VISIBLE
            }

            8 -> {
                val mTvTop = holder.getView<TextView>(R.id.tv_top)
                val params = mTvTop.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = 100
                mTvTop.layoutParams = params
                mTvTop.setCompoundDrawablesWithIntrinsicBounds(
                    null, mHomePage.resources.getDrawable(R.drawable.common_broken),
                    null, null
                )
                mTvTop.compoundDrawablePadding = 40
                // The fragment's error message is shown only when it is neither null nor empty;
                // otherwise the default click-to-reload text is used.
                if (mHomePage.getErrorMsg() != null && "" != mHomePage.getErrorMsg()) {
                    mTvTop.text = mHomePage.getErrorMsg()
                } else {
                    mTvTop.setText(R.string.error_click_to_reload)
                }
                mTvTop.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 更新item为正常职位
     * @param helper BaseViewHolder
     * @param item DataItemDetail
     */
    private fun updateNormalItem(helper: BaseViewHolder, item: DataItemDetail) {

        // The shared helper fills the standard job cell; this method then adds the extension icon
        // and the apply and flash-apply click handlers.
        JobCellPresentUtil.showJobCell(
            helper, item, mActivity, "jobwelfare", true,
            isNewjobPage(), isNearjobPage(), true, true, true
        )

        val ivHead = helper.getView<ApplyLayout>(R.id.tv_apply)
        val tvFlashApply = helper.getView<TextView>(R.id.tv_flash_apply)
        val tvCompany = helper.getView<TextView>(R.id.tv_company)
        tvCompany.compoundDrawablePadding = DisplayUtil.dip2px(4F, mActivity)
        // The else branch clears the drawables so a recycled cell does not keep the extension icon
        // from an earlier item whose isext was true.
        if (item.getBoolean("isext")) {
            tvCompany.setCompoundDrawablesWithIntrinsicBounds(
                mActivity!!.getDrawable(R.drawable.common_home_label_extension),
                null, null, null
            )
        } else {
            tvCompany.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // A new listener is made on every bind so it carries this row's item and ApplyLayout; the
        // callback then animates the right view.
        ivHead.setOnClickListener(ApplyClickListener(this, item, ivHead))
        // A flash apply records a statistic (a separate event on the newest page), then opens the
        // item's interviewurl in the web page activity.
        tvFlashApply.setOnClickListener {
            //最新职位页单独埋点
            if (isNewjobPage()) {
                StatisticsClickEvent.setEvent("homepage_shanmianad_baoming")
            } else {
                HomeUtil.buryingPoint(
                    mActivity, mPageCode, HomeUtil.homePageItemToudiMap
                )
            }
            ShowWebPageActivity.showWebPage(
                mActivity, mActivity!!.getString(R.string.common_text_webview_processing),
                ShowWebPageActivity.TYPE_URL, item.getString("interviewurl")
            )
        }

    }

    /**
     * 更新首页标签
     * @param helper BaseViewHolder
     */
    private fun updateLabelItem(helper: BaseViewHolder) {
        // The row gets a listener whose onClick body is empty, so taps on the label area outside
        // the chips lead to no action.
        helper.itemView.setOnClickListener(ItemClickListener(this))
        val llLabel = helper.getView<FlexboxLayout>(R.id.fbox_home_label)
        // All chips are rebuilt on every bind, so earlier ones must be removed first or they would
        // pile up after each rebind.
        llLabel.removeAllViews()
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.width = LabelUtil.getWidthPX(16, 3, 14)
        var count: Int
        // One extra slot is added for the "＋" edit chip only when the user is logged in and
        // hasInterestTab() is 1. For example, 5 labels give a count of 6, and index 5 becomes the
        // plus chip.
        count = if (UserCoreInfo.hasLogined() && UserCoreInfo.hasInterestTab() == 1) {
            HomeUtil.tabInterestResult.getDataCount() + 1
        } else {
            HomeUtil.tabInterestResult.getDataCount()
        }
        var view: View
        for (i in 0 until count) {
            if (i < HomeUtil.tabInterestResult.getDataCount()) {
                val item = HomeUtil.tabInterestResult.getItem(i)
                view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.label_cell, null)
                val ivLabelRectFlag = view
                    .findViewById<ImageView>(R.id.iv_label_rect_flag2)
                val tvLabelRect = view
                    .findViewById<TextView>(R.id.tv_label_rect)
                val code = item.getString("code")
                val value = item.getString("value")
                // The label code is set as the tag on both the cell and its text view so that
                // onViewClicked can tell which label was tapped.
                view.tag = code
                tvLabelRect.tag = code
                tvLabelRect.text = value
                // The chip whose value matches the current page title is highlighted and gets no
                // click listener. Every other chip is clickable, and only the famous, newest,
                // nearby and interview labels show the flag icon.
                if (value == mPageTitle) {
                    tvLabelRect.setBackgroundResource(R.drawable.shape_gradient_coloraccent_r2)
                    tvLabelRect.setTextColor(mContext.resources.getColor(R.color.white))
                    ivLabelRectFlag.visibility = View.GONE
                } else {
                    tvLabelRect.setBackgroundResource(R.drawable.shape_item_interest_label_choice)
                    tvLabelRect.setTextColor(mContext.resources.getColor(R.color.black_333333))
                    if (value == mContext.getString(R.string.label_famous) || value == mContext.getString(
                            R.string.label_newest
                        ) || value == mContext.getString(R.string.label_nearby) || value == mContext.getString(
                            R.string.label_interview
                        )
                    ) {
                        ivLabelRectFlag.visibility = View.VISIBLE
                    }
                    val labelView = view
                    view.setOnClickListener { mHomePage.onViewClicked(labelView) }
                }
            } else {
                // Indices past the data count produce the plus chip, which records an edit
                // statistic and opens the label editor.
                view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.label_cell, null)
                val tvLabelRect = view.findViewById<TextView>(R.id.tv_label_rect)
                tvLabelRect.text = "＋"
                tvLabelRect.textSize = 20f
                tvLabelRect.tag = "＋"

                view.setOnClickListener {
                    StatisticsClickEvent.setEvent("home_biaoqian_bianji")
                    LabelEditActivity.showActivity(mActivity)
                }
            }

            // Every third chip (i = 2, 5, 8, …) ends a row and gets no right margin. The others
            // get a 14dp right margin, and all chips get a 6dp bottom margin. For example, i = 2
            // gives (2 + 1) % 3 == 0.
            if ((i + 1) % 3 == 0) {
                lp.setMargins(0, 0, 0, DisplayUtil.dip2px(6F, mActivity))
            } else {
                lp.setMargins(
                    0, 0, DisplayUtil.dip2px(14F, mActivity),
                    DisplayUtil.dip2px(6F, mActivity)
                )
            }
            view.layoutParams = lp
            llLabel.addView(view)

            //更新登录标签
            val rlLogin = helper.getView<RelativeLayout>(R.id.rl_home_login)
            val tvTitle = helper.getView<TextView>(R.id.tv_title)
            val tvNext = helper.getView<TextView>(R.id.tv_next)
            // The prompt row asks the user to log in when logged out, or to pick interest tabs
            // when logged in with hasInterestTab() equal to 0; otherwise it is hidden.
            if (!UserCoreInfo.hasLogined()) {
                rlLogin.visibility = View.VISIBLE
                tvTitle.setText(R.string.home_login_tips)
                tvNext.setText(R.string.home_login)
                tvNext.setOnClickListener(LoginClickListener(this))
            } else if (UserCoreInfo.hasInterestTab() == 0) {//未设置兴趣标签
                rlLogin.visibility = View.VISIBLE
                tvTitle.setText(R.string.home_interest_tab_tips)
                tvNext.setText(R.string.home_interest_tab)
                tvNext.setOnClickListener(InterestTabClickListener(this))
            } else {
                rlLogin.visibility = View.GONE
            }
        }
    }

    /**
     * 首页标签区域点击监听，不做处理
     * @property adapter HomePageAdapter
     */
    class ItemClickListener(private val adapter: HomePageAdapter) : View.OnClickListener {

        @AvoidFastClick
        override fun onClick(view: View) {
        }
    }

    /**
     * 登录监听
     * @property adapter HomePageAdapter
     */
    class LoginClickListener(private val adapter: HomePageAdapter) : View.OnClickListener {

        @AvoidFastClick
        override fun onClick(view: View) {
            // Opens the login screen from the adapter's activity with null as the second argument.
            UserLoginActivity.showLoginActivity(adapter.mActivity, null)
        }
    }

    /**
     * 兴趣标签监听
     * @property adapter HomePageAdapter
     */
    class InterestTabClickListener(private val adapter: HomePageAdapter) : View.OnClickListener {

        @AvoidFastClick
        override fun onClick(view: View) {
            InterestTabActivity.showActivity(adapter.mActivity)
        }
    }

    /**
     * 更新广告item
     * @param helper BaseViewHolder
     */
    private fun updateAdvertItem(helper: BaseViewHolder) {
        val ivHomeAdItem = helper.getView<ImageView>(R.id.iv_home_ad_item)
        // The same bundled advertising drawable serves as both placeholder and error image, so a
        // failed load still shows a banner. disallowHardwareConfig keeps Glide from decoding into
        // hardware bitmaps.
        val mRequestOptions = RequestOptions().centerInside()
            .error(R.drawable.common_list_advertising)
            .placeholder(R.drawable.common_list_advertising)
            .disallowHardwareConfig()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        // The image URL is the imgurl field of the fragment's current ad detail; Glide is bound to
        // the activity, which must be non-null here.
        Glide.with(mActivity!!).load(mHomePage.getAdDetail().getString("imgurl"))
            .apply(mRequestOptions)
            .into(ivHomeAdItem)
        ivHomeAdItem.setOnClickListener(AdClickListener(this))
    }

    /**
     * 广告监听
     * @property adapter HomePageAdapter
     */
    class AdClickListener(private val adapter: HomePageAdapter) : View.OnClickListener {

        @AvoidFastClick
        override fun onClick(view: View) {
            // The ad detail is fetched from the fragment when the click happens, so an ad that
            // changed after binding opens its newer URL.
            HomeAdverModel.openAdsUrl(adapter.mHomePage.getAdDetail(), adapter.mActivity)
        }
    }

    /**
     * 更新附近职位信息
     * @param helper BaseViewHolder
     */
    private fun updateNeartipsItem(helper: BaseViewHolder) {
        if (mActivity == null) return //兼容出错时
        // Each bind hands this row's views to the fragment, replacing earlier references, so the
        // fragment's later updates reach the row on screen.
        mHomePage.mRlNearTipsLayout = helper.getView(R.id.rl_neartips_layout)
        mHomePage.mLlNearTipsLayout = helper.getView(R.id.ll_neartips_layout)
        mHomePage.mIvNearTipsRefresh = helper.getView(R.id.iv_neartips_refresh)
        mHomePage.mTvNeartips = helper.getView(R.id.tv_neartips_hint)
        val tvNeartipsMsg = helper.getView<TextView>(R.id.tv_neartips_msg)
        val tvNeartipsHint = helper.getView<TextView>(R.id.tv_neartips_hint)
        val tvLocationTips = helper.getView<TextView>(R.id.tv_location_tips)
        val viewDivider = helper.getView<View>(R.id.view_divider)
        // The location hint shows only when location permission is missing and no nearby address
        // is set; the divider is shown in every other case.
        if (!LocationUtil.hasAccessLocationPermission(mActivity)
            && TextUtils.isEmpty(mHomePage.getNearjobAddress())
        ) {
            tvLocationTips.visibility = View.VISIBLE
            viewDivider.visibility = View.GONE
        } else {
            tvLocationTips.visibility = View.GONE
            viewDivider.visibility = View.VISIBLE
        }

        mHomePage.mTvNeartips.setOnClickListener(NearbyTipClickListener(this))
        var drawable: Drawable? = null
        // An empty address means no location yet. If permission is granted but no last location
        // exists, a location fetch starts behind a waiting dialog. The dialog's key listener
        // returns true for every key event.
        if ("" == mHomePage.getNearjobAddress()) {//无地址信息时显示刷新
            if (BaiduLocationManager.getLastLocation() == null
                && LocationUtil.hasAccessLocationPermission(mActivity)
            ) {
                AppHomeActivity.isNearbyPageLocation = true
                TipDialog.showWaitingTips(
                    mActivity,
                    mActivity.resources.getString(R.string.common_text_data_loading),
                    null
                ) { _: DialogInterface?, _: Int, _: KeyEvent? -> true }
                LocationUtil.fetchAndNoticeLocationInfo()
            }
            mHomePage.mLlNearTipsLayout.setOnClickListener(NearbyRefreshClickListener(this))
            // With permission, the fragment's message and the refresh icon are shown; without it,
            // a get-location icon and prompt replace them and the refresh icon is hidden.
            if (LocationUtil.hasAccessLocationPermission(mActivity)) {
                tvNeartipsMsg.setText(mHomePage.getNearjobMsg())
                mHomePage.mIvNearTipsRefresh.visibility = View.VISIBLE
            } else {
                drawable =
                    mActivity.resources.getDrawable(R.drawable.common_gain_location)
                tvNeartipsMsg.setText(R.string.neartips_get_location)
                mHomePage.mIvNearTipsRefresh.visibility = View.GONE
            }
            tvNeartipsHint.setText(R.string.neartips_address_fillin)
        } else {
            // A known address is shown after the "current address" text at 13sp, and tapping the
            // bar opens the address picker instead of refreshing.
            mHomePage.mLlNearTipsLayout.setOnClickListener(NearbyLayoutClickListener(this))
            tvNeartipsMsg.text = (mActivity.resources.getString(R.string.neartips_address_now) +
                    mHomePage.getNearjobAddress())
            tvNeartipsMsg.textSize = 13f
            mHomePage.mIvNearTipsRefresh.visibility = View.GONE
            tvNeartipsHint.setText(R.string.neartips_address_edit)
        }
        // The drawable stays null unless the no-permission branch set it, so all other cases clear
        // any left icon left over from a previous bind.
        tvNeartipsMsg.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        // If the fragment's tips layout is still hidden, the fragment is asked to show it.
        if (mHomePage.mRlNearTipsLayout.visibility == View.GONE) {
            mHomePage.showNearjobTips()
        }
    }

    /**
     * 附近地址提示点击监听
     * @property adapter HomePageAdapter
     */
    class NearbyTipClickListener constructor(private val adapter: HomePageAdapter) :
        View.OnClickListener {

        @AvoidFastClick
        override fun onClick(view: View) {
            // Opens the address picker with request code 10008; the activity is cast to
            // MddBasicActivity?.
            NearbyAddressActivity.showActivity(
                adapter.mActivity as MddBasicActivity?,
                10008
            )
        }
    }

    /**
     * 附近职位刷新监听
     * @property adapter HomePageAdapter
     */
    class NearbyRefreshClickListener constructor(private val adapter: HomePageAdapter) :
        View.OnClickListener {

        @AvoidFastClick
        override fun onClick(view: View) {
            // When the fragment status equals "5", a tap tries to obtain a location; any other
            // status just reloads through refreshData.
            if ("5".contentEquals(adapter.mHomePage.getStatus())) {
                if (!LocationUtil.hasAccessLocationPermission(adapter.mActivity)) {
                    // A permission request is possible only when the host is AppHomeActivity; in
                    // every case the method returns without fetching while permission is missing.
                    if (adapter.mActivity is AppHomeActivity) {
                        AppHomeActivity.isNearbyPageLocation = true
                        (adapter.mActivity as AppHomeActivity).requestLocationPermission()
                    }
                    return
                }
                AppHomeActivity.isNearbyPageLocation = true
                TipDialog.showWaitingTips(
                    adapter.mActivity,
                    adapter.mActivity!!.resources.getString(R.string.common_text_data_loading),
                    null
                ) { _: DialogInterface?, _: Int, _: KeyEvent? -> true }
                LocationUtil.fetchAndNoticeLocationInfo()
            } else {
                adapter.mHomePage.refreshData()
            }
        }
    }

    /**
     * 附近岗位布局监听
     * @property adapter HomePageAdapter
     */
    class NearbyLayoutClickListener constructor(private val adapter: HomePageAdapter) :
        View.OnClickListener {

        @AvoidFastClick
        override fun onClick(view: View) {
            NearbyAddressActivity.showActivity(
                adapter.mActivity as MddBasicActivity?,
                10008
            )
        }
    }

    /**
     * 投递监听
     * @property adapter HomePageAdapter
     * @property itemDetail DataItemDetail
     * @property tvApply ApplyLayout
     */
    class ApplyClickListener constructor(
        private val adapter: HomePageAdapter, private val itemDetail: DataItemDetail,
        private val tvApply: ApplyLayout
    ) :
        View.OnClickListener {

        /**
         * applyFlag is cleared before the result check, so it resets even when the result is null
         * or has an error.
         */
        class ApplyCallback constructor(private val listener: ApplyClickListener) : TaskCallBack {
            override fun onTaskFinished(result: DataItemResult?) {
                listener.adapter.applyFlag = false
                if (null == result || result.hasError) {
                    return
                }

                //更新item为已沟通
                listener.itemDetail.setStringValue("isapply", "1")
                JobOperationTask.synchroJobsCacheBoolean(
                    listener.itemDetail.getString("jobid"), "isapply",
                    true
                )
                HomeUtil.checkFirstApply(
                    listener.adapter.mActivity, 500
                )
                listener.tvApply.showAnimator()
            }
        }

        @AvoidFastClick
        override fun onClick(view: View) {
            HomeUtil.buryingPoint(adapter.mActivity, adapter.mPageCode, HomeUtil.homePageItemToudiMap)
            // The statistic is recorded on every tap, but a request is sent only while isapply is
            // not "1".
            if ("1" != itemDetail.getString("isapply")) {
                adapter.applyFlag = true
                // When jobtype is non-empty it is appended to the id, so jobid "123" with jobtype
                // "2" is sent as "123:2".
                var jobIds = itemDetail.getString("jobid")
                if (!TextUtils.isEmpty(itemDetail.getString("jobtype"))) {
                    jobIds = jobIds + ":" + itemDetail.getString("jobtype")
                }
                val jobOperationTask =
                    JobOperationTask(adapter.mActivity as MddBasicActivity?, ApplyCallback(this))
                val traceCode = itemDetail.getString("tracecode")
                // The request carries the item's trace code and "list" as its source.
                jobOperationTask.applyJobs(jobIds, traceCode, "list")
            }
        }
    }

    private fun updateBusinessItem(holder: BaseViewHolder) {

    }

    private fun updateCategoryItem(holder: BaseViewHolder) {
        // The fragment is added only while the page is attached and no child with this tag exists,
        // so rebinding this row never adds a second CategoryLabelFragment.
        if (mHomePage.isAdded() &&
            (mHomePage.getChildFragmentManager()
                .findFragmentByTag("CategoryLabelFragment") as CategoryLabelFragment?) == null
        ) {
            val fragment = CategoryLabelFragment.newInstance(
                1, mPageCode,
                mHomePage, mPageCategory, "", "", false, ""
            )
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved, where a plain commit would throw.
            mHomePage.getChildFragmentManager().beginTransaction()
                .add(R.id.ll_category_label, fragment, "CategoryLabelFragment")
                .commitAllowingStateLoss()
        }
    }

    fun isApplyFlag(): Boolean {
        return applyFlag
    }

    /**
     * Builds a two-button dialog. The confirm button marks a nearby-page location request and
     * opens the app's system settings from the current activity; the negative button has a null
     * listener.
     */
    private fun showPermissionDialog() {
        var mixButtonList: MutableList<DialogButtonBean> = ArrayList()
        mixButtonList.add(
            DialogButtonBean.getTextButtonBean(
                "立即开启",
                object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                    override fun onBtnClick() {
                        AppHomeActivity.isNearbyPageLocation = true
                        DeviceUtil.goToAppDetailSettingIntent(AppActivities.getCurrentActivity())
                    }
                })
        )
        mixButtonList.add(
            DialogButtonBean.getNegativeTextButtonBean(
                "暂不开启",
                null
            )
        )
        TipDialog.showPureTextMixTipDialog(mActivity, "信息提示", "使用该功能需要开通定位权限!", mixButtonList, false)
    }

}
