/*
 * Lets the user edit a resume's expected work cities, job functions and monthly salary, then saves
 * them and opens the next editing screen. On start it hides the three rows and the save button
 * behind a loading view and fetches the stored values. The success callback fills the fields, the
 * labels and two code-to-name maps, then reveals the rows. The city and job rows open a selection
 * screen with those maps, and onActivityResult rebuilds the comma-joined strings from them. The
 * salary row opens a dialog backed by the "dd_saltype" dictionary, taken from cache or fetched in
 * the background. Save posts the collected codes and then either broadcasts a resume change and
 * moves on, or shows per-field error texts.
 */
package com.belretor.android.pages.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.SalaryDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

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

/**
 * 简历编辑（第一步：期望职位、城市、薪资）
 */
public class UpdateResume1Activity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.tv_error_city)
    TextView mTvErrorCity;
    @BindView(R.id.tv_expect_city)
    TextView mTvExpectCity;
    @BindView(R.id.ll_expect_city)
    LinearLayout mLlExpectCity;
    @BindView(R.id.tv_error_job)
    TextView mTvErrorJob;
    @BindView(R.id.tv_expect_job)
    TextView mTvExpectJob;
    @BindView(R.id.ll_expect_job)
    LinearLayout mLlExpectJob;
    @BindView(R.id.tv_error_salary)
    TextView mTvErrorSalary;
    @BindView(R.id.tv_expect_salary)
    TextView mTvExpectSalary;
    @BindView(R.id.ll_expect_salary)
    LinearLayout mLlExpectSalary;
    @BindView(R.id.tv_save)
    Button mTvSave;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    /**
     * Full detail record from the last successful load; save reuses its selfinfo value so that
     * field is sent back as loaded. It is only set in setJobIntention, and the save button stays
     * hidden until that has run.
     */
    private DataItemDetail mDate;
    /**
     * Selected codes mapped to display names, kept in insertion order so the joined code and name
     * strings line up index by index. Both maps are handed to the selection screen and read back
     * in onActivityResult.
     */
    private LinkedHashMap<String, String> mPlaceMap = new LinkedHashMap<>(5);
    private LinkedHashMap<String, String> mJobMap = new LinkedHashMap<>(5);

    /**
     * Comma-joined codes and names, e.g. code "a,b" with name "X,Y"; the codes are what save sends
     * and the names are what the labels show.
     */
    private String mLocationCode = "";
    private String mLocationValue = "";
    private String mSalaryCode = "";
    private String mSalaryValue = "";
    private String mJobvalue = "";
    private String mJobCode = "";

    /**
     * True when the salary is a user-typed range rather than a dictionary entry; then mSalaryValue
     * holds "min-max" and save sends it instead of mSalaryCode.
     */
    private boolean isCustomize = false;
    /**
     * Bounds of a custom range, passed to the salary dialog; empty after a dictionary pick, and
     * null until a custom range is loaded or entered.
     */
    private String mMinSalary;
    private String mMaxSalary;

    /**
     * Snapshot of location codes, job names, the custom flag and the salary text, taken after
     * load; save builds newDate the same way and compares the two strings.
     */
    private StringBuffer oldDate = new StringBuffer();
    private StringBuffer newDate = new StringBuffer();

    /**
     * Starts this screen from the given activity; no extras are passed because the data is fetched
     * on start.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UpdateResume1Activity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_resume1);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(mActivity, true, false);
        initViewOrEvent();
    }

    /**
     * Hides the editable rows and the save button until getJobIntent succeeds, so nothing can be
     * edited or saved before mDate and the fields are filled.
     */
    private void initViewOrEvent() {
        mLoadingview.setVisibility(View.VISIBLE);
        mLlExpectCity.setVisibility(View.GONE);
        mLlExpectJob.setVisibility(View.GONE);
        mLlExpectSalary.setVisibility(View.GONE);
        mTvSave.setVisibility(View.GONE);
        getJobIntent();
        mLlExpectSalary.setOnClickListener(this);
        mLlExpectJob.setOnClickListener(this);
        mLlExpectCity.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_expect_city:
                StatisticsClickEvent.setEvent("lyh_revise_city");
                // The same map instance is passed in, and the request number 10001 comes back as
                // the selectType extra that onActivityResult switches on.
                SelectCityOrJobActivity.showActivity(this, mPlaceMap, 10001, 5,
                        false, true, 20005, "");
                break;
            case R.id.ll_expect_job:
                StatisticsClickEvent.setEvent("lyh_revise_function");
                SelectCityOrJobActivity.showActivity(this, mJobMap,
                        10004, 5, false, true, 20005, "");
                break;
            case R.id.ll_expect_salary:
                StatisticsClickEvent.setEvent("lyh_revise_salary");
                // A cached dictionary opens the dialog at once; otherwise getDatadictTask loads it
                // off the main thread and opens the dialog when it finishes.
                DataItemResult result = AppCoreInfo.getDictDB().getDictCache("dd_saltype", "");
                if (result == null) {
                    new getDatadictTask().executeOnPool();
                } else {
                    showSalaryDialog(result);
                }
                break;
            case R.id.tv_save:
                // Clears the buffer so each press compares a fresh string; an unchanged form only
                // records an event and is still saved.
                newDate.setLength(0);
                newDate.append(mLocationCode)
                        .append(mJobvalue)
                        .append(isCustomize)
                        .append(mSalaryValue);
                if (oldDate.toString().equals(newDate.toString())) {
                    StatisticsClickEvent.setEvent("lyh_save_unchanged");
                }
                setIntent();
                break;
        }
    }

    /**
     * Copies the loaded values into the fields and labels, takes the oldDate snapshot, and fills
     * the two maps from the comma-joined codes and names.
     */
    private void setJobIntention(DataItemResult mDetailResult) {
        mDate = mDetailResult.detailInfo;
        mSalaryCode = mDetailResult.detailInfo.getString("expectmonthsalary");
        mSalaryValue = mDetailResult.detailInfo.getString("expectmonthsalaryname");
        mJobvalue = mDetailResult.detailInfo.getString("expectfuncname");
        mJobCode = mDetailResult.detailInfo.getString("expectfunc");
        mLocationValue = mDetailResult.detailInfo.getString("expectareaname");
        mLocationCode = mDetailResult.detailInfo.getString("expectarea");

        // A custom range has no dictionary code and a dash in its text; e.g. an empty code with
        // the value "8000-12000" gives min "8000" and max "12000".
        isCustomize = TextUtils.isEmpty(mSalaryCode) && mSalaryValue.contains("-");
        if (isCustomize) {
            String[] split = mSalaryValue.split("-");
            mMinSalary = split[0];
            mMaxSalary = split[1];
        }

        mTvExpectCity.setText(mLocationValue);
        mTvExpectJob.setText(mJobvalue);
        mTvExpectSalary.setText(mSalaryValue);

        oldDate.setLength(0);
        oldDate.append(mLocationCode)
                .append(mJobvalue)
                .append(isCustomize)
                .append(mSalaryValue);

        // Codes and names are paired by position only when both split into the same count; e.g.
        // "a,b" with "X" adds nothing. Entries are added to what the map already holds, and a
        // repeated code keeps its first position but takes the later name.
        if (mLocationCode.length() > 0) {
            String[] locationCodes = mLocationCode.split(",");
            String[] locationValues = mLocationValue.split(",");
            if (locationCodes.length == locationValues.length) {
                for (int i = 0; i < locationCodes.length; i++) {
                    mPlaceMap.put(locationCodes[i], locationValues[i]);
                }
            }
        }

        if (mJobCode.length() > 0) {
            String[] jobcCodes = mJobCode.split(",");
            String[] jobValues = mJobvalue.split(",");
            if (jobcCodes.length == jobValues.length) {
                for (int i = 0; i < jobcCodes.length; i++) {
                    mJobMap.put(jobcCodes[i], jobValues[i]);
                }
            }
        }
    }


    /**
     * Requests the stored expectations with the account id, key and user id; the subscription is
     * added to mCompositeDisposable and results are handled on the main thread.
     */
    private void getJobIntent() {
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", UserCoreInfo.getMyUserid());
        RetrofitProvider.getInstance().getRetrofit("https://api.example/app/", true)
                .create(HttpRequestApi.class)
                .get_expect_info(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Callbacks are ignored once the activity is destroyed; otherwise the rows
                        // and the save button are shown and the result's detail drives
                        // setJobIntention.
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        mLoadingview.setVisibility(View.GONE);
                        mLlExpectCity.setVisibility(View.VISIBLE);
                        mLlExpectJob.setVisibility(View.VISIBLE);
                        mLlExpectSalary.setVisibility(View.VISIBLE);
                        mTvSave.setVisibility(View.VISIBLE);
                        DataItemResult mDetailResult = result.toDataItemResult();
                        setJobIntention(mDetailResult);
                    }

                    @Override
                    public void onFail(String eCode, boolean canTry, final DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        mLoadingview.setVisibility(View.VISIBLE);
                        mLoadingview.showErrorLoadingView(eCode);
                        // On failure the loading view stays up with the error, and tapping it
                        // repeats the whole request.
                        mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                            @Override
                            public void onCommonLoadClick(int type) {
                                getJobIntent();
                            }
                        });
                    }
                });
    }

    /**
     * Sends the current selections with the same account parameters; a waiting tip stays up until
     * either callback hides it.
     */
    private void setIntent() {
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", UserCoreInfo.getMyUserid());

        Map<String, Object> param = new HashMap<>();
        param.put("expectfunc", mJobCode);//期望职位类别/职能
        param.put("expectsalarytype", "1");
        // A custom range is sent as its "min-max" text, a dictionary pick as its code.
        param.put("expectsalary", isCustomize ? mSalaryValue : mSalaryCode);//期望薪资
        param.put("expectarea", mLocationCode);//期望工作地
        // Depends on mDate from the earlier load; selfinfo is resent exactly as loaded.
        param.put("selfinfo", mDate.getString("selfinfo"));//自我介绍
        param.put("updateinterest", "1");

        RetrofitProvider.getInstance().getRetrofit("https://api.example/app/", true)
                .create(HttpRequestApi.class)
                .set_expect_info(map, param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(result.getMessage());
                        //通知简历已修改
                        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));
                        //通知首页刷新
                        HomeUtil.REFRESH_HOME = true;
                        // This screen is not finished here, so it stays in the back stack beneath
                        // the next step.
                        UpdateResume2Activity.showActivity(mActivity);
                    }

                    @Override
                    public void onFail(String eCode, boolean canTry, final DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        TipDialog.hiddenWaitingTips();
                        // Clears earlier errors first so that only the fields named in this
                        // response show a message.
                        setErrorTextGone();
                        TipDialog.showTips(eCode);
                        // Each key of the error detail is routed by setErrorText to a field's
                        // error label.
                        if (result != null && result.toDataItemDetail() != null) {
                            DataItemResult mDetailResult = result.toDataItemResult();
                            DataItemDetail mDetail = mDetailResult.detailInfo;
                            Map<String, String> mErrorMap = mDetail.getAllData();
                            for (Map.Entry<String, String> entry : mErrorMap.entrySet()) {
                                setErrorText(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                });
    }

    private void setErrorTextGone() {
        mTvErrorCity.setVisibility(View.GONE);
        mTvErrorJob.setVisibility(View.GONE);
        mTvErrorSalary.setVisibility(View.GONE);
    }

    /**
     * Matches by substring and checks every name, so one key can reach several branches:
     * "expectsalarytype" also contains "expectsalary", so both of those salary checks pass for it.
     * Three salary-related names share the salary label.
     */
    private void setErrorText(String key, String errorMsg) {
        //期望地点
        if (key.contains("expectarea")) {
            ResumeTextUtil.showErrorText(key, errorMsg, "expectarea", mTvErrorCity);
        }
        //期望薪资
        if (key.contains("expectsalary")) {
            ResumeTextUtil.showErrorText(key, errorMsg, "expectsalary", mTvErrorSalary);
        }
        if (key.contains("customizesalary")) {
            ResumeTextUtil.showErrorText(key, errorMsg, "customizesalary", mTvErrorSalary);
        }
        if (key.contains("expectsalarytype")) {
            ResumeTextUtil.showErrorText(key, errorMsg, "expectsalarytype", mTvErrorSalary);
        }
        //期望职位/期望职位类型
        if (key.contains("expectfunc")) {
            ResumeTextUtil.showErrorText(key, errorMsg, "expectfunc", mTvErrorJob);
        }
    }

    /**
     * Loads the salary dictionary from the local cache and falls back to the network; only a
     * result with valid list data is written to the cache here.
     */
    public class getDatadictTask extends SilentTask {
        @Override
        protected DataItemResult doInBackground(String... params) {
            DataItemResult result = AppCoreInfo.getDictDB().getDictCache("dd_saltype", "");
            if (result == null) {
                result = ApiDataDict.get_datadict("dd_saltype", "");
                if (result.isValidListData()) {
                    AppCoreInfo.getDictDB().setDictCache("dd_saltype", "", result);
                }
            }

            return result;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            TipDialog.hiddenWaitingTips();
            // A failed or empty result shows its message, if it has one, and opens no dialog; a
            // usable one is cached again under a second key and shown.
            if (mActivity == null || mActivity.isDestroyed()) return;
            if (result == null || result.hasError || result.getDataList() == null || result.getDataList().size() <= 0) {
                if (result != null) {
                    TipDialog.showTips(result.message);
                }
            } else {
                AppCoreInfo.getDictDB().setDictCache("dd_saltype", "dd_saltype", result);
                showSalaryDialog(result);
            }
        }
    }


    /**
     * Hides the keyboard and opens the salary dialog with the current choice. A dictionary pick
     * clears the custom range, and a custom range sets mSalaryValue to "min-max", so the flag and
     * the fields stay consistent.
     */
    private void showSalaryDialog(DataItemResult result) {
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        new SalaryDialog(mActivity, result, isCustomize, mSalaryCode, mMinSalary, mMaxSalary,
                new SalaryDialog.OnSalaryChangeListener() {
                    @Override
                    public void setSalaryDate(String code, String value) {
                        isCustomize = false;
                        mSalaryCode = code;
                        mSalaryValue = value;
                        mMinSalary = "";
                        mMaxSalary = "";
                        mTvExpectSalary.setText(mSalaryValue);
                    }

                    @Override
                    public void setCustomizeSalaryDate(String minSalary, String maxSalary) {
                        isCustomize = true;
                        mMinSalary = minSalary;
                        mMaxSalary = maxSalary;
                        mSalaryValue = minSalary + "-" + maxSalary;
                        mTvExpectSalary.setText(mSalaryValue);
                    }
                }).showDialog();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    /**
     * 选择城市/职位页面的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the selectType extra is read; codes and names are rebuilt from the current map
        // contents, the maps that onClick passed to the selection screen.
        if (data != null && resultCode == Activity.RESULT_OK) {
            int selectType = data.getIntExtra("selectType", 0);
            switch (selectType) {
                //期望职位
                case 10004:
                    Set<String> jobcodes = mJobMap.keySet();
                    List<String> jobcodesList = new ArrayList<>(jobcodes);
                    List<String> jobValues = new ArrayList<>();
                    for (int i = 0; i < jobcodesList.size(); i++) {
                        jobValues.add(mJobMap.get(jobcodesList.get(i)));
                    }
                    // List.toString gives "[a, b]"; stripping the brackets and spaces yields
                    // "a,b", the same comma-joined form the server returned.
                    mJobCode = jobcodesList.toString().substring(1, jobcodesList.toString().length() - 1)
                            .replaceAll(" ", "");
                    mJobvalue = jobValues.toString().substring(1, jobValues.toString().length() - 1).replaceAll
                            (" ", "");
                    mTvExpectJob.setText(mJobvalue);
                    break;
                //目标工作地
                case 10001:
                    Set<String> Placecodes = mPlaceMap.keySet();
                    List<String> PlacecodesList = new ArrayList<>(Placecodes);
                    List<String> PlaceValues = new ArrayList<>();
                    for (int i = 0; i < PlacecodesList.size(); i++) {
                        PlaceValues.add(mPlaceMap.get(PlacecodesList.get(i)));
                    }
                    // Same joining as for jobs; e.g. keys a and b with names X and Y give "a,b"
                    // and "X,Y".
                    mLocationCode = PlacecodesList.toString().substring(1, PlacecodesList.toString()
                            .length() - 1).replaceAll(" ", "");
                    mLocationValue = PlaceValues.toString().substring(1, PlaceValues.toString().length() - 1)
                            .replaceAll(" ", "");
                    mTvExpectCity.setText(mLocationValue);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the event never reaches super and pressing back does not close
        // the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
