/*
 * A keyword-entry screen for job search that shows the saved search history, fetches suggested
 * keywords from the network while the user types, offers cached "guess what you want" labels and
 * lets the user change the city. Text edits reach startAssociateKeywords through the
 * CommonTextWatcher handler; it shows the history at once and starts initKeywordsAssociate, whose
 * response replaces the list data and fills the popup window. Every way of picking a keyword
 * (Enter key, list row, popup row or label) writes it into mSearchHomeParam and ends in
 * SetDefaultSearchHomeParam, which opens the results screen. mSearchHomeParam is the state all
 * these paths share, while the static home-area fields of JobSearchHomeParam carry the chosen city
 * to later instances opened from the home page.
 */
package com.belretor.android.pages.jobsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LineBreakLayout;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClick;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.old.list.DataListCell;
import com.belretor.android.old.list.DataListView;
import com.belretor.android.pages.jobsearch.citychoicemvp.CityChoiceActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.view.ListHeaderClearView;
import com.belretor.android.view.ResizeLayout;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.misc.handler.MessageHandler;
import com.belretor.module.modulebase.task.SilentTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

public class HomeKeywordsAssociateActivity extends MddBasicActivity implements OnClickListener, OnItemClickListener, KeywordsAssociatePopWindow.OnPopupItemClickListener {
    LineBreakLayout lblGuessLabels;
    LinearLayout llGuessWhatYouWant;
    public ListHeaderClearView mListHeader;
    private EditText mSearchTxt = null;
    /**
     * Comma-separated suggestion string, either read from the cache DB in initKeyWordSuggest or
     * filled by GetGuessLikeTask; startKeyWordSuggest turns it into labels.
     */
    String mKeyWordSuggest = "";
    private DataListView mAssociateList = null; //联想搜索结果列表
    private JobSearchHomeParam mSearchHomeParam = new JobSearchHomeParam();
    private JobSearchAllParam mAllParam = new JobSearchAllParam();
    private boolean isFromAppHomeActivity; //是否来自于首页搜索页面跳转
    private boolean mIsInputBroadShow = false;
    /**
     * Height of the root layout at its first resize (old height 0); checkInputBroad compares later
     * heights against it to tell when the keyboard is up.
     */
    private int mHeight = 0;
    /**
     * Timer used only by slowFinish to delay finish(); onDestroy cancels it and sets it to null.
     */
    private Timer mTimer = new Timer();
  private LinearLayout llCity;
  private TextView tvCity;
  private View viewDividingLine;
  private static final String TAG = "HomeKeywordsAssoAct";


  @Override
    protected void backToParentActivity() {
        slowFinish();
    }

    /**
     * Static launcher that writes both parameter objects and the home flag into the bundle under
     * the keys onInitParams reads back, so the key strings in the two methods must stay the same.
     */
    public static void showKeywordsAssociate(final MddBasicActivity aActivity,
              final JobSearchHomeParam aHomeParam,final JobSearchAllParam aAllParam, final boolean isFromAppHomeActivity) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putParcelable("queryParamData", aHomeParam.toDataItemDetail()); // 将查询参数传入下页面
        bundle.putParcelable("allParamData", aAllParam.toDataItemDetail()); // 将查询参数传入下页面
        bundle.putBoolean("isFromAppHomeActivity", isFromAppHomeActivity);

        intent.setClass(aActivity, HomeKeywordsAssociateActivity.class);
        intent.putExtras(bundle);
        aActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // Rebuilds the search parameters from the bundle filled by showKeywordsAssociate.
        mSearchHomeParam.fromDataItemDetail((DataItemDetail) bundle.getParcelable("queryParamData"));
        mAllParam.fromDataItemDetail((DataItemDetail) bundle.getParcelable("allParamData"));
        isFromAppHomeActivity = bundle.getBoolean("isFromAppHomeActivity");

        // When opened from the home page, the city does not come from the passed parameters: it
        // comes from the static home-area code and value if both are non-empty, and otherwise from
        // the default "job" location. onActivityResult writes those static fields, so a city
        // picked here carries over to the next instance.
        if(isFromAppHomeActivity) {
            //设置城市
            if ((!JobSearchHomeParam.mHomeAreaCode.isEmpty()) && (!JobSearchHomeParam.mHomeAreaValue.isEmpty())) {
                mSearchHomeParam.setJobarea(JobSearchHomeParam.mHomeAreaCode);
                mSearchHomeParam.setText_jobarea(JobSearchHomeParam.mHomeAreaValue);
            }else{
                DataItemDetail data = LocationUtil.getDefaultLocationInfo("job");
                mSearchHomeParam.setJobarea(data.getString("code"));
                mSearchHomeParam.setText_jobarea(data.getString("value"));
            }
        }
    }

    @Override
    protected void setupViews(Bundle bundle) {
        // initButtons must run before initKeyWordSuggest, because it looks up llGuessWhatYouWant
        // and lblGuessLabels, which initKeyWordSuggest and startKeyWordSuggest use right away.
        setContentView(R.layout.job_search_keywords_associate);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mListHeader = this.findViewById(R.id.list_header);

      llCity = findViewById(R.id.ll_city);
      llCity.setOnClickListener(this);
      tvCity = findViewById(R.id.tv_city);
    tvCity.setText(mSearchHomeParam.getText_jobarea());

        initButtons();
        initKeyWordSuggest();
        initAssociateListView();
        // The first call shows the history list straight away; it sends a suggestion request only
        // if a keyword is already present in both the parameters and the text box.
        startAssociateKeywords();
        checkInputBroad();
    }


    private void initKeyWordSuggest(){
        // The cached value is keyed by the post channel, so each channel keeps its own suggestion
        // string.
        mKeyWordSuggest = AppCoreInfo.getCacheDB().getStrValue(mAllParam.getPostchannel(), "keywordsuggest");
        if(UserCoreInfo.isPersonalRecommendEnable()){
            // Empty cache: the label area stays hidden until GetGuessLikeTask returns a non-empty
            // string. Cached value: labels are built at once with no network call.
            if(mKeyWordSuggest.equals("")){
                llGuessWhatYouWant.setVisibility(View.GONE);
                new GetGuessLikeTask().execute("");
            }else {
                llGuessWhatYouWant.setVisibility(View.VISIBLE);
                startKeyWordSuggest();
            }
        }else{
            llGuessWhatYouWant.setVisibility(View.GONE);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor at the trimmed length; for example, with "java " (length 5) it goes to
        // index 4, before the trailing space.
        if (mSearchTxt != null && mSearchTxt.getText().toString().trim().length() > 0) {
            int index = mSearchTxt.getText().toString().trim().length();
            mSearchTxt.setSelection(index);
        }
    }

    private void initButtons() {
        TextView close = (TextView) this.findViewById(R.id.closebutton);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(this);
        mSearchTxt = (EditText) this.findViewById(R.id.search_keywords);
        mSearchTxt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mListHeader.setRightButtonClick(true);
        // Enter is consumed while a tip or waiting dialog is showing. ACTION_DOWN is consumed
        // without searching and ACTION_UP runs the search, so one key press searches once; a null
        // event also runs the search.
        mSearchTxt.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {
                        return true;
                    }

                    if(null != event && (event.getAction() == KeyEvent.ACTION_DOWN)){
                        return true;
                    }else if (null != event && (KeyEvent.ACTION_UP == event.getAction())) {
                        jobSearch(v);
                        return true;
                    }
                    jobSearch(v);
                    return true;
                }
                return false;
            }
        });

        // The handler has two paths: one clears the box and the keywords, the other stores the
        // trimmed text as keywords. Both call startAssociateKeywords, so the history and
        // suggestions follow each edit.
        CommonTextWatcher.bind(mSearchTxt, R.id.search_keywords_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100301:
                        mSearchTxt.setText("");
                        mSearchHomeParam.setKeywords("");
                        startAssociateKeywords();
                        break;
                    case 100302:
                        String keyword = mSearchTxt.getText().toString().trim();
                        mSearchHomeParam.setKeywords(keyword);
                        startAssociateKeywords();
                        break;
                    default:
                        break;
                }
            }
        });

        //设置默认关键字和关键字提示
        if (!isFromAppHomeActivity) {
            // Keywords are pre-filled only when not coming from the home page; from the home page
            // the box starts empty.
            mSearchTxt.setText(mSearchHomeParam.getKeywords());
        }

        //输入框改变事件监听
        mSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int keywordsSize = 20;
                // When StrUtil.getTextSize of the trimmed text is over 20, the text is cut with
                // StrUtil.subString(temp, 40), written back with the cursor at its end and a
                // max-length tip is shown. setText re-enters this callback with the shortened
                // text.
                if (keywordsSize < StrUtil.getTextSize(mSearchTxt.getText().toString().trim())) {
                    String temp = mSearchTxt.getText().toString().trim();
                    String tempStr = "";
                    tempStr = StrUtil.subString(temp, 40);
                    mSearchTxt.setText(tempStr);
                    mSearchTxt.setSelection(tempStr.length());
                    TipDialog.showTips(getString(R.string.jobsearch_keywords_max_length_tip));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //设置关键字搜索类型
        switch (mSearchHomeParam.getKeywordType()) {
            case 1:
                mSearchTxt.setHint(R.string.jobsearch_filter_hint_company_name);
                mSearchHomeParam.setKeywordType(1);
                break;
            case 2:
                mSearchTxt.setHint(R.string.jobsearch_filter_hint_all_content);
                mSearchHomeParam.setKeywordType(2);
                break;
        }
        //您猜你想要
        llGuessWhatYouWant = findViewById(R.id.ll_guess_what_you_want);
        //labels布局
        lblGuessLabels = (LineBreakLayout) this.findViewById(R.id.lbl_guess_labels);
        lblGuessLabels.setLabelOnClickListener(new LineBreakLayout.LabelOnClickListener() {
            @Override
            public void labelOnClick(View label, String lableKey, String labelText, int position) {
                // A tapped label searches with its key; startKeyWordSuggest makes the key the same
                // as the label text.
                mSearchHomeParam.setKeywords(lableKey);
                SetDefaultSearchHomeParam();
            }
        });

        viewDividingLine = findViewById(R.id.view_dividing_line);
    }

    //添加您猜想你要的labels
    private void startKeyWordSuggest(){
        // Splits on commas and uses each piece as both key and text; for example, "java,android"
        // gives two labels. updateLabels runs even when the string is empty.
        if(!mKeyWordSuggest.isEmpty())
        {
            String[] KeyWords = mKeyWordSuggest.split(",");
            for (String Value: KeyWords) {
                lblGuessLabels.addLabel(Value, Value, 0);
            }}
        lblGuessLabels.updateLabels(false);
    }


    private void initAssociateListView() {
        mAssociateList = (DataListView) this.findViewById(R.id.searchResultList);
        mAssociateList.setDivider(null);
        mAssociateList.setOnItemClickListener(this);
        // Each row is drawn by TextArrowCell, for history entries and suggestion entries alike,
        // because both lists go through replaceData on this one list.
        mAssociateList.setEnableAutoHeight(true);

        mAssociateList.setDataCellClass(TextArrowCell.class);
    }

    private void checkInputBroad() {
        final ResizeLayout layout = (ResizeLayout) findViewById(R.id.layout);
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // The first resize from height 0 fixes the baseline. A shrink marks the keyboard
                // as shown, and a return to exactly the baseline marks it as hidden; any other
                // growth leaves the flag as it was.
                if (oldh == 0 && mHeight == 0) {
                    mHeight = h;
                }

                if (h < oldh) {
                    mIsInputBroadShow = true;
                } else if (oldh != 0 && h == mHeight) {
                    mIsInputBroadShow = false;
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the suggestion popup before the activity is gone; cancelling the timer stops a
        // pending delayed finish from running.
        hiddenPopWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    //联想窗口item点击事件
    @Override
    public void onPopupItemClick(View anchorView, String keyword) {
        // Popup rows follow the same search path as history rows and labels.
        mSearchHomeParam.setKeywords(keyword);
        SetDefaultSearchHomeParam();
    }

    //显示最近搜索的项
    private void showSearchKeywordsHistory() {
        DataItemResult historyResult = mSearchHomeParam.getQueryKeywordsHistory();
        // The header is updated from the first history entry and its "keyword" field; the list
        // then shows the whole history, replacing any suggestions it held.
        mListHeader.isShowRightView(historyResult.getItem(0), "keyword");
        mAssociateList.replaceData(historyResult);
        mAssociateList.setVisibility(View.VISIBLE);
    }

    //最近搜索点击事件
    @AvoidFastClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.searchResultList:
                DataItemDetail listdata = mAssociateList.getItem(position);
                // Placeholder rows added when there are no suggestions carry this flag and do not
                // start a search.
                if (listdata.getBoolean("noAssociateSearchRecords")) {
                    return;
                }
                mSearchHomeParam.setKeywords(listdata.getString("keyword"));
                SetDefaultSearchHomeParam();
                break;
        }
    }

    //设置默认搜索方式
    private void SetDefaultSearchHomeParam() {

        // History and form data are saved before the industry and function fields are cleared, so
        // the saved form data still holds them while the search that is launched does not.
        mSearchHomeParam.saveQueryKeywords();
        mSearchHomeParam.saveFormData();
        //如果是从首页跳转过来，则设置职能或者行业为空，其他不变
        if (isFromAppHomeActivity) {
            mSearchHomeParam.setIndtype("");
            mSearchHomeParam.setFunctype("");
            mSearchHomeParam.setText_funtype("");
            mSearchHomeParam.setText_indtype("");
            StatisticsClickEvent.setEvent("home_sousuo_search");
        } else {
            StatisticsClickEvent.setEvent("liebiao_sousuo");
        }

        //默认关闭附近搜索
        mSearchHomeParam.mEnableRadiusSearch = false;
        mSearchHomeParam.setLonlat("");
        mSearchHomeParam.mRadius = "";

        JobSearchResultActivity.startSearch(HomeKeywordsAssociateActivity.this, mSearchHomeParam);//跳转到搜索结果列表
    }

    private Disposable keyWordsDisposable;
    //开始联想，即弹出联想窗口
    private void startAssociateKeywords() {
        // Disposing the previous request keeps a late response for an older keyword from
        // overwriting the list and popup for the current one.
        if (keyWordsDisposable != null) {
            keyWordsDisposable.dispose();
            keyWordsDisposable = null;
        }

        // Both the stored keywords and the text box must be non-empty; otherwise the popup is
        // hidden and only the history is shown.
        if (mSearchHomeParam.getKeywords().length() > 0 && mSearchTxt.length()>0) {
            initKeywordsAssociate();//初始化联想搜索，将关键字传输到接口，返回的数据再调用updateData（）更新联想窗口关键字信息
        } else {
            hiddenPopWindow();
        }
        // The history is shown every time; when a suggestion response arrives, it replaces this
        // list data.
        showSearchKeywordsHistory();
    }

    //清空历史搜索记录
    final void cleanSearchHistory() {
        mSearchHomeParam.cleanQueryKeywords();
        showSearchKeywordsHistory();
    }

    @AvoidFastClick
    @Override
    public void onClick(final View v) {
        // The close button and the city row are handled by id; the header's clear-history button
        // is matched by reference after the switch.
        switch (v.getId()) {
            case R.id.closebutton:
                slowFinish();
                break;
            case R.id.ll_city:
                Intent intent = new Intent(this.mActivity, CityChoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dictType", "dd_area");
                bundle.putString("selectCode", mSearchHomeParam.getJobarea());
                bundle.putString("selectName", mSearchHomeParam.getText_jobarea());
                intent.putExtras(bundle);
                // The request code 10003 is matched in onActivityResult to read back the chosen
                // area.
                startActivityForResult(intent, 10003);
                break;
        }

        if (v == mListHeader.getmRightButton()) {//历史搜索清空
            // The history is cleared only after the user confirms. The OK action clears the saved
            // keywords and redraws the list; the negative button has no listener.
            List<DialogButtonBean> lstBeans = new ArrayList<>();
            lstBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok),
                    new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            cleanSearchHistory();
                            TipDialog.showTips(getString(R.string.jobsearch_filter_tips_clear_success));
                        }
                    }));

            lstBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_confirm), getString(R.string.jobsearch_home_tips_clear_history), lstBeans, false);
        }

    }

    /**
     * 关闭页面
     */
    private void slowFinish() {
        // The keyboard is hidden first and finish() runs 50 ms later on the Timer's thread; this
        // uses mTimer, which onDestroy sets to null.
        TimerTask taskbar = new TimerTask() {
            @Override
            public void run() {
                HomeKeywordsAssociateActivity.this.finish();
            }
        };

        SoftKeyboardUtil.hideInputMethod(this);
        mTimer.schedule(taskbar, 50); // 50毫秒关闭页面
    }


    /**
     * 开始搜索
     */
    private void jobSearch(View v) {
        String searchParam = mSearchTxt.getText().toString().trim();

        // An empty or blank box shows a tip and starts no search; the key listener always passes
        // its own view, so v is non-null on that path.
        if (searchParam.length() < 1) {
            TipDialog.showTips(getString(R.string.common_text_please_input_keywords));
            return;
        }

        if (v == null) {
            return;
        }

        SoftKeyboardUtil.hideInputMethod(this);


        mSearchHomeParam.setKeywords(searchParam);

        SetDefaultSearchHomeParam();
    }

    /**
     * Created lazily on the first successful suggestion response, anchored below viewDividingLine,
     * and reused after that.
     */
    private KeywordsAssociatePopWindow mPopWindow = null;
    //初始化联想关键字搜索
    private void initKeywordsAssociate() {
        // Maps the keyword type to the API value: type 1 sends 0, any other type sends 2.
        int keywordtype = (mSearchHomeParam.getKeywordType() == 1)? 0:2;

        Map<String, Object> map = new HashMap<>();
        map.put("keyword", mSearchHomeParam.getKeywords());
        map.put("keywordtype", keywordtype);
        MddRetrofit.getHttpRequest("https://appapi.example/api/").get_job_associate_keyword(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is added to the base class's disposable set and also kept in
                        // keyWordsDisposable, so startAssociateKeywords can cancel this one
                        // request.
                        mCompositeDisposable.add(d);
                        keyWordsDisposable = d;
                    }

                    @Override
                    public void onSuc(DataJsonResult value) {
                       if(null == viewDividingLine){
                           return;
                       }
                        if (mPopWindow == null) {
                            mPopWindow = KeywordsAssociatePopWindow.showPopWindow(HomeKeywordsAssociateActivity.this,
                                    viewDividingLine);
                            mPopWindow.setPopupItemClickListener(HomeKeywordsAssociateActivity.this);
                        }
                        // The popup is not shown once the activity is finishing, but its data is
                        // still updated.
                        if (! isFinishing()) {
                            mPopWindow.show();
                        }

                        DataItemResult result;
                        List<String> dataList = new ArrayList<>();
                        if (value != null && value.toDataItemResult() != null && value.toDataItemResult().getDataCount() >= 1) {//有联想搜索提示
                            result = value.toDataItemResult();
                            for (int i = 0; i < result.getDataCount(); i++) {
                                DataItemDetail temp = result.getItem(i);
                                // Each item gets a "text_count" string made by formatting its
                                // integer "count" into the result-number resource; for example, a
                                // count of 35 is put into that format string. The popup gets only
                                // the keyword strings.
                                int count = temp.getInt("count");
                                String exchange = AppMain.getApp().getString(R.string.jobsearch_home_value_result_number);
                                String text_count = String.format(exchange, count);
                                temp.setStringValue("text_count", text_count);
                                dataList.add(temp.getString("keyword"));
                            }

                        } else {//没有提示
                            // With no suggestions, the list gets one placeholder flagged
                            // noAssociateSearchRecords, which TextArrowCell and onItemClick
                            // handle, and the popup gets the "no keyword" text.
                            result = new DataItemResult();
                            DataItemDetail placeholder = new DataItemDetail();
                            placeholder.setBooleanValue("noAssociateSearchRecords", true);
                            result.addItem(placeholder);
                            dataList.add(getString(R.string.jobsearch_home_associate_nokey));
                        }

                        //数据更新到联想result、弹出窗口
                        if (mAssociateList != null) {
                            mAssociateList.replaceData(result);
                        }
                        if (mPopWindow != null) {
                            mPopWindow.updateData(dataList);
                        }
                        if (mAssociateList != null) {
                            mAssociateList.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String failMsg, boolean isNet, DataJsonResult value) {
                        //没有提示:
                        DataItemResult result = new DataItemResult();
                        DataItemDetail placeholder = new DataItemDetail();
                        placeholder.setBooleanValue("noAssociateSearchRecords", true);
                        result.addItem(placeholder);

                        if (mAssociateList != null) {
                            mAssociateList.replaceData(result);
                        }
                        List<String> data = new ArrayList<>();
                        data.add(getString(R.string.jobsearch_home_associate_nokey));
                        if (mPopWindow != null) {//弹出空窗口
                            mPopWindow.updateData(data);
                        }
                        if (mAssociateList != null) {
                            mAssociateList.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //隐藏联想结果窗口
    private void hiddenPopWindow() {
        if (mPopWindow != null) {
            mPopWindow.hidden();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 10003 that carries a dictionary callback of type
        // "dd_area" is used.
        if (requestCode == 10003
                && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle.getBoolean("dataDictCallback")) {
                DataItemDetail resultItem = (DataItemDetail) bundle.getParcelable("resultDataItem");
                String dictType = bundle.getString("dictType");

                if ("dd_area".equals(dictType)) {
                    String subcode = resultItem.getString("subcode");
                    String subvalue = resultItem.getString("subvalue");
                    DataItemDetail mHomeResultItem = new DataItemDetail();
                    mHomeResultItem.setStringValue("code", subcode);
                    mHomeResultItem.setStringValue("value", subvalue);
                    // The chosen sub-area is saved as the "job" location and copied into the
                    // static home-area fields, so onInitParams of a later instance from the home
                    // page picks it up, and it is set on this screen's parameters and city label.
                    LocationUtil.saveLocation(mHomeResultItem, "job");
                    JobSearchHomeParam.mHomeAreaCode = subcode;
                    JobSearchHomeParam.mHomeAreaValue = subvalue;
                    mSearchHomeParam.setJobarea(JobSearchHomeParam.mHomeAreaCode);
                    mSearchHomeParam.setText_jobarea(JobSearchHomeParam.mHomeAreaValue);
                    if(tvCity != null){
                        tvCity.setText(subvalue);
                    }

                }
            }
        }


    }

    /**
     * Fetches the guess-like dictionary in the background; the string argument passed to execute
     * is not used.
     */
    protected class GetGuessLikeTask extends SilentTask {

        @Override
        protected DataItemResult doInBackground(String... params) {
            DataJsonResult jsonResult = ApiDataDict.get_dd_guesslike();
            return jsonResult.toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult dataItemResult) {
            // The suggestion string is cached only when the result has valid list data and the
            // string is non-empty. The labels appear only when there is no error, the layout
            // exists and the string is non-empty.
            mKeyWordSuggest = dataItemResult.detailInfo.getString("keywordsuggest");

            if(dataItemResult.isValidListData()){
                if(!TextUtils.isEmpty(mKeyWordSuggest)){
                    AppCoreInfo.getCacheDB().setStrValue(mAllParam.getPostchannel(), "keywordsuggest", mKeyWordSuggest);
                }
            }

            if (!dataItemResult.hasError && llGuessWhatYouWant != null) {
                if (!TextUtils.isEmpty(mKeyWordSuggest)) {
                    llGuessWhatYouWant.setVisibility(View.VISIBLE);
                    startKeyWordSuggest();
                }
            }
        }
    }


    /**
     * Row cell for the history and suggestion list: a keyword with a record icon, or a grey "no
     * history" message for placeholder rows.
     */
    private class TextArrowCell extends DataListCell {
        protected TextView mValue = null;
        protected ImageView mSearchRecord = null; // 搜索记录图标
        protected View mDividerLine = null;

        @Override
        public void bindData() {
            int listSize = mAdapter.getListData().getDataCount();
            // The divider is hidden on the last row and on a row followed by an "issection" row;
            // for example, with 3 rows, position 2 has no divider.
            if (mPosition == listSize - 1 || (mPosition + 1 < listSize && mAdapter.getItem(mPosition + 1).getBoolean("issection"))) {
                // 当前是最后一行，或者下一行是分区头
                mDividerLine.setVisibility(View.GONE);
            } else {
                mDividerLine.setVisibility(View.VISIBLE);
                mDividerLine.setBackgroundResource(R.drawable.common_grey_line_marginleft16);
            }

            DataItemDetail data = mAdapter.getListData().getItem(mPosition);

            mValue.setText(data.getString("keyword"));

            // Placeholder rows show the "no history" text in place of the keyword, hide the icon,
            // use the lighter grey and are made focusable; normal rows are set back, because cells
            // may be reused.
            if (data.getBoolean("noAssociateSearchRecords")) {
                getCellView().setFocusable(true);
                mValue.setTextColor(HomeKeywordsAssociateActivity.this.getResources().getColor(R.color.grey_999999));
                mValue.setText(HomeKeywordsAssociateActivity.this.getString(R.string.jobsearch_home_info_no_history));
                mSearchRecord.setVisibility(View.GONE);
            } else {
                getCellView().setFocusable(false);
                mSearchRecord.setVisibility(View.VISIBLE);
                mValue.setTextColor(HomeKeywordsAssociateActivity.this.getResources().getColor(R.color.grey_444444));
            }
        }

        @Override
        public void bindView() {
            mValue = (TextView) findViewById(R.id.left_textview);
            mSearchRecord = (ImageView) findViewById(R.id.iv_search_record);
            mDividerLine = findViewById(R.id.divider_line);
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.item_recent_search_history;
        }

    }
}
