/*
 * Shows the salary and welfare label step of the interest-tab flow and submits the chosen labels.
 * On setup, it restores the saved selections from UserCoreInfo, then GetDataTask loads the
 * candidate labels from the dictionary cache or the network and shows one of three panels: data,
 * empty or error. Clicking a label cell calls fboxCellClick, which redraws both boxes of that
 * label group. The start button saves the selections and runs SetInterestDataTask. If the upload
 * succeeds, getBetterResumeTask runs, then getRecommendJobs, which opens the resume page, the
 * recommendation page or the home page. One waiting dialog stays up across these steps.
 */
package com.belretor.android.pages.interesttab;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.misc.BasicActivity;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiDataDict;
import com.belretor.android.api.ApiResume;
import com.belretor.android.api.ApiUser;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobrecommend.JobRecommendPageActivity;
import com.belretor.android.pages.resume.ResumeExpectSalaryActivity;
import com.belretor.android.pages.resume.UserBaseInfoActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUploadTask;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, the label-cell listener for LabelUtil and the
 * upload callback for SetInterestDataTask.
 */
public class InterestSalaryActivity extends MddBasicActivity implements View.OnClickListener,
        LabelUtil.OnFboxCellClick, LabelUploadTask.OnLabelUploadCallback {

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.fbox_salary_selected)
    FlexboxLayout mFboxSaltypeSelected;
    @BindView(R.id.fbox_salary_unselect)
    FlexboxLayout mFboxSaltypeUnselect;
    @BindView(R.id.fbox_welfare_selected)
    FlexboxLayout mFboxWelfareSelected;
    @BindView(R.id.fbox_welfare_unselect)
    FlexboxLayout mFboxWelfareUnselect;
    @BindView(R.id.ll_data)
    LinearLayout mLlData;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.bt_start_mdd)
    Button mBtStartApp;
    @BindView(R.id.tv_more)
    TextView mTvMoreSaltype;
    @BindView(R.id.tv_salary_info)
    TextView mTvSalaryInfo;
    @BindView(R.id.tv_welfare_info)
    TextView mTvWelfareInfo;

    /**
     * Selected salary labels, first read from UserCoreInfo and later edited by LabelUtil cell
     * clicks and by onActivityResult.
     */
    private DataItemResult mSelectedSaltypeResult;
    /**
     * Candidate salary labels, set only when GetDataTask finds non-empty data for both groups;
     * until then the unselected box has no source.
     */
    private DataItemResult mUnselectSaltypeResult;
    private DataItemResult mSelectedWelfareResult;
    private DataItemResult mUnselectWelfareResult;
    private LabelUtil mLabelUtil;
    /**
     * Subscription of the recommended-jobs request, kept so onDestroy can cut it off.
     */
    private Disposable mDisposable;

    public static void showActivity(MddBasicActivity basicActivity) {
        Intent intent = new Intent();
        intent.setClass(basicActivity, InterestSalaryActivity.class);
        basicActivity.startActivity(intent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Binding must follow setContentView and come before initViewOrEvent, because every
        // @BindView field is null until ButterKnife.bind runs.
        setContentView(R.layout.activity_interest_salary);
        ButterKnife.bind(this);
        setTitle(R.string.common_text_interest_tab);
        initViewOrEvent();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    protected void initViewOrEvent() {
        initTopView();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTvRefresh.setOnClickListener(this);
        mBtStartApp.setOnClickListener(this);
        mTvMoreSaltype.setOnClickListener(this);
        // The selections are read before the load starts, so the first updateFboxes after
        // GetDataTask already has both the selected and candidate sides.
        mSelectedSaltypeResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE");
        mSelectedWelfareResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE");
        startGetData();
    }

    /**
     * Replaces the top view's divider with line_interest_top. The left part gets weight 3 and the
     * right part weight 0, so all spare width of the line goes to the left part.
     */
    private void initTopView() {
        LinearLayout topLine = (LinearLayout) mTopView.findViewById(R.id.topview_devider_line);
        topLine.removeAllViews();
        LinearLayout topLine2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.line_interest_top, null);
        View left = topLine2.findViewById(R.id.left);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) left.getLayoutParams();
        leftParams.weight = 3.0f;
        left.setLayoutParams(leftParams);
        View right = topLine2.findViewById(R.id.right);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) right.getLayoutParams();
        rightParams.weight = 0.0f;
        right.setLayoutParams(rightParams);
        topLine.addView(topLine2);
    }

    private void updateFboxes() {
        updateFboxes(2);
        updateFboxes(3);
    }

    // 2: salary labels, 3: welfare labels
    private void updateFboxes(int currentType) {
        // Salary passes an extra argument 1 to setNumberInfoText while welfare uses the shorter
        // overload, so the two info texts are built differently.
        if (currentType == 2) {
            updateFboxes(2,
                    mFboxSaltypeSelected, mFboxSaltypeUnselect,
                    mSelectedSaltypeResult, mUnselectSaltypeResult);
            LabelUtil.setNumberInfoText(this, mTvSalaryInfo, mFboxSaltypeSelected, 1);
        } else if (currentType == 3) {
            updateFboxes(3,
                    mFboxWelfareSelected, mFboxWelfareUnselect,
                    mSelectedWelfareResult, mUnselectWelfareResult);
            LabelUtil.setNumberInfoText(this, mTvWelfareInfo, mFboxWelfareSelected);
        }
    }

    private void updateFboxes(int currentType,
                              FlexboxLayout selectedFbox, FlexboxLayout unselectFbox,
                              DataItemResult selectedResult, DataItemResult unselectResult) {
        // LabelUtil is created on first draw and reused for every later redraw.
        if (null == mLabelUtil) {
            mLabelUtil = new LabelUtil();
        }
        // 0: selected box, 1: unselected box
        mLabelUtil.getDataFbox(mActivity,
                currentType, 0, selectedFbox,
                selectedResult, unselectResult,
                this, 10, 16);
        // Both calls receive both results, and this activity as listener, so a click in either box
        // comes back through fboxCellClick with the same currentType.
        mLabelUtil.getDataFbox(mActivity,
                currentType, 1, unselectFbox,
                selectedResult, unselectResult,
                this, 10, 16);
    }

    @Override
    public void fboxCellClick(int currentType) {
        // LabelUtil has already changed the data by the time this fires; this call only rebuilds
        // the views and the count text of that group.
        updateFboxes(currentType);
    }

    @Override
    public void onClick(View view) {
        ButtonBlockUtil.block300ms(view);
        switch (view.getId()) {
            case R.id.tv_refresh:
                startGetData();
                break;
            case R.id.bt_start_mdd:
                StatisticsClickEvent.setEvent("label_no3");
                // The check uses the child count of the selected salary box, not the data, so at
                // least one salary chip must be on screen; welfare may be empty.
                if (mFboxSaltypeSelected.getChildCount() < 1) {
                    TipDialog.showTips(R.string.warning_text_no_select_salary);
                } else {
                    // Saving must come before the task is created, because the SetInterestDataTask
                    // constructor reads the selections from UserCoreInfo rather than from these
                    // fields.
                    UserCoreInfo.setSelectedLabel("SELECTED_LABEL_SALTYPE", mSelectedSaltypeResult);
                    UserCoreInfo.setSelectedLabel("SELECTED_LABEL_WELFARE", mSelectedWelfareResult);
                    startSetInterestDataTask();
                }
                break;
            case R.id.tv_more:
                // The chosen range returns through onActivityResult.
                ResumeExpectSalaryActivity.startActivityForResult(this, "dd_saltype", "", "");
                break;
        }
    }

    private void startGetData() {
        new GetDataTask(this).execute();
    }

    @Override
    public void uploadCallbackAction(String lunboUrl) {
        // The message argument is not used; success always leads to the resume check.
        new getBetterResumeTask().execute();
    }

    // 查询是否存在更完善的简历
    public class getBetterResumeTask extends SilentTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            return ApiResume.get_better_resume().toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult taskResult) {
            // Status 1 stores the returned userid before recommending. Status 2 stops the flow and
            // opens the base-info page. Any other status still goes on to recommendations.
            if (taskResult.statusCode == 1) {
                UserCoreInfo.setMyUserid(taskResult.detailInfo.getString("userid"));
                getRecommendJobs();
            } else if (taskResult.statusCode == 2) { // 跳转至创建简历页
                // Only this branch hides the waiting dialog here; in the others it stays up until
                // getRecommendJobs reports back.
                TipDialog.hiddenWaitingTips();
                UserBaseInfoActivity.showActivity(InterestSalaryActivity.this);
            } else {
                getRecommendJobs();
            }
        }
    }

    // 推荐岗位流程
    private void getRecommendJobs() {
        // Asks for one page of 3 recommended jobs of type 1 for the current account and key.
        Map<String, Object> paramsTotal = new HashMap<>();
        paramsTotal.put("accountid", UserCoreInfo.getAccountid());
        paramsTotal.put("key", UserCoreInfo.getKey());
        paramsTotal.put("type", 1);
        paramsTotal.put("pagesize", 3);
        Observable<JSONObject> observable = RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.jobsite.example/app/", true)
                .create(HttpRequestApi.class)
                .getRecommendJobs(paramsTotal);
        // The request runs on a new thread and its callbacks come back on the main thread, where
        // they hide the dialog and start activities.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        DataItemResult result = jsonResult.getChildResult("resultbody");
                        List<DataItemDetail> resultList = result.getDataList();
                        // No recommendations, or any failure in onFail, sends the user to the home
                        // page. Otherwise the list is copied into an ArrayList and passed on with
                        // mode 2.
                        if (resultList.size() < 1) {
                            AppHomeActivity.showActivity(InterestSalaryActivity.this);
                        } else {
                            // 前往职位推荐结果页
                            ArrayList<DataItemDetail> recommendJobs = new ArrayList<>();
                            recommendJobs.addAll(resultList);
                            JobRecommendPageActivity.showActivity(InterestSalaryActivity.this,
                                    2, recommendJobs);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg, boolean isNetError, DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        AppHomeActivity.showActivity(InterestSalaryActivity.this);
                    }
                });
    }

    protected void startSetInterestDataTask() {
        new SetInterestDataTask(this, this).execute("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disposing here stops a late response from opening pages after this screen is gone.
            // Any exception from dispose is swallowed, and the field is cleared in every case.
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        } catch (Exception exception) {
            // do nothing when the exception happened
        } finally {
            mDisposable = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result carrying both extras changes the
        // salary selection.
        if (null != data && resultCode == RESULT_OK) {
            String smallData = data.getStringExtra("smallMoney");
            String bigData = data.getStringExtra("bigMoney");
            // Both bounds must be non-blank. For example, "3000" and "6000" store inputsalary
            // "3000-6000" and clear code and value, which replaces any picked label with the
            // custom range; only the salary group is redrawn.
            if (null != smallData && !"".equals(smallData.trim())
                    && null != bigData && !"".equals(bigData.trim())) {
                mSelectedSaltypeResult.detailInfo.setStringValue("inputsalary", smallData + "-" + bigData);
                mSelectedSaltypeResult.detailInfo.setStringValue("code", "");
                mSelectedSaltypeResult.detailInfo.setStringValue("value", "");
                updateFboxes(2);
            }
        }
    }

    /**
     * Uploads all four saved interest selections (job area, function type, salary, welfare) and
     * reports success through the given callback.
     */
    protected class SetInterestDataTask extends SilentTask {
        private DataItemResult jobareaInterestResult;
        private DataItemResult funtypeInterestResult;
        private DataItemResult saltypeInterestResult;
        private DataItemResult welfareInterestResult;
        private String jobareaInterestString;
        private String funtypeInterestString;
        private String saltypeInterestString;
        private String welfareInterestString;
        private boolean isCustomizeSalary;
        private LabelUploadTask.OnLabelUploadCallback onUploadCallback;

        public SetInterestDataTask(Context context, LabelUploadTask.OnLabelUploadCallback onUploadCallback) {
            super((BasicActivity) context);
            // All four selections are snapshotted from UserCoreInfo when the task is built, so
            // changes made later on screen are not sent by this run.
            this.jobareaInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
            this.funtypeInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
            this.saltypeInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE");
            this.welfareInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE");
            this.jobareaInterestString = LabelUtil.getUrlStr(jobareaInterestResult);
            this.funtypeInterestString = LabelUtil.getUrlStr(funtypeInterestResult);
            this.saltypeInterestString = LabelUtil.getUrlStr(saltypeInterestResult);
            this.welfareInterestString = LabelUtil.getUrlStr(welfareInterestResult);
            // A salary string containing "-" counts as a custom range.
            this.isCustomizeSalary = saltypeInterestString.contains("-");
            this.onUploadCallback = onUploadCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            TipDialog.showWaitingTips(curActivity, getString(R.string.common_text_uploading_interest_labels), this);
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // The salary string is sent in exactly one of the last two slots: the fourth when it
            // is a custom range, the fifth otherwise, with "" in the other.
            return ApiUser.set_interest_data(jobareaInterestString, funtypeInterestString, welfareInterestString,
                    isCustomizeSalary ? saltypeInterestString : "",
                    isCustomizeSalary ? "" : saltypeInterestString).toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult taskResult) {
            // On error the waiting dialog is hidden here; on success it is left up for the later
            // steps.
            if (taskResult.hasError) {
                TipDialog.hiddenWaitingTips();
                // Status 3 shows the server message in an alert whose button handler does nothing.
                if (taskResult.statusCode == 3) {
                    TipDialog.showAlert(getString(R.string.common_text_tips),
                            taskResult.message,
                            getString(R.string.common_text_modify_label), new TipDialogActivity.DialogActivityOnClickLisenter() {
                                @Override
                                public void onClick(int clickType) {
                                }
                            }, null);
                } else {
                    String jobarea = taskResult.detailInfo.getString("err_area");
                    String funtype = taskResult.detailInfo.getString("err_funtype");
                    String saltype = taskResult.detailInfo.getString("err_salarytype");
                    String welfare = taskResult.detailInfo.getString("err_welfare");
                    // The first non-empty field error wins, in the order area, funtype, salary
                    // type, welfare. For example, if err_area is "" and err_funtype is "x", "x" is
                    // shown. If all four are empty, the general message is shown.
                    if (!jobarea.isEmpty()) {
                        TipDialog.showTips(jobarea);
                    } else if (!funtype.isEmpty()) {
                        TipDialog.showTips(funtype);
                    } else if (!saltype.isEmpty()) {
                        TipDialog.showTips(saltype);
                    } else if (!welfare.isEmpty()) {
                        TipDialog.showTips(welfare);
                    } else {
                        TipDialog.showTips(taskResult.message);
                    }
                }
            } else {
                // A statistics event fires when LabelUtil.containOrNot matches the function-type
                // selection against InterestJobActivity's recommended result.
                if (LabelUtil.containOrNot(funtypeInterestResult, InterestJobActivity.mRecommendFuntypeResult)) {
                    StatisticsClickEvent.setEvent("label_cainixiangyao_yonghu");
                }
                if (onUploadCallback != null) {
                    onUploadCallback.uploadCallbackAction(taskResult.message);
                }
            }
        }
    }

    /**
     * Loads the candidate salary and welfare labels into the fields below; the task result itself
     * is always null.
     */
    protected class GetDataTask extends SilentTask {
        private DataItemResult saltypeItems;
        private DataItemResult welfareItems;

        public GetDataTask(Activity activity) {
            super((BasicActivity) activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The key listener returns true for every key, so keys such as back cannot dismiss the
            // dialog while labels load.
            TipDialog.showWaitingTips(curActivity, getString(R.string.common_text_getting_salary),
                    null, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true; // 拦截按键处理
                        }
                    });
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            saltypeItems = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_SALARY");
            welfareItems = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_WELFARE");
            // If either cached list is missing, both are fetched again, so the two groups always
            // come from the same source.
            if (null == saltypeItems || null == welfareItems) {
                DataJsonResult labelResults = ApiDataDict.get_dd_interest_hot(0, 1, 1);
                saltypeItems = labelResults.getChildResult("hot_saltype");
                welfareItems = labelResults.getChildResult("hot_welfare");
            }
            return null;
        }

        @Override
        protected void onTaskFinished(DataItemResult taskResult) {
            TipDialog.hiddenWaitingTips();
            // Only valid lists are written to the cache, so an error or empty result does not
            // replace good cached data.
            if (saltypeItems.isValidListData()) {
                AppCoreInfo.getDictDB().setDictCache("dd_interest_hot", "DICT_INTEREST_TAB_SALARY", saltypeItems);
            }
            if (welfareItems.isValidListData()) {
                AppCoreInfo.getDictDB().setDictCache("dd_interest_hot", "DICT_INTEREST_TAB_WELFARE", welfareItems);
            }
            // An error in either group shows only the error panel, with the first non-empty
            // message, salary before welfare, or the generic network text. The start button is
            // hidden so nothing can be submitted.
            if (saltypeItems.hasError || welfareItems.hasError) {
                mLlError.setVisibility(View.VISIBLE);
                if (!saltypeItems.message.isEmpty()) {
                    mTvError.setText(saltypeItems.message);
                } else if (!welfareItems.message.isEmpty()) {
                    mTvError.setText(welfareItems.message);
                } else {
                    mTvError.setText(R.string.webpage_network_exception);
                }
                mLlEmpty.setVisibility(View.GONE);
                mLlData.setVisibility(View.GONE);
                mBtStartApp.setVisibility(View.GONE);
            } else {
                mLlError.setVisibility(View.GONE);
                // Both groups must have items to show the data panel; otherwise the empty panel is
                // shown and the start button hidden.
                if (null == saltypeItems || saltypeItems.isEmpty()
                        || null == welfareItems || welfareItems.isEmpty()) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mLlData.setVisibility(View.GONE);
                    mBtStartApp.setVisibility(View.GONE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                    mLlData.setVisibility(View.VISIBLE);
                    mBtStartApp.setVisibility(View.VISIBLE);
                    // These become the candidate sources before updateFboxes draws both groups.
                    mUnselectSaltypeResult = saltypeItems;
                    mUnselectWelfareResult = welfareItems;
                    updateFboxes();
                }
            }
        }
    }
}
