/*
 * Shows paged job search results for a keyword search and lets the user narrow them with four
 * popup filter tabs (area, welfare, salary, more), four quick-filter chips and category labels.
 * Each filter change writes into mSearchHomeParam, mAllParam or mFilterParam and then reloads the
 * list with mJobListView.refreshData. Pages are fetched by the DataLoader set in
 * initJobSearchListData, which calls ApiJob.search_job_list with mAllParam, mSearchHomeParam and
 * mCategoryKeyword. While a page loads the loader disables the tab bar and chips, re-enables them
 * when the page returns without error, and on the first page takes server values such as landmark
 * status and current city. Clicks go through onClick to AvoidFastClickAspectJ, which runs
 * onClick_aroundBody0 via JobSearchResultActivity$AjcClosure1.
 */
package com.belretor.android.pages.jobsearch;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.LineBreakLayout;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonFilterTabView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.api.ApiJob;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.old.list.DataListAdapter;
import com.belretor.android.old.list.DataListCell;
import com.belretor.android.old.list.DataLoader;
import com.belretor.android.pages.categorylabel.view.CategoryLabelFragment;
import com.belretor.android.pages.jobsearch.citychoicemvp.CityChoiceActivity;
import com.belretor.android.util.AnimateUtil;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JobSearchResultActivity extends SearchResultActivity implements RecyclerView.OnChildAttachStateChangeListener {
    //常用DICT定义
    public static final String DICT_JOB_SEARCH_FILTER = "dd_job_search_filter";
    /**
     * Join point static part for onClick, filled once by ajc$preClinit from the static initializer
     * and reused by every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Tab definitions built in initFilterTabView; each item's dictType is the key later passed to
     * getTabView and setTextByIndex.
     */
    private DataItemResult mFilterTabs;
    /**
     * Point data returned by the area popup with a landmark choice, handed to the next area popup
     * and set to null by clearJobareaAndSubway.
     */
    private DataItemResult mPointResult;
    protected JobSearchHomeParam mSearchHomeParam = new JobSearchHomeParam();
    /**
     * mFilterParam holds the more-filter form and is saved with saveFormData after each change;
     * unlike mAllParam and mSearchHomeParam it is not an argument to search_job_list.
     */
    private JobSearchFilterParam mFilterParam = new JobSearchFilterParam();
    private JobSearchAllParam mAllParam = new JobSearchAllParam();
    /**
     * Tip shown when the area tab is tapped while mUseLandMarkStatus is 2; filled from the first
     * page of results.
     */
    private String mUseLandMarkMessage = "";
    /**
     * Page number of the latest fetch; showIfEmptyResult treats an empty result as the empty state
     * only when this is 1 or lower.
     */
    private int mPageno = 1;
    /**
     * True when any list row is checked, recomputed on every click; while true the four filter
     * tabs show a tip instead of opening.
     */
    private boolean mIsChecked = false;
    private TextView tvNoExperience, tvHighSchoolAndBelow;
    private TextView tvMingQiOnly, tvJianZhiOnly;
    private CommonFilterTabView mTabFilterView;
    /**
     * Tab views in the order added in initFilterTabView: 0 area, 1 welfare, 2 salary, 3 more.
     * onClick and the hidden*PopWindow methods address tabs by these positions.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Cleared after the first page's UI update so showIfEmptyResult saves search history only once
     * per screen.
     */
    private boolean mIsFirst = true;

    /**
     * Read from the notFromURL launch extra; startSearch sets it true, while a launch without the
     * extra reads false and so never saves search history.
     */
    private boolean mNotFromURL = true;
    /**
     * True when the launch says the more filters were already changed; setupViews then keeps the
     * saved more filters and the more tab shows its changed label.
     */
    private boolean mMoreConditionChanged = false;
    /**
     * Whether the area popup's last choice was a landmark; passed to the next area popup and set
     * back to true when the area is reset.
     */
    private boolean mIsLandmarkSelected = true;
    private LinearLayout llQuickSearch;
    /**
     * Area code and name the search started with, captured in onInitParams and replaced after a
     * city switch; clearing filters or tapping the search box sets the search area back to these.
     */
    private String mOriginalJobareaCode = "";
    private String mOriginalJobareaName = "";
    /**
     * At most one popup is open at a time: opening a tab first hides the other three, and each
     * field is non-null only while its popup is shown, so a second tap on the same tab closes it.
     */
    NewFilterPopWindow mAreafilterPopWindow = null;
    NewMutiFilterPopWindow mWelfareMutiFilterPopWindow = null;
    NewMutiFilterPopWindow mSalaryMutiFilterPopWindow = null;
    NewMutiFilterPopWindow mMoreMutiFilterPopWindow = null;
    /**
     * Overlay shown while a filter popup is open; taps on it go to FilterOverlayClickListener,
     * which hides it directly through this field.
     */
    protected View mTranspanentView = null;
    private DataListAdapter mSelectJobsListAdapter;
    /**
     * Loading view shown by initHeaderView and hidden once a fetch result comes back.
     */
    private LoadingTextView mBrandLoadingTextView;
    /**
     * Category header, inflated once and added to the list only when a first page brings category
     * labels.
     */
    private View mHeaderView;
    /**
     * Category label currently filtering the list, sent with every search request; an empty string
     * means no label.
     */
    private String mCategoryKeyword = "";

    static {
        ajc$preClinit();
    }

    //AspectJ织入onClick所需的连接点信息
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("JobSearchResultActivity.java", JobSearchResultActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobsearch.JobSearchResultActivity",
                "android.view.View", "v", "", "void"), 588);
    }

    @Override
    protected void onInitParams(Bundle arg) {
        super.onInitParams(arg);
        // Loads the search params from the queryParamData extra, the key that startSearch and
        // onSaveInstanceState write.
        mSearchHomeParam.fromDataItemDetail((DataItemDetail) arg.getParcelable("queryParamData"));
        mNotFromURL = arg.getBoolean("notFromURL");
        mMoreConditionChanged = arg.getBoolean("moreConditionChanged");
        // mEnableFilters is static on JobSearchAllParam, so the flag is shared by every search
        // screen and is reset here from the launch extra.
        if (mMoreConditionChanged) {
            JobSearchAllParam.mEnableFilters = true;
        } else {
            JobSearchAllParam.mEnableFilters = false;
        }

        // Landmark, salary, welfare, famous-only and subway filters always start off on a new
        // screen; only the more filters can carry over.
        mAllParam.mEnableLandMark = false;
        mAllParam.mEnableSalaryRange = false;
        mAllParam.mEnableWelfareRange = false;
        mAllParam.mIsOnlyFamous = false;
        mAllParam.mEnableSubway = false;

        // Captured after the params are loaded so later resets return to the area the search was
        // launched with.
        mOriginalJobareaCode = mSearchHomeParam.getJobarea();
        mOriginalJobareaName = mSearchHomeParam.getText_jobarea();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the search params, under the queryParamData key that onInitParams and
        // recoveryData read.
        if (outState != null) {
            outState.putParcelable("queryParamData", mSearchHomeParam.toDataItemDetail());
        }
    }

    //--------------------------------------------
    // Activity
    //--------------------------------------------
    public static void startSearch(MddBasicActivity activity, JobSearchHomeParam searchParam) {
        // Builds a launch with notFromURL true so the first result page is saved to search
        // history; CLEAR_TOP clears any activities above an existing instance of this screen
        // instead of stacking another.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("queryParamData", searchParam.toDataItemDetail());
        b.putBoolean("notFromURL", true);
        intent.setClass(activity, JobSearchResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(b);
        activity.startActivity(intent);
        // When launched from the keyword suggestion screen, that screen is finished so back does
        // not return to it.
        if (activity instanceof HomeKeywordsAssociateActivity) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so the search box always shows mSearchHomeParam's current
        // keywords.
        mTopSearchTextView.setText(mSearchHomeParam.getKeywords());
        StatisticsClickEvent.setEvent("liebiao");
    }

    @Override
    protected void setupViews(Bundle args) {
        super.setupViews(args);
        LightStatusBarCompat.setLightStatusBar(this.getWindow(), true);
        // Runs before the chips are looked up, so the switchQuickSearchEnable call inside it
        // returns early on null chips; the chips stay enabled until the first fetch disables them.
        initFilterTabView();
        // The back button, the search box and the four chips all route to this activity's onClick.
        mTopSearchGoBack.setOnClickListener(this);
        mTopSearchTextView.setOnClickListener(this);
        mTopSearchTextView.setText(mSearchHomeParam.getKeywords());
        //初始化透明View
        mTranspanentView = findViewById(R.id.transparent_view);
        //设置透明View的可用性，点击事件恢复原始状态
        mTranspanentView.setOnClickListener(new FilterOverlayClickListener(this));
        llQuickSearch = findViewById(R.id.ll_quick_search);
        tvMingQiOnly = findViewById(R.id.tv_ming_qi_only);
        tvJianZhiOnly = findViewById(R.id.tv_jian_zhi_only);
        tvNoExperience = findViewById(R.id.tv_no_experience);
        tvHighSchoolAndBelow = findViewById(R.id.tv_high_school_and_below);
        tvMingQiOnly.setOnClickListener(this);
        tvJianZhiOnly.setOnClickListener(this);
        tvNoExperience.setOnClickListener(this);
        tvHighSchoolAndBelow.setOnClickListener(this);
        // Unless the launch says the more conditions were changed, the more form is cleared and
        // saved on setup, so its conditions are not carried in from an earlier search.
        if (!mMoreConditionChanged) {
            clearFilter();
        }
    }



    @Override
    public void initListView() {
        super.initListView();
        initHeaderView();
    }

    /**
     * Keeps the list hidden behind the loading view until a fetch result shows it again; the
     * header is inflated with no parent and attached later only if category labels arrive.
     */
    private void initHeaderView() {
        mBrandLoadingTextView = findViewById(R.id.brand_search_loading);
        mBrandLoadingTextView.showLoadingView();
        mJobListView.setVisibility(View.GONE);
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.category_item, null);
    }

    @Override
    protected void initListViewDataLoader() {
        // The base class asks for a loader here; initJobSearchListData does nothing if one is
        // already set.
        initJobSearchListData();
    }

    //搜索结果页筛选Tab栏按钮设置
    private void initFilterTabView() {
        mTabFilterView = (CommonFilterTabView) findViewById(R.id.jobSearchTabFilterView);
        mTabFilterView.setVisibility(View.VISIBLE);
        // Each tab title is a string resource id, and onClick switches on those same ids as the
        // clicked view id, so changing a title id here requires changing the matching case there.
        mFilterTabs = new DataItemResult();
        //地区
        DataItemDetail tab1 = new DataItemDetail();
        tab1.setStringValue("dictType", "dd_landmark_subway");
        tab1.setIntValue("title", R.string.util_location_default_area_name);
        mFilterTabs.addItem(tab1);
        //福利
        DataItemDetail tab2 = new DataItemDetail();
        tab2.setStringValue("dictType", "dd_searchwelfare");
        tab2.setIntValue("title", R.string.jobsearch_param_unlimited_welfare);
        mFilterTabs.addItem(tab2);
        //薪资
        DataItemDetail tab3 = new DataItemDetail();
        tab3.setStringValue("dictType", "dd_searchsaltype");
        tab3.setIntValue("title", R.string.jobsearch_param_unlimited_salary);
        mFilterTabs.addItem(tab3);
        //筛选
        DataItemDetail tab4 = new DataItemDetail();
        tab4.setStringValue("dictType", "moreCondition");
        tab4.setIntValue("title", R.string.search_result_filter_tab_more);
        mFilterTabs.addItem(tab4);
        mTabFilterView.initTabFilterView(mFilterTabs);
        // The area tab starts with the searched area name rather than its default title.
        mTabFilterView.setTextByIndex("dd_landmark_subway", mSearchHomeParam.mText_jobarea);
        if (mMoreConditionChanged) {
            mTabFilterView.setTextByIndex("moreCondition", getString(R.string.search_result_filter_tab_more_changed));
        } else {
            mTabFilterView.setTextByIndex("moreCondition", getString(R.string.search_result_filter_tab_more));
        }
        // Tabs start disabled; a successful fetch enables them.
        mViewList = mTabFilterView.getViewList();
        changeTabViewClick(false);
    }

    /**
     * 根据数据是否加载完毕修改筛选栏样式和点击
     *
     * @param b true加载完毕， false加载中
     */
    private void changeTabViewClick(boolean b) {
        // Applies the enabled or disabled look to each tab and sets or removes the bar's click
        // listener, so taps on the bar are ignored while a page loads; the chips follow the same
        // flag.
        for (int i = 0; i < mViewList.size(); i++) {
            TextView textView = mViewList.get(i).findViewById(R.id.textView);
            ImageView imageView = mViewList.get(i).findViewById(R.id.down_arrow);
            LinearLayout linearLayout = mViewList.get(i).findViewById(R.id.tab_layout);
            if (b) {
                textView.setTextColor(getResources().getColor(R.color.black_000000));
                imageView.setImageResource(R.drawable.common_tab_select);
                linearLayout.setBackgroundResource(R.drawable.color_selector_white_to_grey_f2f2f2);
                mTabFilterView.setOnClickListener(this);
            } else {
                textView.setTextColor(getResources().getColor(R.color.grey_999999));
                imageView.setImageResource(R.drawable.resume_title_arrows_gray_normal);
                linearLayout.setBackgroundResource(android.R.color.transparent);
                mTabFilterView.setOnClickListener(null);
            }
            switchQuickSearchEnable(b);
        }
    }

    /**
     * 加载选择完成后筛选栏恢复原状态:省略显示文字，文字过长，用...显示，
     *
     * @param b true时为可点击样式，false时为不可点击样式
     */
    private void changeTabViewStyle(boolean b) {
        for (int i = 0; i < mViewList.size(); i++) {
            TextView textView = mViewList.get(i).findViewById(R.id.textView);
            ImageView imageView = mViewList.get(i).findViewById(R.id.down_arrow);
            LinearLayout linearLayout = mViewList.get(i).findViewById(R.id.tab_layout);

            // Measures the trimmed label in pixels to decide whether it fits beside the arrow.
            int textWidth = (int) Math.ceil(textView.getPaint().measureText(textView.getText().toString().trim()));
            // The arrow width is read from the salary tab and used for every tab.
            int arrowWidth = mViewList.get(2).findViewById(R.id.down_arrow).getWidth();
            int tabLayoutWidth = 0;
            // Room for the text is the layout width minus the arrow and 8dp plus 4dp of spacing; a
            // 200px tab with a 24px arrow at density 2 leaves 200 - 24 - 16 - 8 = 152px. While the
            // arrow has no measured width the room stays 0.
            if (arrowWidth != 0) {
                tabLayoutWidth = linearLayout.getWidth() - arrowWidth - DisplayUtil.dip2px(8, JobSearchResultActivity.this) - DisplayUtil.dip2px(4, JobSearchResultActivity.this);
            }
            // A label wider than the room gets its width clamped to that room; otherwise the width
            // returns to wrap content so a shorter label can shrink again.
            if (textWidth > tabLayoutWidth) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.width = tabLayoutWidth;
                textView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(params);
            }

            // Same enabled or disabled style switch as changeTabViewClick.
            if (b) {
                textView.setTextColor(getResources().getColor(R.color.black_000000));
                imageView.setImageResource(R.drawable.common_tab_select);
                linearLayout.setBackgroundResource(R.drawable.color_selector_white_to_grey_f2f2f2);
                mTabFilterView.setOnClickListener(this);
            } else {
                textView.setTextColor(getResources().getColor(R.color.grey_999999));
                imageView.setImageResource(R.drawable.resume_title_arrows_gray_normal);
                linearLayout.setBackgroundResource(android.R.color.transparent);
                mTabFilterView.setOnClickListener(null);
            }
            switchQuickSearchEnable(b);
        }
    }

    @Override
    protected void recoveryData(Bundle args) {
        // Restores saved list data only when both the list and the params are present, then
        // scrolls back to the saved position.
        DataItemResult listData = args.getParcelable("listData");
        DataItemDetail queryParam = args.getParcelable("queryParamData");
        int selectedPosition = args.getInt("selectedItemPosition");
        if (listData != null && queryParam != null) {
            mSearchHomeParam.fromDataItemDetail(queryParam);
            mJobListView.appendData(listData);
            mJobListView.statusChangedNotify();
            mJobListView.setSelection(selectedPosition);
        }
        // Params are applied on their own as well, so they come back even without saved list data.
        if (queryParam != null) {
            mSearchHomeParam.fromDataItemDetail(queryParam);
        }
    }

    protected void initJobSearchListData() {
        //已设置DataLoader时不重复设置

        if (mJobListView.getDataListAdapter().getDataLoader() != null) {
            return;
        }
        // Each request asks for 30 jobs per page.
        mJobListView.getDataListAdapter().setPageSize(30);
        mJobListView.setDataLoader(new DataLoader() {

            @Override
            public DataItemResult fetchData(DataListAdapter adapter, final int page, int pageSize) {
                // UI changes are posted with runOnUiThread so they run on the main thread whatever
                // thread fetchData is called on, and in the order they are posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //加载中，修改筛选栏样式和点击事件
                        changeTabViewClick(false);
                        //一键投递按钮不可点击
                        setOneClickApplyClickable(false);
                        // A reload from the first page drops the category header; the first-page
                        // block below adds it back if labels come back.
                        if (page <= 1) {
                            mJobListView.removeHeaderView(mHeaderView);
                        }
                    }
                });
                // Recorded before the request so showIfEmptyResult knows which page gave an empty
                // result.
                mPageno = page;
                //调用网络请求类，并依据筛选条件获取结果
                final DataJsonResult dataJsonResult = ApiJob.search_job_list(mAllParam, mSearchHomeParam, page, pageSize, mCategoryKeyword);
                /** 获取除列表信息外的其他信息，包括筛选条件信息：定位城市，定位商圈等 */
                final DataItemDetail mDataItemDetail = dataJsonResult.toDataItemDetail();
                //获取列表数据，
                final DataItemResult result = dataJsonResult.getChildResult("resultbody");
                final DataItemResult categoryLabelsResult = dataJsonResult.getChildResult("categorylabels");
                // The total match count in the result body becomes maxCount, which drives history
                // saving, the empty state and one-click apply below.
                result.maxCount = result.detailInfo.getInt("totalcount");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //恢复页面状态
                        mBrandLoadingTextView.hiddenLoadingView();
                        mJobListView.setVisibility(View.VISIBLE);
                        changeTabViewClick(true);
                        //异步数据加载完成，恢复按钮功能
                        setOneClickApplyClickable(true);

                    }
                });
                //第一页时执行以下方法
                if ((page == 1 || page == 0) && !result.hasError) {
                    // Both 0 and 1 count as the first page. This block runs only for a successful
                    // first page, so landmark status, current city and max apply number keep their
                    // earlier values after a failed load.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Landmark status decides what the area tab does on tap: 2 shows
                            // mUseLandMarkMessage, 1 and 3 open the popup, and any other value
                            // does nothing.
                            mAllParam.mUseLandMarkStatus = mDataItemDetail.getInt("uselandmarkstatus");
                            mUseLandMarkMessage = mDataItemDetail.getString("uselandmarkmessage");

                            mAllParam.mCurrentCityCode = mDataItemDetail.getString("currentcitycode");
                            mAllParam.mCurrentCityValue = mDataItemDetail.getString("currentcityvalue");

                            // mJobSearchResultMax is inherited; it is passed with the total count
                            // to setSearchResultMax below.
                            mJobSearchResultMax = mDataItemDetail.getInt("maxapplynum");

                            //获取猜你想搜
                            String keywordsuggest = mDataItemDetail.getString("keywordsuggest");
                            // A non-empty suggestion is cached under the current post channel; an
                            // empty one leaves the earlier cached value in place.
                            if (!keywordsuggest.equals("")) {

                                AppCoreInfo.getCacheDB().setStrValue(mAllParam.getPostchannel(), "keywordsuggest", keywordsuggest);
                            }
                            //获取品类标签
                            String categorylabels = categoryLabelsResult.detailInfo.getString("category");
                            if (!TextUtils.isEmpty(categorylabels)) {
                                StatisticsClickEvent.setEvent("liebiao_category_appear");
                                //判断列表头部是否包含的有 对应的布局        头部布局加载不进来的情况，否则不需要去执行，避免添加多个头部
                                if (mJobListView.getHeaderViewsCount() == 0 && mHeaderView != null) {
                                    mJobListView.addHeaderView(mHeaderView);
                                    //标签选择完成后方法回调
                                    CategoryLabelFragment.CategoryLabelCallBack callBack = new CategoryLabelFragment.CategoryLabelCallBack() {
                                        @Override
                                        public void onClickLabel(String labelName) {
                                            //点击已经选择过的标签  需要返回到未选中状态
                                            if (labelName.equals(mCategoryKeyword)) {
                                                mCategoryKeyword = "";
                                                temp_mCategoryKeyword = labelName;
                                                booReuse = true;
                                            } else if (TextUtils.isEmpty(labelName)) {
                                                // The label being cleared is copied into
                                                // temp_mCategoryKeyword before mCategoryKeyword is
                                                // emptied; swapping these two lines would store an
                                                // empty string.
                                                temp_mCategoryKeyword = mCategoryKeyword;
                                                mCategoryKeyword = "";
                                                booReuse = true;
                                            } else {
                                                booReuse = false;
                                                mCategoryKeyword = labelName;
                                            }
                                            //刷新列表
                                            if (mJobListView != null) {
                                                // The reload fetches pages through the loader, which
                                                // sends the new mCategoryKeyword with each request.
                                                mJobListView.refreshData();
                                                mJobListView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    };

                                    // newInstance receives the current label together with
                                    // booReuse and temp_mCategoryKeyword from the last label tap.
                                    CategoryLabelFragment categoryLabelFragment = CategoryLabelFragment.newInstance(2, categorylabels, callBack, mCategoryKeyword, categoryLabelsResult.detailInfo.getString("value"), categoryLabelsResult.detailInfo.getString("code"), booReuse, temp_mCategoryKeyword);
                                    // commitAllowingStateLoss lets the replace go through even
                                    // after the activity state has been saved, where a plain
                                    // commit throws.
                                    getSupportFragmentManager().beginTransaction().replace(R.id.ll_category_label, categoryLabelFragment, "CategoryLabelFragment").commitAllowingStateLoss();
                                }
                            }


                            // The suggestsearch value cached here is what SearchEmptyCell reads to
                            // offer suggested searches.
                            String suggestsearch = mDataItemDetail.getString("suggestsearch");
                            if (!suggestsearch.equals("")) {
                                AppCoreInfo.getCacheDB().setStrValue(mAllParam.getPostchannel(), "suggestsearch", suggestsearch);
                            }
                            setSearchResultMax(mJobSearchResultMax, result.maxCount);

                            showIfEmptyResult(result);

                            // Cleared only after showIfEmptyResult, so the first page's call still
                            // saves history.
                            if (mIsFirst) {
                                mIsFirst = false;
                            }
                        }
                    });

                }


                //请求成功并且返回正常，可以一键投递
                if (!result.hasError) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result disables one-click apply and sets the no-data tip on
                            // result.message.
                            if (result.maxCount > 0) {
                                setOneClickApplyClickable(true);
                            } else {
                                setOneClickApplyClickable(false);
                                result.message = getString(R.string.jobsearch_result_nosearchdata_tips);
                            }
                        }
                    });

                }
                //返回异常结果，不可操作一键投递
                if (result.hasError) {
                    // Posted after the runnable that enabled the tab bar, so on an error the bar
                    // and one-click apply end up disabled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setOneClickApplyClickable(false);
                            changeTabViewClick(false);
                        }
                    });
                }
                return result;
            }
        });
    }

    /**
     * 根据搜索结果是否为空加载不同的UI
     */
    public void showIfEmptyResult(DataItemResult result) {
        // History is saved only for the first load of a screen launched with notFromURL true, with
        // the total count; later pages and refreshes skip it because mIsFirst is cleared after the
        // first page.
        if (mIsFirst && mNotFromURL) {
            mSearchHomeParam.saveToSearchHistory(result.maxCount);
        }
        // Page 1 or lower with no matches swaps in SearchEmptyCell, whose suggested searches come
        // from the value cached on the first page.
        if (mPageno <= 1 && result.maxCount <= 0) {
            result.message = getString(R.string.jobsearch_result_nosearchdata_tips);
            mJobListView.setEmptyCellClass(SearchEmptyCell.class);
        }
    }

    //点击事件的实际处理，由onClick经AvoidFastClickAspectJ调度
    static final void onClick_aroundBody0(final JobSearchResultActivity activity, final View v, JoinPoint point) {
        // A static method cannot use super, so the base class click handling is reached through
        // super$onClick first.
        activity.super$onClick(v);
        ButtonBlockUtil.block300ms(v);
        if (v == activity.mTopSearchGoBack) {
            activity.finish();
        }
        if (v == activity.mTopSearchTextView) {
            // Before opening the keyword screen, the search area goes back to the one the search
            // started with and every popup is closed.
            activity.mSearchHomeParam.setJobarea(activity.mOriginalJobareaCode);
            activity.mSearchHomeParam.setText_jobarea(activity.mOriginalJobareaName);
            activity.hiddenSalaryPopWindow();
            activity.hiddenWelfarePopWindow();
            activity.hiddenMoreFilterPopWindow();
            activity.hiddenAreaPopWindow();
            activity.mTranspanentView.setVisibility(View.GONE);
            HomeKeywordsAssociateActivity.showKeywordsAssociate(activity, activity.mSearchHomeParam, activity.mAllParam, false);
        }

        // Any checked row blocks all four filter tabs below; the chips are not blocked.
        if (activity.mJobListView.getListData().getItemsIDWithBooleanValue("isChecked", true).length() > 0) {
            activity.mIsChecked = true;
        } else {
            activity.mIsChecked = false;
        }
        // Two separate mutated copies of the arrow, tinted accent for open and black for closed,
        // so tinting one does not change the shared drawable or the other copy.
        final Drawable mSelectedImg = ContextCompat.getDrawable(activity, R.drawable.common_tab_select).mutate();
        DrawableCompat.setTint(mSelectedImg, ContextCompat.getColor(activity, R.color.colorAccent));
        final Drawable mNormalImg = ContextCompat.getDrawable(activity, R.drawable.common_tab_select).mutate();
        DrawableCompat.setTint(mNormalImg, ContextCompat.getColor(activity, R.color.black_000000));
        // Chip cases match the chip view ids; tab cases match the string ids set as tab titles in
        // initFilterTabView.
        switch (v.getId()) {
            //快速搜索
            case R.id.tv_high_school_and_below:
                // Each chip toggles its param, logs an event only when it becomes selected, then
                // reruns the search through startQuickSearch.
                activity.switchTextViewSelected(activity.tvHighSchoolAndBelow);
                if (activity.tvHighSchoolAndBelow.isSelected()) {
                    StatisticsClickEvent.setEvent("liebiao_kuaisushaixuan_gaozhong");
                }
                activity.startQuickSearch();
                break;
            case R.id.tv_jian_zhi_only:
                activity.switchTextViewSelected(activity.tvJianZhiOnly);
                if (activity.tvJianZhiOnly.isSelected()) {
                    StatisticsClickEvent.setEvent("liebiao_kuaisushaixuan_jianzhi");
                }
                activity.startQuickSearch();
                break;
            case R.id.tv_ming_qi_only:
                activity.switchTextViewSelected(activity.tvMingQiOnly);
                if (activity.tvMingQiOnly.isSelected()) {
                    StatisticsClickEvent.setEvent("liebiao_kuaisushaixuan_mingqi");
                }
                activity.startQuickSearch();
                break;
            case R.id.tv_no_experience:
                activity.switchTextViewSelected(activity.tvNoExperience);
                if (activity.tvNoExperience.isSelected()) {
                    StatisticsClickEvent.setEvent("liebiao_kuaisushaixuan_wuxujingyan");
                }
                activity.startQuickSearch();
                break;
            //筛选栏
            case R.string.util_location_default_area_name: {
                StatisticsClickEvent.setEvent("liebiao_shaixuan_diqu");
                final TextView conditionText = activity.mViewList.get(0).findViewById(R.id.textView);
                final ImageView arrowImage = activity.mViewList.get(0).findViewById(R.id.down_arrow);
                // A checked row shows a tip and leaves the tab closed.
                if (activity.mIsChecked) {
                    TipDialog.showTips(activity.getResources().getString(R.string.jobsearch_result_operation_should_not_selected_jobs));
                } else {
                    if (activity.mAllParam.mUseLandMarkStatus == 2) {
                        TipDialog.showTips(activity.mUseLandMarkMessage);
                        return;
                    }
                    // The arrow is turned and tinted first; if the area popup is already open the
                    // block below undoes this at once and closes it, so a second tap acts as a
                    // close.
                    if (activity.mAllParam.mUseLandMarkStatus == 1 || activity.mAllParam.mUseLandMarkStatus == 3) {
                        activity.mTranspanentView.setVisibility(View.VISIBLE);
                        AnimateUtil.rotateAnim(arrowImage);
                        arrowImage.setImageDrawable(mSelectedImg);
                        conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.colorAccent, null));

                        // Only the other three popups are hidden here, so the non-null check below
                        // still tells whether the area popup is open.
                        activity.hiddenSalaryPopWindow();
                        activity.hiddenWelfarePopWindow();
                        activity.hiddenMoreFilterPopWindow();

                        if (activity.mAreafilterPopWindow != null) {
                            AnimateUtil.restoreRotateAnim(arrowImage);
                            arrowImage.setImageDrawable(mNormalImg);
                            conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                            activity.mTranspanentView.setVisibility(View.GONE);
                            activity.mAreafilterPopWindow.hidden();
                            activity.mAreafilterPopWindow = null;
                            return;
                        }
                        if (activity.mAreafilterPopWindow == null) {
                            // The popup gets the current params, the last point data and the
                            // landmark flag; every way it closes nulls mAreafilterPopWindow and
                            // resets the arrow and text.
                            activity.mAreafilterPopWindow = NewFilterPopWindow.showPopWindow(activity, v, activity.mAllParam, activity.mSearchHomeParam, activity.mPointResult, activity.mIsLandmarkSelected, new NewFilterPopWindow.PopItemClick() {
                                @Override
                                public void onPopItemClick(Bundle arg) {
                                    //DICT选择完毕，做属性赋值操作
                                    activity.popupDictCallBack(arg);
                                    //隐藏滤镜
                                    activity.mAreafilterPopWindow.hidden();
                                    //恢复筛选栏的关闭状态
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mAreafilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onPopItemClick() {
                                    // Closing without a choice runs the same reset but leaves the
                                    // params untouched.
                                    activity.mAreafilterPopWindow.hidden();
                                    //恢复筛选栏的关闭状态
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mAreafilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onSwitchCityClick() {
                                    StatisticsClickEvent.setEvent("liebiao_shaixuan_qiehuanchengshi");
                                    Intent intent = new Intent(activity, CityChoiceActivity.class);
                                    Bundle args = new Bundle();
                                    args.putString("dictType", "dd_area");
                                    // The searched city is the preselected one;
                                    // onActivityResult updates it after a switch.
                                    args.putString("selectCode", activity.mOriginalJobareaCode);
                                    args.putString("selectName", activity.mOriginalJobareaName);
                                    intent.putExtras(args);
                                    // Request code 10003 is the one onActivityResult handles for
                                    // the city switch.
                                    activity.startActivityForResult(intent, 10003);
                                    //关闭筛选menu
                                    activity.hiddenAreaPopWindow();
                                    if (activity.mTranspanentView != null) {
                                        activity.mTranspanentView.setVisibility(View.GONE);
                                    }
                                }

                            });
                        }
                        activity.mAreafilterPopWindow.show();
                    }
                }
                break;
            }
            case R.string.jobsearch_param_unlimited_welfare: {
                StatisticsClickEvent.setEvent("liebiao_shaixuan_fuli");
                final ImageView arrowImage = activity.mViewList.get(1).findViewById(R.id.down_arrow);
                final TextView conditionText = activity.mViewList.get(1).findViewById(R.id.textView);
                if (activity.mIsChecked) {
                    TipDialog.showTips(activity.getResources().getString(R.string.jobsearch_result_operation_should_not_selected_jobs));
                } else {
                    // Same open-and-toggle steps as the area tab, without the landmark status
                    // check.
                    activity.mTranspanentView.setVisibility(View.VISIBLE);
                    AnimateUtil.rotateAnim(arrowImage);
                    arrowImage.setImageDrawable(mSelectedImg);
                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.colorAccent, null));

                    activity.hiddenMoreFilterPopWindow();
                    activity.hiddenSalaryPopWindow();
                    activity.hiddenAreaPopWindow();

                    if (activity.mWelfareMutiFilterPopWindow != null) {
                        AnimateUtil.restoreRotateAnim(arrowImage);
                        arrowImage.setImageDrawable(mNormalImg);
                        conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                        activity.mTranspanentView.setVisibility(View.GONE);
                        activity.mWelfareMutiFilterPopWindow.hidden();
                        activity.mWelfareMutiFilterPopWindow = null;
                        return;
                    }
                    //未选择时以默认标题打开，且不带已选值
                    if (activity.mTabFilterView.getTabView("dd_searchwelfare").getText().toString().trim().equals(activity.getResources().getString(R.string.jobsearch_param_unlimited_welfare))) {
                        String sTitle = activity.getResources().getString(R.string.jobsearch_param_unlimited_welfare);
                        if (activity.mWelfareMutiFilterPopWindow == null) {
                            activity.mWelfareMutiFilterPopWindow = NewMutiFilterPopWindow.showPopWindow(activity, v, activity.mAllParam, activity.mSearchHomeParam, "dd_searchwelfare", "", sTitle, new NewFilterPopWindow.PopItemClick() {
                                @Override
                                public void onPopItemClick(Bundle arg) {
                                    //DICT选择完毕，做属性赋值操作
                                    activity.popupDictCallBack(arg);
                                    //隐藏滤镜
                                    activity.mWelfareMutiFilterPopWindow.hidden();
                                    //恢复筛选栏的关闭状态
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mWelfareMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onPopItemClick() {
                                    activity.mWelfareMutiFilterPopWindow.hidden();
                                    //恢复筛选栏的关闭状态
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mWelfareMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                // The welfare popup ignores city switch requests.
                                @Override
                                public void onSwitchCityClick() {

                                }

                            });
                        }
                        activity.mWelfareMutiFilterPopWindow.show();
                    } else {
                        // With a selection, the popup opens titled with the tab's current text and
                        // preselected with mAllParam.mWelfare.
                        String sTitle = activity.mTabFilterView.getTabView("dd_searchwelfare").getText().toString().trim();
                        if (activity.mWelfareMutiFilterPopWindow == null) {
                            activity.mWelfareMutiFilterPopWindow = NewMutiFilterPopWindow.showPopWindow(activity, v, activity.mAllParam, activity.mSearchHomeParam, "dd_searchwelfare", activity.mAllParam.mWelfare, sTitle, new NewFilterPopWindow.PopItemClick() {
                                @Override
                                public void onPopItemClick(Bundle arg) {
                                    //DICT选择完毕，做属性赋值操作
                                    activity.popupDictCallBack(arg);
                                    //隐藏滤镜
                                    activity.mWelfareMutiFilterPopWindow.hidden();
                                    //恢复筛选栏的关闭状态
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mWelfareMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onPopItemClick() {
                                    activity.mWelfareMutiFilterPopWindow.hidden();
                                    //恢复筛选栏的关闭状态
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mWelfareMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onSwitchCityClick() {

                                }

                            });
                        }
                        activity.mWelfareMutiFilterPopWindow.show();
                    }
                }
                break;
            }
            case R.string.jobsearch_param_unlimited_salary: {
                StatisticsClickEvent.setEvent("liebiao_shaixuan_xinzi");
                // Same flow as the welfare tab, keyed on dd_searchsaltype and preselected with
                // mAllParam.mSaltype.
                final ImageView arrowImage = activity.mViewList.get(2).findViewById(R.id.down_arrow);
                final TextView conditionText = activity.mViewList.get(2).findViewById(R.id.textView);
                if (activity.mIsChecked) {
                    TipDialog.showTips(activity.getResources().getString(R.string.jobsearch_result_operation_should_not_selected_jobs));
                } else {
                    activity.mTranspanentView.setVisibility(View.VISIBLE);
                    AnimateUtil.rotateAnim(arrowImage);
                    arrowImage.setImageDrawable(mSelectedImg);
                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.colorAccent, null));

                    activity.hiddenMoreFilterPopWindow();
                    activity.hiddenWelfarePopWindow();
                    activity.hiddenAreaPopWindow();

                    if (activity.mSalaryMutiFilterPopWindow != null) {
                        AnimateUtil.restoreRotateAnim(arrowImage);
                        arrowImage.setImageDrawable(mNormalImg);
                        conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                        activity.mTranspanentView.setVisibility(View.GONE);
                        activity.mSalaryMutiFilterPopWindow.hidden();
                        activity.mSalaryMutiFilterPopWindow = null;
                        return;
                    }
                    //未选择时以默认标题打开，且不带已选值
                    if (activity.mTabFilterView.getTabView("dd_searchsaltype").getText().toString().trim().equals(activity.getResources().getString(R.string.jobsearch_param_unlimited_salary))) {
                        String sTitle = activity.getResources().getString(R.string.jobsearch_param_unlimited_salary);
                        if (activity.mSalaryMutiFilterPopWindow == null) {
                            activity.mSalaryMutiFilterPopWindow = NewMutiFilterPopWindow.showPopWindow(activity, v, activity.mAllParam, activity.mSearchHomeParam, "dd_searchsaltype", "", sTitle, new NewFilterPopWindow.PopItemClick() {
                                @Override
                                public void onPopItemClick(Bundle arg) {
                                    activity.popupDictCallBack(arg);
                                    activity.mSalaryMutiFilterPopWindow.hidden();
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mSalaryMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onPopItemClick() {
                                    activity.mSalaryMutiFilterPopWindow.hidden();
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mSalaryMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onSwitchCityClick() {

                                }

                            });
                        }
                        activity.mSalaryMutiFilterPopWindow.show();
                    } else {
                        String sTitle = activity.mTabFilterView.getTabView("dd_searchsaltype").getText().toString().trim();
                        if (activity.mSalaryMutiFilterPopWindow == null) {
                            activity.mSalaryMutiFilterPopWindow = NewMutiFilterPopWindow.showPopWindow(activity, v, activity.mAllParam, activity.mSearchHomeParam, "dd_searchsaltype", activity.mAllParam.mSaltype, sTitle, new NewFilterPopWindow.PopItemClick() {
                                @Override
                                public void onPopItemClick(Bundle arg) {
                                    activity.popupDictCallBack(arg);
                                    activity.mSalaryMutiFilterPopWindow.hidden();
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mSalaryMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onPopItemClick() {
                                    activity.mSalaryMutiFilterPopWindow.hidden();
                                    activity.mTranspanentView.setVisibility(View.GONE);
                                    activity.mSalaryMutiFilterPopWindow = null;
                                    AnimateUtil.restoreRotateAnim(arrowImage);
                                    arrowImage.setImageDrawable(mNormalImg);
                                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                                }

                                @Override
                                public void onSwitchCityClick() {

                                }

                            });
                        }
                        activity.mSalaryMutiFilterPopWindow.show();
                    }
                }
                break;
            }
            case R.string.search_result_filter_tab_more: {
                StatisticsClickEvent.setEvent("liebiao_shaixuan_gengduo");
                final ImageView arrowImage = activity.mViewList.get(3).findViewById(R.id.down_arrow);
                final TextView conditionText = activity.mViewList.get(3).findViewById(R.id.textView);
                if (activity.mIsChecked) {
                    TipDialog.showTips(activity.getResources().getString(R.string.jobsearch_result_operation_should_not_selected_jobs));
                } else {
                    activity.mTranspanentView.setVisibility(View.VISIBLE);
                    AnimateUtil.rotateAnim(arrowImage);
                    arrowImage.setImageDrawable(mSelectedImg);
                    conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.colorAccent, null));

                    activity.hiddenSalaryPopWindow();
                    activity.hiddenWelfarePopWindow();
                    activity.hiddenAreaPopWindow();

                    if (activity.mMoreMutiFilterPopWindow != null) {
                        AnimateUtil.restoreRotateAnim(arrowImage);
                        arrowImage.setImageDrawable(mNormalImg);
                        conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                        activity.mTranspanentView.setVisibility(View.GONE);
                        activity.mMoreMutiFilterPopWindow.hidden();
                        activity.mMoreMutiFilterPopWindow = null;
                        return;
                    }
                    if (activity.mMoreMutiFilterPopWindow == null) {
                        // Unlike welfare and salary, the more popup always opens with empty value
                        // and title strings, whatever the tab shows.
                        activity.mMoreMutiFilterPopWindow = NewMutiFilterPopWindow.showPopWindow(activity, v, activity.mAllParam, activity.mSearchHomeParam, DICT_JOB_SEARCH_FILTER, "", "", new NewFilterPopWindow.PopItemClick() {
                            @Override
                            public void onPopItemClick(Bundle arg) {
                                activity.popupDictCallBack(arg);
                                activity.mMoreMutiFilterPopWindow.hidden();
                                activity.mTranspanentView.setVisibility(View.GONE);
                                activity.mMoreMutiFilterPopWindow = null;
                                AnimateUtil.restoreRotateAnim(arrowImage);
                                arrowImage.setImageDrawable(mNormalImg);
                                conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                            }

                            @Override
                            public void onPopItemClick() {
                                activity.mMoreMutiFilterPopWindow.hidden();
                                activity.mTranspanentView.setVisibility(View.GONE);
                                activity.mMoreMutiFilterPopWindow = null;
                                AnimateUtil.restoreRotateAnim(arrowImage);
                                arrowImage.setImageDrawable(mNormalImg);
                                conditionText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black_000000, null));
                            }

                            @Override
                            public void onSwitchCityClick() {

                            }

                        });
                    }
                    activity.mMoreMutiFilterPopWindow.show();
                }
                break;
            }
            default:
                break;
        }
    }

    //经AvoidFastClickAspectJ过滤快速重复点击后再执行onClick_aroundBody0
    @Override
    public void onClick(View v) {
        // Builds the join point from the static part and this click, then hands the closure to
        // AvoidFastClickAspectJ.avoidViewFastClick; onClick_aroundBody0 runs only when that
        // closure runs. The state array order must match the indexes read in
        // JobSearchResultActivity$AjcClosure1.run.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, point};
        aspect.avoidViewFastClick(new JobSearchResultActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    final void hiddenMoreFilterPopWindow() {
        // Closes the more popup only if it is open and resets tab 3's arrow and text; nulling the
        // field is what lets the next tap on the tab open a new popup.
        if (mMoreMutiFilterPopWindow != null) {
            ImageView arrowImage = mViewList.get(3).findViewById(R.id.down_arrow);
            AnimateUtil.restoreRotateAnim(arrowImage);
            arrowImage.setImageResource(R.drawable.common_tab_select);
            TextView conditionText = mViewList.get(3).findViewById(R.id.textView);
            conditionText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_000000, null));
            mMoreMutiFilterPopWindow.hidden();
            mMoreMutiFilterPopWindow = null;
        }
    }

    final void hiddenAreaPopWindow() {
        // Same as hiddenMoreFilterPopWindow, for the area popup at tab 0.
        if (mAreafilterPopWindow != null) {
            ImageView arrowImage = mViewList.get(0).findViewById(R.id.down_arrow);
            AnimateUtil.restoreRotateAnim(arrowImage);
            arrowImage.setImageResource(R.drawable.common_tab_select);
            TextView conditionText = mViewList.get(0).findViewById(R.id.textView);
            conditionText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_000000, null));
            mAreafilterPopWindow.hidden();
            mAreafilterPopWindow = null;
        }
    }

    final void hiddenSalaryPopWindow() {
        // Same as hiddenMoreFilterPopWindow, for the salary popup at tab 2.
        if (mSalaryMutiFilterPopWindow != null) {
            ImageView arrowImage = mViewList.get(2).findViewById(R.id.down_arrow);
            AnimateUtil.restoreRotateAnim(arrowImage);
            arrowImage.setImageResource(R.drawable.common_tab_select);
            TextView conditionText = mViewList.get(2).findViewById(R.id.textView);
            conditionText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_000000, null));
            mSalaryMutiFilterPopWindow.hidden();
            mSalaryMutiFilterPopWindow = null;
        }
    }

    final void hiddenWelfarePopWindow() {
        // Same as hiddenMoreFilterPopWindow, for the welfare popup at tab 1.
        if (mWelfareMutiFilterPopWindow != null) {
            ImageView arrowImage = mViewList.get(1).findViewById(R.id.down_arrow);
            AnimateUtil.restoreRotateAnim(arrowImage);
            arrowImage.setImageResource(R.drawable.common_tab_select);
            TextView conditionText = mViewList.get(1).findViewById(R.id.textView);
            conditionText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_000000, null));
            mWelfareMutiFilterPopWindow.hidden();
            mWelfareMutiFilterPopWindow = null;
        }
    }

    @Override
    public void onBasicActivityResult(int requestCode, Bundle args) {
        super.onBasicActivityResult(requestCode, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handles only the city switch started from the area popup; nothing changes unless the
            // result is OK, carries dataDictCallback and has dictType dd_area.
            case 10003://切换城市
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    final Bundle args = data.getExtras();
                    final boolean isDictCallback = args.getBoolean("dataDictCallback");
                    if (isDictCallback) {
                        final DataItemDetail selectedData = args.getParcelable("resultDataItem");
                        final String dictType = args.getString("dictType");
                        //通用类型的Dict，直接设置对应的Filter值
                        if ("dd_area".equals(dictType)) {//地区
                            // The chosen city's subcode and subvalue become the saved job location
                            // and the static home area.
                            String code = selectedData.getString("subcode");
                            String value = selectedData.getString("subvalue");
                            DataItemDetail location = new DataItemDetail();
                            location.setStringValue("code", code);
                            location.setStringValue("value", value);
                            LocationUtil.saveLocation(location, "job");
                            JobSearchHomeParam.mHomeAreaCode = code;
                            JobSearchHomeParam.mHomeAreaValue = value;
                            // The new city also becomes the original area, so
                            // clearAllFilterCondition below and later resets return to it rather
                            // than to the launch area.
                            mOriginalJobareaCode = JobSearchHomeParam.mHomeAreaCode;
                            mOriginalJobareaName = JobSearchHomeParam.mHomeAreaValue;
                            // All filters, including landmark, subway and nearby choices, are
                            // cleared before the list reloads for the new city.
                            clearAllFilterCondition();
                            if (mJobListView != null) {
                                mJobListView.refreshData();
                                mJobListView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 共通的Dict设置回调。
     */
    final void popupDictCallBack(Bundle arg) {
        // Handles two kinds of popup result: a more-filter form when isSearchFilter is true, or a
        // single dict choice when dataDictCallback is true; a bundle with neither flag changes
        // nothing.
        boolean isSearchfilter = arg.getBoolean("isSearchFilter");
        if (isSearchfilter) {
            final DataItemDetail result = arg.getParcelable("filterParamData");
            // The form is copied into mFilterParam and saved before the chips are resynced from
            // it.
            mFilterParam.fromFilterItemDetail(result);
            //筛选条件更新后，更新本地缓存数据
            mFilterParam.saveFormData();
            //compare 每一项有没有被修改，
            if (!"".equals(result.getString("text_keywordseliminate")) || !"".equals(result.getString("workyear")) || !"".equals(result.getString("issuedate")) || !"".equals(result.getString("degree")) || !"".equals(result.getString("cotype")) || !"".equals(result.getString("cosize")) || !"".equals(result.getString("jobterm"))) {
                //如果有至少有一项不为空，改变更多筛选UI
                mTabFilterView.getTabView("moreCondition").setText(getString(R.string.search_result_filter_tab_more_changed));
                JobSearchAllParam.mEnableFilters = true;

            } else {
                //否则UI恢复到初始化状态
                mTabFilterView.getTabView("moreCondition").setText(getString(R.string.search_result_filter_tab_more));
                JobSearchAllParam.mEnableFilters = false;
            }
            // Chips are resynced from the new form; for example a form with workyear 06 selects
            // the no-experience chip.
            updateQuickSearch();
            //刷新
            mJobListView.refreshData();
            mJobListView.setVisibility(View.VISIBLE);

        } else {
            boolean isDictCallback = arg.getBoolean("dataDictCallback");
            if (isDictCallback) {
                final DataItemDetail selectedData = arg.getParcelable("resultDataItem");
                String dictType = arg.getString("dictType");
                // Landmark results take one of four shapes, checked in this order: the whole area
                // (jobareacode), nearby with a radius, a subway line (dd_line_landmark), or
                // otherwise a single landmark. Each branch keeps at most one of landmark, subway
                // and radius and clears the rest.
                if (dictType.equals("dd_hot_landmark") || dictType.equals("dd_line_landmark")) {
                    mAllParam.mEnableLandMark = true;
                    // Point data and the landmark flag are kept to hand to the next area popup.
                    mPointResult = arg.getParcelable("point");
                    mIsLandmarkSelected = arg.getBoolean("isLandmarkSelected");
                    //商圈更新
                    if (selectedData.getBoolean("jobareacode")) {

                        mAllParam.mLandmark = "";
                        mAllParam.mText_Landmark = "";
                        mSearchHomeParam.mEnableRadiusSearch = false;

                        mSearchHomeParam.setJobarea(selectedData.getString("code"));
                        mSearchHomeParam.setText_jobarea(selectedData.getString("value"));
                        //清除地铁
                        mAllParam.mEnableSubway = false;
                        mAllParam.mSubway = "";
                        mAllParam.mText_Subway = "";

                    } else if (selectedData.getBoolean("nearby")) {
                        mAllParam.mLandmark = "";
                        mAllParam.mText_Landmark = "";
                        mSearchHomeParam.mEnableRadiusSearch = true;
                        //附近添加radius更新
                        mSearchHomeParam.mRadius = selectedData.getString("code");
                        //lonlat
                        mSearchHomeParam.setLonlat(selectedData.getString("lonlat"));
                        // Nearby searches use the current city from the first page as the area,
                        // with the nearby label as the area text.
                        mSearchHomeParam.setJobarea(mAllParam.mCurrentCityCode);
                        mSearchHomeParam.setText_jobarea(getResources().getString(R.string.dictpicker_normal_gps_near));
                        //清除地铁
                        mAllParam.mEnableSubway = false;
                        mAllParam.mSubway = "";
                        mAllParam.mText_Subway = "";
                    } else if (dictType.equals("dd_line_landmark")) {
                        mAllParam.mLandmark = "";
                        mAllParam.mText_Landmark = "";
                        mSearchHomeParam.mEnableRadiusSearch = false;

                        // Subway and landmark choices move the search area to the area the choice
                        // belongs to.
                        mSearchHomeParam.setJobarea(selectedData.getString("currentareacode"));
                        mSearchHomeParam.setText_jobarea(selectedData.getString("currentareavalue"));
                        mAllParam.mEnableSubway = true;
                        mAllParam.mSubway = selectedData.getString("code");
                        mAllParam.mText_Subway = selectedData.getString("value");
                    } else {
                        mAllParam.mLandmark = selectedData.getString("code");
                        mAllParam.mText_Landmark = selectedData.getString("value");
                        mSearchHomeParam.mEnableRadiusSearch = false;

                        mSearchHomeParam.setJobarea(selectedData.getString("currentareacode"));
                        mSearchHomeParam.setText_jobarea(selectedData.getString("currentareavalue"));
                        mAllParam.mEnableSubway = false;
                        mAllParam.mSubway = "";
                        mAllParam.mText_Subway = "";
                    }
                    // The area tab shows the chosen item's value in every branch.
                    mTabFilterView.getTabView("dd_landmark_subway").setText(selectedData.getString("value"));
                } else if (dictType.equals("dd_searchsaltype")) {
                    //薪资更新
                    mAllParam.mEnableSalaryRange = true;
                    mAllParam.mSaltype = selectedData.getString("code");
                    mAllParam.mText_Saltype = selectedData.getString("value");
                    if (mAllParam.mSaltype.length() > 0) {
                        //改变薪资的显示
                        mTabFilterView.getTabView(dictType).setText(selectedData.getString("value"));
                    } else {
                        mTabFilterView.getTabView(dictType).setText(getString(R.string.jobsearch_param_unlimited_salary));
                    }
                } else if (dictType.equals("dd_searchwelfare")) {
                    mAllParam.mEnableWelfareRange = true;
                    mAllParam.mWelfare = selectedData.getString("code");
                    mAllParam.mText_Welfare = selectedData.getString("value");
                    if (mAllParam.mWelfare.length() > 0) {
                        //改变福利的显示
                        mTabFilterView.getTabView(dictType).setText(selectedData.getString("value"));

                    } else {
                        mTabFilterView.getTabView(dictType).setText(getString(R.string.jobsearch_param_unlimited_welfare));
                    }
                }
                //筛选栏文字样式根据文字长度而调整
                changeTabViewStyle(false);
                //刷新
                mJobListView.refreshData();
                mJobListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearFilter() {
        // Clears the seven more-filter fields and saves them; the more tab label and
        // mEnableFilters are left for the caller to reset.
        if (mFilterParam == null) {
            return;
        }
        mFilterParam.setText_keywordseliminate("");
        mFilterParam.setWorkyear("");
        mFilterParam.setText_workyear("");
        mFilterParam.setIssuedate("");
        mFilterParam.setText_issuedate("");
        mFilterParam.setDegree("");
        mFilterParam.setText_degree("");
        mFilterParam.setCotype("");
        mFilterParam.setText_cotype("");
        mFilterParam.setCosize("");
        mFilterParam.setText_cosize("");
        mFilterParam.setJobTerm("");
        mFilterParam.setText_jobterm("");
        mFilterParam.saveFormData();
    }

    //清除薪资和福利的筛选条件
    private void clearSaltypeAndWelfare() {
        // Resets both params and tab titles, so onClick opens these tabs as unselected.
        if (mAllParam == null || mTabFilterView == null) {
            return;
        }
        //清除薪资
        mAllParam.mEnableSalaryRange = false;
        mAllParam.mSaltype = "";
        mAllParam.mText_Saltype = "";
        mTabFilterView.getTabView("dd_searchsaltype").setText(getString(R.string.jobsearch_param_unlimited_salary));
        //清除福利
        mAllParam.mEnableWelfareRange = false;
        mAllParam.mWelfare = "";
        mAllParam.mText_Welfare = "";
        mTabFilterView.getTabView("dd_searchwelfare").setText(getString(R.string.jobsearch_param_unlimited_welfare));
    }

    //切换城市与清除筛选条件都会恢复到最原始的位置

    //清除商圈和地铁
    private void clearJobareaAndSubway() {
        if (mSearchHomeParam == null || mAllParam == null) {
            return;
        }
        mSearchHomeParam.setJobarea(mOriginalJobareaCode);
        mSearchHomeParam.setText_jobarea(mOriginalJobareaName);
        mTabFilterView.getTabView("dd_landmark_subway").setText(mOriginalJobareaName);
        //商圈
        mAllParam.mUseLandMarkStatus = 1;
        mAllParam.mEnableLandMark = false;
        mAllParam.mLandmark = "";
        mAllParam.mText_Landmark = "";
        mAllParam.mCurrentCityCode = "";
        mAllParam.mCurrentCityValue = "";
        //地铁
        mAllParam.mEnableSubway = false;
        mAllParam.mSubway = "";
        mAllParam.mText_Subway = "";
        //附近
        mSearchHomeParam.mEnableRadiusSearch = false;
        mSearchHomeParam.setLonlat("");
        mSearchHomeParam.mRadius = "";
        // The next area popup gets no earlier point data and the landmark flag back at its start
        // value.
        mPointResult = null;
        mIsLandmarkSelected = true;
    }

    //点击切换选中状态， 及对应精准搜索条件参数设置
    private void switchTextViewSelected(TextView textView) {
        if (textView == null || tvMingQiOnly == null || tvJianZhiOnly == null || tvNoExperience == null || tvHighSchoolAndBelow == null || mFilterParam == null) {
            return;
        }
        //选中切换为取消选中，  反之选中
        if (textView.isSelected()) {
            textView.setSelected(false);
            //设置精准筛选条件
            if (textView == tvMingQiOnly) {
                mAllParam.mIsOnlyFamous = false;
            } else if (textView == tvJianZhiOnly) {
                mFilterParam.setJobTerm("");
                mFilterParam.setText_jobterm("");
            } else if (textView == tvNoExperience) {
                mFilterParam.setWorkyear("");
                mFilterParam.setText_workyear("");
            } else if (textView == tvHighSchoolAndBelow) {
                mFilterParam.setDegree("");
                mFilterParam.setText_degree("");
            }
        } else {
            textView.setSelected(true);
            if (textView == tvMingQiOnly) {
                mAllParam.mIsOnlyFamous = true;
            } else if (textView == tvJianZhiOnly) {
                mFilterParam.setJobTerm("02");
                mFilterParam.setText_jobterm("兼职");
            } else if (textView == tvNoExperience) {
                mFilterParam.setWorkyear("06");
                mFilterParam.setText_workyear("无需经验");
            } else if (textView == tvHighSchoolAndBelow) {
                mFilterParam.setDegree("01#02");
                mFilterParam.setText_degree("初中及以下,高中/中技/中专");
            }
        }
        // Saved after every toggle, the same way popupDictCallBack saves the form.
        mFilterParam.saveFormData();

    }

    //    快速搜索栏在正在加载或加载失败时不可用
    private void switchQuickSearchEnable(boolean isEnable) {
        // Called from the tab style loops, so it is a no-op during initFilterTabView, before
        // setupViews has looked up the chips.
        if (tvMingQiOnly == null || tvJianZhiOnly == null || tvNoExperience == null || tvHighSchoolAndBelow == null) {
            return;
        }
        if (llQuickSearch != null) {
            if (isEnable) {
                llQuickSearch.setBackgroundResource(R.color.white);
            } else {
                llQuickSearch.setBackgroundResource(android.R.color.transparent);
            }
            tvMingQiOnly.setEnabled(isEnable);
            tvJianZhiOnly.setEnabled(isEnable);
            tvNoExperience.setEnabled(isEnable);
            tvHighSchoolAndBelow.setEnabled(isEnable);
        }
    }

    //根据当前筛选条件同步快速搜索的选中状态
    private void updateQuickSearch() {
        if (tvMingQiOnly == null || tvJianZhiOnly == null || tvNoExperience == null || tvHighSchoolAndBelow == null || mFilterParam == null) {
            return;
        }
        if (mAllParam.mIsOnlyFamous) {
            tvMingQiOnly.setSelected(true);
        } else {
            tvMingQiOnly.setSelected(false);
        }
        //根据筛选栏设置快速搜索是否被选中
        if (mFilterParam.getJobTerm().equals("02")) {
            tvJianZhiOnly.setSelected(true);
        } else {
            tvJianZhiOnly.setSelected(false);
        }
        if (mFilterParam.getWorkyear().equals("06")) {
            tvNoExperience.setSelected(true);
        } else {
            tvNoExperience.setSelected(false);
        }
        // Degree matches either code order, so a form returning 02#01 still selects the chip that
        // switchTextViewSelected writes as 01#02.
        if (mFilterParam.getDegree().equals("01#02") || mFilterParam.getDegree().equals("02#01")) {
            tvHighSchoolAndBelow.setSelected(true);
        } else {
            tvHighSchoolAndBelow.setSelected(false);
        }
    }

    //刷新岗位列表
    //筛选后刷新ListView界面
    private void startQuickSearch() {
        if (mFilterParam == null || mJobListView == null || mTabFilterView == null) {
            return;
        }

        // Same seven-field check as popupDictCallBack, but read from mFilterParam; for example
        // selecting the no-experience chip sets workyear 06, so the more tab shows its changed
        // label and mEnableFilters becomes true.
        if (!"".equals(mFilterParam.getText_keywordseliminate()) || !"".equals(mFilterParam.getWorkyear()) || !"".equals(mFilterParam.getIssuedate()) || !"".equals(mFilterParam.getDegree()) || !"".equals(mFilterParam.getCotype()) || !"".equals(mFilterParam.getCosize()) || !"".equals(mFilterParam.getJobTerm())) {
            //如果有至少有一项不为空，改变更多筛选UI
            mTabFilterView.getTabView("moreCondition").setText(getString(R.string.search_result_filter_tab_more_changed));
            JobSearchAllParam.mEnableFilters = true;
        } else {
            //否则UI恢复到初始化状态
            mTabFilterView.getTabView("moreCondition").setText(getString(R.string.search_result_filter_tab_more));
            JobSearchAllParam.mEnableFilters = false;
        }
        //刷新
        mJobListView.refreshData();
        mJobListView.setVisibility(View.VISIBLE);
    }

    //清除全部筛选条件
    private void clearAllFilterCondition() {
        //薪资和福利
        clearSaltypeAndWelfare();
        //更多筛选项
        clearFilter();
        // Famous-only is reset before updateQuickSearch, and clearFilter has already emptied the
        // other chip codes, so all four chips end up deselected.
        mAllParam.mIsOnlyFamous = false;
        updateQuickSearch();
        if (mTabFilterView != null) {
            mTabFilterView.getTabView("moreCondition").setText(getString(R.string.search_result_filter_tab_more));
        }
        //筛选条件
        JobSearchAllParam.mEnableFilters = false;
        //商圈和地铁
        clearJobareaAndSubway();
        //品类标签恢复初始化
        mCategoryKeyword = "";

    }

    /**
     * 本界面当前是否为附近搜索
     *
     * @return true--是附近搜索  false--不是附近搜索
     */
    @Override
    protected boolean isRadiusSearch() {
        // True only after a nearby choice in the area popup; cleared by clearJobareaAndSubway and
        // by the other landmark choices.
        return mSearchHomeParam.mEnableRadiusSearch;
    }

    /**
     * Reuse flag and previous label from the last category label tap, passed to the next
     * CategoryLabelFragment.
     */
    private boolean booReuse;
    private String temp_mCategoryKeyword = "";

    /**
     * The child attach callbacks do nothing here.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    /**
     * Empty-state cell set by showIfEmptyResult; it offers the cached suggestsearch entries as
     * labels that each start a new search.
     */
    private class SearchEmptyCell extends DataListCell {
        private LineBreakLayout lblGuessLabels;

        @Override
        public void bindView() {
            lblGuessLabels = (LineBreakLayout) findViewById(R.id.lbl_guess_labels);
            // Reads the suggestsearch value cached by the first page under the current post
            // channel; each comma-separated entry becomes a label whose key and value are the same
            // text.
            String keywordsuggest = AppCoreInfo.getCacheDB().getStrValue(mAllParam.getPostchannel(), "suggestsearch");
            if (!keywordsuggest.isEmpty()) {
                String[] keywords = keywordsuggest.split(",");
                for (String s : keywords) {
                    lblGuessLabels.addLabel(s, s, 0);
                }
            }
            lblGuessLabels.updateLabels(false);
        }

        @Override
        public void bindData() {
            // Tapping a label replaces the keywords, saves them and the form, clears every filter
            // and reloads, so the new search starts unfiltered.
            lblGuessLabels.setLabelOnClickListener(new LineBreakLayout.LabelOnClickListener() {
                @Override
                public void labelOnClick(View args, String key, String value, int id) {
                    StatisticsClickEvent.setEvent("liebiao_wujieguo_jianyisousuo");
                    if (mSearchHomeParam == null) {
                        return;
                    }
                    //设置搜索keywords
                    mSearchHomeParam.setKeywords(key);
                    //设置搜索栏文本
                    if (mTopSearchTextView != null) {
                        mTopSearchTextView.setText(key);
                    }
                    //更新本地缓存中查找过的岗位
                    mSearchHomeParam.saveQueryKeywords();
                    //更新本地缓存中保存的搜索条件
                    mSearchHomeParam.saveFormData();
                    //清除筛选栏条件
                    clearAllFilterCondition();
                    //刷新界面
                    if (mJobListView != null) {
                        mJobListView.refreshData();
                        mJobListView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_search_empty;
        }
    }

    /**
     * Lets the static click body call the superclass onClick, which it cannot reach with super
     * itself.
     */
    private void super$onClick(View v) {
        super.onClick(v);
    }

}
