/*
 * Lets the user edit the job intention on a resume: expected cities, job functions and salary. On
 * start the rows stay hidden behind a loading view until the presenter returns the current
 * intention, which fills the display texts and the code-to-name maps. The city and function rows
 * open a selection screen, and the salary row opens a dialog fed from a cached or freshly fetched
 * salary dictionary. Saving sends the fields through the presenter; success posts a resume change
 * and opens UpdateResume2Activity, while failure shows per-field error labels. The back key is
 * swallowed.
 */
package com.belretor.android.pages.resume.activity;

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

import com.cysanix.android.databaseutils.AppCoreInfo;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity;
import com.belretor.android.pages.resume.UpdateResume1Contract;
import com.belretor.android.pages.resume.presenter.UpdateResume1Presenter;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.wheel.adapter.SalaryDialog;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jobs.android.statusbar.StatusBarCompat;

/**
 * 类 描 述：意向
 */
public class UpdateResume1Activity extends MddBasicMVPActivity<UpdateResume1Contract.View, UpdateResume1Contract.Presenter> implements View.OnClickListener, UpdateResume1Contract.View {

    /**
     * Each intention row pairs a clickable LinearLayout, which starts hidden and gets this
     * activity as its click listener, with a TextView showing the current value; all annotated
     * fields are assigned by ButterKnife.bind in setupViews.
     */
    @BindView(R.id.tv_expect_city)
    TextView mTvExpectCity;

    @BindView(R.id.ll_expect_city)
    LinearLayout mLlExpectCity;

    @BindView(R.id.tv_expect_job)
    TextView mTvExpectJob;

    @BindView(R.id.ll_expect_job)
    LinearLayout mLlExpectJob;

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
     * Per-field error labels under the city, function and salary rows; setIntentFail hides all
     * three before applying the server's field errors.
     */
    @BindView(R.id.tv_error_city)
    TextView mTvErrorCity;
    @BindView(R.id.tv_error_job)
    TextView mTvErrorJob;
    @BindView(R.id.tv_error_salary)
    TextView mTvErrorSalary;
    /**
     * Selected code-to-name pairs for cities and functions; LinkedHashMap insertion order keeps
     * the code list and name list in matching positions when onActivityResult rebuilds them.
     */
    private LinkedHashMap<String,String> mPlaceMap = new LinkedHashMap<>(5);
    private LinkedHashMap<String,String> mJobMap = new LinkedHashMap<>(5);

    /**
     * These start as empty strings, so length checks and concatenation work before the intention
     * has loaded.
     */
    private String mLocationCode="";//意向城市id
    private String mLocationValue="";//意向城市值
    private String mSalaryCode="";//意向薪资id
    private String mSalaryValue="";//意向薪资值
    private String mJobvalue="";//意向职能值
    private String mJobCode="";//意向职能id
    /**
     * True when the salary is a free min-max range rather than a dictionary code; decides whether
     * setIntent sends mSalaryValue or mSalaryCode.
     */
    private boolean isCustomize = false;
    /**
     * Last loaded intention record, kept so setIntent can resend its selfinfo value.
     */
    private DataItemDetail mDate;
    private String mMinSalary;//如果有自定义薪资
    private String mMaxSalary;//如果有自定义薪资
    /**
     * Starts the screen with no extras; everything it shows is loaded through the presenter.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UpdateResume1Activity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, since binding looks up every annotated
        // view in it.
        setContentView(R.layout.activity_update_resume1);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(mActivity,true,false);
        initViewOrEvent();
    }
    private void initViewOrEvent(){
        // Only the loading view shows until getIntentSuccess reveals the rows and the save button,
        // which keeps save from being pressed before mDate is filled.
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
    /**
     * Snapshots of the intention taken at load time and at save time; comparing them only decides
     * whether an unchanged-save statistics event is logged.
     */
    private StringBuffer oldDate =new StringBuffer();
    private StringBuffer newDate =new StringBuffer();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //期望城市
            case R.id.ll_expect_city:
                StatisticsClickEvent.setEvent("lyh_revise_city");
                // Passes mPlaceMap so the selection screen starts from the current cities; the
                // 10001 branch of onActivityResult then rebuilds the city fields from this map.
                SelectCityOrJobActivity.showActivity(this,mPlaceMap,10001,5,false,true,20005,"");
                break;
            //期望职能
            case R.id.ll_expect_job:
                StatisticsClickEvent.setEvent("lyh_revise_function");
                SelectCityOrJobActivity.showActivity(this,mJobMap,10004,5,false,true,20005,"");
                break;
            //期望薪资
            case R.id.ll_expect_salary:
                StatisticsClickEvent.setEvent("lyh_revise_salary");
                // Uses the local cached salary dictionary when present; on a miss the presenter
                // fetches it, and getSalaryDictSuccess caches it before opening the dialog, so
                // later clicks skip the fetch.
                DataItemResult date = AppCoreInfo.getDictDB().getDictCache("dd_saltype","");
                if (date == null) {
                    String husn = "dd_saltype";
                    mPresenter.getSalaryDict(husn);
                } else {
                    showSalaryDialog(date);
                }
                break;
            //保存
            case R.id.tv_save:
                newDate.setLength(0);
                // Builds the string in the same order as the load-time snapshot: location codes,
                // function names, custom flag, salary text. For example, "1,2", "x", false and "y"
                // give "1,2xfalsey". Equal strings mean none of these four changed.
                newDate.append(mLocationCode).append(mJobvalue).append(isCustomize).append(mSalaryValue);
                if (oldDate.toString().equals(newDate.toString())){
                    StatisticsClickEvent.setEvent("lyh_save_unchanged");
                }
                // Saving proceeds whether or not anything changed.
                setIntent();
                break;
        }
    }

    private void showSalaryDialog(DataItemResult date) {
        SoftKeyboardUtil.hideInputMethod(mActivity);
        // The dialog receives the current code and custom range; each callback updates the salary
        // state and its displayed text.
        new SalaryDialog(mActivity, date, isCustomize, mSalaryCode, mMinSalary, mMaxSalary, new SalaryDialog.OnSalaryChangeListener() {
            @Override
            public void setSalaryDate(String salaryCode, String salaryValue) {
                // Choosing a dictionary entry switches off custom mode and blanks the stored
                // range.
                isCustomize =false;
                mSalaryCode = salaryCode;
                mSalaryValue = salaryValue;
                mMinSalary = "";
                mMaxSalary = "";
                mTvExpectSalary.setText(mSalaryValue);
            }

            @Override
            public void setCustomizeSalaryDate(String minSalary, String maxSalary) {
                // A custom range leaves mSalaryCode as it was but sets custom mode, so setIntent
                // sends the display text; min 5000 and max 8000 give "5000-8000".
                isCustomize=true;
                mMinSalary =minSalary;
                mMaxSalary = maxSalary;
                mSalaryValue = minSalary+"-"+maxSalary;
                mTvExpectSalary.setText(mSalaryValue);
            }
        }).showDialog();
    }

    /**
     * Copies the loaded record into the fields, the display texts, the load-time snapshot and the
     * selection maps.
     */
    private void setJobIntention(DataItemResult dataItemResult){
        mDate = dataItemResult.detailInfo;
        mSalaryCode = dataItemResult.detailInfo.getString("expectmonthsalary");
        mSalaryValue = dataItemResult.detailInfo.getString("expectmonthsalaryname");
        mJobvalue = dataItemResult.detailInfo.getString("expectfuncname");
        mJobCode = dataItemResult.detailInfo.getString("expectfunc");
        mLocationValue = dataItemResult.detailInfo.getString("expectareaname");
        mLocationCode = dataItemResult.detailInfo.getString("expectarea");
        // An empty salary code with a dash in the name marks a custom range: "5000-8000" splits
        // into min "5000" and max "8000".
        if (TextUtils.isEmpty(mSalaryCode)&&mSalaryValue.contains("-")){
            isCustomize = true;
            String [] split = mSalaryValue.split("-");
            mMinSalary = split[0];
            mMaxSalary = split[1];
        }else {
            isCustomize = false;
        }
        mTvExpectCity.setText(mLocationValue);
        mTvExpectJob.setText(mJobvalue);
        mTvExpectSalary.setText(mSalaryValue);
        oldDate.setLength(0);
        oldDate.append(mLocationCode).append(mJobvalue).append(isCustomize).append(mSalaryValue);
        // Codes and names arrive as parallel comma lists: codes "a,b" with names "x,y" map a to x
        // and b to y. When the counts differ, nothing is added to the map.
        if (mLocationCode.length()>0) {
            String[] codes = mLocationCode.split(",");
            String[] names = mLocationValue.split(",");
            if (codes.length == names.length) {
                for (int i = 0; i < codes.length; i++) {
                    mPlaceMap.put(codes[i], names[i]);
                }
            }
        }
        if (mJobCode.length()>0){
            String [] codes = mJobCode.split(",");
            String [] names = mJobvalue.split(",");
            if (codes.length==names.length){
                for (int i = 0; i < codes.length; i++) {
                    mJobMap.put(codes[i],names[i]);
                }
            }
        }
    }
    private void setErrorTextGone() {
        mTvErrorCity.setVisibility(View.GONE);
        mTvErrorJob.setVisibility(View.GONE);
        mTvErrorSalary.setVisibility(View.GONE);
    }
    /**
     * Keys are matched by substring, so one key can hit several branches; "expectsalarytype" also
     * contains "expectsalary" and is applied to mTvErrorSalary twice.
     */
    private void setErrorText(String key, String value) {
        if (key.contains("expectarea")){
            ResumeTextUtil.showErrorText(key,value,"expectarea",mTvErrorCity);
        }
        if (key.contains("expectsalary")){
            ResumeTextUtil.showErrorText(key,value,"expectsalary",mTvErrorSalary);
        }
        if (key.contains("customizesalary")){
            ResumeTextUtil.showErrorText(key,value,"customizesalary",mTvErrorSalary);
        }
        if (key.contains("expectsalarytype")){
            ResumeTextUtil.showErrorText(key,value,"expectsalarytype",mTvErrorSalary);
        }
        if (key.contains("expectfunc")){
            ResumeTextUtil.showErrorText(key,value,"expectfunc",mTvErrorJob);
        }

    }
    @Override
    protected UpdateResume1Contract.Presenter createPresenter() {
        return new UpdateResume1Presenter();
    }

    /**
     * Shows a waiting tip that both setIntentSuccess and setIntentFail hide.
     */
    private void setIntent() {
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        Map<String,Object> urlParams = new HashMap<>();
        // Account credentials go in the URL parameters and the edited fields in the body.
        urlParams.put("accountid",UserCoreInfo.getAccountid());
        urlParams.put("key",UserCoreInfo.getKey());
        urlParams.put("userid",UserCoreInfo.getMyUserid());
        Map<String,Object> bodyParams = new HashMap<>();
        bodyParams.put("expectfunc",mJobCode);
        bodyParams.put("expectsalarytype","1");
        //如果是自定义的，传自定义的值
        bodyParams.put("expectsalary",isCustomize?mSalaryValue:mSalaryCode);
        bodyParams.put("expectarea",mLocationCode);
        // mDate is set only once getIntentSuccess has run, and the save button stays hidden until
        // then.
        bodyParams.put("selfinfo",mDate.getString("selfinfo"));
        bodyParams.put("updateinterest","1");
        mPresenter.setIntent(urlParams,bodyParams);
    }


    @Override
    public void setIntentSuccess(DataItemResult dataItemResult) {
        // The callback can arrive after the activity is gone; returning early avoids touching its
        // views.
        if (mActivity == null || mActivity.isDestroyed()) return;
        TipDialog.hiddenWaitingTips();
        TipDialog.showTips(dataItemResult.message);
        // Posts under the "ResumeChangeEvent" tag for any subscribers and flags the home page for
        // refresh.
        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));
        HomeUtil.REFRESH_HOME = true;
        // This screen is not finished here; UpdateResume2Activity is opened on top of it.
        UpdateResume2Activity.showActivity(mActivity);
    }

    @Override
    public void setIntentFail(String msg, boolean isNetError, DataJsonResult result) {
        if (mActivity == null || mActivity.isDestroyed()) return;
        TipDialog.hiddenWaitingTips();
        // Old field errors are hidden first, so only labels named in this response stay visible.
        setErrorTextGone();
        TipDialog.showTips(msg);
        if (result != null && result.toDataItemDetail() != null) {
            // Each key-value pair of the failure detail goes to setErrorText, which picks the
            // label by key.
            Map<String, String> map = result.toDataItemResult().detailInfo.getAllData();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                setErrorText(entry.getKey(), entry.getValue());
            }
        }
    }

    private void getJobIntent() {
        mPresenter.getIntent();
    }

    @Override
    public void getIntentSuccess(DataItemResult dataItemResult) {
        if (mActivity == null || mActivity.isDestroyed()) return;
        mLoadingview.setVisibility(View.GONE);
        mLlExpectCity.setVisibility(View.VISIBLE);
        mLlExpectJob.setVisibility(View.VISIBLE);
        mLlExpectSalary.setVisibility(View.VISIBLE);
        mTvSave.setVisibility(View.VISIBLE);
        setJobIntention(dataItemResult);
    }

    @Override
    public void getIntentFail(String msg, boolean isNetError, DataJsonResult result) {
        if (mActivity == null || mActivity.isDestroyed()) return;
        // The loading view doubles as a retry button: a tap calls getJobIntent again, and the rows
        // stay hidden until a load succeeds.
        mLoadingview.setVisibility(View.VISIBLE);
        mLoadingview.showErrorLoadingView(msg);
        mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
            @Override
            public void onCommonLoadClick(int position) {
                getJobIntent();
            }
        });
    }

    @Override
    public void getSalaryDictSuccess(DataItemResult dataItemResult) {
        // Cached under dd_saltype, so the next salary click takes the cached branch in onClick.
        AppCoreInfo.getDictDB().setDictCache("dd_saltype","dd_saltype",dataItemResult);
        showSalaryDialog(dataItemResult);
    }

    @Override
    public void getSalaryDictFail(String msg, boolean isNetError, DataJsonResult result) {
        TipDialog.showTips(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored; a missing selectType reads as 0
        // and is ignored too.
        if (data!=null&&resultCode==Activity.RESULT_OK){
            int selectType = data.getIntExtra("selectType", 0);
            if (selectType==0){
                return;
            }
            switch (selectType){
                //城市选择结果
                case 10001:
                    // The result intent supplies only selectType; the codes and names are read
                    // from mPlaceMap.
                    Set<String> placeCodeSet = mPlaceMap.keySet();
                    ArrayList<String> placeCodes = new ArrayList<>(placeCodeSet);
                    ArrayList<String> placeNames = new ArrayList<>();
                    for (int i = 0; i < placeCodes.size(); i++) {
                        placeNames.add(mPlaceMap.get(placeCodes.get(i)));
                    }
                    // List.toString gives "[a, b]"; cutting the brackets and removing spaces
                    // yields "a,b", the same comma list format setJobIntention parses. Spaces
                    // inside a name are removed as well.
                    mLocationCode = placeCodes.toString().substring(1, placeCodes.toString().length()-1).replaceAll(" ","");
                    mLocationValue = placeNames.toString().substring(1,placeNames.toString().length()-1).replaceAll(" ","");
                    mTvExpectCity.setText(mLocationValue);
                    break;
                //职能选择结果
                case 10004:
                    // Same rebuild as the city case, from mJobMap into mJobCode and mJobvalue.
                    Set<String> jobCodeSet = mJobMap.keySet();
                    ArrayList<String> jobCodes = new ArrayList<>(jobCodeSet);
                    ArrayList<String> jobNames = new ArrayList<>();
                    for (int i = 0; i < jobCodes.size(); i++) {
                        jobNames.add(mJobMap.get(jobCodes.get(i)));
                    }
                    mJobCode = jobCodes.toString().substring(1, jobCodes.toString().length()-1).replaceAll(" ","");;
                    mJobvalue = jobNames.toString().substring(1,jobNames.toString().length()-1).replaceAll(" ","");;
                    mTvExpectJob.setText(mJobvalue);
                    break;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Returning true consumes the back key, so pressing it does not close this screen;
            // other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
