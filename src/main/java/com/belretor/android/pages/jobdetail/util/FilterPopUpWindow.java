/*
 * Shows a popup that filters a company's jobs by area or by job function. A caller creates it with
 * showPopWindow, calls show, and then calls setDictType with a bundle that names the active filter
 * type. setDictType updates both tab labels and then either shows the cached tag lists or loads
 * them with the get_co_filter request, together with the user's saved labels. TagListAdapter draws
 * the tags in a three-column grid, highlights the tag whose code equals mCode and marks the saved
 * ones. Tapping a tag goes through TagItemClickListener, which passes the pick to the PopItemClick
 * callback and hides the window. Clicks on the tabs and on the container pass through the
 * fast-click aspect before onClickAroundBody handles them.
 */
package com.belretor.android.pages.jobdetail.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonFilterTabView;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.jobdetail.view.AnimationPopwindow;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.recycler.FilteDividerDecoration;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.app.AppMain;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 公司详情页的地区/职能筛选弹窗
 */

public class FilterPopUpWindow implements View.OnClickListener {

    /**
     * These are the values of mDictType. Only FILTER_COMPANY_JOB_AREA selects the area list:
     * setDictType, setTextAndColor and getCoFilter treat every other value as the function list,
     * while isInterest checks FILTER_COMPANY_JOB_FUNCTION explicitly.
     */
    public static final String FILTER_COMPANY_JOB_AREA = "jobarea";
    public static final String FILTER_COMPANY_JOB_FUNCTION = "functype";

    /**
     * Join point description of onClick, built once in the static block and reused for every click
     * that is handed to the aspect.
     */
    private static JoinPoint.StaticPart sClickStaticPart;

    static {
        initClickStaticPart();
    }

    //点击防抖切面使用的静态连接点
    private static void initClickStaticPart() {
        Factory factory = new Factory("FilterPopUpWindow.java", FilterPopUpWindow.class);
        sClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobdetail.util.FilterPopUpWindow",
                        "android.view.View", "v", "", "void"), 310);
    }

    /**
     * Implemented by the caller. onPopItemClick receives a bundle with dictType, code and value
     * when a tag is picked, and onDismissClick fires when the container is tapped.
     */
    public interface PopItemClick {
        void onPopItemClick(Bundle bundle);
        void onDismissClick();
    }

    protected AnimationPopwindow mPopWindow;
    public CommonFilterTabView mFilterTabView;

    private DataItemResult mFilterTabs;

    protected LoadingTextView mLoadingTextView;

    protected RecyclerView mRecyclerView;
    /**
     * mHeight and mWidth are the y and x offsets passed to showAtLocation; initPopupWindow
     * computes them.
     */
    protected int mHeight;
    protected int mWidth;
    /**
     * Set by show and cleared by hidden; hasShowing also asks the popup itself.
     */
    protected boolean mIsShow = false;
    protected View mRootView;
    public Activity mActivity;
    protected TextView mTvError;
    protected View mView;
    /**
     * Tab highlight state toggled in onClickAroundBody: 0 means neither tab, 1 the area tab, 2 the
     * function tab.
     */
    public int mFilter = 0;
    public String mCompanyId = "";
    PopItemClick mCallBack;
    /**
     * mDictType, mCode and mValue are copied from the bundle in setDictType and reset to "" by
     * hidden. mCode decides which tag the adapter highlights.
     */
    public String mDictType = "";//地区或职能
    public String mCode = "";
    public String mValue = "";
    TagListAdapter mTagListAdapter;
    /**
     * Both lists come from the last successful get_co_filter response. While both are set and
     * neither has hasError, setDictType reuses them instead of sending another request.
     */
    private DataItemResult mJobAreaDetails;
    private DataItemResult mFuntypeDetails;
    /**
     * The user's saved area and function labels, refreshed by getInterestDate and searched by
     * isInterest.
     */
    private List<DataItemDetail> locationInterestDate;
    private List<DataItemDetail> jobInterestDate;

    /**
     * Tab label texts start as the "all" resource strings. TagItemClickListener overwrites them
     * with the last picked value, so setTextAndColor keeps showing that value after hidden has
     * cleared mValue.
     */
    String place = AppMainForMdd.getInstance().getString(R.string.company_detail_all_place);
    String job = AppMainForMdd.getInstance().getString(R.string.company_detail_all_job);


    protected LinearLayout mLlContainer;

    /**
     * Builds the views and the popup but does not display it; call show and then setDictType.
     */
    public static FilterPopUpWindow showPopWindow(Activity activity, View view, String companyId,PopItemClick callBack) {
       return new FilterPopUpWindow(activity, view, companyId, callBack);
    }

    private FilterPopUpWindow(Activity activity, View view, String companyId, PopItemClick callBack) {
        initParams(activity, view, companyId, callBack);
        initView(activity);
    }

    protected void initParams(Activity activity, View view, String companyId,PopItemClick callBack) {
        mActivity = activity;
        mView = view;
        mCompanyId = companyId;
        mCallBack = callBack;
    }


    /**
     * Inflation must come first because initPopupWindow wraps mRootView. The activity must be an
     * MddBasicActivity, or the cast throws.
     */
    protected void initView(Activity activity) {
        mRootView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_company_detail, null);
        initPopupWindow((MddBasicActivity) activity, mRootView);


        mFilterTabView = mRootView.findViewById(R.id.filter_tab_view);

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mLoadingTextView = mRootView.findViewById(R.id.loadingview);
        mLlContainer = mRootView.findViewById(R.id.ll_container);
        mTvError = mRootView.findViewById(R.id.tv_error);
        // Container taps reach the ll_container case of onClickAroundBody, which only notifies the
        // callback.
        mLlContainer.setOnClickListener(this);

        initFilterTabView(mFilterTabView);

        //添加分割线
        FilteDividerDecoration itemDecoration = new FilteDividerDecoration(ContextCompat.getDrawable(mActivity, R.drawable.shape_company_detail_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        //设置Recycleview为纵向3
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));

        mTagListAdapter = new TagListAdapter();
        mRecyclerView.setAdapter(mTagListAdapter);


    }


    /**
     * 筛选标签（地点、职能）的视图
     */
    private List<View> mViewList;
    ImageView mIvAllPlace;
    ImageView mIvAllJob;
    TextView mTvaLLPlace;
    TextView mTvaLLJob;

    /**
     * Index 0 of mFilterTabs is the area tab and index 1 the function tab. The getViewList lookups
     * below assume the view list keeps that same order.
     */
    private void initFilterTabView(CommonFilterTabView tabFilterView) {
        mFilterTabs = new DataItemResult();
        DataItemDetail allPlaceTab = new DataItemDetail();
        allPlaceTab.setStringValue("dictType", "DICT_ALL_PLACE");//全部地区
        allPlaceTab.setIntValue("title", R.string.company_detail_all_place);
        mFilterTabs.addItem(allPlaceTab);

        DataItemDetail allJobTab = new DataItemDetail();
        allJobTab.setStringValue("dictType", "DICT_ALL_JOB");//全部职能
        allJobTab.setIntValue("title", R.string.company_detail_all_job);
        mFilterTabs.addItem(allJobTab);

        tabFilterView.initTabFilterView(mFilterTabs);

        tabFilterView.setOnClickListener(this);
        mViewList = tabFilterView.getViewList();
        mIvAllPlace = mViewList.get(0).findViewById(R.id.down_arrow);
        mTvaLLPlace = mViewList.get(0).findViewById(R.id.textView);
        mIvAllJob = mViewList.get(1).findViewById(R.id.down_arrow);
        mTvaLLJob = mViewList.get(1).findViewById(R.id.textView);

    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow(MddBasicActivity baseActivity, View rootView) {
        // For example, with a 72 px status bar and dip2px(44) returning 132, mHeight is 72 + 132 +
        // 1 = 205. On a 1080 px screen with dip2px(10) returning 30, mWidth is 1080 − 30 + 1 =
        // 1051.
        mHeight = DisplayUtil.getStatusBarHeight(baseActivity) + DisplayUtil.dip2px(44, baseActivity) + 1;
        mWidth = DisplayUtil.getScreenWidth(baseActivity) - DisplayUtil.dip2px(10, baseActivity) + 1;
        int errorHeight = DisplayUtil.dip2px(303f, baseActivity);
        // Full width and a fixed 303 dp height; mWidth and mHeight only position the window.
        mPopWindow = new AnimationPopwindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, errorHeight);
        mPopWindow.setFocusable(false);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popwindow_anim);
    }

    public void show() {
        // Returns early if the window is already showing. It also does nothing when there is no
        // activity or anchor, or when the activity is destroyed.
        if (hasShowing()) return;
        if (mActivity != null && mView != null && !mActivity.isDestroyed()) /**---判断是否存在crash---*/ {
            // Offsets are measured from the top-start corner of the window that holds mView.
            mPopWindow.showAtLocation(mView, Gravity.START | Gravity.TOP, mWidth, mHeight);
            mIsShow = true;
        }
    }

    /**
     * Clears the error text and the list, and dismisses, only when showing. mValue, mCode and
     * mDictType are reset every time, so the next setDictType call must supply them again.
     */
    public void hidden() {
        if (hasShowing()) {
            mTvError.setVisibility(View.GONE);
            mTagListAdapter.setNewData(null);
            mPopWindow.dismiss();
            mIsShow = false;
        }
        mValue = "";
        mCode = "";
        mDictType = "";
    }




    /**
     * Tapping the active tab again sets mFilter back to 0 and greys both tabs. Tapping the other
     * tab moves the highlight: with mFilter at 1, a function-tab click gives 2, and only the
     * function arrow and text are highlighted.
     */
    static final void onClickAroundBody(FilterPopUpWindow window, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            // The cases compare the clicked view's id with the title string resource ids that
            // initFilterTabView gave the tabs.
            case R.string.company_detail_all_place:
                if (window.mFilter == 1) {
                    window.mFilter = 0;
                    window.mIvAllPlace.setImageResource(R.drawable.common_tab_select);
                    window.mIvAllJob.setImageResource(R.drawable.common_tab_select);
                    window.mTvaLLJob.setTextColor(window.mActivity.getResources().getColor(R.color.black_666666));
                    window.mTvaLLPlace.setTextColor(window.mActivity.getResources().getColor(R.color.black_666666));

                } else {
                    window.mFilter = 1;
                    window.mIvAllPlace.setImageResource(R.drawable.common_tab_selected);
                    window.mIvAllJob.setImageResource(R.drawable.common_tab_select);
                    window.mTvaLLJob.setTextColor(window.mActivity.getResources().getColor(R.color.black_666666));
                    window.mTvaLLPlace.setTextColor(window.mActivity.getResources().getColor(R.color.colorAccent));
                }
                break;
            case R.string.company_detail_all_job:
                if (window.mFilter == 2) {
                    window.mFilter = 0;
                    window.mIvAllPlace.setImageResource(R.drawable.common_tab_select);
                    window.mIvAllJob.setImageResource(R.drawable.common_tab_select);
                    window.mTvaLLJob.setTextColor(window.mActivity.getResources().getColor(R.color.black_666666));
                    window.mTvaLLPlace.setTextColor(window.mActivity.getResources().getColor(R.color.black_666666));

                } else {
                    window.mFilter = 2;
                    window.mIvAllPlace.setImageResource(R.drawable.common_tab_select);
                    window.mIvAllJob.setImageResource(R.drawable.common_tab_selected);
                    window.mTvaLLJob.setTextColor(window.mActivity.getResources().getColor(R.color.colorAccent));
                    window.mTvaLLPlace.setTextColor(window.mActivity.getResources().getColor(R.color.black_666666));
                }
                break;
            case R.id.ll_container:
                // The window does not hide itself here; dismissal is left to the callback.
                window.mCallBack.onDismissClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Packs this window, the view and a new join point into a closure for
        // AvoidFastClickAspectJ.avoidViewFastClick. onClickAroundBody runs only if that advice
        // invokes the closure.
        JoinPoint joinPoint = Factory.makeJP(sClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        //经防快速点击切面转发到 onClickAroundBody
        aspect.avoidViewFastClick(new FilterPopUpWindowClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    public void setDictType(Bundle bundle) {
        // Bundle.getString returns null for a missing key. A non-null dictType is required,
        // because mDictType.equals is called further down.
        mDictType = bundle.getString("dictType");
        mValue = bundle.getString("value");
        mCode = bundle.getString("code");

        // Labels and tab colours are updated before the list, whichever path follows.
        setTextAndColor();

        // Cached path: both lists arrived without error, so the list is switched locally with no
        // request.
        if (mJobAreaDetails != null && mFuntypeDetails != null && !mJobAreaDetails.hasError && !mFuntypeDetails.hasError) {
            mLoadingTextView.setVisibility(View.GONE);
            if (mDictType.equals(FilterPopUpWindow.FILTER_COMPANY_JOB_AREA)) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvError.setVisibility(View.GONE);
                // An empty area list replaces the grid with the empty-company text; otherwise the
                // area tags are shown.
                if (mJobAreaDetails != null && mJobAreaDetails.getDataList() != null) {

                    if (mJobAreaDetails.getDataList().size() == 0) {
                        mTvError.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        mTvError.setText(mActivity.getResources().getString(R.string.job_detail_all_company_empty));
                    } else {
                        mTvError.setVisibility(View.GONE);
                        mTagListAdapter.setNewData(mJobAreaDetails.getDataList());

                    }
                }
            } else {
                // Every type other than area shows the function list, with the same empty-list
                // handling.
                if (mFuntypeDetails != null && mFuntypeDetails.getDataList() != null) {
                    if (mFuntypeDetails.getDataList().size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        mTvError.setVisibility(View.VISIBLE);
                        mTvError.setText(mActivity.getResources().getString(R.string.job_detail_all_company_empty));
                    } else {
                        mTvError.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTagListAdapter.setNewData(mFuntypeDetails.getDataList());
                    }
                }
            }
        } else {
            // Reload path. getInterestDate runs before the request, so isInterest already has the
            // saved labels when the response fills the adapter.
            mLoadingTextView.setVisibility(View.VISIBLE);
            mTvError.setVisibility(View.GONE);
            getInterestDate();
            getCoFilter();
        }

    }

    /**
     * 根据当前筛选类型设置标签的文字和颜色
     */
    public void setTextAndColor() {


        // Both labels are reset first; only the active tab then takes mValue, and only when mValue
        // is non-empty.
        mTvaLLPlace.setText(place);
        mTvaLLJob.setText(job);

        // An empty mValue means "all", so the label keeps the place or job text.
        if (FILTER_COMPANY_JOB_AREA.equals(mDictType)) {
            //如果地点不是“全部地点”
            if (!TextUtils.isEmpty(mValue)) {
                mTvaLLPlace.setText(mValue);
            }
            mIvAllPlace.setImageResource(R.drawable.common_tab_selected);
            mIvAllJob.setImageResource(R.drawable.common_tab_select);
            mTvaLLJob.setTextColor(mActivity.getResources().getColor(R.color.black_666666));
            mTvaLLPlace.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
        } else {
            //如果职位不是“全部职位”
            if (!TextUtils.isEmpty(mValue)) {
                mTvaLLJob.setText(mValue);
            }
            mIvAllPlace.setImageResource(R.drawable.common_tab_select);
            mIvAllJob.setImageResource(R.drawable.common_tab_selected);
            mTvaLLJob.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
            mTvaLLPlace.setTextColor(mActivity.getResources().getColor(R.color.black_666666));
        }
    }

    public boolean hasShowing() {
        // && binds tighter than ||, so the result is true when mIsShow is set, or when a popup
        // exists and reports that it is showing.
        return mIsShow || mPopWindow != null && mPopWindow.isShowing();
    }

    private void getCoFilter() {
        mLoadingTextView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        // The request is keyed only by the company id.
        params.put("coid", mCompanyId);
        MddRetrofit.getHttpRequest("https://appapi.example/api/").get_co_filter(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // Both lists are cached from one response, whichever tab asked, so a later
                        // tab switch takes the cached path in setDictType.
                        mJobAreaDetails = dataJsonResult.getChildResult("jobarealist");
                        mFuntypeDetails = dataJsonResult.getChildResult("funtypelist");
                        mLoadingTextView.setVisibility(View.GONE);

                        DataItemResult dataItemResult = null;
                        // The list is chosen by mDictType at the time the response arrives, not at
                        // the time of the request.
                        if (mDictType.equals(FILTER_COMPANY_JOB_AREA)) {
                            dataItemResult = mJobAreaDetails;
                        } else {
                            dataItemResult = mFuntypeDetails;
                        }
                        List<DataItemDetail> list = dataItemResult.getDataList();

                        if (list.size() == 0) {
                            mTvError.setText(mActivity.getResources().getString(R.string.job_detail_all_company_empty));
                            mTvError.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                        } else {
                            mTvError.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // The adapter is cleared before the new list is set.
                            mTagListAdapter.setNewData(null);
                            mTagListAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean isNet, DataJsonResult dataJsonResult) {
                        // The cached lists are left unchanged, so the next setDictType call
                        // requests again. The server message is shown in place of the grid.
                        mLoadingTextView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mTvError.setText(msg);
                        mTvError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Renders each DataItemDetail's "value" as a tag cell and binds a TagItemClickListener to its
     * title.
     */
    protected class TagListAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public TagListAdapter() {
            super(R.layout.common_cell_tag);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final DataItemDetail item) {
            helper.setText(R.id.tv_title, item.getString("value"));
            TextView tv_title = (TextView) helper.getView(R.id.tv_title);
            FrameLayout ll_container = (FrameLayout) helper.getView(R.id.ll_container);
            ImageView iv_interest = (ImageView) helper.getView(R.id.iv_interest);
            // Only the tag whose code equals mCode gets the accent text and background. After
            // hidden, mCode is "", so no tag is highlighted until setDictType sets it again.
            if (!item.getString("code").equals(mCode)) {
                tv_title.setTextColor(mActivity.getResources().getColor(R.color.black_666666));
                ll_container.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2_grey_dcdcdc);
            } else {
                tv_title.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
                ll_container.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2);
            }
            // The interest marker shows when the tag's code appears in the user's saved labels for
            // the current type.
            iv_interest.setVisibility(isInterest(item.getString("code"), mDictType) ? View.VISIBLE : View.GONE);
            // A new listener is created on every bind and carries that row's item.
            tv_title.setOnClickListener(new TagItemClickListener(FilterPopUpWindow.this, item));

        }

        /**
         * Searches the saved labels of the matching type for a code and stops at the first hit.
         * Any dictType other than the two filter values returns false.
         */
        private boolean isInterest(String filter_code, String dictType) {
            boolean isInterest = false;
            if (dictType.equals(FILTER_COMPANY_JOB_AREA)) {
                if (locationInterestDate != null && locationInterestDate.size() > 0) {
                    for (int i = 0; i < locationInterestDate.size(); i++) {
                        if (locationInterestDate.get(i).getString("code").equals(filter_code)) {
                            isInterest = true;
                            break;
                        }
                    }
                }
            } else if (dictType.equals(FILTER_COMPANY_JOB_FUNCTION)) {
                if (jobInterestDate != null && jobInterestDate.size() > 0) {
                    for (int i = 0; i < jobInterestDate.size(); i++) {
                        if (jobInterestDate.get(i).getString("code").equals(filter_code)) {
                            isInterest = true;
                            break;
                        }
                    }
                }
            }
            return isInterest;
        }
    }

    private void getInterestDate() {
        // Reads the user's saved area and function labels. Their lists replace the previous
        // contents on every reload.
        DataItemResult locationJob = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
        DataItemResult jobFunction = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");

        locationInterestDate = locationJob.getDataList();
        jobInterestDate = jobFunction.getDataList();
    }

}
