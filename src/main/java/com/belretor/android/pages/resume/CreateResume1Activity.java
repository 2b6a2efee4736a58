/*
 * Runs the first step of creating a resume. It prefills name, phone, birthday and the saved job
 * and area labels from UserCoreInfo, lets the user set each field through pickers and dialogs, and
 * posts the result to save_resume_guideone. Picker screens report back through onActivityResult,
 * which reads three extras: "dictType" for single choices, "selectType" for the multi-select
 * screens and "mobile" for the phone. The multi-select screens are handed the two LinkedHashMaps,
 * and the maps are read back when those screens return. After a successful save the screen routes
 * by work year and finishes; after a failure it shows per-field errors from the server.
 */
package com.belretor.android.pages.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity;
import com.belretor.android.pages.dictpicker.OneListOneChoiceActivity;
import com.belretor.android.pages.dictpicker.OneListOneChoiceForLocationActivity;
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity;
import com.belretor.android.pages.jobdetail.util.CreateResumeForApplyCallBack;
import com.belretor.android.pages.resume.activity.CreateResume2Activity;
import com.belretor.android.pages.resume.activity.ResumeExperienceActivity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.cysanix.android.wheel.adapter.DateDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.pages.resume.dialog.WorkExpDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jobs.android.statusbar.LightStatusBarCompat;


/**
 * 创建中文简历——step1
 */
public class CreateResume1Activity extends MddBasicActivity implements View.OnClickListener{

    /**
     * Clears the static callback before launching. Without this, a callback left by an earlier
     * launch through the other overload would still be passed to the next step.
     */
    public static void showActivity(Activity activity){
        mCallBack = null;
        Intent showIntent = new Intent();
        showIntent.setClass(activity,CreateResume1Activity.class);
        activity.startActivity(showIntent);
    }

    /**
     * The callback goes into a static field rather than into the Intent. All instances share it,
     * and each later launch replaces it.
     */
    public static void showActivity(Activity mActivity, CreateResumeForApplyCallBack callBack) {
        mCallBack = callBack;
        Intent showIntent = new Intent();
        showIntent.setClass(mActivity,CreateResume1Activity.class);
        mActivity.startActivity(showIntent);
    }

    /**
     * Set by either showActivity overload and read in onSuc. Both routing branches there reset it
     * to null, but only the CreateResume2Activity branch passes it on.
     */
    private static CreateResumeForApplyCallBack mCallBack;

    @BindView(R.id.top_view)
    CommonTopView mTopView;

    @BindView(R.id.scrollView)
    CustomScrollView mScrollView;
    @BindView(R.id.et_name)
    EditText mEtName;

    @BindView(R.id.iv_delete_name)
    ImageView mIvDeleteName;

    @BindView(R.id.tv_error_name)
    TextView mTvErrorName;
    @BindView(R.id.tv_error_gender)
    TextView mTvErrorGender;

    @BindView(R.id.ll_name)
    LinearLayout mLlName;

    @BindView(R.id.tv_male)
    TextView mTvMale;

    @BindView(R.id.tv_female)
    TextView mTvFemale;

    @BindView(R.id.tv_warming)
    TextView mTvWarming;

    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;

    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;

    @BindView(R.id.tv_error_phone)
    TextView mTvErrorPhone;

    @BindView(R.id.ll_birthday)
    LinearLayout mLlBirthday;

    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;

    @BindView(R.id.tv_error_birthday)
    TextView mTvErrorBirthday;

    @BindView(R.id.ll_place)
    LinearLayout mLlPlace;

    @BindView(R.id.tv_place)
    TextView mTvPlace;

    @BindView(R.id.tv_error_place)
    TextView mTvErrorPlace;

    @BindView(R.id.ll_money_type)
    LinearLayout mLlMoneyType;

    @BindView(R.id.tv_money_type)

    TextView mTvMoneyType;

    @BindView(R.id.tv_error_money_type)
    TextView mTvErrorMoneyType;

    @BindView(R.id.ll_money)
    LinearLayout mLlMoney;

    @BindView(R.id.iv_delete_money)
    ImageView mIvDeleteMoney;

    @BindView(R.id.tv_money)
    TextView mTvMoney;

    @BindView(R.id.tv_error_money)
    TextView mTvErrorMoney;

    @BindView(R.id.et_money)
    EditText mEtMoney;

    @BindView(R.id.ll_job)
    LinearLayout mLlJob;

    @BindView(R.id.tv_job)
    TextView mTvJob;

    @BindView(R.id.tv_error_job)
    TextView mTvErrorJob;

    @BindView(R.id.ll_address)
    LinearLayout mLlAddress;

    @BindView(R.id.tv_address)
    TextView mTvAddress;

    @BindView(R.id.tv_error_address)
    TextView mTvErrorAddress;

    @BindView(R.id.ll_start_work_time)
    LinearLayout mLlStartWorkTime;

    @BindView(R.id.tv_start_work_time)
    TextView mTvStartWorkTime;

    @BindView(R.id.tv_error_start_work_time)
    TextView mTvErrorStartWorkTime;

    @BindView(R.id.tv_next)
    Button mTvNext;

    //性别
    private String mGender = "";
    //薪资单位
    private String mSalaryTypeValue;
    /**
     * mSalaryTypeCode starts at "1". onClick then opens the dd_saltype picker for the salary, and
     * saveResumeGuideOne sends a picked code instead of typed text. mSalaryCode and mSalaryValue
     * are reset each time a new type is chosen.
     */
    private String mSalaryTypeCode = "1",mSalaryCode = "",mSalaryValue = "";
    //出生日期
    private String mBirthday = "";
    //期望地区
    private String mExpectAreaCode = "" ,mExpectAreaValue = "";
    // 期望职位
    private String mJobCode = "", mJobvalue = "";
    //多选期望地区
    private LinkedHashMap<String, String> mExpectAreaMap = new LinkedHashMap<>();
    //多选期望职位
    private LinkedHashMap<String, String> mJobMap = new LinkedHashMap<>();
    //电话
    private String mPhone = "";
    //地址
    private String locationCode = "";
    //入职年份
    private String mWorkYear = "";
    //用户是否自定义薪资
    private boolean isCustomize;

    /**
     * Holds the subscription of the latest save request so onDestroy can dispose it. Each save
     * overwrites it.
     */
    private Disposable mDisposable;

    /**
     * Reads no launch extras, because the callback arrives through the static field instead.
     */
    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void setupViews(Bundle bundle) {
        // setContentView must come before ButterKnife.bind, since binding looks up the views in
        // the inflated layout. initViewOrEvent must come after binding, because it touches every
        // bound view.
        setContentView(R.layout.activity_create_resume1);
        ButterKnife.bind(this);
        setTitle(R.string.activity_title_create_resume_1);
        initViewOrEvent();
        //设置状态栏黑色字体
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
    }

    //读取已选的期望职位和地区
    private void initExpectJobAndCity() {
        // Either label result may be null or empty; setExpectJobAndCity then leaves the fields
        // unchanged. Job and area write separate fields, so the two calls can run in either order.
        DataItemResult jobAreaInfo = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
        DataItemResult jobFuncInfo = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
        setExpectJobAndCity(jobFuncInfo, "job");
        setExpectJobAndCity(jobAreaInfo, "location");
    }

    /**
     * Joins the codes and values of a label list into comma-separated strings and adds each pair
     * to the matching map. For example, entries ("0100","A") and ("0200","B") under "job" give
     * mJobCode "0100,0200" and mJobvalue "A,B". A null or empty list, or a dictType other than
     * "job" or "location", changes nothing. The maps are never cleared here, so repeated calls add
     * to them while the strings are replaced.
     */
    public void setExpectJobAndCity(DataItemResult dataItemResult, String dictType)  {

        if (dictType.equals("job")) {
            // For "job" only, a list with exactly one entry whose code is "9999" is skipped.
            // mJobMap, mJobCode and mJobvalue then keep their earlier values.
            if (dataItemResult != null && dataItemResult.getDataList() != null && dataItemResult.getDataList().size() == 1 && dataItemResult.getDataList().get(0).getString("code").equals("9999")) {
                return;
            } else {
                if (dataItemResult != null && dataItemResult.getDataList() != null && dataItemResult.getDataList().size() > 0) {
                    StringBuilder codeBuilder = new StringBuilder();
                    StringBuilder valueBuilder = new StringBuilder();
                    for (int i = 0; i < dataItemResult.getDataList().size(); i++) {
                        String code = dataItemResult.getDataList().get(i).getString("code");
                        String value = dataItemResult.getDataList().get(i).getString("value");
                        // The last element is appended without a trailing comma, so three codes
                        // give "a,b,c".
                        if (i == dataItemResult.getDataList().size() - 1) {
                            codeBuilder.append(code);
                            valueBuilder.append(value);
                        } else {
                            codeBuilder.append(code).append(",");
                            valueBuilder.append(value).append(",");
                        }
                        if (dictType.equals("job")) {
                            mJobMap.put(code, value);

                        } else if (dictType.equals("location")) {
                            mExpectAreaMap.put(code, value);
                        }
                    }
                    if (dictType.equals("job")) {
                        mJobCode = codeBuilder.toString();
                        mJobvalue = valueBuilder.toString();

                    } else if (dictType.equals("location")) {
                        mExpectAreaCode = codeBuilder.toString();
                        mExpectAreaValue = valueBuilder.toString();
                    }
                }
            }
        } else if (dictType.equals("location")) {
            // Same joining as the job branch, but without the single-"9999" exclusion, filling
            // mExpectAreaMap, mExpectAreaCode and mExpectAreaValue.
            if (dataItemResult != null && dataItemResult.getDataList() != null && dataItemResult.getDataList().size() > 0) {
                StringBuilder codeBuilder = new StringBuilder();
                StringBuilder valueBuilder = new StringBuilder();
                for (int i = 0; i < dataItemResult.getDataList().size(); i++) {
                    String code = dataItemResult.getDataList().get(i).getString("code");
                    String value = dataItemResult.getDataList().get(i).getString("value");
                    if (i == dataItemResult.getDataList().size() - 1) {
                        codeBuilder.append(code);
                        valueBuilder.append(value);
                    } else {
                        codeBuilder.append(code).append(",");
                        valueBuilder.append(value).append(",");
                    }
                    if (dictType.equals("job")) {
                        mJobMap.put(code, value);

                    } else if (dictType.equals("location")) {
                        mExpectAreaMap.put(code, value);
                    }
                }
                if (dictType.equals("job")) {
                    mJobCode = codeBuilder.toString();
                    mJobvalue = valueBuilder.toString();

                } else if (dictType.equals("location")) {
                    mExpectAreaCode = codeBuilder.toString();
                    mExpectAreaValue = valueBuilder.toString();
                }
            }

        }

    }

    /**
     * initExpectJobAndCity must run first, because the place and job texts below read
     * mExpectAreaValue and mJobvalue.
     */
    protected void initViewOrEvent() {
        initExpectJobAndCity();
        //输入框
        mEtName.setText(UserCoreInfo.getMyName());
        // mPhone and mBirthday are seeded from the stored profile, so saveResumeGuideOne sends
        // them even if the user never opens those pickers.
        mPhone = UserCoreInfo.getMobilePhone();
        mBirthday = UserCoreInfo.getBirthday();
        //性别
        setGender(mGender);
        //手机号
        ResumeTextUtil.setTextAndColor(mTvPhoneNumber, UserCoreInfo.getMobilePhone(), getResources().getString(R.string.resume_phone_number_hint));
        //出生日期
        ResumeTextUtil.setTextAndColor(mTvBirthday, UserCoreInfo.getBirthday(), getResources().getString(R.string.resume_birthday_hint));
        //期望地区--取值
        ResumeTextUtil.setTextAndColor(mTvPlace, mExpectAreaValue, getResources().getString(R.string.resume_job_intent_hope_place_hint));
        //期望薪资
        ResumeTextUtil.setTextAndColor(mTvMoney, "", getResources().getString(R.string.resume_job_intent_hope_salary_hint));
        //期望薪资类型
        ResumeTextUtil.setTextAndColor(mTvMoneyType, getResources().getString(R.string.resume_money_month_pay), getResources().getString(R.string.resume_money_type_hint));

        //期望职位
        ResumeTextUtil.setTextAndColor(mTvJob, mJobvalue, getResources().getString(R.string.resume_job_hint));
        //现居地
        ResumeTextUtil.setTextAndColor(mTvAddress, "", getResources().getString(R.string.resume_address_hint));
        //开始工作时间
        ResumeTextUtil.setTextAndColor(mTvStartWorkTime, "", getResources().getString(R.string.resume_start_work_time_hint));
        // Every row routes to onClick. The name field takes direct input, so it gets no click
        // listener.
        mTvMale.setOnClickListener(this);
        mTvFemale.setOnClickListener(this);
        mLlPhone.setOnClickListener(this);
        mLlBirthday.setOnClickListener(this);
        mLlPlace.setOnClickListener(this);
        mLlMoneyType.setOnClickListener(this);
        mLlMoney.setOnClickListener(this);
        mLlJob.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
        mLlStartWorkTime.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // Links each input to its clear icon through ResumeTextUtil. The salary field adds its own
        // watcher below, which also controls that icon.
        ResumeTextUtil.setEditTextDelete(mEtName, mIvDeleteName);
        ResumeTextUtil.setEditTextDelete(mEtMoney, mIvDeleteMoney);
        //期望工资监听
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Drops one leading zero when more characters follow and places the cursor at 1: "05"
            // becomes "5". setText fires this watcher again, so "005" turns into "05" and then "5"
            // through the nested call. A lone "0" is kept.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉开头的0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    mEtMoney.setText(s.subSequence(1, s.toString().trim().length()));
                    mEtMoney.setSelection(1);
                }
                // The clear icon shows only while the field holds non-blank text and has focus.
                if (TextUtils.isEmpty(mEtMoney.getText().toString().trim()) || !mEtMoney.hasFocus()) {
                    mIvDeleteMoney.setVisibility(View.GONE);
                } else {
                    mIvDeleteMoney.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each branch either updates state directly or opens a picker whose answer arrives in
        // onActivityResult.
        switch (v.getId()) {
            //性别
            case R.id.tv_male:
                setGender("0");
                break;
            case R.id.tv_female:
                setGender("1");
                break;
            //联系电话
            case R.id.ll_phone:
                ModifyUserMobileActivity.showActivity(this);
                break;
            //出生日期
            case R.id.ll_birthday:
                setBirthDay();
                break;
            //期望地区
            case R.id.ll_place:
                // Passes mExpectAreaMap itself. 10001 is the selectType value that
                // onActivityResult treats as an area result, after which it rebuilds the area
                // strings from this map.
                SelectCityOrJobActivity.showActivity(this, mExpectAreaMap, 10001, 5, false, true, 20004, "");
                break;
            //薪资单位
            case R.id.ll_money_type:
                // Preselects the current type code. The choice returns with dictType
                // "dd_salarytype".
                OneListOneChoiceActivity.showActivity(this, "dd_salarytype", mSalaryTypeCode, 0);
                break;
            //期望薪资
            case R.id.ll_money:
                // Type "1" opens the dd_saltype list, and any other type opens dd_yearsalary. Type
                // "4" therefore uses the yearly list, yet saveResumeGuideOne still sends its
                // picked code.
                if (mSalaryTypeCode.equals("1")) {
                    OneListOneChoiceActivity.showActivity(this, "dd_saltype", mSalaryCode, 0);
                } else {
                    OneListOneChoiceActivity.showActivity(this, "dd_yearsalary", mSalaryCode, 0);

                }

                break;
            //期望职位
            case R.id.ll_job:
                // Same flow as the area picker. 10004 is the selectType value that
                // onActivityResult treats as a job result for mJobMap.
                SelectCityOrJobActivity.showActivity(this, mJobMap, 10004, 5, false, true, 20004, "");
                break;
            //现居地
            case R.id.ll_address:
                // Opens with no preselected code. The answer arrives with dictType "dd_location".
                OneListOneChoiceForLocationActivity.showActivity(this, "dd_location", "", 0, getString(R.string.resume_choose_place));
                break;
            //工作时间
            case R.id.ll_start_work_time:
                setStartWorkYear();
                break;
            //下一步
            case R.id.tv_next:
                saveResumeGuideOne();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the highlight drawables and colours and stores the code. "1" draws mTvFemale as chosen,
     * "0" draws mTvMale as chosen, and any other value, including "", greys both and stores "".
     */
    public void setGender(String gender) {
        if (gender.equals("1")) {
            mTvMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_men_normal), null, null, null);
            mTvFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_women), null, null, null);
            mTvMale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mTvFemale.setTextColor(getResources().getColor(R.color.black_666666));
            mGender = "1";
        } else if (gender.equals("0")) {
            mTvMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_men), null, null, null);
            mTvFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_women_normal), null, null, null);
            mTvMale.setTextColor(getResources().getColor(R.color.black_666666));
            mTvFemale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mGender = "0";
        } else {
            mTvMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_men_normal), null, null, null);
            mTvFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_women_normal), null, null, null);
            mTvMale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mTvFemale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mGender = "";
        }
    }

    /**
     * Opens the date dialog at the current birthday, or at "1994-01-01" when none is set. The
     * picked parts are joined with "-", so year "1990", month "05" and day "12" give "1990-05-12".
     */
    public void setBirthDay() {
        DateDialog dateDialog = new DateDialog(this, !TextUtils.isEmpty(mBirthday) ? mBirthday : "1994-01-01", new DateDialog.OnYearOrMonthChangeListener() {
            @Override
            public void setDate(String year, String month, String day) {
                mBirthday = year + "-" + month + "-" + day;
                mTvBirthday.setText(mBirthday);
                mTvBirthday.setTextColor(getResources().getColor(R.color.black_666666));
            }
        });
        dateDialog.showDateDialog();
    }

    /**
     * The dialog's "no work year" label is stored as "0", and any other text is stored as
     * returned. The value is written to UserCoreInfo right away, before any save.
     */
    public void setStartWorkYear() {
        WorkExpDialog workExpDialog = new WorkExpDialog(this, new WorkExpDialog.OnWorkExpChangeListener() {
            @Override
            public void setWorkExpDate(String workExpDate) {
                if (workExpDate.equals(getString(R.string.resume_basicinfo_without_workyear))) {
                    mWorkYear = "0";
                    mTvStartWorkTime.setText(R.string.resume_basicinfo_without_workyear);
                    ResumeTextUtil.setTextAndColor(mTvStartWorkTime, getResources().getString(R.string.resume_basicinfo_without_workyear), getString(R.string.resume_base_info_start_time_hint));

                } else {
                    mWorkYear = workExpDate;
                    ResumeTextUtil.setTextAndColor(mTvStartWorkTime, mWorkYear, getString(R.string.resume_base_info_start_time_hint));
                }
                // The year is persisted even if the user later backs out of this step without
                // saving.
                UserCoreInfo.setWorkYear(mWorkYear);
            }
        });
    }

    //保存简历
    private void saveResumeGuideOne() {
        //等待提示
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        // urlParams holds the account and key, bodyParams the resume fields. Fields the user
        // has not chosen are sent with their initial values, such as "" for gender. Per-field
        // errors from the server come back through onFail.
        Map<String, Object> urlParams = new HashMap<>();
        // The account id and key are read at send time, so the values current at the moment of the
        // save are used.
        urlParams.put("accountid", UserCoreInfo.getAccountid());
        urlParams.put("key", UserCoreInfo.getKey());
        Map<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("name", mEtName.getText().toString().trim());
        bodyParams.put("gender", mGender);
        bodyParams.put("birthday", mBirthday);
        //期望薪资
        if (mSalaryTypeCode.equals("1") || mSalaryTypeCode.equals("4")) {
            // For types "1" and "4", a custom range is sent as "min-max" text when isCustomize is
            // set, and the picked code otherwise: custom 3000 and 5000 give "3000-5000". For any
            // other type the typed amount is sent.
            bodyParams.put("expectsalary", isCustomize ? mSalaryValue : mSalaryCode);
        } else {
            bodyParams.put("expectsalary", mEtMoney.getText().toString().trim());

        }
        //期望薪资单位
        bodyParams.put("expectsalarytype", mSalaryTypeCode);
        //期望地区并拼接
        bodyParams.put("expectarea", mExpectAreaCode);
        //期望职位
        bodyParams.put("expectfunc", mJobCode);
        //联系电话
        bodyParams.put("mobilephone", mPhone);
        //现居住地
        bodyParams.put("location", locationCode);
        //工作年限
        bodyParams.put("workyear", mWorkYear);
        // A Retrofit client and API proxy are created on every save, rather than kept in a field.
        HttpRequestApi httpRequestApi = RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.example/api/", true, null).create(HttpRequestApi.class);
        // The request runs on a new thread, and the observer callbacks run on the main thread, so
        // they can update views directly.
        httpRequestApi.save_resume_guideone(urlParams, bodyParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a request still in flight.
                        mDisposable = d;
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        // The waiting tip is hidden before the destroyed check, so it is dismissed
                        // even when the screen is already gone.
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        setErrorTextGone();
                        // Other screens learn of the new resume through the RxBus tag
                        // "MyInfoChangeEvent". The userid from the response is stored for later
                        // requests.
                        RxBus.getInstance().post("MyInfoChangeEvent", new MyInfoChangeEvent("resume_create"));
                        UserCoreInfo.setMyUserid(jsonResult.getString("userid"));
                        boolean isFreshGraduate;
                        //无工作年限时进入下一步,否则进入工作经历
                        if (TextUtils.isEmpty(mWorkYear) || mWorkYear.equals("0")) {
                            isFreshGraduate = false;
                            CreateResume2Activity.showActivity(CreateResume1Activity.this, "", isFreshGraduate, 12, mCallBack);
                            mCallBack = null;
                        } else {
                            ResumeExperienceActivity.showActivity(CreateResume1Activity.this, "", 4, mBirthday, null);
                            mCallBack = null;

                        }

                        // Finishing removes this step from the back stack once the next screen is
                        // open.
                        finish();
                    }

                    @Override
                    public void onFail(String errorCode, boolean isNetError, DataJsonResult jsonResult) {
                        // The tip with the error code is shown before the destroyed check, so it
                        // appears even when the views are gone.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(errorCode);
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        setErrorTextGone();
                        //非网络错误时显示各字段的错误信息
                        if (!isNetError && jsonResult != null) {
                            // Each entry in the response's detail data is passed to setErrorText
                            // as a field key and message. Error views hidden a line earlier stay
                            // hidden unless a key matches.
                            DataItemResult item = jsonResult.toDataItemResult();
                            for (Map.Entry<String, String> entry : item.detailInfo.getAllData().entrySet()) {
                                setErrorText(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                });
    }

    /**
     * Hides the error views before each new set of server errors, so messages from an earlier
     * attempt do not linger. mTvErrorMoneyType is not among them.
     */
    public void setErrorTextGone() {
        mTvErrorName.setVisibility(View.GONE);
        mTvErrorGender.setVisibility(View.GONE);
        mTvErrorPhone.setVisibility(View.GONE);
        mTvErrorBirthday.setVisibility(View.GONE);
        mTvErrorPlace.setVisibility(View.GONE);
        mTvErrorMoney.setVisibility(View.GONE);
        mTvErrorJob.setVisibility(View.GONE);
        mTvErrorStartWorkTime.setVisibility(View.GONE);
        mTvErrorAddress.setVisibility(View.GONE);
    }

    /**
     * Matches by substring, and the checks are independent, so one key can reach several views.
     * For example, a key "expectsalarytype" contains "expectsalary" and appears under the salary
     * error. ResumeTextUtil.showErrorText receives the key, the message and the field name it
     * matched on.
     */
    public void setErrorText(String key, String value) {
        if (key.contains("name")) {
            ResumeTextUtil.showErrorText(key, value, "name", mTvErrorName);
        }
        if (key.contains("gender")) {
            ResumeTextUtil.showErrorText(key, value, "gender", mTvErrorGender);
        }
        if (key.contains("mobilephone")) {
            ResumeTextUtil.showErrorText(key, value, "mobilephone", mTvErrorPhone);
        }
        if (key.contains("birthday")) {
            ResumeTextUtil.showErrorText(key, value, "birthday", mTvErrorBirthday);
        }
        if (key.contains("expectarea")) {
            ResumeTextUtil.showErrorText(key, value, "expectarea", mTvErrorPlace);
        }
        if (key.contains("expectsalary")) {
            ResumeTextUtil.showErrorText(key, value, "expectsalary", mTvErrorMoney);
        }
        if (key.contains("expectfunc")) {
            ResumeTextUtil.showErrorText(key, value, "expectfunc", mTvErrorJob);
        }
        if (key.contains("location")) {
            ResumeTextUtil.showErrorText(key, value, "location", mTvErrorAddress);
        }
        if (key.contains("workyear")) {
            ResumeTextUtil.showErrorText(key, value, "workyear", mTvErrorStartWorkTime);
        }

    }

    @Override
    protected void backToParentActivity() {
        //点击返回后弹出
        List<DialogButtonBean> buttons = new ArrayList<>();
        // The first button has no listener, so tapping it only closes the dialog.
        buttons.add(DialogButtonBean.getTextButtonBean(getString(R.string.resume_create_resume1_back_positive), null));
        buttons.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.resume_create_resume1_back_negative),
                new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        // Only the first button keeps the user here; the other leaves this step.
                        // Since super is not called, leaving always goes through this prompt.
                        //返回上一页
                        finish();
                    }
                }));
        // The prompt has an empty title and the two buttons built above.
        TipDialog.showPureTextMixTipDialog(this, "", getString(R.string.resume_create_resume1_back_info), buttons, true);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending save from reaching its callbacks after
        // teardown. The isDestroyed checks in those callbacks cover the remaining gap.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with data are handled. Three independent sections follow:
        // dictType, selectType and the "mobile" extra. Each acts only when its own extra is
        // present.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String choiceDict;
                choiceDict = data.getStringExtra("dictType");
                if (!TextUtils.isEmpty(choiceDict)) {
                    // Maps the dictType string to a case number. An unknown dictType leaves -1,
                    // which the second switch ignores.
                    int type = -1;
                    switch (choiceDict) {
                        case "customize":
                            //薪资自定义
                            type = 3;
                            break;
                        case "dd_location":
                            //响应选择现居地
                            type = 4;
                            break;
                        case "dd_salarytype":
                            //响应选择薪资类型
                            type = 0;
                            break;
                        case "dd_saltype":
                            //响应选择薪资范围
                            type = 1;
                            break;
                        case "dd_yearsalary":
                            //响应选择薪资范围
                            type = 2;
                            break;
                    }
                    switch (type) {
                        case 0:
                            //响应选择薪资类型
                            isCustomize = false;
                            mSalaryTypeValue = data.getStringExtra("value");
                            mSalaryTypeCode = data.getStringExtra("code");
                            ResumeTextUtil.setTextAndColor(mTvMoneyType, mSalaryTypeValue, getResources().getString(R.string.resume_money_type_hint));
                            mTvMoneyType.setText(mSalaryTypeValue);
                            //重置数据
                            mSalaryValue = "";
                            mSalaryCode = "";
                            if (mSalaryTypeCode.equals("4") || mSalaryTypeCode.equals("1")) {
                                mTvMoney.setVisibility(View.VISIBLE);
                                mEtMoney.setVisibility(View.GONE);
                                mIvDeleteMoney.setVisibility(View.GONE);
                                ResumeTextUtil.setTextAndColor(mTvMoney, mSalaryValue, getResources().getString(R.string.resume_job_intent_hope_salary_hint));

                            } else {
                                mTvMoney.setVisibility(View.GONE);
                                mEtMoney.setVisibility(View.VISIBLE);
                                mIvDeleteMoney.setVisibility(View.VISIBLE);
                            }
                            //清空期望薪资
                            mEtMoney.setText("");
                            break;
                        case 1:
                            //响应选择薪资值
                            isCustomize = false;
                            // Stores both the shown text and the code. saveResumeGuideOne sends
                            // the code unless isCustomize is later set by a custom range.
                            mSalaryValue = data.getStringExtra("value");
                            mSalaryCode = data.getStringExtra("code");
                            ResumeTextUtil.setTextAndColor(mTvMoney, mSalaryValue, getResources().getString(R.string.resume_job_intent_hope_salary_hint));
                            break;
                        case 2:
                            //响应选择薪资范围
                            isCustomize = false;
                            mSalaryValue = data.getStringExtra("value");
                            mSalaryCode = data.getStringExtra("code");
                            ResumeTextUtil.setTextAndColor(mTvMoney, mSalaryValue, getResources().getString(R.string.resume_job_intent_hope_salary_hint));
                            break;
                        case 3:
                            //薪资自定义
                            String smallMoney = data.getStringExtra("smallMoney");
                            String bigMoney = data.getStringExtra("bigMoney");
                            isCustomize = true;
                            mSalaryValue = smallMoney + "-" + bigMoney;
                            ResumeTextUtil.setTextAndColor(mTvMoney, mSalaryValue, getResources().getString(R.string.resume_job_intent_hope_salary_hint));
                            break;
                        case 4:
                            //响应选择现居地
                            locationCode = data.getStringExtra("code");
                            String addValue = data.getStringExtra("value");
                            ResumeTextUtil.setTextAndColor(mTvAddress, addValue, getResources().getString(R.string.resume_address_hint));
                            break;
                        default:
                            break;
                    }
                }

                //处理多选
                int selectType = data.getIntExtra("selectType", 0);
                // A missing selectType reads as 0, meaning the result did not come from a
                // multi-select picker.
                if (selectType != 0) {
                    if (selectType == 10004) {
                        //职位选择完毕,mJobMap中为选择后的值
                        Set<String> keys = mJobMap.keySet();
                        //重组成jobCodeList,jobValueList
                        ArrayList<String> jobCodeList = new ArrayList<>(keys);
                        ArrayList<String> jobValueList = new ArrayList<>();

                        for (int i = 0; i < jobCodeList.size(); i++) {
                            String jobValue = mJobMap.get(jobCodeList.get(i));
                            jobValueList.add(jobValue);
                        }
                        // Joins through ArrayList.toString. ["010000", "020000"] prints "[010000,
                        // 020000]"; trimming the brackets and removing spaces gives
                        // "010000,020000". An empty map yields "". Spaces inside values are
                        // removed too. The LinkedHashMap keeps the selection order.
                        mJobCode = jobCodeList.toString().substring(1, jobCodeList.toString().length() - 1).replaceAll(" ", "");
                        mJobvalue = jobValueList.toString().substring(1, jobValueList.toString().length() - 1).replaceAll(" ", "");
                        ResumeTextUtil.setTextAndColor(mTvJob, mJobvalue, getResources().getString(R.string.resume_job_hint));
                    } else if (selectType == 10001) {
                        //地区选择完毕,mExpectAreaMap中为选择后的值
                        Set<String> jobCodeSet = mExpectAreaMap.keySet();
                        //重组成jobCodeList,jobValueList
                        ArrayList<String> jobCodeList = new ArrayList<>(jobCodeSet);
                        ArrayList<String> jobValueList = new ArrayList<>();

                        for (int i = 0; i < jobCodeList.size(); i++) {
                            String jobValue = mExpectAreaMap.get(jobCodeList.get(i));
                            jobValueList.add(jobValue);

                        }
                        // Same bracket-and-space joining as the job branch, applied to the area
                        // map.
                        mExpectAreaCode = jobCodeList.toString().substring(1, jobCodeList.toString().length() - 1).replaceAll(" ", "");
                        mExpectAreaValue = jobValueList.toString().substring(1, jobValueList.toString().length() - 1).replaceAll(" ", "");
                        ResumeTextUtil.setTextAndColor(mTvPlace, mExpectAreaValue, getResources().getString(R.string.resume_place_hint));

                    }
                }

                // Any result carrying a non-empty "mobile" extra replaces mPhone, which is then
                // sent on the next save.
                if (data.getExtras() != null) {
                    String phone = data.getExtras().getString("mobile");
                    if (!TextUtils.isEmpty(phone)) {
                        mPhone = phone;
                        mTvPhoneNumber.setText(mPhone);
                        ResumeTextUtil.setTextAndColor(mTvPhoneNumber, mPhone, getResources().getString(R.string.resume_base_info_phone_hint));
                    }
                }
            }

        }
    }





}
