/*
 * Loads one resume's job intention from the server, lets the user edit it, and posts it back. The
 * editable parts are desired functions, locations, salary type, salary and a self description.
 * setupViews hides the form and calls getJobIntent, whose success handler runs setJobIntention to
 * fill the fields, the two selection maps and their snapshot copies, and the oldData snapshot
 * string. The function and place pickers return through onActivityResult, which rebuilds the
 * comma-joined code and value strings from the maps. Saving goes checkSaveIntent, then setIntent,
 * which may prompt about syncing interests. Back compares a fresh snapshot with oldData before
 * leaving.
 */
package com.belretor.android.pages.resume;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.belretor.android.pages.interesttab.LabelEditActivity;
import com.belretor.android.pages.interesttab.SelectCityActivity;
import com.belretor.android.pages.jobsearch.CityChoiceActivity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.TextUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.SalaryDialog;
import com.belretor.android.view.dialog.SalaryTypeDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ResumeJobIntentActivity extends MddBasicActivity implements View.OnClickListener{
    @BindView(R.id.top_view)
    CommonTopView mTopView;
    private String mResumeid;
    /**
     * Only drives the counter text and its colour; input longer than this is not cut or blocked
     * here.
     */
    private int mMaxTextLength = 1000;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.scrollView)
    CustomScrollView mScrollView;
    @BindView(R.id.tv_next)
    Button mTvNext;
    @BindView(R.id.descriptionLength)
    TextView mDescriptionLength;
    @BindView(R.id.descriptionedit)
    EditText mDescriptionedit;
    @BindView(R.id.tv_error_selefinfo)
    TextView mTvErrorSelfinfo;
    @BindView(R.id.iptl_salary_type)
    InputTextLayout mIptlSalaryType;
    @BindView(R.id.iptl_salary)
    InputTextLayout mIptlSalary;
    @BindView(R.id.iptl_place)
    InputTextLayout mIptlPlace;
    @BindView(R.id.iptl_job)
    InputTextLayout mIptlJob;

    private String mLocationCode = "",mLocationValue = "";
    /**
     * Defaults to salary type "1", so the salary field starts in picker mode before any server
     * data arrives.
     */
    private String mSalaryTypeCode = "1",mSalaryTypeValue="";
    private String mSalaryCode="";
    private String mSalaryValue="";
    private String mJobvalue="";
    private String mJobCode="";
    /**
     * Stay null until a salary dialog callback or a custom salary string from the server sets
     * them; they are handed to SalaryDialog as the current range.
     */
    private String mMinSalary,mMaxSalary;
    /**
     * True when the salary is a custom "min-max" range instead of a dictionary entry. For types
     * "1" and "4", the snapshots and the save request then use mSalaryValue instead of
     * mSalaryCode.
     */
    private boolean  isCustomize;
    /**
     * Code-to-name maps for the chosen places and functions, keeping insertion order. The
     * selection screens receive these same instances, and onActivityResult reads them back
     * afterwards.
     */
    private LinkedHashMap<String, String> mPlaceMap = new LinkedHashMap<String, String>(5);
    private LinkedHashMap<String, String> mJobMap = new LinkedHashMap<String, String>(5);
    /**
     * Copies of the two maps taken in setJobIntention. CheckHasChangeIntentJoOrPlace compares
     * against them, and a save does not refresh them.
     */
    private LinkedHashMap<String, String> mPlaceMapOld = new LinkedHashMap<String, String>(5);
    private LinkedHashMap<String, String> mJobMapOld = new LinkedHashMap<String, String>(5);

    /**
     * Holds job code, salary type, salary, location code and trimmed self info joined with no
     * separator. For example, "01", "1", "3", "020" and "hi" give "0113020hi".
     */
    private StringBuffer oldData = new StringBuffer();//backToParentActivity判断数据是否修改（旧数据）
    private StringBuffer newData = new StringBuffer();//backToParentActivity判断数据是否修改（新数据）

    /**
     * The resume id travels as the "resumeid" extra, which onInitParams reads; it is later sent to
     * the server as "userid".
     */
    public static void showActivity(MddBasicActivity activity,String resumeid) {
        Intent intent = new Intent();
        intent.putExtra("resumeid",resumeid);
        intent.setClass(activity,ResumeJobIntentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mResumeid = getIntent().getStringExtra("resumeid");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_job_intent);
        setTitle(R.string.activity_title_resume_job_intent);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        // The loading view stays visible and the form hidden until getJobIntent succeeds.
        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        getJobIntent();
        mTvNext.setOnClickListener(this);
        // On press, the parent is asked not to intercept touches so the multi-line description can
        // scroll its own text inside the scroll view. Release and cancel hand control back, and
        // returning false lets the EditText still handle the event.
        mDescriptionedit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        //显示自我描述字数
        mDescriptionLength.setText(String.format(getString(R.string.common_text_words_limit_format), String.valueOf(0), String.valueOf(mMaxTextLength)));
        mDescriptionedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count comes from TextUtil.getTextSize, not from String.length. Going over
                // mMaxTextLength only turns the counter orange.
                int size = TextUtil.getTextSize(mDescriptionedit.getText().toString());
                String string = String.format(getString(R.string.common_text_words_limit_format), String.valueOf(size), String.valueOf(mMaxTextLength));
                if (mMaxTextLength < size) {
                    mDescriptionLength.setText(string);
                    mDescriptionLength.setTextColor(getResources().getColor(R.color.orange_ff7214));
                } else {
                    mDescriptionLength.setText(string);
                    mDescriptionLength.setTextColor(getResources().getColor(R.color.grey_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The pick result is dispatched in onActivityResult by the returned "selectType" extra
        // (10001 here), not by the request code.
        mIptlPlace.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityActivity.showActivity(ResumeJobIntentActivity.this,mPlaceMap, 10001,5,false,true);
            }
        });
        mIptlSalaryType.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.hidenInputMethod(mActivity);
                // Picking a new salary type clears the salary code, value, range and both salary
                // views, since a salary chosen under one type does not carry over to another.
                new SalaryTypeDialog(mActivity, mSalaryTypeCode, new SalaryTypeDialog.OnSalaryTypeChangeListener() {
                    @Override
                    public void setSalaryType(String code, String value) {
                        isCustomize = false;
                        mSalaryTypeCode = code;
                        mSalaryTypeValue = value;
                        mIptlSalaryType.setText(value);
                        mSalaryValue = "";
                        mSalaryCode = "";
                        mMaxSalary = "";
                        mMinSalary = "";
                        mIptlSalary.getEtInput().setText("");
                        mIptlSalary.getTvInput().setText("");
                        // Types "1" and "4" choose from dictionary lists ("dd_saltype" and
                        // "dd_yearsalary" respectively). Any other type switches the field to free
                        // numeric entry, which is read back with mIptlSalary.getText() when
                        // saving.
                        if(mSalaryTypeCode.equals("1")||mSalaryTypeCode.equals("4")){
                            mIptlSalary.setInputType(InputType.TYPE_CLASS_TEXT);
                            mIptlSalary.setMode(InputTextLayout.MODE_TEXT);
                            mIptlSalary.setClickMode(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mSalaryTypeCode.equals("1")) {
                                        SoftKeyboardUtil.hidenInputMethod(mActivity);
                                        DataItemResult cache = AppCoreInfo.getDictDB().getDictCache("dd_saltype", "");
                                        // On a cache miss the dictionary is fetched by
                                        // getDatadictTask, whose onTaskFinished opens the salary
                                        // dialog once data arrives.
                                        if(cache == null) {
                                            new getDatadictTask("dd_saltype").executeOnPool();
                                        }else {
                                            showSalaryDialog(cache);
                                        }
                                    }else if(mSalaryTypeCode.equals("4")){
                                        SoftKeyboardUtil.hidenInputMethod(mActivity);
                                        DataItemResult cache = AppCoreInfo.getDictDB().getDictCache("dd_yearsalary", "");
                                        if(cache == null) {
                                            new getDatadictTask("dd_yearsalary").executeOnPool();
                                        }else {
                                            showSalaryDialog(cache);
                                        }

                                    }
                                }
                            });
                            // Tapping the title runs the same lookup as tapping the field itself.
                            mIptlSalary.getTvTitle().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mSalaryTypeCode.equals("1")) {
                                        SoftKeyboardUtil.hidenInputMethod(mActivity);
                                        DataItemResult cache = AppCoreInfo.getDictDB().getDictCache("dd_saltype", "");
                                        if(cache == null) {
                                            new getDatadictTask("dd_saltype").executeOnPool();
                                        }else {
                                            showSalaryDialog(cache);
                                        }
                                    }else if(mSalaryTypeCode.equals("4")){
                                        SoftKeyboardUtil.hidenInputMethod(mActivity);
                                        DataItemResult cache = AppCoreInfo.getDictDB().getDictCache("dd_yearsalary", "");
                                        if(cache == null) {
                                            new getDatadictTask("dd_yearsalary").executeOnPool();
                                        }else {
                                            showSalaryDialog(cache);
                                        }

                                    }
                                }
                            });
                            mIptlSalary.init();
                            mIptlSalary.setEditHintText("选择期望薪资");
                        }else {
                            mIptlSalary.setInputType(InputType.TYPE_CLASS_NUMBER);
                            mIptlSalary.setMode(InputTextLayout.MODE_EDIT);
                            mIptlSalary.init();
                            mIptlSalary.setEditHintText("填写期望薪资");
                        }
                        SoftKeyboardUtil.hidenInputMethod(mActivity);
                    }
                }).showDialog();
            }
        });

        mIptlJob.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityActivity.showActivity(ResumeJobIntentActivity.this,mJobMap, 10002,5,false,true);
            }
        });

        // Adding these two flags gives the same value as OR-ing them, because they occupy
        // different bits.
        mIptlJob.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mIptlPlace.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("qiuzhiyixiang");
    }

    /**
     * Passes the current selection and range so the dialog can show them. A preset choice clears
     * the custom range. A custom range leaves mSalaryCode as it was, which is harmless because
     * isCustomize makes saving use mSalaryValue.
     */
    private void showSalaryDialog(DataItemResult dataItemResult) {
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        new SalaryDialog(mActivity, dataItemResult, isCustomize,mSalaryCode,mMinSalary,mMaxSalary, new SalaryDialog.OnSalaryChangeListener() {
            @Override
            public void setSalaryDate(String code, String value) {
                isCustomize = false;
                mSalaryCode = code;
                mSalaryValue = value;
                mMinSalary = "";
                mMaxSalary = "";
                mIptlSalary.setText(mSalaryValue);
            }

            @Override
            public void setCustomizeSalaryDate(String min, String max) {
                isCustomize = true;
                mMinSalary = min;
                mMaxSalary = max;
                // A custom range is stored as "min-max"; for example, 5000 and 8000 give
                // "5000-8000", the form setJobIntention splits back apart.
                mSalaryValue = mMinSalary+"-"+mMaxSalary;
                mIptlSalary.setText(mSalaryValue);
            }
        }).showDialog();
    }

    /**
     * Fills the form from the server detail record. It then takes the map copies and the oldData
     * snapshot that later change checks compare against.
     */
    public void setJobIntention(DataItemResult dataItemResult){
        mSalaryTypeCode = dataItemResult.detailInfo.getString("expectsalarytype");
        mSalaryTypeValue = dataItemResult.detailInfo.getString("expectsalarytypename");
        mSalaryCode = dataItemResult.detailInfo.getString("expectsalary");
        mJobvalue = dataItemResult.detailInfo.getString("expectfuncname");
        mJobCode = dataItemResult.detailInfo.getString("expectfunc");
        mLocationValue = dataItemResult.detailInfo.getString("expectareaname");
        mLocationCode = dataItemResult.detailInfo.getString("expectarea");
        // An empty salary type from the server falls back to type "1" with its display name.
        if(TextUtils.isEmpty(mSalaryTypeCode)){
            mSalaryTypeCode="1";
            mSalaryTypeValue="月薪";
        }

        if(!TextUtils.isEmpty(dataItemResult.detailInfo.getString("customizesalary"))) {
            isCustomize = true;
            mSalaryValue = dataItemResult.detailInfo.getString("customizesalary");
        }

        // Codes and names arrive as parallel comma lists. "01,02" with "Sales,Ops" gives
        // {01=Sales, 02=Ops}. If the counts differ the map stays empty, while the text field still
        // shows the name string.
        if (mJobCode.length()>0){
            String[] strCodeArray = mJobCode.split(",");
            String[] strValueArray = mJobvalue.split(",");
            if(strCodeArray.length==strValueArray.length) {
                for (int g = 0; g < strCodeArray.length; g++) {
                    mJobMap.put(strCodeArray[g], strValueArray[g]);
                }
            }
        }
        // Both snapshot copies are taken after filling, so an untouched form compares equal in
        // CheckHasChangeIntentJoOrPlace.
        mJobMapOld = (LinkedHashMap<String, String>) mJobMap.clone();

        if (mLocationCode.length()>0){
            String[] strCodeArray = mLocationCode.split(",");
            String[] strValueArray = mLocationValue.split(",");
            if(strCodeArray.length==strValueArray.length) {
                for (int g = 0; g < strCodeArray.length; g++) {
                    mPlaceMap.put(strCodeArray[g], strValueArray[g]);
                }
            }
        }
        mPlaceMapOld = (LinkedHashMap<String, String>) mPlaceMap.clone();

        mIptlPlace.setText(mLocationValue);
        mIptlSalaryType.setText(mSalaryTypeValue);
        if(mSalaryTypeCode.equals("1")||mSalaryTypeCode.equals("4")){
            mIptlSalary.setInputType(InputType.TYPE_CLASS_TEXT);
            mIptlSalary.setMode(InputTextLayout.MODE_TEXT);
            mIptlSalary.setClickMode(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mSalaryTypeCode.equals("1")) {
                        DataItemResult cache =  AppCoreInfo.getDictDB().getDictCache("dd_saltype","");
                        if(cache==null){
                            new getDatadictTask("dd_saltype").executeOnPool();
                        }else {
                            showSalaryDialog(cache);
                        }
                    }else if(mSalaryTypeCode.equals("4")){
                        DataItemResult cache =  AppCoreInfo.getDictDB().getDictCache("dd_yearsalary","");
                        if(cache==null){
                            new getDatadictTask("dd_yearsalary").executeOnPool();
                        }else {
                            showSalaryDialog(cache);
                        }
                    }
                }
            });
            mIptlSalary.init();
            mIptlSalary.setEditHintText("选择期望薪资");
            // For picker types, the dictionary name is shown first. Only when that is empty is the
            // custom "min-max" string split into the range the dialog will prefill.
            if(!TextUtils.isEmpty(dataItemResult.detailInfo.getString("expectsalaryname"))){
                mSalaryValue = dataItemResult.detailInfo.getString("expectsalaryname");
            }else if(!TextUtils.isEmpty(dataItemResult.detailInfo.getString("customizesalary"))) {
                mSalaryValue = dataItemResult.detailInfo.getString("customizesalary");
                String[] split = mSalaryValue.split("-");
                mMinSalary = split[0];
                mMaxSalary = split[1];
            }
        }else {
            // In numeric edit mode the server's salary name is shown as editable text, and later
            // reads take it back from the view.
            mIptlSalary.setInputType(InputType.TYPE_CLASS_NUMBER);
            mIptlSalary.setMode(InputTextLayout.MODE_EDIT);
            mIptlSalary.init();
            mIptlSalary.setEditHintText("填写期望薪资");
            SoftKeyboardUtil.hidenInputMethod(mActivity);
            mSalaryValue = dataItemResult.detailInfo.getString("expectsalaryname");
        }
        mIptlSalary.setText(mSalaryValue);
        mIptlJob.setText(mJobvalue);
        mDescriptionedit.setText(dataItemResult.detailInfo.getString("selfinfo"));

        // The snapshot is built only after the views are filled, because it reads the description
        // and, for edit mode, the salary back from the views. This matches what
        // backToParentActivity will read.
        oldData.setLength(0);
        String salary = "";
        if(mSalaryTypeCode.equals("1")||mSalaryTypeCode.equals("4")){
            salary = isCustomize?mSalaryValue:mSalaryCode;
        }else {
            salary = mIptlSalary.getText();
        }

        oldData.append(mJobCode).append(mSalaryTypeCode).append(salary).append(mLocationCode).append(mDescriptionedit.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                checkSaveIntent();
                break;
        }
    }

    /**
     * When functions or places changed and both lists have at most 3 entries, the user is asked
     * whether to sync interests. Connect sends "1", declining sends "0". If either list has more
     * than 3 entries (for example, 4 places), or nothing changed, it sends "0" without asking.
     */
    private void checkSaveIntent() {
        if (CheckHasChangeIntentJoOrPlace()) {
            if (mJobMap.size() > 3 || mPlaceMap.size() > 3) {
                setIntent("0");
            } else {
                TipDialog.showConfirm(null, getString(R.string.resume_job_intent_connect_interest), getString(R.string.resume_connect), getString(R.string.resume_unconnect), new TipDialogActivity.DialogActivityOnClickLisenter() {
                    @Override
                    public void onClick(int res) {
                        if (res == DialogInterface.BUTTON_NEGATIVE) {
                            StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_zanbutongbu");
                            setIntent("0");
                        } else {
                            StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_tongbu");
                            setIntent("1");
                        }
                    }
                });
            }
        } else {
            setIntent("0");
        }
    }

    /**
     * Different sizes mean a change. With equal sizes, LinkedHashMap.equals compares entries
     * regardless of order, so the same selection in a new order counts as unchanged. Two empty
     * maps are also unchanged.
     */
    private boolean CheckHasChangeIntentJoOrPlace(){
        if (mJobMap.size() != mJobMapOld.size() || mPlaceMap.size() != mPlaceMapOld.size()) {
            return true;
        } else {
            if (mJobMap.size()>0) {
                if (!mJobMap.equals(mJobMapOld)) {
                    return true;
                }
            }
            if (mPlaceMap.size()>0) {
                if (!mPlaceMap.equals(mPlaceMapOld)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The account, key and resume id go in the first map, and the job intention fields in the
     * second. The salary is chosen the same way as for the snapshots, so a saved form matches the
     * oldData rebuilt in the success handler.
     */
    private void setIntent(final String updateinterest){
        TipDialog.showWaitingTips(mActivity, getString(R.string.common_text_tips_saving));
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", mResumeid);
        Map<String, Object> mapToJson = new HashMap<>();
        mapToJson.put("expectfunc", mJobCode);
        mapToJson.put("expectsalarytype", mSalaryTypeCode);
        if(mSalaryTypeCode.equals("1")||mSalaryTypeCode.equals("4")){
            mapToJson.put("expectsalary", isCustomize?mSalaryValue:mSalaryCode);
        }else {
            mapToJson.put("expectsalary", mIptlSalary.getText());

        }
        mapToJson.put("expectarea", mLocationCode);
        mapToJson.put("selfinfo", mDescriptionedit.getText().toString().trim());
        mapToJson.put("updateinterest",updateinterest);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.recruit.example/app/", true).create(HttpRequestApi.class)
                .set_expect_info(map,mapToJson)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSuc(DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        // The frequent-city list is skipped only when a non-empty place map is
                        // unchanged; an empty place map still goes through the update path.
                        if(mPlaceMap.size()>0 && mPlaceMap.size() == mPlaceMapOld.size() && mPlaceMap.equals(mPlaceMapOld)){
                            //mPlaceMap没有改变，不调用缓存
                        }else {
                            // Each selected place becomes an item with "code" and "value". The
                            // list is filtered by LabelUtil.onlyCity and its order reversed before
                            // CityChoiceActivity.frequentCity receives it.
                            DataItemResult frequentData = new DataItemResult();
                            Iterator<Map.Entry<String, String>> iterator = mPlaceMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                DataItemDetail dataItemDetail = new DataItemDetail();
                                Map.Entry<String, String> next = iterator.next();
                                dataItemDetail.setStringValue("code", next.getKey());
                                dataItemDetail.setStringValue("value", next.getValue());
                                frequentData.addItem(dataItemDetail);
                            }
                            DataItemResult dataItemResult = LabelUtil.onlyCity(frequentData);
                            Collections.reverse(dataItemResult.getDataList());
                            CityChoiceActivity.frequentCity(dataItemResult);
                        }
                        TipDialog.hiddenWaitingTips();
                        setErrorTextGone();//优先消除上次的提示语

                        // Resetting oldData to the saved state means a back press after this point
                        // finds no unsaved edits.
                        oldData.setLength(0);
                        String salary = "";
                        if(mSalaryTypeCode.equals("1")||mSalaryTypeCode.equals("4")){
                            salary = isCustomize?mSalaryValue:mSalaryCode;
                        }else {
                            salary = mIptlSalary.getText();
                        }

                        oldData.append(mJobCode).append(mSalaryTypeCode).append(salary).append(mLocationCode).append(mDescriptionedit.getText().toString().trim());

                        // Only a save that synced interests flags the home screen for refresh.
                        if(updateinterest.equals("1")){
                            HomeUtil.REFRESH_HOME = true;
                            HomeUtil.REFRESH_HOME_WIN=false;
                        }
                        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));
                        // This still compares against the load-time copies. When lists changed and
                        // both have at most 3 entries, the sync question was already asked, so the
                        // screen just closes. When either list is longer, the user is offered the
                        // label editor before closing.
                        if (CheckHasChangeIntentJoOrPlace()) {
                            if (mJobMap.size() <= 3 && mPlaceMap.size() <= 3) {
                                finish();
                            } else {
                                TipDialog.showConfirm(null, getString(R.string.resume_job_intent_change_interest), getString(R.string.resume_job_intent_change_interest_positive), getString(R.string.resume_job_intent_change_interest_negative), new TipDialogActivity.DialogActivityOnClickLisenter() {
                                    @Override
                                    public void onClick(int res) {
                                        if (res == DialogInterface.BUTTON_NEGATIVE) {
                                            StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_zanbuxiugai");
                                            finish();
                                        } else {
                                            StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_xiugai");
                                            LabelEditActivity.showActivity(mActivity, false);
                                            finish();
                                        }
                                    }
                                });
                            }
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String errMsg, boolean netError, DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        TipDialog.hiddenWaitingTips();
                        setErrorTextGone();//优先消除上次的提示语
                        TipDialog.showTips(errMsg);
                        if (result != null && result.toDataItemDetail() != null) {
                            for (Map.Entry<String, String> stringStringEntry : result.toDataItemResult().detailInfo.getAllData().entrySet()) {
                                setErrorText(stringStringEntry.getKey(), stringStringEntry.getValue());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    //清除错误提示
    public void setErrorTextGone() {
        mIptlPlace.getTvError().setVisibility(View.GONE);
        mIptlSalary.getTvError().setVisibility(View.GONE);
        mIptlSalaryType.getTvError().setVisibility(View.GONE);
        mIptlJob.getTvError().setVisibility(View.GONE);
        mTvErrorSelfinfo.setVisibility(View.GONE);
    }


    //显示错误提示
    public void setErrorText(String key, String errorText) {
        if (key.contains("expectarea")) {
            ResumeTextUtil.showErrorText(key, errorText, "expectarea", mIptlPlace.getTvError());
        }
        if (key.contains("expectsalary")) {
            ResumeTextUtil.showErrorText(key, errorText, "expectsalary", mIptlSalary.getTvError());
        }
        if (key.contains("customizesalary")) {
            ResumeTextUtil.showErrorText(key, errorText, "customizesalary", mIptlSalary.getTvError());
        }
        if (key.contains("expectsalarytype")) {
            ResumeTextUtil.showErrorText(key, errorText, "expectsalarytype", mIptlSalaryType.getTvError());
        }
        if (key.contains("expectfunc")) {
            ResumeTextUtil.showErrorText(key, errorText, "expectfunc", mIptlJob.getTvError());
        }
        if (key.contains("selfinfo")) {
            ResumeTextUtil.showErrorText(key, errorText, "selfinfo", mTvErrorSelfinfo);
        }
    }

    /**
     * Builds newData in the same format as oldData. An empty oldData means the load never
     * completed, and the screen then closes without asking. A difference shows a confirm dialog,
     * and only its positive button closes the screen.
     */
    @Override
    protected void backToParentActivity() {
        newData.setLength(0);
        String salary = "";
        if(mSalaryTypeCode.equals("1")||mSalaryTypeCode.equals("4")){
            salary = isCustomize?mSalaryValue:mSalaryCode;
        }else {
            salary = mIptlSalary.getText();
        }
        newData.append(mJobCode).append(mSalaryTypeCode).append(salary).append(mLocationCode).append(mDescriptionedit.getText().toString().trim());

        if (TextUtils.isEmpty(oldData) || newData.toString().equals(oldData.toString())) {
            SoftKeyboardUtil.hidenInputMethod(this);
            finish();
        } else {
            TipDialog.showConfirm(getString(R.string.common_text_message_tips), getString(R.string.common_text_editor_exit_tips), new TipDialogActivity.DialogActivityOnClickLisenter() {
                @Override
                public void onClick(int res) {
                    if(res==DialogInterface.BUTTON_POSITIVE){
                        finish();
                    }
                }
            });
        }
    }

    private void getJobIntent() {
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", mResumeid);

        // On failure the loading view shows the error. Its retry hides the form again and calls
        // this method anew.
        RetrofitProvider.getInstance().getRetrofit("https://appapi.recruit.example/app/", true).create(HttpRequestApi.class)
                .get_expect_info(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSuc(DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mLoadingview.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        setJobIntention(result.toDataItemResult());
                    }

                    @Override
                    public void onFail(String errMsg, boolean netError, DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mLoadingview.setVisibility(View.VISIBLE);
                        mLoadingview.showErrorLoadingView(errMsg);
                        mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                            @Override
                            public void onCommonLoadClick(int res) {
                                mLoadingview.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.GONE);
                                getJobIntent();
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. The function or place strings are rebuilt from the
     * current contents of the shared maps, not from other result extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null !=data &&resultCode == -1) {
            int intExtra = data.getIntExtra("selectType",0);
            if (intExtra != 0){
                if ( intExtra == 10002){//职能
                    Set<String> keys = mJobMap.keySet();
                    List<String> keys1 =  new ArrayList(keys);
                    List<String> values = new ArrayList();
                    for(int m = 0; m < keys1.size(); m++) {
                        values.add(mJobMap.get(keys1.get(m)));
                    }
                    // List.toString gives "[01, 02]". Dropping the brackets and spaces yields
                    // "01,02", the same comma format setJobIntention splits.
                    mJobCode = keys1.toString().substring(1,keys1.toString().length() - 1).replaceAll(" ","");
                    mJobvalue =  values.toString().substring(1,values.toString().length() - 1).replaceAll(" ","");
                    mIptlJob.setText(mJobvalue);
                }else if (intExtra == 10001){//地点
                    Set<String> keys = mPlaceMap.keySet();
                    List<String> keys1 =  new ArrayList(keys);
                    List<String> values = new ArrayList();
                    for(int m = 0; m < keys1.size(); m++) {
                        values.add(mPlaceMap.get(keys1.get(m)));
                    }
                    mLocationCode = keys1.toString().substring(1,keys1.toString().length() - 1).replaceAll(" ","");
                    mLocationValue =  values.toString().substring(1,values.toString().length() - 1).replaceAll(" ","");
                    mIptlPlace.setText(mLocationValue);
                }
            }
        }
    }

    /**
     * Loads a salary dictionary off the main thread and opens the salary dialog with it once the
     * data arrives.
     */
    public class getDatadictTask extends SilentTask {
        String dictType;

        public getDatadictTask(String dictType) {
            this.dictType = dictType;
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // The cache is checked again in the background. When fetched, it is stored under an
            // empty second key only when ApiDataDict returns valid list data, so a failed fetch is
            // not cached.
            DataItemResult cache = AppCoreInfo.getDictDB().getDictCache(dictType, "");
            if (cache == null) {
                cache = ApiDataDict.get_datadict(dictType, "");
                if (cache.isValidListData()) {
                    AppCoreInfo.getDictDB().setDictCache(dictType, "", cache);
                }
            }
            return cache;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            TipDialog.hiddenWaitingTips();
            if (result != null && !result.hasError && result.getDataList() != null && result.getDataList().size() > 0) {
                AppCoreInfo.getDictDB().setDictCache(dictType, dictType, result);
                showSalaryDialog(result);
            } else {
                if (result != null){
                    TipDialog.showTips(result.message);
                }
            }
        }
    }
}
