/*
 * Screen for editing a résumé's basic details: it fetches the stored values on open, lets the user
 * change them through inline fields, picker dialogs and separate edit screens, and posts them
 * back. Loaded values go into the string fields and views, and a concatenated snapshot of them is
 * kept in oldData. On leaving, the same concatenation is rebuilt from the current values and
 * compared with it to decide whether to ask before discarding edits. Saving sends the same eight
 * values, and field errors returned by the server are mapped back onto the matching input's error
 * text.
 */
package com.belretor.android.pages.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.pages.appsetting.ModifyUserEMailActivity;
import com.belretor.android.pages.appsetting.ModifyUserMobileActivity;
import com.belretor.android.pages.common.ResumeFragment;
import com.belretor.android.pages.dictpicker.OneListOneChoiceForLocationActivity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.DateDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.dialog.WorkExpDialog;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResumeBaseInfoActivity extends MddBasicActivity implements View.OnClickListener {

    /**
     * Values as sent to the server on save; each starts empty and is filled by setBaseMessage, the
     * pickers or onActivityResult.
     */
    private String mBirthday = "";

    /**
     * Gender code: "0" for the male choice, "1" for female, "" when neither is selected; setGender
     * keeps it in step with the two toggle views.
     */
    private String mGender = "";

    /**
     * Work-year value; "0" stands for the no-experience option and is shown as that label instead
     * of the digit.
     */
    private String mWorkYear = "";

    /**
     * Location code sent to the server, while the picker's display label goes to the address
     * field.
     */
    private String mLocationCode = "";

    private String mLocationValue = "";

    private String mPhone = "";

    private String mEmail = "";

    @BindView(R.id.tv_female)
    TextView mTvFemale;

    @BindView(R.id.tv_male)
    TextView mTvMale;

    @BindView(R.id.tv_next)
    Button mTvNext;

    @BindView(R.id.top_view)
    CommonTopView mTopView;

    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;

    @BindView(R.id.scrollView)
    CustomScrollView mScrollView;

    @BindView(R.id.tv_error_gender)
    TextView mTvErrorGender;

    @BindView(R.id.iptl_name)
    InputTextLayout mIptlName;

    @BindView(R.id.iptl_phone)
    InputTextLayout mIptlPhone;

    @BindView(R.id.iptl_address)
    InputTextLayout mIptlAddress;

    @BindView(R.id.iptl_birthday)
    InputTextLayout mIptlBirthday;

    @BindView(R.id.iptl_start_work_time)
    InputTextLayout mIptlStartWorkTime;

    @BindView(R.id.iptl_email)
    InputTextLayout mIptlEmail;

    @BindView(R.id.iptl_height)
    InputTextLayout mIptlHeight;

    /**
     * Concatenation of the loaded values, built in setBaseMessage; it stays empty until the first
     * successful load, which makes backToParentActivity close the screen without asking.
     */
    private StringBuffer oldData = new StringBuffer();

    /**
     * Same concatenation rebuilt from the current values on back; the eight values must be
     * appended in the same order as oldData, or an unchanged form would look edited.
     */
    private StringBuffer newData = new StringBuffer();

    /**
     * Starts this screen from the given activity with no extras; everything shown is fetched from
     * the server.
     */
    public static void showActivity(MddBasicActivity mActivity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ResumeBaseInfoActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // view in it and fails if one is absent.
        setContentView(R.layout.activity_resume_base_info);
        ButterKnife.bind(this);
        setTitle(R.string.activity_title_resume_base_info);
        initViewOrEvent();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
    }

    /**
     * Wires the click handlers, hides the form behind the loading view, then requests the stored
     * data, so the form only becomes visible once getBaseInfo succeeds.
     */
    private void initViewOrEvent() {
        mTvMale.setOnClickListener(this);
        mTvFemale.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);

        // Phone and email are not typed here: tapping opens their edit screens, whose results come
        // back through onActivityResult.
        mIptlPhone.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改电话号码
                ModifyUserMobileActivity.showActivity(ResumeBaseInfoActivity.this);
            }
        });

        // Opens the location picker for the "dd_location" dictionary; onActivityResult matches
        // that same type string to read the chosen code and label.
        mIptlAddress.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择地址
                OneListOneChoiceForLocationActivity.showActivity(ResumeBaseInfoActivity.this, "dd_location", "", 0, getString(R.string.resume_choose_place));
            }
        });

        mIptlBirthday.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择生日
                setBirthDay();
            }
        });

        mIptlStartWorkTime.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择工作年份
                setStartWorkYear();
            }
        });

        mIptlEmail.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改邮箱
                ModifyUserEMailActivity.showActivity(ResumeBaseInfoActivity.this);
            }
        });
        // Height is the only typed field restricted to digits.
        mIptlHeight.setInputType(InputType.TYPE_CLASS_NUMBER);

        getBaseInfo();
    }



    @Override
    public void onClick(View v) {
        // Male maps to "0" and female to "1", the same codes setGender handles.
        switch (v.getId()) {
            case R.id.tv_male:
                setGender("0");
                break;
            case R.id.tv_female:
                setGender("1");
                break;
            case R.id.tv_next:
                setBaseInfo();
                break;
            default:
                break;
        }
    }


    /**
     * Copies the server's detail values into the fields and views, then takes the snapshot used to
     * detect unsaved edits. The snapshot is built after setGender has run, so an unrecognised
     * gender code is recorded as "".
     */
    public void setBaseMessage(DataItemResult myResumeInfo){
        // Also pushes the loaded work year into the shared user cache.
        UserCoreInfo.setWorkYear(myResumeInfo.detailInfo.getString("workyear"));
        mBirthday = myResumeInfo.detailInfo.getString("birthday");
        mLocationCode = myResumeInfo.detailInfo.getString("location");
        mGender = myResumeInfo.detailInfo.getString("gender", "");
        mPhone = myResumeInfo.detailInfo.getString("mobilephone");
        mEmail = myResumeInfo.detailInfo.getString("email");
        mWorkYear = myResumeInfo.detailInfo.getString("workyear");
        mIptlHeight.setText(myResumeInfo.detailInfo.getString("stature"));
        mIptlName.setText(myResumeInfo.detailInfo.getString("name"));
        mIptlPhone.setText(mPhone);
        mIptlAddress.setText(myResumeInfo.detailInfo.getString("locationname"));
        mIptlBirthday.setText(mBirthday);
        // A stored work year of "0" is shown as the no-experience label; for example "0" displays
        // that string while "5" displays "5".
        mIptlStartWorkTime.setText(mWorkYear.equals("0") ? getString(R.string.resume_basicinfo_without_workyear) : myResumeInfo.detailInfo.getString("workyear"));
        mIptlEmail.setText(mEmail);
        setGender(mGender);

        // Clears any earlier snapshot so that a reload through the retry path does not append to
        // the old one.
        oldData.setLength(0);
        oldData = oldData.append(mIptlName.getText())
                .append(mGender)
                .append(mBirthday)
                .append(mWorkYear)
                .append(mLocationCode)
                .append(mEmail)
                .append(mPhone)
                .append(mIptlHeight.getText());
    }
    /**
     * Updates both toggle views and mGender together. "1" selects female, "0" selects male, and
     * any other value, including "", clears both and stores "", so mGender only ever holds one of
     * those three.
     */
    public void setGender(String gender) {
        if (gender.equals("1")) {
            mTvMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_men_normal), null, null, null);
            mTvFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_women), null, null, null);
            mTvMale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mTvFemale.setTextColor(getResources().getColor(R.color.black_666666));
            mTvMale.setSelected(false);
            mTvFemale.setSelected(true);
            mGender = "1";
        } else if (gender.equals("0")) {
            mTvMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_men), null, null, null);
            mTvFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_women_normal), null, null, null);
            mTvMale.setTextColor(getResources().getColor(R.color.black_666666));
            mTvFemale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mTvMale.setSelected(true);
            mTvFemale.setSelected(false);
            mGender = "0";
        } else {
            mTvMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_men_normal), null, null, null);
            mTvFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_item_women_normal), null, null, null);
            mTvMale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mTvFemale.setTextColor(getResources().getColor(R.color.black_cccccc));
            mTvMale.setSelected(false);
            mTvFemale.setSelected(false);
            mGender = "";
        }
    }

    /**
     * Loads the résumé basics using the user's account id, key and user id. On success the loading
     * view is swapped for the form. On failure the loading view shows the error code, and its
     * retry click hides the form and calls this method again.
     */
    private void getBaseInfo() {
        Map<String,Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", UserCoreInfo.getMyUserid());
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true).create(HttpRequestApi.class)
                .get_base_info(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSuc(DataJsonResult baseBean) {
                        // The response can arrive after the screen has closed; this guard stops
                        // view updates on a destroyed activity.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mLoadingview.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        setBaseMessage(baseBean.toDataItemResult());
                    }

                    @Override
                    public void onFail(String code, boolean isError, DataJsonResult baseBean) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mLoadingview.setVisibility(View.VISIBLE);
                        mLoadingview.showErrorLoadingView(code);
                        mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                            @Override
                            public void onCommonLoadClick(int index) {
                                mLoadingview.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.GONE);
                                getBaseInfo();
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable disposableStartTask) {

                    }

                });
    }

    /**
     * 工作经验
     */
    public void setStartWorkYear() {
        // Closes the keyboard so it does not cover the dialog.
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        new WorkExpDialog(ResumeBaseInfoActivity.this,
                new WorkExpDialog.OnWorkExpChangeListener() {

                    @Override
                    public void setWorkExpDate(String workExp) {
                        // The dialog returns display text; the no-experience label is stored as
                        // "0" so it matches the value setBaseMessage turns back into that label.
                        if (workExp.equals(getString(R.string.resume_basicinfo_without_workyear))) {
                            mWorkYear = "0";
                            mIptlStartWorkTime.setText(getString(R.string.resume_basicinfo_without_workyear));
                        } else {
                            mWorkYear = workExp;
                            mIptlStartWorkTime.setText(mWorkYear);
                        }
                        // The shared user cache is updated at once, before the form is saved.
                        UserCoreInfo.setWorkYear(mWorkYear);
                        // Hands the birthday and work-time error views to
                        // ResumeTextUtil.setHeightEqual after the value changes, as setErrorText
                        // also does after showing errors.
                        ResumeTextUtil.setHeightEqual(mIptlBirthday.getTvError(),
                                mIptlStartWorkTime.getTvError());
                    }
                });
    }

    /**
     * 生日日期
     */
    public void setBirthDay() {
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        // Passes the current birthday to the dialog. The picked parts are joined with hyphens:
        // year "1990", month "05", day "07" gives "1990-05-07", with whatever padding the dialog
        // supplies.
        new DateDialog(ResumeBaseInfoActivity.this,
                mBirthday,
                new DateDialog.OnYearOrMonthChangeListener() {

                    @Override
                    public void setDate(String year, String month, String day) {
                        mBirthday = year + "-" + month + "-" + day;
                        mIptlBirthday.setText(mBirthday);
                        ResumeTextUtil.setHeightEqual(mIptlBirthday.getTvError(),
                                mIptlStartWorkTime.getTvError());
                    }
                }).showDateDialog();
    }

    /**
     * 添加用户信息
     */
    private void setBaseInfo() {
        // Shows a waiting tip; both callbacks dismiss it first, even when the activity is already
        // destroyed.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        // Credentials go in params and the eight form values in body; body carries the same values
        // that backToParentActivity compares.
        Map<String,Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", UserCoreInfo.getMyUserid());

        Map<String,Object> body = new HashMap<>();
        body.put("name", mIptlName.getText());
        body.put("gender", mGender);
        body.put("birthday", mBirthday);
        body.put("workyear", mWorkYear);
        body.put("location", mLocationCode);
        body.put("email", mEmail);
        body.put("mobilephone", mPhone);
        body.put("stature", mIptlHeight.getText());

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/miduoduo/", true).create(HttpRequestApi.class)
                .set_base_info(params,body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposableStartTask) {
                        // Registers the subscription with mCompositeDisposable from the base
                        // activity.
                        mCompositeDisposable.add(disposableStartTask);
                    }

                    @Override
                    public void onSuc(DataJsonResult baseBean) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        setErrorTextGone();
                        // After saving, other screens are notified through RxBus, the cached phone
                        // and the static work year on ResumeFragment are updated, and the screen
                        // closes without the unsaved-edits check.
                        RxBus.getInstance().post("MyInfoChangeEvent", new MyInfoChangeEvent("resume_create"));
                        UserCoreInfo.setMobilePhone(mPhone);
                        UserCoreInfo.setUserMobilePhone(mPhone);
                        ResumeFragment.workYear = mWorkYear;
                        finish();
                    }

                    @Override
                    public void onFail(String code, boolean isError, DataJsonResult baseBean) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        // Old errors are cleared first, so only the fields named in this response
                        // show errors.
                        setErrorTextGone();
                        TipDialog.showTips(code);
                        // Each key and value in the failure detail is treated as a field name and
                        // its message.
                        if (baseBean != null) {
                            for (Map.Entry<String, String> entry : baseBean.toDataItemResult().detailInfo
                                    .getAllData().entrySet()) {
                                setErrorText(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                });
    }

    /**
     * 隐藏全部错误信息
     * */
    public void setErrorTextGone() {
        mIptlName.getTvError().setVisibility(View.GONE);
        mIptlHeight.getTvError().setVisibility(View.GONE);
        mIptlPhone.getTvError().setVisibility(View.GONE);
        mIptlStartWorkTime.getTvError().setVisibility(View.GONE);
        mIptlAddress.getTvError().setVisibility(View.GONE);
        mIptlEmail.getTvError().setVisibility(View.GONE);
        mIptlBirthday.getTvError().setVisibility(View.GONE);
        mTvErrorGender.setVisibility(View.GONE);
    }

    /**
     * 设置错误信息
     */
    public void setErrorText(String key, String text) {
        // Keys are matched by substring, so a key containing several of these words shows the
        // message under each matching field, and a key containing none shows nothing.
        if (key.contains("name")) {
            ResumeTextUtil.showErrorText(key, text, "name", mIptlName.getTvError());
        }
        if (key.contains("mobilephone")) {
            ResumeTextUtil.showErrorText(key, text, "mobilephone", mIptlPhone.getTvError());
        }
        if (key.contains("birthday")) {
            ResumeTextUtil.showErrorText(key, text, "birthday", mIptlBirthday.getTvError());
        }
        if (key.contains("location")) {
            ResumeTextUtil.showErrorText(key, text, "location", mIptlAddress.getTvError());
        }
        if (key.contains("email")) {
            ResumeTextUtil.showErrorText(key, text, "email", mIptlEmail.getTvError());
        }
        if (key.contains("workyear")) {
            ResumeTextUtil.showErrorText(key, text, "workyear", mIptlStartWorkTime.getTvError());
        }
        if (key.contains("stature")) {
            ResumeTextUtil.showErrorText(key, text, "stature", mIptlHeight.getTvError());
        }
        if (key.contains("gender")){
            ResumeTextUtil.showErrorText(key, text, "gender", mTvErrorGender);
        }
        // Runs after every key, so the two error views are handed to ResumeTextUtil.setHeightEqual
        // once per entry.
        ResumeTextUtil.setHeightEqual(mIptlBirthday.getTvError(),
                mIptlStartWorkTime.getTvError());
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    /**
     * Both the back arrow and the system back key come here. For example, changing height from
     * "170" to "175" changes the tail of the rebuilt string, so the confirm dialog appears.
     */
    @Override
    protected void backToParentActivity() {
        //返回箭头时的处理 或 点击手机的返回键
        newData.setLength(0);
        newData = newData.append(mIptlName.getText())
                .append(mGender)
                .append(mBirthday)
                .append(mWorkYear)
                .append(mLocationCode)
                .append(mEmail)
                .append(mPhone)
                .append(mIptlHeight.getText());

        // If oldData is empty because the data never loaded, the screen closes at once without a
        // prompt.
        if (!TextUtils.isEmpty(oldData) && !newData.toString().equals(oldData.toString())){
            TipDialog.showConfirm(getString(R.string.common_text_message_tips),
                    getString(R.string.common_text_editor_exit_tips),
                    new TipDialogActivity.DialogActivityOnClickLisenter() {

                        @Override
                        public void onClick(int which) {
                            // -1: positive button
                            if (which == -1) {
                                finish();
                            }
                        }
                    });
        } else {
            SoftKeyboardUtil.hidenInputMethod(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the location picker and from the phone and email edit screens.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String key = data.getStringExtra("dictType");
            String code = data.getStringExtra("code");
            String value = data.getStringExtra("value");
            if (!TextUtils.isEmpty(key)) {
              switch (key) {
                    case "dd_location":
                        // The code is what gets saved; the label is only displayed.
                        mLocationCode = code;
                        mLocationValue = value;
                        mIptlAddress.setText(mLocationValue);
                        break;
                }
            }

            // An email result returns early, so a bundle carrying both email and mobile updates
            // only the email.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String email = bundle.getString("email");
                if (!TextUtils.isEmpty(email)) {
                    mEmail = email;
                    mIptlEmail.setText(mEmail);
                    return;
                }

                String mobile = bundle.getString("mobile");
                if (!TextUtils.isEmpty(mobile)) {
                    mPhone = mobile;
                    mIptlPhone.setText(mPhone);
                }
            }
        }
    }
}
