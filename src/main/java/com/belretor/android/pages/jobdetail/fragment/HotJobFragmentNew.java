/*
 * Shows a company's open jobs in one list, with the company's profile as the first row. On first
 * show it fetches the company info (getCoInfo), keeps it as a TYPE_INFO row, and only then fetches
 * jobs (getCoAllJob) in pages of 20, filtered by the current area and function codes. The profile
 * row has its own tab bar and filter bar. A second copy of both (mLlTab2) is pinned over the list
 * once the profile's tab bar has scrolled off. Either filter bar opens a shared FilterPopUpWindow;
 * picking a value updates both bars' labels, stores the code, and reloads from page 1. Paging
 * state (pageAt), the filter codes, the profile item and the label views are shared fields that
 * the request callbacks and the adapter read and rewrite.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.android.commonutils.DisplayUtil;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.task.TaskCallBack;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.BaseLazyFragment;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import com.belretor.android.pages.jobdetail.CompanyDetailActivityNew;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.FilterPopUpWindow;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.jobdetail.util.ViewHolder;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.JobCellPresentUtil;
import com.belretor.android.util.TextUtil;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.view.apply.ApplyLayout;
import com.cysanix.android.view.common.CommonFilterTabView;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * 热招职位fragment
 */
public class HotJobFragmentNew extends BaseLazyFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Created on the first ShowPopUpWindow call and reused afterwards; hidePopUpWindow and
     * onDestroy only hide it.
     */
    public FilterPopUpWindow mFilterPopUpWindow;
    /**
     * Set in initViewOrEvent by casting the host activity. It supplies the company id, the trace
     * code, the popup anchor (rl_top), changeTab and getShareDate.
     */
    public CompanyDetailActivityNew mActivity;
    /**
     * Reassigned each time a tab's custom view is bound, selected or unselected, so it only ever
     * refers to the most recent tab handled.
     */
    public ViewHolder holder;
    private LinearLayoutManager layoutManager;

    /**
     * Height of the profile row, cached whenever position 0 is the first visible row and reused by
     * getDistance after that row has scrolled away.
     */
    private int headerHeight; //顶部高度

    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Pinned copy of the profile row's tab bar, inside mLlTab2, which the scroll listener shows or
     * hides.
     */
    @BindView(R.id.tab_layout_2)
    TabLayout mTabLayout2;
    /**
     * Pinned copy of the filter bar; its label views are the fields ending in 2.
     */
    @BindView(R.id.filter_layout_2)
    CommonFilterTabView mFilterLayout2;
    @BindView(R.id.ll_tab2)
    LinearLayout mLlTab2;


    /**
     * Dim layer behind the open filter popup; tapping it closes the popup.
     */
    @BindView(R.id.view_pop_bg)
    View mViewPopBg;//下拉框消失的背景

    /**
     * onClick uses this to toggle: clicking the tab that is already open closes everything,
     * clicking the other tab switches the popup to that filter.
     */
    public int mFilter = 0;//筛选框打开的状态,0为关闭，1为地点，2为职位
    /**
     * These four views belong to the filter bar in the profile row. They are reassigned on every
     * bind of that row, so they stay null until the row has been bound once.
     */
    private ImageView mIvAllPlace;//地点的向下箭头
    private TextView mTvaLLPlace;//地点的文字
    private ImageView mIvAllJob;//职位的向下箭头
    private TextView mTvaLLJob;//职位的文字
    /**
     * These four belong to the pinned filter bar and are set by setFilterViewData(mFilterLayout2,
     * 1).
     */
    private ImageView mIvAllPlace2;//地点的向下箭头
    private TextView mTvaLLPlace2;//地点的文字
    private ImageView mIvAllJob2;//职位的向下箭头
    private TextView mTvaLLJob2;//职位的文字

    /**
     * An empty string asks the server for all areas; the popup replaces it with the chosen code.
     * mCoFunction works the same way for job functions.
     */
    private String mCoArea = "";
    private String mCoFunction = "";
    /**
     * Next page number to request. It is reset to 1 on every fresh load and incremented only after
     * a successful page that was not the last, so a failed page is requested again on retry.
     */
    private int pageAt = 1;
    private JobListAdapter mAdapter;
    /**
     * Null until getCoInfo succeeds. After that it is reused as row 0 of every first page and
     * carries the haserror and errormessage flags read when the profile row is bound.
     */
    private DataItemDetail mCoInfoDetail = null;//公司信息
    /**
     * The last popup selection for each filter type, passed back to the popup so it reopens with
     * that choice marked.
     */
    Bundle mJobAreaBundle,mJobFunctionBundle;

    /**
     * Filter label texts. They start as the "all" strings and are replaced by the chosen value, so
     * a rebind of the profile row keeps showing the current choice.
     */
    private String txt_place = AppMainForMdd.getInstance().getString(R.string.company_detail_all_place);
    private String txt_job = AppMainForMdd.getInstance().getString(R.string.company_detail_all_job);
    /**
     * Tab bar inside the profile row, assigned in convert. Its Y position sets the point at which
     * the pinned bar appears.
     */
    private TabLayout mTabLayout;
    public ArrayList<String> tabs =new ArrayList<>();
    /**
     * True while an apply request is in flight. onResume skips its refresh then, so the row's
     * state is not redrawn mid-request.
     */
    private boolean isApplyFlag= false;

    /**
     * Model for the pinned filter bar; initfilterData fills it with the place and job entries.
     */
    private DataItemResult mFilterTabs = new DataItemResult();

    /**
     * The context argument is not used; a plain instance is returned.
     */
    public static HotJobFragmentNew newInstance(Context context) {
        return new HotJobFragmentNew();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_job_new;
    }

    /**
     * When the view is recreated after the company info has already loaded, jobs are fetched
     * straight away. Otherwise getCoInfo runs first and starts the job fetch itself on success.
     */
    @Override
    public void initViewOrEvent(View mView) {
        mActivity = (CompanyDetailActivityNew) getActivity();
        if (mCoInfoDetail != null){
            pageAt = 1;
            getCoAllJob();
        }else {
            getCoInfo();
        }

        mViewPopBg.setOnClickListener(this);
        // Nested scrolling is turned off so the list's own scroll events drive the pinned-bar
        // logic below.
        mRecyclerview.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerview.setLayoutManager(layoutManager);

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The threshold defaults to 106dp until the profile tab bar has a Y position, then
                // follows that position. For example, with the tab at Y 300, scrolling 320px shows
                // the pinned bar and scrolling back to 280px hides it.
                int top = DisplayUtil.dip2px(106,mActivity);
                if (mTabLayout != null){
                    if (mTabLayout.getY() != 0){
                        top = (int) mTabLayout.getY();
                    }
                }
                if (getDistance() > top) {
                    mLlTab2.setVisibility(View.VISIBLE);
                } else {
                    mLlTab2.setVisibility(View.GONE);
                }
            }
        });
        mAdapter = new JobListAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerview);
        // A single row means only the profile row is present and there are no jobs, so paging is
        // ended instead of requesting more.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mAdapter.getData().size() != 1) {
                    getCoAllJob();
                }else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

        // Sets up the pinned bars once; index 1 in setFilterViewData routes the found views into
        // the fields ending in 2.
        getTabString();
        setTabView(mTabLayout2,tabs);
        initfilterData();
        setFilterViewData(mFilterLayout2,1);

        // The full-page loading view stays up until a first page of jobs arrives or an error
        // replaces it.
        mLoadingview.setVisibility(View.VISIBLE);
        mRecyclerview.setVisibility(View.GONE);
    }


    /**
     * Rebuilds the two titles only when the list does not hold exactly two, so the repeated calls
     * from each profile-row bind do not add duplicates.
     */
    public void  getTabString(){
        if (tabs.size() != 2) {
            tabs.clear();
            tabs.add(getString(R.string.job_detail_company_detail));
            tabs.add(getString(R.string.job_detail_hot_job_2));
        }
    }

    /**
     * Gives each title a tab with a custom view and marks tab 1, this job list, as selected and
     * bold. Tab 0 is wired to switch the activity to its first page. Because tapping tab 0 also
     * selects it here, tab 1 is selected again 200ms later in both bars, so they show the job list
     * tab when the user comes back. The method is called for both the pinned bar and every bind of
     * the profile row.
     */
    private void setTabView(TabLayout mTabLayouts,  ArrayList<String> tabString) {

        mTabLayouts.setTabMode(1);
        holder = null;
        for (int i = 0; i <tabString.size() ; i++) {
            // Tabs are added only when missing, so binding the same bar again reuses the existing
            // tabs instead of adding more.
            if (mTabLayouts.getTabAt(i) == null) {
                mTabLayouts.addTab(mTabLayouts.newTab());
            }

            final TabLayout.Tab tab = mTabLayouts.getTabAt(i);
            tab.setCustomView(R.layout.tab_compay_detail);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(tabString.get(i));

            // Tab 1 gets no click listener because it is the page already shown; its look is set
            // by hand because the listener is attached only further down.
            if (i == 1){
                holder.tvTabName.setSelected(true);
                holder.tvTabName.getPaint().setFakeBoldText(true);
            }else {
                if (tab == null|| tab.view == null){
                    continue;
                }
                tab.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tab.getPosition() == 0) {
                            mActivity.changeTab(0);
                            if (mTabLayout != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTabLayout.getTabAt(1).select();
                                    }
                                }, 200);
                            }
                            if (mTabLayout2 != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTabLayout2.getTabAt(1).select();
                                    }
                                }, 200);
                            }
                        }
                    }
                });
            }


        }
        // Tab 1 is selected before the listener is attached, so this selection does not go through
        // onTabSelected. The old listeners are cleared first so repeated calls on the same bar
        // never stack several listeners.
        mTabLayouts.getTabAt(1).select();

        mTabLayouts.clearOnTabSelectedListeners();
        mTabLayouts.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.getPaint().setFakeBoldText(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.getPaint().setFakeBoldText(false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }

        });

    }

    /**
     * Rebuilds the two entries from scratch so repeated calls do not append duplicates. The txtid
     * values are the same string resource ids that onClick switches on, so the two must stay in
     * step.
     */
    private void initfilterData() {
        if (mFilterTabs.getDataCount() > 0){
            mFilterTabs.getDataList().clear();
        }
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue("dictType", "DICT_ALL_PLACE");
        detail.setIntValue("txtid", R.string.company_detail_all_place);
        detail.setStringValue("txt",txt_place);
        mFilterTabs.addItem(detail);

        DataItemDetail allJobTab = new DataItemDetail();
        allJobTab.setStringValue("dictType", "DICT_ALL_JOB");
        allJobTab.setIntValue("txtid", R.string.company_detail_all_job);
        allJobTab.setStringValue("txt",txt_job);
        mFilterTabs.addItem(allJobTab);
    }

    /**
     * Index 1 fills the pinned bar's fields and index 2 the profile row's fields. The two tab
     * views are read by position: 0 is place, 1 is job.
     */
    private void setFilterViewData(CommonFilterTabView mFilterLayout, int i) {
        if (mFilterLayout != null) {
            mFilterLayout.initTabFilterView(mFilterTabs);
            mFilterLayout.setOnClickListener(this);
            List<View> mViewTabList = mFilterLayout.getViewList();
            if (i ==1 ) {
                mIvAllPlace2 = mViewTabList.get(0).findViewById(R.id.down_arrow);
                mTvaLLPlace2 = mViewTabList.get(0).findViewById(R.id.textView);
                mIvAllJob2 = mViewTabList.get(1).findViewById(R.id.down_arrow);
                mTvaLLJob2 = mViewTabList.get(1).findViewById(R.id.textView);
            }else if (i ==2 ) {
                mIvAllPlace = mViewTabList.get(0).findViewById(R.id.down_arrow);
                mTvaLLPlace = mViewTabList.get(0).findViewById(R.id.textView);
                mIvAllJob = mViewTabList.get(1).findViewById(R.id.down_arrow);
                mTvaLLJob = mViewTabList.get(1).findViewById(R.id.textView);
            }
        }
    }

    /**
     * RecyclerView移动的距离
     */
    private int getDistance() {

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            headerHeight = layoutManager.findViewByPosition(0).getHeight();
        }
        View firstVisibleItem =layoutManager.findViewByPosition(firstVisibleItemPosition);
        int itemHeight = firstVisibleItem.getHeight();
        if (firstVisibleItemPosition == 0) {
            return firstVisibleItemPosition * itemHeight - firstVisibleItem.getTop();
        } else {
            return firstVisibleItemPosition * itemHeight - firstVisibleItem.getTop() + headerHeight;
        }

    }


    /**
     * Keeps the profile-row and pinned filter bars in the same state: the open tab gets the
     * selected arrow and accent text, and the other tab gets the neutral look.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.view_pop_bg://下拉框背景
                hidePopUpWindow();
                mViewPopBg.setVisibility(View.GONE);
                break;
            // The case labels are string resource ids because the filter tab views report clicks
            // with the txtid set in initfilterData.
            case R.string.company_detail_all_place://地点
                if (mFilter == 1) {
                    mFilter = 0;
                    mIvAllPlace.setImageResource(R.drawable.common_tab_select);
                    mIvAllJob.setImageResource(R.drawable.common_tab_select);
                    mTvaLLJob.setTextColor(getResources().getColor(R.color.black_333333));
                    mTvaLLPlace.setTextColor(getResources().getColor(R.color.black_333333));
                    mIvAllPlace2.setImageResource(R.drawable.common_tab_select);
                    mIvAllJob2.setImageResource(R.drawable.common_tab_select);
                    mTvaLLJob2.setTextColor(getResources().getColor(R.color.black_333333));
                    mTvaLLPlace2.setTextColor(getResources().getColor(R.color.black_333333));
                    hidePopUpWindow();
                    mViewPopBg.setVisibility(View.GONE);
                } else {
                    mFilter = 1;
                    mIvAllPlace.setImageResource(R.drawable.common_tab_selected);
                    mIvAllJob.setImageResource(R.drawable.common_tab_select);
                    mTvaLLJob.setTextColor(getResources().getColor(R.color.black_333333));
                    mTvaLLPlace.setTextColor(getResources().getColor(R.color.colorAccent));
                    mIvAllPlace2.setImageResource(R.drawable.common_tab_selected);
                    mIvAllJob2.setImageResource(R.drawable.common_tab_select);
                    mTvaLLJob2.setTextColor(getResources().getColor(R.color.black_333333));
                    mTvaLLPlace2.setTextColor(getResources().getColor(R.color.colorAccent));
                    // The type strings "jobarea" and "functype" are what ShowPopUpWindow compares
                    // with the stored bundles' dictType.
                    ShowPopUpWindow("jobarea");
                    mViewPopBg.setVisibility(View.VISIBLE);
                }
                break;
            case R.string.company_detail_all_job://职位

                if (mFilter == 2) {
                    mFilter = 0;
                    mIvAllPlace.setImageResource(R.drawable.common_tab_select);
                    mIvAllJob.setImageResource(R.drawable.common_tab_select);
                    mTvaLLJob.setTextColor(getResources().getColor(R.color.black_333333));
                    mTvaLLPlace.setTextColor(getResources().getColor(R.color.black_333333));
                    mIvAllPlace2.setImageResource(R.drawable.common_tab_select);
                    mIvAllJob2.setImageResource(R.drawable.common_tab_select);
                    mTvaLLJob2.setTextColor(getResources().getColor(R.color.black_333333));
                    mTvaLLPlace2.setTextColor(getResources().getColor(R.color.black_333333));
                    hidePopUpWindow();
                    mViewPopBg.setVisibility(View.GONE);
                } else {
                    mFilter = 2;
                    mIvAllPlace.setImageResource(R.drawable.common_tab_select);
                    mIvAllJob.setImageResource(R.drawable.common_tab_selected);
                    mTvaLLJob.setTextColor(getResources().getColor(R.color.colorAccent));
                    mTvaLLPlace.setTextColor(getResources().getColor(R.color.black_333333));
                    mIvAllPlace2.setImageResource(R.drawable.common_tab_select);
                    mIvAllJob2.setImageResource(R.drawable.common_tab_selected);
                    mTvaLLJob2.setTextColor(getResources().getColor(R.color.colorAccent));
                    mTvaLLPlace2.setTextColor(getResources().getColor(R.color.black_333333));
                    ShowPopUpWindow("functype");
                    mViewPopBg.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds the popup once, anchored to the activity's top bar and scoped to the company id, then
     * chooses what to preselect each time. The stored bundle for the requested type is used if
     * there is one. If none matches and either bundle is still missing, an empty code of the
     * requested type is passed instead.
     */
    private void ShowPopUpWindow(String type) {
        if (mFilterPopUpWindow == null) {
            mFilterPopUpWindow = FilterPopUpWindow.showPopWindow(mActivity, mActivity.rl_top, mActivity.mCompanyId, new FilterPopUpWindow.PopItemClick() {
                @Override
                public void onPopItemClick(Bundle mBundle) {
                    // The bundle carries code, value and dictType. dictType decides which filter
                    // changed; any type other than "jobarea" is treated as the job-function
                    // filter.
                    hidePopUpWindow();
                    String code = mBundle.getString("code");
                    String value = mBundle.getString("value");
                    String dictType = mBundle.getString("dictType");


                    if ("jobarea".equals(dictType)){
                        mJobAreaBundle = mBundle;
                    }else {
                        mJobFunctionBundle = mBundle;
                    }

                    if (dictType.equals("jobarea")) {
                        mTvaLLPlace.setText(value);
                        mTvaLLPlace2.setText(value);
                        mCoArea = code;
                        // The label text is kept here as well so the profile row shows the choice
                        // after it is rebound.
                        txt_place = value;
                    } else {
                        mTvaLLJob.setText(value);
                        mTvaLLJob2.setText(value);
                        mCoFunction = code;
                        txt_job = value;
                    }
                    // Any change of filter reloads from page 1, which replaces the whole list.
                    pageAt = 1;
                    getCoAllJob();
                }

                @Override
                public void onDismissClick() {
                    hidePopUpWindow();
                }
            });
            // Clicks on the popup's own filter tabs go back through onClick, so they toggle the
            // same way as the bars in the list.
            mFilterPopUpWindow.mFilterTabView.setOnClickListener(this);
        }

        if (mJobAreaBundle != null && type.equals(mJobAreaBundle.getString("dictType")) ){
            mFilterPopUpWindow.setDictType(mJobAreaBundle);
        }else if (mJobFunctionBundle != null && type.equals(mJobFunctionBundle.getString("dictType")) ){
            mFilterPopUpWindow.setDictType(mJobFunctionBundle);
        }else if (mJobAreaBundle == null || mJobFunctionBundle == null){
            Bundle bundle=new Bundle();
            bundle.putString("dictType",type);
            bundle.putString("code","");
            mFilterPopUpWindow.setDictType(bundle);
        }

        mFilterPopUpWindow.show();

    }

    /**
     * Resets both filter bars to the neutral look and clears mFilter; the chosen label texts stay.
     * Each set is checked for null because the profile-row views exist only after that row is
     * bound and the pinned ones only after setFilterViewData.
     */
    public void hidePopUpWindow() {
        if (mFilterPopUpWindow != null) {
            mFilterPopUpWindow.hidden();
        }
        mViewPopBg.setVisibility(View.GONE);
        mFilter = 0;
        if (mIvAllPlace != null) {
            mIvAllPlace.setImageResource(R.drawable.common_tab_select);
            mIvAllJob.setImageResource(R.drawable.common_tab_select);
            mTvaLLJob.setTextColor(getResources().getColor(R.color.black_333333));
            mTvaLLPlace.setTextColor(getResources().getColor(R.color.black_333333));
        }

        if (mIvAllPlace2 != null) {
            mIvAllPlace2.setImageResource(R.drawable.common_tab_select);
            mIvAllJob2.setImageResource(R.drawable.common_tab_select);
            mTvaLLJob2.setTextColor(getResources().getColor(R.color.black_333333));
            mTvaLLPlace2.setTextColor(getResources().getColor(R.color.black_333333));
        }
    }

    /**
     * Redrawing the rows makes each job row read its apply state again in convert, e.g. after an
     * application made on the detail page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null && !isApplyFlag ){
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The row type comes from the adaptertype value written into each item when the data is
     * loaded.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int type = ((DataItemDetail) adapter.getData().get(position)).getInt("adaptertype");
        switch (type) {
            case JobListAdapter.TYPE_CELL:
                StatisticsClickEvent.setEvent("gongsi_zhiweixiangqing");
                ArrayList<DataItemDetail> datas = new ArrayList<>();
                datas.add((DataItemDetail) adapter.getItem(position));
                // The detail page gets a list holding only the tapped job, at index 0.
                JobDetailActivity.showActivity(mActivity, datas, 0, false);
                break;
            case JobListAdapter.TYPE_ERROR:
                TextView errorTip = view.findViewById(R.id.tv_error);
                // Tapping the error row retries the page that failed, because pageAt was not
                // advanced.
                errorTip.setText(getString(R.string.common_loading));
                getCoAllJob();
                break;
        }
    }

    /**
     * Requests one page of jobs for the company with the current area and function codes. pagesize
     * must match the page size passed to getTotalPage.
     */
    private void getCoAllJob() {
        Map<String, Object> data_map = new HashMap<>();
        data_map.put("accountid", UserCoreInfo.getAccountid());
        data_map.put("key", UserCoreInfo.getKey());
        data_map.put("coid",  mActivity.mCompanyId);
        data_map.put("jobarea", mCoArea);
        data_map.put("funtype", mCoFunction);
        data_map.put("pageno", pageAt);
        data_map.put("pagesize", 20);
        data_map.put("tracecode", mActivity.mFrom);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/",true, null).create(HttpRequestApi.class).get_co_alljob(data_map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets the base fragment's composite disposable drop
                // it.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult result) {
                // The response may arrive after the fragment has gone; nothing is touched then.
                if (mActivity == null || mLoadingview == null || !isAdded()){
                    return;
                }

                mAdapter.loadMoreComplete();
                DataItemResult mData = result.getChildResult("resultbody");
                if (mData != null) {
                    // An error flag or an empty list returns early and leaves the loading view as
                    // it is; onFail handles the empty-list case that the server reports as a
                    // failure.
                    if (mData.hasError
                            || mData.getDataList() == null
                            || mData.getDataList().size() <= 0) {
                        return;
                    }
                    // The total is stored plus one for the profile row, and one is taken off again
                    // before paging. For example, totalcount 45 gives maxCount 46,
                    // getTotalPage(45, 20) returns 3, and paging ends after page 3.
                    mData.maxCount = mData.detailInfo.getInt("totalcount", 0) + 1;
                    mLoadingview.setVisibility(View.GONE);
                    mRecyclerview.setVisibility(View.VISIBLE);

                    // Tags every job so the adapter picks the job layout and onItemClick knows the
                    // row type.
                    for (int i = 0; i < mData.getDataList().size(); i++) {
                        mData.getDataList().get(i).setIntValue("adaptertype", JobListAdapter.TYPE_CELL);
                    }
                    // The first page replaces the list, with the profile row put in front and its
                    // error flag cleared, and scrolls back to the top.
                    if (pageAt == 1) {
                        if (mCoInfoDetail != null) {
                            mCoInfoDetail.setBooleanValue("haserror",false);
                            mData.getDataList().add(0, mCoInfoDetail);//如果是第一页 插入公司信息item
                        }
                        mRecyclerview.smoothScrollToPosition(0);
                        mAdapter.setNewData(mData.getDataList());
                    } else {
                        // A trailing error row left by a failed page is removed before the new
                        // page is appended.
                        if (mAdapter.getData().get(mAdapter.getData().size() - 1).getInt("adaptertype") == JobListAdapter.TYPE_ERROR) {
                            mAdapter.remove(mAdapter.getData().size() - 1);
                        }
                        mAdapter.addData(mData.getDataList());
                    }
                    mAdapter.setEnableLoadMore(true);
                    // If totalcount is missing, getTotalPage returns 0, which never equals pageAt,
                    // so paging keeps going until load-more is ended another way.
                    if (getTotalPage(mData.maxCount - 1, 20) == pageAt) {
                        mAdapter.loadMoreEnd();
                    } else {
                        pageAt++;
                    }
                }
            }

            @Override
            public void onFail(String msg, boolean isNet, DataJsonResult result) {
                if (mActivity == null || mLoadingview == null || !isAdded()) {
                    return;
                }
                mAdapter.loadMoreComplete();
                // A failure that comes back with an empty list means there are no matching jobs.
                // On page 1 only the profile row is shown, with haserror set and the server
                // message, which the row displays without a retry tap. This path expects
                // mCoInfoDetail to be loaded already.
                if (result != null){
                    DataItemResult mData = result.toDataItemResult();
                    if (mData != null && mData.getDataList() != null &&  mData.getDataList().size() == 0 ){
                        if (pageAt == 1) {
                            mLoadingview.setVisibility(View.GONE);
                            mRecyclerview.setVisibility(View.VISIBLE);
                            mCoInfoDetail.setBooleanValue("haserror",true);
                            mCoInfoDetail.setStringValue("errormessage",mData.message);
                            mData.getDataList().add(0, mCoInfoDetail);//如果是第一页 插入公司信息item
                            mAdapter.setNewData(mData.getDataList());

                            mAdapter.setEnableLoadMore(false);
                        }else {
                            mAdapter.loadMoreEnd();
                        }
                        return;
                    }
                }

                // Any other failure, such as a network error or a response without a list, goes to
                // showError.
                showError(msg);

            }

            // When jobs are already listed, the error appears as a last row: an existing error row
            // gets the new message, otherwise one is appended, load-more is disabled and the list
            // scrolls to it. With only the profile row or nothing, a full-page error is shown
            // whose tap reloads from page 1.
            void showError(String msg){
                if (mAdapter.getData().size() > 1){
                    if (mAdapter.getData().get(mAdapter.getData().size() - 1).getInt("adaptertype")
                            == JobListAdapter.TYPE_ERROR){
                        mAdapter.getData().get(mAdapter.getData().size() - 1).setStringValue("error_message", msg);
                        mAdapter.notifyItemChanged(mAdapter.getData().size() - 1);
                    }else {
                        DataItemDetail detail = new DataItemDetail();
                        detail.setIntValue("adaptertype",JobListAdapter.TYPE_ERROR);
                        detail.setStringValue("error_message",msg);
                        mAdapter.addData(detail);
                        mAdapter.setEnableLoadMore(false);
                        mRecyclerview.scrollToPosition(mAdapter.getData().size() - 1);
                    }
                }else {
                    mLoadingview.setVisibility(View.VISIBLE);
                    mLoadingview.showErrorLoadingView(msg);
                    mRecyclerview.setVisibility(View.GONE);
                    mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int type) {
                            if (mAdapter.getData().size() <= 1) {
                                pageAt = 1;
                                mLoadingview.setVisibility(View.VISIBLE);
                                getCoAllJob();
                            }
                        }
                    });
                }
            }

            // Rounds up, e.g. 41 jobs at 20 per page gives 3 pages. A count or page size below 1
            // gives 0.
            int getTotalPage(int count, int pageSize) {
                if (pageSize < 1 || count < 1) {
                    return 0;
                }
                return (int) Math.ceil(count / (float) pageSize);
            }
        });

    }


    /**
     * Loads the company profile. On success it becomes the profile row and the job fetch starts.
     * Status code 2 shows a fixed message that cannot be tapped. Any other result shows the server
     * message with a tap that retries this call. Every branch passes the activity either the
     * profile or null through getShareDate.
     */
    private void getCoInfo() {
        Map<String, Object> data_map = new HashMap<>();
        data_map.put("coid", mActivity.mCompanyId);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/",true, null).create(HttpRequestApi.class).get_co_info(data_map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);

            }

            @Override
            public void onSuc(DataJsonResult result) {
                if (mActivity == null || mLoadingview == null || !isAdded()){
                    return;
                }
                DataItemResult mData = result.toDataItemResult();
                if (mData != null && !mData.hasError){
                    mCoInfoDetail = mData.detailInfo;
                    // Tagging the profile row here lets convert and onItemClick tell it apart from
                    // job rows.
                    mCoInfoDetail.setIntValue("adaptertype", JobListAdapter.TYPE_INFO);
                    pageAt = 1;
                    // Jobs are requested only after the profile is stored, so the first page
                    // always has a profile row to put in front.
                    getCoAllJob();
                    mActivity.getShareDate(mData.detailInfo);
                }else if (mData != null &&mData.statusCode == 2 ) {
                    mLoadingview.setVisibility(View.VISIBLE);
                    // The loading view cannot be tapped here, so there is no retry for this
                    // status.
                    mLoadingview.showErrorLoadingView(getString(R.string.job_detail_company_info_putdate));
                    mLoadingview.setLoadingViewIsClickable(false);
                    mRecyclerview.setVisibility(View.GONE);
                    mActivity.getShareDate(null);

                }else {
                    mLoadingview.showErrorLoadingView(result.getMessage());
                    mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int type) {
                            mLoadingview.setVisibility(View.VISIBLE);
                            mRecyclerview.setVisibility(View.GONE);
                            pageAt = 1;
                            getCoInfo();
                        }
                    });
                    mRecyclerview.setVisibility(View.GONE);
                    mActivity.getShareDate(null);
                }
            }

            @Override
            public void onFail(String msg, boolean isNet, DataJsonResult result) {
                if (mActivity == null || mLoadingview == null || !isAdded()){
                    return;
                }

                // A failed call shows its message with a tap that retries the whole profile load
                // from page 1.
                mLoadingview.showErrorLoadingView(msg);
                mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                    @Override
                    public void onCommonLoadClick(int type) {
                        mLoadingview.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.GONE);
                        pageAt = 1;
                        getCoInfo();
                    }
                });
                mRecyclerview.setVisibility(View.GONE);
                mActivity.getShareDate(null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The popup is hidden before teardown so it is not left showing over the activity.
     */
    @Override
    public void onDestroy() {
        if (mFilterPopUpWindow != null){
            mFilterPopUpWindow.hidden();
        }

        super.onDestroy();
    }


    /**
     * Three row types keyed by the item's adaptertype value: the company profile row, a job row
     * and an error row.
     */
    protected class JobListAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {

        static final int TYPE_ERROR = 104;
        static final int TYPE_CELL = 102;
        static final int TYPE_INFO = 101;

        public JobListAdapter() {
            // Starts with no data; rows arrive through setNewData and addData.
            super(null);
            addItemType(TYPE_INFO, R.layout.hot_job_top_new);
            addItemType(TYPE_CELL, R.layout.common_cell_job);
            addItemType(TYPE_ERROR, R.layout.common_layout_error_small);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            switch (helper.getItemViewType()) {
                case TYPE_INFO:
                    ImageView iv_compony = helper.getView(R.id.iv_company);
                    TextView tv_compony = helper.getView(R.id.tv_company);
                    TextView tv_compony_info = helper.getView(R.id.tv_company_info);
                    CommonFilterTabView mFilterLayout = helper.getView(R.id.filter_layout);
                    LoadingTextView loading = helper.getView(R.id.loadingview);
                    // Binding this row points the fragment's mTabLayout and profile-row filter
                    // fields at the views just bound. The scroll listener and the filter toggles
                    // rely on those fields.
                    mTabLayout = helper.getView(R.id.tab_layout);
                    String logoUrl = item.getString("logourl");

                    if (mActivity != null) {
                        RequestOptions options1 = new RequestOptions()
                                .centerInside()
                                .error(R.drawable.job_picture_big)
                                .placeholder(R.drawable.job_picture_big)
                                .disallowHardwareConfig()
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        Glide.with(mActivity).load(logoUrl).apply(options1).into(iv_compony);
                    }

                    tv_compony.setText(item.getString("coname"));
                    tv_compony_info.setText(TextUtil.formatDividerString(" | ",
                            item.getString("cotype"),
                            item.getString("cosize")));

                    // Built from the current txt_place and txt_job so the labels keep the user's
                    // choice across rebinds.
                    DataItemResult mFilterDatas = new DataItemResult();
                    DataItemDetail detail = new DataItemDetail();
                    detail.setStringValue("dictType", "DICT_ALL_PLACE");
                    detail.setIntValue("txtid", R.string.company_detail_all_place);
                    detail.setStringValue("txt",txt_place);
                    mFilterDatas.addItem(detail);

                    DataItemDetail allJobTab = new DataItemDetail();
                    allJobTab.setStringValue("dictType", "DICT_ALL_JOB");
                    allJobTab.setIntValue("txtid", R.string.company_detail_all_job);
                    allJobTab.setStringValue("txt",txt_job);
                    mFilterDatas.addItem(allJobTab);

                    mFilterLayout.initTabFilterView(mFilterDatas);

                    mFilterLayout.setOnClickListener(HotJobFragmentNew.this);
                    List<View> mViewTabList = mFilterLayout.getViewList();
                    mIvAllPlace = mViewTabList.get(0).findViewById(R.id.down_arrow);
                    mTvaLLPlace = mViewTabList.get(0).findViewById(R.id.textView);
                    mIvAllJob = mViewTabList.get(1).findViewById(R.id.down_arrow);
                    mTvaLLJob = mViewTabList.get(1).findViewById(R.id.textView);

                    getTabString();
                    setTabView(mTabLayout,tabs);

                    // When the list holds only this row, the loading view inside it shows the
                    // stored message. If haserror is true, the server reported no jobs and tapping
                    // does nothing; otherwise a tap reloads the jobs from page 1.
                    if (mAdapter.getData().size() == 1) {
                        loading.setVisibility(View.VISIBLE);
                        loading.showErrorLoadingView(mAdapter.getData().get(0).getString("errormessage"));
                        if (mAdapter.getData().get(0).getBoolean("haserror") == true){
                            loading.setLoadingViewIsClickable(false);
                        }else {
                            loading.setLoadingViewIsClickable(true);
                            loading.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                                @Override
                                public void onCommonLoadClick(int type) {
                                    pageAt = 1;
                                    getCoAllJob();
                                }
                            });
                        }
                    } else {
                        loading.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_CELL:
                    // The apply flag is read from JobOperationTask on every bind rather than
                    // trusted from the loaded data, so the row reflects applications made
                    // elsewhere.
                    item.setBooleanValue("isapply", JobOperationTask.getApplyState(item.getString("jobid")));

                    JobCellPresentUtil.showJobCell(helper,item,mActivity,"jobwelfare");

                    TextView tv_job_name = helper.getView(R.id.tv_job_name);
                    // Keeps whatever left drawable the job row already has and only adds or
                    // removes the recommend badge on the right.
                    Drawable leftDrawable = null;
                    Drawable[] drawables = tv_job_name.getCompoundDrawables();
                    if (drawables.length > 0){
                        leftDrawable = drawables[0];
                    }
                    if (item.getBoolean("isrecommend")){
                        tv_job_name.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, getResources().getDrawable(R.drawable.common_home_warn_bg_recommend), null);
                    }else {
                        tv_job_name.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                    }

                    final ApplyLayout tv_apply = helper.getView(R.id.tv_apply);
                    tv_apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Set before the request so onResume will not refresh rows while it
                            // runs; it is cleared in the callback.
                            isApplyFlag = true;
                                String jobId = item.getString("jobid");
                                // The job type is added to the key when present, e.g. jobid 123
                                // and jobtype 2 give "123:2"; with no job type the key is just
                                // "123".
                                String jobKey = !TextUtils.isEmpty(item.getString("jobtype")) ? jobId + ":" + item.getString("jobtype") : jobId;
                                new JobOperationTask(mActivity,new TaskCallBack() {
                                    @Override
                                    public void onTaskFinished(DataItemResult itemResult) {
                                        StatisticsClickEvent.setEvent("gongsi_dan_toudi");
                                        if (mActivity == null || !isAdded()){
                                            return;
                                        }
                                        isApplyFlag = false;
                                        // On success the button animates, the item is marked as
                                        // applied, and the flag is written to JobOperationTask's
                                        // job cache, which getApplyState reads on later binds.
                                        if ( itemResult != null && !itemResult.hasError){
                                            tv_apply.showAnimator();
                                            item.setBooleanValue("isapply",true);
                                            JobOperationTask.synchroJobsCacheBoolean(item.getString("jobid"), "isapply", true);
                                        }
                                    }
                                }).applyJobs(jobKey,item.getString("tracecode"),"list");
                        }
                    });

                    break;
                case TYPE_ERROR:
                    TextView errorTip = helper.getView(R.id.tv_error);
                    // Shows the message that showError stored on this row.
                    errorTip.setText(item.getString("error_message"));
                    break;
            }

        }
    }
}
