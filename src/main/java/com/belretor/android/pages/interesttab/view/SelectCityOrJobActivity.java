/*
 * Screen for picking cities, job functions or industries from a two-level list. The left list
 * holds parent categories; the right list holds the children of the selected parent. Both are
 * fetched through the presenter, which answers through the getXxxSuccess and getXxxFail callbacks.
 * Picks collect in mTemporaryMap and show as chips in the bottom strip; they are copied into the
 * caller's map only when confirmed, and then returned through setResult. With a limit of one,
 * tapping a right item confirms at once. Job types add a keyword box that swaps the left list for
 * search results. An optional guess-like row is re-requested each time the selection changes.
 */
package com.belretor.android.pages.interesttab.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.interesttab.adapter.GuessLikeAdapter;
import com.belretor.android.pages.interesttab.adapter.SelectCityLeftRecyclerAdapter;
import com.belretor.android.pages.interesttab.adapter.SelectCityRightRecyclerAdapter;
import com.belretor.android.pages.interesttab.contract.SelectCityOrJobContract;
import com.belretor.android.pages.interesttab.presenter.SelectCityOrJobPresenter;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SelectCityOrJobActivity extends MddBasicMVPActivity<SelectCityOrJobContract.View, SelectCityOrJobContract.Presenter>
        implements SelectCityOrJobContract.View, View.OnClickListener {

    private static final String TAG = "SelectCityOrJobActivity";

    //点击防抖切面使用的连接点
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point for onClick's execution once, from the static initializer; each
     * click then only builds a per-call join point from it with Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SelectCityOrJobActivity.java", SelectCityOrJobActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity", "android.view.View", "v", "",
                        "void"), 418);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_item_search)
    ViewGroup mLlJobSearch;

    @BindView(R.id.iv_keyword_clear)
    ImageView mIvKeywordClear;

    @BindView(R.id.et_keyword)
    EditText mEtKeyword;

    private SelectCityLeftRecyclerAdapter mLeftAdapter;
    SelectCityRightRecyclerAdapter mRightAdapter;
    BottomAdapter bottomAdapter;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ltv_loading_page)
    LoadingTextView ltvLoadingPage;
    @BindView(R.id.ltv_loading_right)
    LoadingTextView ltvLoadingRight;
    @BindView(R.id.tv_next)
    Button mTvNext;
    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.tv_no_select)
    TextView tvNoSelect;
    @BindView(R.id.rv_selected)
    RecyclerView rvSelected;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_guess_like)
    LinearLayout llGuessLike;
    @BindView(R.id.rv_guess_like)
    RecyclerView rvGuessLike;
    @BindView(R.id.view_dividing_43dp)
    View viewDividing43dp;
    private GuessLikeAdapter mGuessLikeAdapter;
    /**
     * Pick limit from the "maxcount" extra, 0 if absent. A value of 1 hides the bottom bar and
     * makes a right-item tap finish the screen.
     */
    protected int mMaxCount;
    /**
     * Working selection, code to display value. It is created as a LinkedHashMap, so chips keep
     * pick order. BottomAdapter shares it, the right adapter reads it in initSelected, and it is
     * checked before Next confirms.
     */
    Map<String, String> mTemporaryMap;
    private int mFrom;
    private String mFuntypeCode;
    /**
     * Selects the data set and title. 10001 gives the city title and city filtering. 10002 and
     * 10004 give the job title, job filtering and keyword search. 10005 gives the industry title
     * and an extra first left entry.
     */
    int mSelectType = 10001;
    /**
     * Caller's map, popped from ObjectSessionStore. Only copyMap writes to it, so the caller sees
     * changes only after confirmation.
     */
    private Map<String, String> mSelectedMap;
    /**
     * Last keyword search result; getValidRightDetails uses it to keep only codes that appear in
     * it.
     */
    private DataItemResult mSearchResult;
    private boolean mIsShowSelected = false;

    boolean mIsDisplayGuessLike = false;
    /**
     * True while the keyword box holds non-blank text. It switches left filtering to items with
     * children and right filtering to search matches.
     */
    private boolean mHasKeyword;
    private boolean mIsShowHotJob = false;

    /**
     * 显示城市/职能/行业选择页面
     * @param maxCount 最多选择项目的数量
     */
    public static void showActivity(MddBasicActivity activity, Map<String, String> selectedMap, int selectType, int maxCount, boolean isHide, boolean isShowSelected, int from,String funtypeCode) {
        showActivity(activity, selectedMap, selectType,maxCount, isHide, isShowSelected,false,null,from,funtypeCode,false);
    }

    /**
     * 显示城市/职能/行业选择页面
     * @param maxCount 最多选择项目的数量
     */
    public static void showActivity(MddBasicActivity activity, Map<String, String> selectedMap, int selectType, int maxCount, boolean isHide, boolean isShowSelected, boolean isDisplayGuessLike, Map<String, String> guessLikeMap, int from,String funtypeCode,boolean isShowHotJob) {
        Intent intent=new Intent(activity, SelectCityOrJobActivity.class);
        Bundle bundle=new Bundle();
        if (selectedMap!=null) {
            bundle.putString("InterestLabelSelected", ObjectSessionStore.insertObject(selectedMap));
        }
        if (guessLikeMap!=null) {
            bundle.putString("GuessLikeSelected", ObjectSessionStore.insertObject(guessLikeMap));
        }
        bundle.putInt("SelectType",selectType);
        bundle.putInt("maxcount", maxCount);
        bundle.putBoolean("ishide", isHide);
        bundle.putBoolean("isShowSelected", isShowSelected);
        bundle.putBoolean("isDisplayGuessLike", isDisplayGuessLike);
        bundle.putInt("from",from);
        bundle.putString("funtypeCode",funtypeCode);
        bundle.putBoolean("isShowHotJob", isShowHotJob);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,selectType);
    }

    @Override
    protected void onInitParams(Bundle parameters) {
        // Either pop may give null when the caller passed no map; later uses of both fields check
        // for null first.
        mSelectedMap = (Map<String, String>) ObjectSessionStore.popObject(parameters.getString("InterestLabelSelected"));
        mGuessLikeSelectedMap = (Map<String, String>) ObjectSessionStore.popObject(parameters.getString("GuessLikeSelected"));
        mSelectType = parameters.getInt("SelectType", 10001);
        mMaxCount = parameters.getInt("maxcount", 0);
        mFrom=parameters.getInt("from",0);
        mFuntypeCode=parameters.getString("funtypeCode");
        mIsHideFirstSection =parameters.getBoolean("ishide", false);
        mIsShowSelected =parameters.getBoolean("isShowSelected", false);
        mIsDisplayGuessLike=parameters.getBoolean("isDisplayGuessLike", false);
        mIsShowHotJob =parameters.getBoolean("isShowHotJob", false);

        // The working map starts as a copy of the caller's selection, so edits can be abandoned by
        // leaving without confirming.
        mTemporaryMap = new LinkedHashMap<>();
        //不会对已经选择的值进行改变,只能对mTemporaryMap进行改变
        if (mSelectedMap!=null)
            mTemporaryMap.putAll(mSelectedMap);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);

        // A select type outside these values leaves the layout's default title.
        if (mSelectType == 10001) {
            tvTitle.setText(R.string.common_text_select_city);
        } else if (mSelectType == 10002|| mSelectType == 10004) {
            tvTitle.setText(R.string.common_text_select_job);
        }else if(mSelectType == 10005){
            tvTitle.setText(R.string.common_text_select_indtype);
        }

        initViewOrEvent();
    }

    /**
     * Wires adapters and listeners, then starts the first left load. It must run after
     * ButterKnife.bind, because it uses the bound views.
     */
    protected void initViewOrEvent() {
        StatusBarCompat.translucentStatusBar(this, true, true);

        mLeftAdapter = new SelectCityLeftRecyclerAdapter(this, mSelectType);
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvLeft.setAdapter(mLeftAdapter);
        mLeftAdapter.setClickListener(new SelectCityLeftRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Marks the tapped parent, then reloads the right list for it;
                // startGetRightDataTask reads the parent code from this selection.
                mLeftAdapter.setSelected(position);
                mLeftAdapter.notifyDataSetChanged();
                startGetRightDataTask();
            }
        });

        mRightAdapter = new SelectCityRightRecyclerAdapter(this, mSelectType,mMaxCount,mFrom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(false);
        rvRight.setLayoutManager(linearLayoutManager);
        rvRight.setAdapter(mRightAdapter);
        mRightAdapter.setClickListener(new SelectCityRightRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Multi-pick screens toggle the item and refresh the left marks; single-pick
                // screens skip this and finish below.
                if (mMaxCount > 1) {
                    mRightAdapter.setSelected(position);
                    updateSelectedStatus();
                }
                String code =mRightAdapter.getCode(position);
                // Any tapped code is removed from the guess-like selection, whether it was just
                // picked or unpicked.
                if(mIsDisplayGuessLike && mGuessLikeSelectedMap!=null && mGuessLikeSelectedMap.containsKey(code)){
                    mGuessLikeSelectedMap.remove(code);
                }

                // Single pick confirms at once, returning the tapped item as the "data" extra; the
                // cast requires getItemData's result to implement Parcelable.
                if (mMaxCount == 1) {
                    SelectCityOrJobActivity.this.copyMap();
                    Intent intent = SelectCityOrJobActivity.this.getIntent();
                    intent.putExtra("selectType", mSelectType);
                    intent.putExtra("data", (Parcelable) mRightAdapter.getItemData(position));
                    SelectCityOrJobActivity.this.setResult(RESULT_OK, intent);
                    SelectCityOrJobActivity.this.finish();
                }
            }
        });

        ltvLoadingPage.setBackground(R.color.white_ffffff);
        ltvLoadingRight.setBackground(R.color.white_ffffff);
        // With one pick allowed, the bottom bar and count are hidden and the Next button gets no
        // listener.
        if (mMaxCount == 1) {
            mLlBottom.setVisibility(View.GONE);
            tvSelected.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            tvSelected.setVisibility(View.VISIBLE);
            mTvNext.setOnClickListener(new SelectCityNextClickListener(SelectCityOrJobActivity.this));
        }
        if (mIsShowSelected) {
            rvSelected.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvSelected.setLayoutManager(linearLayout);
            // The chip adapter wraps mTemporaryMap itself, so chip removals edit the working
            // selection. bottomAdapter stays null when chips are hidden, and that null is what
            // adapterRightDataView passes to the right adapter.
            bottomAdapter = new BottomAdapter(mTemporaryMap);
            rvSelected.setAdapter(bottomAdapter);
            // The guess-like adapter is built only inside the show-selected branch, so it stays
            // null otherwise; getGuessYouLikeSuccess checks for that.
            if(mIsDisplayGuessLike){
                /**猜你想要*/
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
                        DataItemDetail dataItemDetail = mGuessLikeAdapter.getItemData(position);
                        if(dataItemDetail != null && mRightAdapter != null){
                            String code =dataItemDetail.getString("code");
                            String value =dataItemDetail.getString("value");
                            mRightAdapter.setSelected(code,value,true);
                            updateSelectedStatus();
                            // Toggle: a code already in the guess-like map is removed, otherwise
                            // it is added, so tapping the same suggestion twice leaves the map as
                            // it was.
                            if(mIsDisplayGuessLike && mGuessLikeSelectedMap!=null){
                                if(mGuessLikeSelectedMap.containsKey(code)){
                                    mGuessLikeSelectedMap.remove(code);
                                }else{
                                    mGuessLikeSelectedMap.put(code,value);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            rvSelected.setVisibility(View.GONE);
        }

        // Keyword search exists only for job types; the other types never set mHasKeyword.
        if (mSelectType == 10002 || mSelectType == 10004) {
            mLlJobSearch.setVisibility(View.VISIBLE);
            mIvKeywordClear.setOnClickListener(SelectCityOrJobActivity.this);
            mEtKeyword.setHint(R.string.jobsearch_filter_hint_job_name);
            mEtKeyword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace-only text counts as empty and reloads the full left list.
                    // Otherwise every space is stripped before searching, e.g. " sales man "
                    // searches "salesman".
                    mHasKeyword = !TextUtils.isEmpty(s.toString().trim());
                    if (mHasKeyword) {
                        String keyword=s.toString().replaceAll(" ","");
                        mIvKeywordClear.setVisibility(View.VISIBLE);
                        startGetLeftSearchDataTask(keyword);
                    } else {
                        mIvKeywordClear.setVisibility(View.GONE);
                        startGetLeftDataTask();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
            mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Search or Enter only validates the text and hides the keyboard, since the
                    // search already runs on each text change. Returning true consumes the event
                    // in both branches.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        //检测输入关键词。
                        if (mEtKeyword.getText().toString().trim().length() < 1) {
                            TipDialog.showTips(getString(R.string.common_text_please_input_keywords));
                        } else {
                            SoftKeyboardUtil.hideInputMethod(SelectCityOrJobActivity.this);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        ivBack.setOnClickListener(new SelectCityBackClickListener(SelectCityOrJobActivity.this));

        // First load; its success callback chains into the right-side load.
        startGetLeftDataTask();
    }

    /**
     * 初始化加载左边数据数据
     */
    protected void startGetLeftDataTask() {
        llData.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        ltvLoadingPage.showLoadingView();
        ltvLoadingPage.setVisibility(View.VISIBLE);
        mPresenter.getLeftData(mSelectType);
    }

    /**
     * 选择左边后加载右边数据
     *
     */
    protected void startGetRightDataTask() {
        rvRight.setVisibility(View.GONE);
        ltvLoadingRight.showLoadingView();
        ltvLoadingRight.setVisibility(View.VISIBLE);
        // Falls back to an empty parent code when there is no left adapter or no selected left
        // item.
        String parent = "";
        if (mLeftAdapter != null && mLeftAdapter.getItemData(mLeftAdapter.getSelected()) != null) {
            DataItemDetail detail = mLeftAdapter.getItemData(mLeftAdapter.getSelected());
            parent = detail.getString("code");
        }
        mPresenter.getRightData(mSelectType, parent,mFuntypeCode);
    }

    protected void startGetLeftSearchDataTask(String keyword) {
        llData.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        ltvLoadingPage.showLoadingView();
        ltvLoadingPage.setVisibility(View.VISIBLE);
        mPresenter.getLeftSearchData(keyword);
    }

    /**
     * Click body run by the aspect through SelectCityOrJobActivityClickClosure; only the keyword
     * clear icon is handled. Setting the text fires onTextChanged, which clears mHasKeyword and
     * reloads the full left list.
     */
    static final void onClick_aroundBody0(SelectCityOrJobActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.iv_keyword_clear) {
            activity.mIvKeywordClear.setVisibility(View.GONE);
            activity.mEtKeyword.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The activity itself is the click listener only for the clear icon; the aspect decides
        // whether the body runs.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new SelectCityOrJobActivityClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected SelectCityOrJobContract.Presenter createPresenter() {
        return new SelectCityOrJobPresenter();
    }

    @Override
    public void getLeftDataFail(final String errorMsg) {
        ltvLoadingPage.setVisibility(View.GONE);
        ltvLoadingPage.showErrorLoadingView(errorMsg, R.color.grey_999999, 14);
        // A tap on the error view retries the full left load.
        ltvLoadingPage.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
            @Override
            public void onCommonLoadClick(int errorCode) {
                startGetLeftDataTask();
            }
        });
        llEmpty.setVisibility(View.GONE);
        llData.setVisibility(View.GONE);
    }

    @Override
    public void getLeftDataSuccess(DataItemResult dataItemResult) {
        List<DataItemDetail> dataItemDetails = dataItemResult.getDataList();
        ltvLoadingPage.setVisibility(View.GONE);
        // An empty parent list shows the empty panel and skips the right load, so the right list
        // keeps whatever it showed before.
        if (dataItemDetails == null || dataItemDetails.isEmpty()) {
            llEmpty.setBackgroundColor(AppMainForMdd.getInstance().getResources().getColor(R.color.white));
            llEmpty.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
            if (mLeftAdapter != null) {
                mLeftAdapter.clear();
                mLeftAdapter.addItems(getValidLeftDetails(dataItemDetails));
                // Selecting index 0 and then loading the right side keeps the two lists in step
                // after every reload.
                mLeftAdapter.setSelected(0);
                mLeftAdapter.notifyDataSetChanged();
            }
            startGetRightDataTask();
        }
    }

    @Override
    public void getRightDataFail(final String errorMsg) {
        // A tap on the right error view retries with whichever left item is then selected.
        ltvLoadingRight.showErrorLoadingView(errorMsg, R.color.grey_999999, 14);
        ltvLoadingRight.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
            @Override
            public void onCommonLoadClick(int errorCode) {
                startGetRightDataTask();
            }
        });
    }

    @Override
    public void getRightDataSuccess(DataItemResult dataItemResult) {
        List<DataItemDetail> dataItemDetails = dataItemResult.getDataList();
        if (dataItemDetails == null || dataItemDetails.isEmpty()) {
            // Empty children show a message and the loader is made not clickable, unlike the
            // failure case, which installs a retry.
            ltvLoadingRight.showErrorLoadingView(getString(R.string.common_text_data_is_empty), R.color.grey_999999, 14);
            ltvLoadingRight.setLoadingViewIsClickable(false);
        } else {
            adapterRightDataView(dataItemDetails);
        }
    }

    @Override
    public void getLeftSearchDataFail(final String errorMsg, final String keyword) {
        ltvLoadingPage.setVisibility(View.GONE);
        ltvLoadingPage.showErrorLoadingView(errorMsg, R.color.grey_999999, 14);
        // The retry repeats the search with the keyword captured when it failed, not the current
        // box text.
        ltvLoadingPage.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
            @Override
            public void onCommonLoadClick(int errorCode) {
                startGetLeftSearchDataTask(keyword);
            }
        });
        llEmpty.setVisibility(View.GONE);
        llData.setVisibility(View.GONE);
    }

    @Override
    public void getGuessYouLikeSuccess(DataItemResult dataItemResult) {
        // The row is shown only when the response has items and the adapter and row view exist;
        // every other case hides the row and its divider.
        if(dataItemResult != null && mGuessLikeAdapter != null && llGuessLike !=null){
            if(dataItemResult.getDataList()!=null && dataItemResult.getDataList().size() >0){
                llGuessLike.setVisibility(View.VISIBLE);
                viewDividing43dp.setVisibility(View.VISIBLE);
                mGuessLikeAdapter.clear();
                mGuessLikeAdapter.addItems(dataItemResult.getDataList());
                mGuessLikeAdapter.notifyDataSetChanged();
            }else if(llGuessLike !=null && viewDividing43dp !=null){
                llGuessLike.setVisibility(View.GONE);
                viewDividing43dp.setVisibility(View.GONE);
            }
        }else if(llGuessLike !=null && viewDividing43dp !=null){
            llGuessLike.setVisibility(View.GONE);
            viewDividing43dp.setVisibility(View.GONE);
        }
    }

    /**
     * Caller's guess-like picks, popped from the session store and possibly null. Guess-like taps
     * toggle entries here, and entries are dropped when the same code is tapped in the right list
     * or removed as a chip.
     */
    Map<String,String> mGuessLikeSelectedMap;

    @Override
    public void getLeftSearchDataSuccess(DataItemResult searchResult) {
        ltvLoadingPage.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);
        // The result is stored before the right load, because getValidRightDetails filters the
        // right data against it.
        mSearchResult = searchResult;
        if (mLeftAdapter != null) {
            mLeftAdapter.clear();
            mLeftAdapter.addItems(getValidLeftDetails(searchResult.getDataList()));
            mLeftAdapter.setSelected(0);
            mLeftAdapter.notifyDataSetChanged();
        }
        startGetRightDataTask();
    }

    /**
     * 右边数据显示
     *
     * @param rightDetails
     */
    private void adapterRightDataView(List<DataItemDetail> rightDetails) {
        ltvLoadingRight.setVisibility(View.GONE);
        rvRight.setVisibility(View.VISIBLE);
        mRightAdapter.clear();
        mRightAdapter.addItems(getValidRightDetails(rightDetails));
        //初始化判断购物车是否已经存在item，是否选中
        mRightAdapter.initSelected(mTemporaryMap);
        mRightAdapter.setBottomAdapter(bottomAdapter);
        mRightAdapter.notifyDataSetChanged();
        // Refreshes the left marks and the guess-like request after each right reload.
        updateSelectedStatus();
    }

    //过滤左边的数组
    private List<DataItemDetail> getValidLeftDetails(final List<DataItemDetail> dataItemDetails) {
        // Builds a new filtered list and leaves the presenter's list untouched.
        List<DataItemDetail> leftDetails = new ArrayList<>();
        //行业选择时，增加默认可能感兴趣的行业
        if (mSelectType == 10005) {
            DataItemDetail possibleDetail = new DataItemDetail();
            possibleDetail.setStringValue("code", "-999");
            possibleDetail.setStringValue("value", getString(R.string.possible_industry));
            leftDetails.add(possibleDetail);
        }

        for (DataItemDetail detailItem : dataItemDetails) {
            boolean isHiddenRight = false;
            //过滤掉没有子集的城市
            if (mSelectType == 10001) {
                //左边的热门城市和'不限'隐藏
                isHiddenRight = detailItem.getInt("ishot") == 1 || detailItem.getInt("hassub") == 0;
            } else if (mSelectType == 10002 || mSelectType == 10004) {
                //没有关键词搜索时隐藏非section项
                if (!mHasKeyword) {
                    // Without a keyword only section headers stay on the left; the "hot" section
                    // is also dropped unless hot jobs were requested.
                    isHiddenRight = detailItem.getInt("issection") == 0;
                    if (!isHiddenRight && !mIsShowHotJob) {
                        //不展示热门职业的时候，职业分类要隐藏热门
                        isHiddenRight = TextUtils.equals(detailItem.getString("code"), "hot");
                    }
                } else {
                    //如果搜索关键词，代表结果只在右边出现，所以要把左边隐藏
                    isHiddenRight = detailItem.getInt("hassub") == 0;
                }
            }
            if (!isHiddenRight) {
                leftDetails.add(detailItem);
            }
        }
        return leftDetails;
    }

    /**
     * From the "ishide" extra; when true, getValidRightDetails skips index 0 of every right list.
     */
    private boolean mIsHideFirstSection;

    //过滤右边边的数组
    private List<DataItemDetail> getValidRightDetails(final List<DataItemDetail> rightDetails) {
        List<DataItemDetail> dataItemDetails = new ArrayList<>();

        // E.g. right data [A, B, C] with the flag set gives [B, C]; without it, all three are
        // kept.
        int startIndex = mIsHideFirstSection ? 1 : 0;
        for (int i = startIndex; i < rightDetails.size(); i++) {
            DataItemDetail detailItem = rightDetails.get(i);
            //有关键词时只保留搜索结果中的项
            if (mHasKeyword && mSearchResult != null) {
                for (DataItemDetail item : mSearchResult) {
                    if (detailItem.getString("code").equals(item.getString("code"))) {
                        dataItemDetails.add(detailItem);
                    }
                }
            } else {
                dataItemDetails.add(detailItem);
            }
        }
        return dataItemDetails;
    }

    /**
     * Pushes the right adapter's current selection into the left adapter for marking, then
     * re-requests guess-like suggestions. It does nothing until both adapters exist.
     */
    void updateSelectedStatus() {
        if (mRightAdapter == null || mLeftAdapter == null)
            return;
        Map<String, String> selectedMap =mRightAdapter.getSelected();
        mLeftAdapter.setSelectedMap(selectedMap);
        startGetGuessYouLike();
    }

    /**
     * Commits the working selection into the caller's map in place, so the caller's own reference
     * sees it. With no caller map nothing is copied.
     */
    void copyMap() {
        if(mSelectedMap == null || mTemporaryMap==null) {
            return;
        }
        mSelectedMap.clear();
        mSelectedMap.putAll(mTemporaryMap);
    }

    /**
     * Shows the selected entries as chips. mArrayList holds the map's keys in iteration order and
     * indexes the rows, while mStringMap supplies the labels. The two must change together;
     * BottomItemClickListener removes from both.
     */
    public class BottomAdapter extends RecyclerView.Adapter<BottomViewHolder> {
        Map<String, String> mStringMap = new HashMap<>();
        ArrayList<String> mArrayList = new ArrayList<>();

        /**
         * The field initializers are replaced here; the map is shared, not copied.
         */
        public BottomAdapter(Map<String, String> stringMap) {
            mStringMap = stringMap;
            Set<String> set = stringMap.keySet();
            mArrayList.addAll(set);
            changeNumberInfo(stringMap);
        }

        /**
         * Rebuilds the key list from a new map, scrolls to the last chip and refreshes the count.
         */
        public void setStringMap(Map<String, String> stringMap) {
            mStringMap = stringMap;
            Set<String> set = stringMap.keySet();
            mArrayList.clear();
            mArrayList.addAll(set);
            notifyDataSetChanged();
            rvSelected.scrollToPosition(mArrayList.size() - 1);
            changeNumberInfo(stringMap);
        }

        /**
         * Updates the count text, e.g. 2 picks with max 5 formats common_text_selected with 2 and
         * 5. With no picks it also shows the hint, whose text depends on mFrom and then on
         * mSelectType.
         */
        void changeNumberInfo(Map<String, String> stringMap) {
            if (stringMap.size() >= 1) {
                tvSelected.setText(String.format(mActivity.getString(R.string.common_text_selected), stringMap.size(), mMaxCount));
                tvNoSelect.setVisibility(View.GONE);
            } else {
                tvSelected.setText(String.format(mActivity.getString(R.string.common_text_selected), 0, mMaxCount));
                tvNoSelect.setVisibility(View.VISIBLE);
                if(mFrom== 20006 || mFrom==20007) {
                    if (mSelectType == 10005)
                        tvNoSelect.setText(String.format(mActivity.getString(R.string.common_text_no_select_do_indtype), mMaxCount));
                    else
                        tvNoSelect.setText(String.format(mActivity.getString(R.string.common_text_no_select_do_job), mMaxCount));
                }else {
                    if (mSelectType == 10001)
                        tvNoSelect.setText(String.format(mActivity.getString(R.string.common_text_no_select_inter_city), mMaxCount));
                    else
                        tvNoSelect.setText(String.format(mActivity.getString(R.string.common_text_no_select_inter_job), mMaxCount));
                }
            }
        }

        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = getLayoutInflater().inflate(R.layout.item_select_city_bottom, parent, false);
            return new BottomViewHolder(item);
        }

        @Override
        public void onBindViewHolder(BottomViewHolder holder, final int position) {
            String key = mArrayList.get(position);
            // A row whose key is "-99999999" keeps its slot but hides its label; it still gets a
            // click listener.
            if (key.equals("-99999999")) {
                holder.tv.setVisibility(View.GONE);
            } else {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(mStringMap.get(key));
            }
            // A new listener on each bind captures the current position; BottomItemClickListener
            // re-checks it against the list size.
            holder.mView.setOnClickListener(new BottomItemClickListener(SelectCityOrJobActivity.this,BottomAdapter.this,position));
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        View mView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tv = itemView.findViewById(R.id.tv_label_selected);
        }
    }

    /**
     * Always cancels the pending request first. A new request goes out only when guess-like is on,
     * at least one and fewer than max items are picked, and personal recommendations are enabled.
     * E.g. with max 3, sizes 1 and 2 request, while 0 and 3 hide the row.
     */
    private void startGetGuessYouLike() {

        mPresenter.cancelGuessYouLike();

        if (mIsDisplayGuessLike && mTemporaryMap != null && mTemporaryMap.size() > 0 && mTemporaryMap.size() < mMaxCount && UserCoreInfo.isPersonalRecommendEnable()) {
            // The picked codes and values are sent to the presenter in the form LabelUtil builds.
            mPresenter.getGuessYouLike(LabelUtil.getUrlStr(mTemporaryMap));
        }else if(llGuessLike !=null && viewDividing43dp !=null){
            llGuessLike.setVisibility(View.GONE);
            viewDividing43dp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void backToParentActivity(){
        SoftKeyboardUtil.hideInputMethod(this);
        finish();
    }
}
