/*
 * Shows a two-pane picker for cities, job functions or welfare labels, chosen by a type code, and
 * returns the picks to the launching activity through setResult. Category rows load into the left
 * list, and the labels of the chosen category load into the right list. Each list is read from the
 * dictionary cache first and from the ApiDataDict calls on a miss, inside SilentTask background
 * tasks, and a static task id lets only the most recently started task update the screen. Picks
 * are kept in mTemporaryMap, which the right list and the bottom strip both work from, and are
 * copied into the map received at start only when the user confirms. For the job types a keyword
 * box swaps the left list for search results, and an optional row suggests labels from a
 * guess-you-like request.
 */
package com.belretor.android.pages.interesttab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.interesttab.adapter.GuessLikeAdapter;
import com.belretor.android.pages.interesttab.adapter.SelectCityLeftRecyclerAdapter;
import com.belretor.android.pages.interesttab.adapter.SelectCityRightRecyclerAdapter;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SelectCityActivity extends MddBasicActivity implements View.OnClickListener {

    private static final String TAG = SelectCityActivity.class.getSimpleName();
    /**
     * Hash code of the most recently started load task. Each task's onTaskFinished compares its
     * own hashCode with this value and drops its result when they differ. Because the field is
     * static and shared by the left, right and search tasks, starting any new task makes every
     * earlier pending task stale, whatever its kind.
     */
    protected static long mUIThreadID = 0;
    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.ltv_loading_page)
    LoadingTextView ltvLoadingPage;
    /**
     * Type code read from the extras: 10001 is city, 10002 and 10004 are job functions and 10005
     * is welfare, as the branch comments below mark them.
     */
    private int mSelectType = 10001; //城市
    private SelectCityLeftRecyclerAdapter mLeftAdapter;
    private SelectCityRightRecyclerAdapter mRightAdapter;
    /**
     * Map received through showActivity. Only copyMap writes to it, when the user confirms.
     */
    private Map<String, String> mSelectedMap;
    /**
     * Working copy of the selections, mapping code to name in insertion order. The bottom strip
     * adapter holds this same map object, and the right list reads its initial marks from it, so
     * nothing reaches mSelectedMap until the user confirms.
     */
    private Map<String, String> mTemporaryMap;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_next)
    Button mTvNext;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_select)
    LinearLayout mLlSelect;
    /**
     * Selection limit. A value of 1 means single choice: a tap on a right row returns at once and
     * the bottom bar is hidden. It defaults to 0 when the extra is absent.
     */
    protected int mMaxCount;
    /**
     * When true, the first row of each right-hand list is left out; see getValidRightDetails.
     */
    private boolean mIsHideFirstSection;
    private BottomAdapter bottomAdapter;
    private boolean mIsShowBottom = false;
    @BindView(R.id.ll_item_search)
    ViewGroup mLlJobSearch;
    @BindView(R.id.iv_keyword_clear)
    ImageView mIvKeywordClear;
    @BindView(R.id.et_keyword)
    EditText mEtKeyword;
    /**
     * True while the keyword box holds any text. It switches both list filters into search mode.
     */
    private boolean mHasKeyword;
    /**
     * Last non-empty keyword search result. In search mode only right rows whose code appears in
     * it are kept.
     */
    private DataItemResult mSearchResult;
    private GuessLikeAdapter mGuessLikeAdapter;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ltv_loading_right)
    LoadingTextView ltvLoadingRight;
    @BindView(R.id.ll_guess_like)
    LinearLayout llGuessLike;
    @BindView(R.id.rv_guess_like)
    RecyclerView rvGuessLike;

    private boolean mIsDisplayGuessLike = false;
    private Disposable mGuessLikeDisposable = null;
    /**
     * Codes of labels that were added from the guess-you-like row. A code is dropped again when
     * that label is tapped in the right list, removed from the bottom strip, or tapped a second
     * time as a suggestion.
     */
    private Map<String, String> mGuessLikeSelectedMap;

    /**
     * Only passed through to the right adapter.
     */
    private int mFrom;

    /**
     * Shorthand that uses request code 0, no guess-you-like row, no guess-like map and a from
     * value of 0.
     */
    public static void showActivity(MddBasicActivity activity, Map<String, String> selectedMap, int selectType,
                                    int maxCount, boolean isHideFirstSection, boolean isShowBottom) {
        showActivity(activity, selectedMap, selectType, maxCount, isHideFirstSection, isShowBottom,
                0, false, null, 0);
    }

    /**
     * Each map is put in ObjectSessionStore, and only the returned key string travels in the
     * Bundle. onInitParams pops the maps back out under the same extra names. A null map is simply
     * not stored. The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void showActivity(MddBasicActivity activity, Map<String, String> selectedMap, int selectType,
                                    int maxCount, boolean isHideFirstSection, boolean isShowBottom, int requestCode,
                                    boolean isDisplayGuessLike, Map<String, String> guessLikeSelectedMap, int from) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        Bundle bundle = new Bundle();
        if (selectedMap != null) {
            bundle.putString("InterestLabelSelected", ObjectSessionStore.insertObject(selectedMap));
        }
        if (guessLikeSelectedMap != null) {
            bundle.putString("GuessLikeSelected", ObjectSessionStore.insertObject(guessLikeSelectedMap));
        }
        bundle.putInt("SelectType", selectType);
        bundle.putInt("maxcount", maxCount);
        bundle.putBoolean("ishide", isHideFirstSection);
        bundle.putBoolean("isshowbottom", isShowBottom);
        bundle.putBoolean("isDisplayGuessLike", isDisplayGuessLike);
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitParams(Bundle args) {
        // The extra names here must match the ones written by showActivity, or the values fall
        // back to the defaults given.
        mSelectedMap = (Map<String, String>) ObjectSessionStore.popObject(args.getString("InterestLabelSelected"));
        mGuessLikeSelectedMap = (Map<String, String>) ObjectSessionStore.popObject(args.getString("GuessLikeSelected"));
        mSelectType = args.getInt("SelectType", 10001);
        mMaxCount = args.getInt("maxcount", 0);
        mFrom = args.getInt("from", 0);
        mIsHideFirstSection = args.getBoolean("ishide", false);
        mIsShowBottom = args.getBoolean("isshowbottom", false);
        mIsDisplayGuessLike = args.getBoolean("isDisplayGuessLike", false);
        // The working copy starts with the incoming selection, or empty when none was passed, so
        // leaving without confirming does not change mSelectedMap.
        mTemporaryMap = new LinkedHashMap<>();
        if (mSelectedMap != null) {
            mTemporaryMap.putAll(mSelectedMap);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // The title depends on mSelectType, which onInitParams must already have read. A type
        // outside these four branches keeps the default title.
        if (mSelectType == 10001) { //城市
            setTitle(R.string.common_text_select_city);
        } else if (mSelectType == 10002 || mSelectType == 10004) {//职能
            setTitle(R.string.common_text_select_job);
        } else if (mSelectType == 10005) {//福利
            setTitle(R.string.common_text_select_welfare);
        }
        initViewOrEvent();
    }

    /**
     * Wires up every view for the current type. Welfare (10005) has no left list, so it loads the
     * right list directly. The other types load the left list first, and that load then starts the
     * right list.
     */
    protected void initViewOrEvent() {
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        //福利不显示左侧菜单，显示全部福利
        boolean hasLeft;
        if (mSelectType != 10005) {
            hasLeft = true;
            mLeftAdapter = new SelectCityLeftRecyclerAdapter(this, mSelectType);
            rvLeft.setLayoutManager(new LinearLayoutManager(this));
            rvLeft.setAdapter(mLeftAdapter);
            mLeftAdapter.setClickListener(new SelectCityLeftRecyclerAdapter.OnItemClickListener() {

                @Override
                public void onClick(View view, int position) {
                    // Tapping a category marks it, redraws the left list and reloads the right
                    // list. The new task reads the marked category's code in
                    // GetRightDataTask.onPreExecute.
                    mLeftAdapter.setSelected(position);
                    mLeftAdapter.notifyDataSetChanged();
                    startGetRightDataTask();
                }
            });
        } else {
            hasLeft = false;
            rvLeft.setVisibility(View.GONE);
            ltvLoadingPage.setVisibility(View.GONE);
        }

        // hasLeft tells the right adapter whether a left list exists; it is false only for
        // welfare.
        mRightAdapter = new SelectCityRightRecyclerAdapter(this, mSelectType, mMaxCount, hasLeft, mFrom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(false);
        rvRight.setLayoutManager(linearLayoutManager);
        rvRight.setAdapter(mRightAdapter);
        mRightAdapter.setClickListener(new SelectCityRightRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                mRightAdapter.setSelected(position);
                // Syncs the left list with the right list's picks and refreshes the suggestions
                // after every tap.
                updateSelectedStatus();

                // A label picked by hand in the right list no longer counts as a guess-you-like
                // pick.
                String labelCode = mRightAdapter.getCode(position);
                if (mIsDisplayGuessLike && mGuessLikeSelectedMap != null && mGuessLikeSelectedMap.containsKey(labelCode)) {
                    mGuessLikeSelectedMap.remove(labelCode);
                }

                //单选
                if (mMaxCount == 1) {
                    // In single-choice mode the working map is saved, and the tapped row is also
                    // returned under "data" on the launching intent. The screen ends on this first
                    // tap.
                    copyMap(); //交换数据
                    Intent intent = getIntent();
                    DataItemDetail labelDetail = (DataItemDetail) mRightAdapter.getItemData(position);
                    intent.putExtra("data", (Parcelable) labelDetail);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        ltvLoadingPage.setBackground(R.color.white_ffffff);
        ltvLoadingRight.setBackground(R.color.white_ffffff);
        if (mSelectType == 10005) {
            startGetRightDataTask();
        } else {
            startGetLeftDataTask();
        }

        // Single choice needs no confirm button. Otherwise the confirm button returns the type
        // under "selectType".
        if (mMaxCount == 1) {
            mLlBottom.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mTvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Welfare can be confirmed with nothing chosen, and copyMap then empties the
                    // saved map. Every other type shows a tip and stays open while the working map
                    // is empty.
                    if (mSelectType == 10005) {
                        copyMap(); //交换数据
                        Intent intent = getIntent();
                        intent.putExtra("selectType", mSelectType);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (mTemporaryMap == null || mTemporaryMap.size() == 0) {
                            TipDialog.showTips(getString(R.string.common_text_noselected));
                        } else {
                            copyMap(); //交换数据
                            Intent intent = getIntent();
                            intent.putExtra("selectType", mSelectType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }

        // The bottom strip lists the working selections. The guess-you-like row is set up only
        // when this strip is shown.
        if (mIsShowBottom) {
            mLlSelect.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerview.setLayoutManager(linearLayoutManager1);
            bottomAdapter = new BottomAdapter(mTemporaryMap);
            mRecyclerview.setAdapter(bottomAdapter);

            if (mIsDisplayGuessLike) {
                mGuessLikeAdapter = new GuessLikeAdapter(this);
                rvGuessLike.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                rvGuessLike.setAdapter(mGuessLikeAdapter);
                mGuessLikeAdapter.setClickListener(new GuessLikeAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        StatisticsClickEvent.setEvent("label_cainixiangyao");
                        if (mGuessLikeAdapter == null) {
                            return;
                        }
                        DataItemDetail guessLikeLabelDetail = (DataItemDetail) mGuessLikeAdapter.getItemData(position);
                        if (guessLikeLabelDetail != null && mRightAdapter != null) {
                            //设置右侧列表点击状态
                            String labelCode = guessLikeLabelDetail.getString("code");
                            String labelName = guessLikeLabelDetail.getString("value");
                            mRightAdapter.setSelected(labelCode, labelName, true);
                            //更新右侧列表和左侧列表选中状态
                            updateSelectedStatus();
                            // The tapped code is toggled in the guess-like map: it is added when
                            // absent and removed when already present. For example, tapping the
                            // same suggestion twice leaves it out of the map.
                            if (mIsDisplayGuessLike && mGuessLikeSelectedMap != null) {
                                if (mGuessLikeSelectedMap.containsKey(labelCode)) {
                                    mGuessLikeSelectedMap.remove(labelCode);
                                } else {
                                    mGuessLikeSelectedMap.put(labelCode, labelName);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            mLlSelect.setVisibility(View.GONE);
        }

        //搜索
        if (mSelectType == 10002 || mSelectType == 10004) {
            mLlJobSearch.setVisibility(View.VISIBLE);
            mIvKeywordClear.setOnClickListener(this);
            this.mEtKeyword.setHint(R.string.jobsearch_filter_hint_job_name);
            this.mEtKeyword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any text at all counts as a keyword. Spaces are stripped before the search,
                    // so text made only of spaces is sent as an empty keyword. Clearing the box
                    // turns keyword mode off and reloads the full left list.
                    mHasKeyword = !"".equals(s.toString());
                    if (mHasKeyword) {
                        String str = s.toString().replaceAll(" ", "");
                        mIvKeywordClear.setVisibility(View.VISIBLE);
                        startGetLeftSearchDataTask(str);
                    } else {
                        mIvKeywordClear.setVisibility(View.GONE);
                        startGetLeftDataTask();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            this.mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The search key or Enter only hides the keyboard and consumes the event,
                    // because a search already runs on every text change.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        SoftKeyboardUtil.hidenInputMethod(SelectCityActivity.this);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Every start method stores the new task's hashCode in mUIThreadID. Any task started earlier,
     * of any kind, then finishes without touching the views.
     */
    protected void startGetLeftDataTask() {
        GetLeftDataTask getLeftDataTask = new GetLeftDataTask();
        mUIThreadID = getLeftDataTask.hashCode();
        getLeftDataTask.execute("");
    }

    protected void startGetRightDataTask() {
        GetRightDataTask getRightDataTask = new GetRightDataTask();
        mUIThreadID = getRightDataTask.hashCode();
        getRightDataTask.execute("");
    }

    protected void startGetLeftSearchDataTask(String keyword) {
        GetLeftSearchDataTask getLeftSearchDataTask = new GetLeftSearchDataTask(keyword);
        mUIThreadID = getLeftSearchDataTask.hashCode();
        getLeftSearchDataTask.execute("");
    }

    @Override
    public void onClick(View v) {
        // Emptying the text also fires the TextWatcher, which turns keyword mode off and reloads
        // the full left list.
        if (v.getId() == R.id.iv_keyword_clear) { //清除关键词
            mIvKeywordClear.setVisibility(View.GONE);
            mEtKeyword.setText("");
        }
    }

    /**
     * 适配右侧列表
     *
     * @param allSelectedData
     */
    private void adapterRightDataView(List<DataItemDetail> allSelectedData) {
        // Replaces the right rows with the filtered list, marks the rows already in mTemporaryMap
        // and hands over the bottom adapter. It then syncs the left markers and the suggestions.
        ltvLoadingRight.setVisibility(View.GONE);
        rvRight.setVisibility(View.VISIBLE);
        mRightAdapter.clear();
        mRightAdapter.addItems(getValidRightDetails(allSelectedData));
        mRightAdapter.initSelected(mTemporaryMap);
        mRightAdapter.setBottomAdapter(bottomAdapter);
        mRightAdapter.notifyDataSetChanged();
        updateSelectedStatus();
    }

    /**
     * Filters the raw left rows by type. For city, rows with ishot 1 or hassub 0 are dropped. For
     * jobs, rows with hassub 0 are dropped in search mode and rows with issection 0 are dropped
     * otherwise. Any other type keeps every row. Example: a city row with ishot 0 and hassub 1 is
     * kept.
     */
    private List<DataItemDetail> getValidLeftDetails(List<DataItemDetail> allResults) {
        List<DataItemDetail> details = new ArrayList<>();
        for (DataItemDetail detail : allResults) {
            boolean isDropData = false;
            if (mSelectType == 10001) { //城市
                if (detail.getInt("ishot") == 1 || detail.getInt("hassub") == 0) {
                    isDropData = true;
                }
            } else if (mSelectType == 10002 || mSelectType == 10004) { //职能
                if (mHasKeyword) {
                    if (detail.getInt("hassub") == 0) {
                        isDropData = true;
                    }
                } else {
                    if (detail.getInt("issection") == 0) {
                        isDropData = true;
                    }
                }
            }
            if (!isDropData) {
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Builds the right rows from the raw list. Example: five rows with mIsHideFirstSection true
     * yield rows 1 to 4. In search mode a row is added once for each matching code in
     * mSearchResult, so rows missing from the search are left out. While mSearchResult is null,
     * every row from the start index is kept.
     */
    private List<DataItemDetail> getValidRightDetails(List<DataItemDetail> allResults) {
        //当有关键字搜索时，不论mIsHideFirstSection是否为true，都要手动排除第一个
        int i;
        List<DataItemDetail> details = new ArrayList<>();
        if (mIsHideFirstSection || mHasKeyword) {
            i = 1;
        } else {
            i = 0;
        }
        for (; i < allResults.size(); i++) {
            DataItemDetail detail = allResults.get(i);
            if (mHasKeyword && mSearchResult != null) {
                for (DataItemDetail leftDetail : mSearchResult) {
                    if (detail.getString("code").equals(leftDetail.getString("code"))) {
                        details.add(detail);
                    }
                }
            } else {
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Loads the left categories for the current type.
     */
    protected class GetLeftDataTask extends SilentTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llData.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            ltvLoadingPage.setVisibility(View.VISIBLE);
        }

        @Override
        protected DataItemResult doInBackground(String... strings) {
            // The cache is tried first, under a fixed key for each type. On a miss the list comes
            // from the resultbody child of the ApiDataDict call. Only types 10001, 10002 and 10004
            // have a source here.
            DataItemResult allResult = null;
            if (mSelectType == 10001) { //城市
                allResult = AppCoreInfo.getDictDB().getDictCache("dd_mddarea", "DICT_INTEREST_TAB_SELECT_PROVINCE");
            } else if (mSelectType == 10002) { //职业
                allResult = AppCoreInfo.getDictDB().getDictCache("dd_funtype", "DICT_INTEREST_TAB_SELECT_JOB_LEFT");
            } else if (mSelectType == 10004) {
                allResult = AppCoreInfo.getDictDB().getDictCache("get_dd_betterfuntype", "DICT_INTEREST_TAB_SELECT_BETTER_JOB_LEFT");
            }

            if (allResult == null) {
                if (mSelectType == 10001) { //城市
                    allResult = ApiDataDict.get_dd_mddarea("").getChildResult("resultbody");
                } else if (mSelectType == 10002) { //职业
                    allResult = ApiDataDict.get_dd_funtype("", 0).getChildResult("resultbody");
                } else if (mSelectType == 10004) {
                    allResult = ApiDataDict.get_dd_betterfuntype("", 0, 1).getChildResult("resultbody");
                }
            }
            return allResult;
        }

        @Override
        protected void onTaskFinished(DataItemResult allSelectedData) {
            // The page spinner is hidden even for a stale task, because this runs before the id
            // check.
            ltvLoadingPage.setVisibility(View.GONE);
            if (this.hashCode() == mUIThreadID) {
                if (allSelectedData.hasError) {
                    // A tap on retry restarts the whole left load, and that load becomes the
                    // current task again.
                    ltvLoadingPage.showErrorLoadingView(allSelectedData.message, R.color.grey_999999, 14);
                    ltvLoadingPage.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int checkedId) {
                            startGetLeftDataTask();
                        }
                    });
                    llEmpty.setVisibility(View.GONE);
                    llData.setVisibility(View.GONE);
                } else {
                    //保存Cache
                    if (allSelectedData.isValidListData()) {
                        // Only a valid list is cached, under the same type keys that
                        // doInBackground reads, so a later load can skip the network.
                        if (mSelectType == 10001) { //城市
                            AppCoreInfo.getDictDB().setDictCache("dd_mddarea", "DICT_INTEREST_TAB_SELECT_PROVINCE", allSelectedData);
                        } else if (mSelectType == 10002) { //职业
                            AppCoreInfo.getDictDB().setDictCache("dd_funtype", "DICT_INTEREST_TAB_SELECT_JOB_LEFT", allSelectedData);
                        } else if (mSelectType == 10004) {
                            AppCoreInfo.getDictDB().setDictCache("get_dd_betterfuntype", "DICT_INTEREST_TAB_SELECT_BETTER_JOB_LEFT", allSelectedData);
                        }
                    }
                    List<DataItemDetail> detailList = allSelectedData.getDataList();
                    ltvLoadingPage.setVisibility(View.GONE);
                    if (detailList != null && !detailList.isEmpty()) {
                        llEmpty.setVisibility(View.GONE);
                        llData.setVisibility(View.VISIBLE);
                        if (mLeftAdapter != null) {
                            mLeftAdapter.clear();
                            mLeftAdapter.addItems(getValidLeftDetails(detailList));
                            // The first category is marked, and the right load that follows reads
                            // its code. Starting that load also makes this task stale.
                            mLeftAdapter.setSelected(0);
                            mLeftAdapter.notifyDataSetChanged();
                        }
                        startGetRightDataTask();
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        llData.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Runs a job keyword search to fill the left list. It never reads or writes the cache.
     */
    protected class GetLeftSearchDataTask extends SilentTask {
        private String keywordStr;

        public GetLeftSearchDataTask(String keyword) {
            keywordStr = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llData.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            ltvLoadingPage.setVisibility(View.VISIBLE);
        }

        @Override
        protected DataItemResult doInBackground(String... strings) {
            return ApiDataDict.get_dd_funtype_search(keywordStr).toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult allSelectedData) {
            ltvLoadingPage.setVisibility(View.GONE);
            if (this.hashCode() == mUIThreadID) {
                // Unlike the plain load, an empty search result is shown as an error. Its retry
                // repeats the same keyword.
                if (allSelectedData.hasError || allSelectedData.getDataCount() == 0) {
                    ltvLoadingPage.showErrorLoadingView(allSelectedData.message, R.color.grey_999999, 14);
                    ltvLoadingPage.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int checkedId) {
                            startGetLeftSearchDataTask(keywordStr);
                        }
                    });
                    llEmpty.setVisibility(View.GONE);
                    llData.setVisibility(View.GONE);
                } else {
                    ltvLoadingPage.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);
                    // Stored before the lists are filled, because getValidRightDetails filters the
                    // right rows against it.
                    mSearchResult = allSelectedData;
                    if (mLeftAdapter != null) {
                        mLeftAdapter.clear();
                        mLeftAdapter.addItems(getValidLeftDetails(allSelectedData.getDataList()));
                        mLeftAdapter.setSelected(0);
                        mLeftAdapter.notifyDataSetChanged();
                    }
                    startGetRightDataTask();
                }

            }
        }
    }

    /**
     * Loads the labels for the marked left category, or the full welfare list.
     */
    protected class GetRightDataTask extends SilentTask {
        private String leftCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rvRight.setVisibility(View.GONE);
            ltvLoadingRight.showLoadingView();
            ltvLoadingRight.setVisibility(View.VISIBLE);
            // onPreExecute runs on the UI thread, so the marked left code is read here, before the
            // background step. For welfare there is no left adapter, and leftCode stays null.
            if (mLeftAdapter == null) {
                return;
            }
            DataItemDetail detail = (DataItemDetail) mLeftAdapter.getItemData(mLeftAdapter.getSelected());
            if (detail != null) {
                leftCode = detail.getString("code");
            }
        }

        @Override
        protected DataItemResult doInBackground(String... strings) {
            DataItemResult allSelectedData = null;

            // City and job labels are cached under the left category's code, while welfare uses
            // one fixed key. The API fallbacks read resultbody, except welfare, which reads
            // hot_welfare.
            if (mSelectType == 10001) { //城市
                allSelectedData = AppCoreInfo.getDictDB().getDictCache("dd_mddarea", leftCode);
            } else if (mSelectType == 10002) { //职业
                allSelectedData = AppCoreInfo.getDictDB().getDictCache("dd_funtype", leftCode);
            } else if (mSelectType == 10004) {
                allSelectedData = AppCoreInfo.getDictDB().getDictCache("get_dd_betterfuntype", leftCode);
            } else if (mSelectType == 10005) { //福利
                allSelectedData = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_WELFARE");
            }
            if (allSelectedData == null) {
                if (mSelectType == 10001) { //城市
                    allSelectedData = ApiDataDict.get_dd_mddarea(leftCode).getChildResult("resultbody");
                } else if (mSelectType == 10002) { //职业
                    allSelectedData = ApiDataDict.get_dd_funtype(leftCode, 1).getChildResult("resultbody");
                } else if (mSelectType == 10004) {
                    allSelectedData = ApiDataDict.get_dd_betterfuntype(leftCode, 1, 0).getChildResult("resultbody");
                } else if (mSelectType == 10005) { //福利
                    allSelectedData = ApiDataDict.get_dd_interest_hot(0, 0, 1).getChildResult("hot_welfare");
                }
            }
            return allSelectedData;
        }

        @Override
        protected void onTaskFinished(DataItemResult allSelectedData) {
            // A stale result is ignored, and the right spinner stays as the newer task set it.
            if (this.hashCode() == mUIThreadID) {
                if (allSelectedData.hasError) {
                    ltvLoadingRight.showErrorLoadingView(allSelectedData.message, R.color.grey_999999, 14);
                    ltvLoadingRight.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int checkedId) {
                            startGetRightDataTask();
                        }
                    });
                } else {
                    //保存Cache
                    if (allSelectedData.isValidListData()) {
                        if (mSelectType == 10001) { //城市
                            AppCoreInfo.getDictDB().setDictCache("dd_mddarea", leftCode, allSelectedData);
                        } else if (mSelectType == 10002) { //职业
                            AppCoreInfo.getDictDB().setDictCache("dd_funtype", leftCode, allSelectedData);
                        } else if (mSelectType == 10004) {
                            AppCoreInfo.getDictDB().setDictCache("get_dd_betterfuntype", leftCode, allSelectedData);
                        } else if (mSelectType == 10005) { //福利
                            AppCoreInfo.getDictDB().setDictCache("dd_interest_hot", "DICT_INTEREST_TAB_WELFARE", allSelectedData);
                        }
                    }
                    List<DataItemDetail> detailList = allSelectedData.getDataList();
                    if (detailList != null && !detailList.isEmpty()) {
                        adapterRightDataView(detailList);
                    } else {
                        // An empty list shows a message that cannot be clicked, so no retry is
                        // offered.
                        ltvLoadingRight.showErrorLoadingView(getString(R.string.common_text_data_is_empty), R.color.grey_999999, 14);
                        ltvLoadingRight.setLoadingViewIsClickable(false);
                    }
                }

            }
        }
    }

    /**
     * Hands the right adapter's selected map to the left list, then refreshes the suggestions. For
     * welfare there is no left adapter, so this returns early and no suggestions are ever fetched.
     */
    private void updateSelectedStatus() {
        if (mRightAdapter == null || mLeftAdapter == null) {
            return;
        }
        //同步选中状态
        Map<String, String> rightMap = mRightAdapter.getSelected();
        mLeftAdapter.setSelectedMap(rightMap);
        startGetGuessYouLike();
    }

    /**
     * 拷贝Map
     */
    private void copyMap() {
        // Overwrites the contents of mSelectedMap rather than its reference. When no incoming map
        // was passed, nothing is saved.
        if (mSelectedMap == null || mTemporaryMap == null) {
            return;
        }
        mSelectedMap.clear();
        mSelectedMap.putAll(mTemporaryMap);
    }

    /**
     * A request is made only when the strip and the suggestions are both enabled and the pick
     * count is from 1 to mMaxCount minus one. Example: with mMaxCount 5, two picks fetch
     * suggestions, while zero or five picks hide the row.
     */
    private void startGetGuessYouLike() {
        //1.取消GuessYouLike
        cancelGuessYouLike();
        //2.如果需要进行获取GuessYouLike
        if (mIsShowBottom && mIsDisplayGuessLike && mTemporaryMap != null && mTemporaryMap.size() > 0 && mTemporaryMap.size() < mMaxCount) {
            guessYouLike();
            return;
        }
        if (llGuessLike != null) {
            llGuessLike.setVisibility(View.GONE);
        }
    }

    /**
     * 取消GuessYouLike
     */
    private void cancelGuessYouLike() {
        // The previous request is disposed first, so its response no longer reaches the row.
        // Errors from dispose are swallowed, and the handle is cleared.
        if (mGuessLikeDisposable != null) {
            try {
                mGuessLikeDisposable.dispose();
            } catch (Throwable throwable) {
                //ignore
            }
            mGuessLikeDisposable = null;
        }
    }

    private void guessYouLike() {
        // The request carries the account id, the key, and the working picks joined by
        // LabelUtil.getUrlStr under funtype.
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("funtype", LabelUtil.getUrlStr(mTemporaryMap));
        // Network work runs on the io scheduler and the callbacks run on the main thread, where
        // the views are changed.
        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/app/", true)
                .create(HttpRequestApi.class)
                .guessYouLike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The request is registered in mCompositeDisposable and also kept on its
                        // own, so cancelGuessYouLike can dispose just this request.
                        mCompositeDisposable.add(disposable);
                        mGuessLikeDisposable = disposable;
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        if (result == null) {
                            return;
                        }

                        // Suggestions come from resultbody. The row is shown only when there is at
                        // least one item and is hidden otherwise.
                        DataItemResult response = result.getChildResult("resultbody");
                        if (response != null && mGuessLikeAdapter != null && llGuessLike != null) {
                            if (response.getDataList() != null && response.getDataList().size() > 0) {
                                llGuessLike.setVisibility(View.VISIBLE);
                                mGuessLikeAdapter.clear();
                                mGuessLikeAdapter.addItems(response.getDataList());
                                mGuessLikeAdapter.notifyDataSetChanged();
                            } else {
                                if (llGuessLike != null) {
                                    llGuessLike.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (llGuessLike != null) {
                                llGuessLike.setVisibility(View.GONE);
                            }
                        }
                    }

                    // A failure leaves the row as it was.
                    @Override
                    public void onFail(String errorCode, boolean isNeedLogout, DataJsonResult result) {
                        //ignore
                    }
                });
    }

    /**
     * Holds the row view and its label text for one chip in the bottom strip.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView tv;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tv = (TextView) itemView.findViewById(R.id.tv_label_selected);
        }
    }

    /**
     * Shows the working map's entries as chips; tapping a chip removes that pick.
     */
    public class BottomAdapter extends RecyclerView.Adapter<BottomViewHolder> {

        /**
         * The constructor replaces this with the map passed in, which is mTemporaryMap, so
         * removals here change the working selection directly.
         */
        private Map<String, String> mStringMap = new HashMap<>();
        /**
         * Keys in the map's iteration order, and the row index into them. The list must be rebuilt
         * whenever the map changes outside this adapter.
         */
        private ArrayList<String> mArrayList = new ArrayList<>();

        public BottomAdapter(Map<String, String> map) {
            mStringMap = map;
            Set<String> keys = mStringMap.keySet();
            mArrayList.addAll(keys);
            changeNumberInfo(map);
        }

        /**
         * Swaps in a map, rebuilds the key list, scrolls to the last chip and refreshes the
         * counter.
         */
        public void setStringMap(Map<String, String> map) {
            mStringMap = map;
            Set<String> keys = mStringMap.keySet();
            mArrayList.clear();
            mArrayList.addAll(keys);
            notifyDataSetChanged();
            mRecyclerview.scrollToPosition(mArrayList.size() - 1);
            changeNumberInfo(map);
        }

        @SuppressLint("StringFormatInvalid")
        private void changeNumberInfo(Map<String, String> map) {
            // Shows the pick count against mMaxCount. Both branches format the same string; for
            // example, two picks with a limit of five pass 2 and 5.
            if (map.size() >= 1) {
                mTvInfo.setText(String.format(mActivity.getString(R.string.common_text_selected), map.size(), mMaxCount));
            } else {
                mTvInfo.setText(String.format(mActivity.getString(R.string.common_text_selected), 0, mMaxCount));
            }
        }

        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_select_city_bottom, parent, false);
            return new BottomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BottomViewHolder holder, final int position) {
            String str = mArrayList.get(position);
            // This key keeps its row, but its text is hidden.
            if (str.equals("-99999999")) {
                holder.tv.setVisibility(View.GONE);
            } else {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(mStringMap.get(str));
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound. The check skips a click whose index
                    // is already past the shortened list.
                    if (position < mArrayList.size()) {
                        String labelCode = mArrayList.get(position);
                        // Removing the key from mStringMap also removes it from the working
                        // selection. Both lists are then redrawn, the left markers and the counter
                        // are synced, and the code leaves the guess-like map.
                        mStringMap.remove(labelCode);
                        mArrayList.remove(position);
                        bottomAdapter.notifyDataSetChanged();
                        mRightAdapter.notifyDataSetChanged();
                        //同步左侧选中状态
                        updateSelectedStatus();
                        changeNumberInfo(mStringMap);
                        if (mIsDisplayGuessLike && mGuessLikeSelectedMap != null) {
                            if (mGuessLikeSelectedMap.containsKey(labelCode)) {
                                mGuessLikeSelectedMap.remove(labelCode);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }


    }

    @Override
    protected void backToParentActivity() {
        // Back leaves without setResult or copyMap. The incoming map stays untouched, and the
        // caller gets no RESULT_OK from this path.
        SoftKeyboardUtil.hidenInputMethod(this);
        finish();
    }
}
