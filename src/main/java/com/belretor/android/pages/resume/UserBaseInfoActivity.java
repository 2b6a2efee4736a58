/*
 * Collects a job seeker's basic resume details (name, gender, birthday, phone, location, first
 * work year, top degree and an optional photo), saves them, then opens the next resume step. Field
 * rows open pickers or dialogs whose callbacks store codes in member fields, and onActivityResult
 * handles picker, photo and phone results. Location is filled in from the device position when
 * permissions allow, and onLocationChanged feeds setLocationResult. Saving posts the fields first;
 * only after that returns a user id is the photo uploaded, and jumpAndClose runs last to route by
 * work year and finish the screen.
 */
package com.belretor.android.pages.resume;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.permission.PermissionUtil;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity;
import com.belretor.android.pages.common.view.ResumeFragment;
import com.belretor.android.pages.dictpicker.OneListOneChoiceForLocationActivity;
import com.belretor.android.pages.resume.activity.CreateResume2Activity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;
import com.belretor.android.util.ImageUploadCheckUtil;
import com.belretor.android.util.ImageUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.dialog.DateDialog;
import com.belretor.android.view.dialog.DegreeDialog;
import com.belretor.android.view.dialog.GenderDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.dialog.WorkExpDialog;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserBaseInfoActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.fl_icon)
    FrameLayout mFlIcon;
    @BindView(R.id.iptl_name)
    InputTextLayout mIptlName;
    @BindView(R.id.iptl_gender)
    InputTextLayout mIptlGender;
    @BindView(R.id.iptl_phone)
    InputTextLayout mIptlPhone;
    @BindView(R.id.iptl_birthday)
    InputTextLayout mIptlBirthday;
    @BindView(R.id.iptl_address)
    InputTextLayout mIptlAddress;
    @BindView(R.id.iptl_start_work_time)
    InputTextLayout mIptlStartWorkTime;
    @BindView(R.id.iptl_degree)
    InputTextLayout mIptlDegree;
    @BindView(R.id.tv_save)
    TextView tvSave;



    /**
     * Gender code sent to the server: "0" for the male label, "1" for any other choice, empty
     * until the dialog is used.
     */
    private String mGender ="";
    private String mBirthday ="";
    /**
     * Empty until a work year is picked and "0" when the no-experience option is chosen;
     * jumpAndClose routes on this value.
     */
    private String mWorkYear ="" ;
    private String mPhone ="";
    /**
     * Written both by the GPS result and by the location picker result, so whichever of the two
     * arrives last is the value that gets saved.
     */
    private String mLocationCode ="";
    private String mDegreeValue ="";
    /**
     * Passed back into DegreeDialog so the current choice is preselected; this code, not the
     * display value, is what the save request sends.
     */
    private String mDegreeCode = "";


    /**
     * Holds the latest location attempt: "value" text, "code", and the GPS_RESULT and GPS_ERROR
     * flags that startGetLocation resets.
     */
    private DataItemDetail mGpsDataItem = new DataItemDetail();

    /**
     * Starts at 1 so that setLocationResult retries a failed location lookup at most once.
     */
    private int mLocationCount = 1;

    private UserPicturePicker mPhotoPicker = null;
    private String mPicPath = "";
    private File mCutPicFile = null, mCameraFile = null;
    /**
     * Compressed bytes of the cropped photo; null or empty means no photo, which makes the save
     * step skip the upload and tells the picker there is nothing to delete.
     */
    private byte[] mImageByte = null;

    /**
     * Both permissions must be held before location is fetched; setupViews and
     * onRequestPermissionsResult check the whole array.
     */
    public static final String[] perms = {
            Manifest.permission.ACCESS_COARSE_LOCATION,//获取位置权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE//存储权限
    };

    private Disposable mDisposable;

    public static void showActivity(Activity context){
        Intent intent = new Intent();
        intent.setClass(context, UserBaseInfoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before initViewOrEvent, since the bound
        // view fields are null until then.
        setContentView(R.layout.activity_user_base_info);
        ButterKnife.bind(this);
        initViewOrEvent();
        StatusBarCompat.translucentStatusBar(mActivity,true,false);
        //检查是否有某项权限
        if (PermissionUtil.hasPermissions(this, perms)) {
            startGetLocation();
        } else {
            requestPermission();
        }

    }

    /**
     * 请求权限
     */
    public void requestPermission() {
        // True when coarse location is not yet granted; only the missing permissions are
        // requested, all under request code 1.
        boolean writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        boolean storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (writePermission || storage) {
            String[] permission ;
            if (writePermission && storage) {
                permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
            } else if (writePermission) {
                permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            } else {
                permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            ActivityCompat.requestPermissions(this, permission, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a statistics event each time the screen comes to the foreground, not only on
        // first creation.
        StatisticsClickEvent.setEvent("jianli_basicinformation");
    }
    private void initViewOrEvent() {


        tvSave.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        mFlIcon.setOnClickListener(this);
        mPhone = UserCoreInfo.getMobilePhone();
        // The phone row appears only when no phone number is stored; tapping it opens the phone
        // change screen, whose result returns through onActivityResult.
        if (TextUtils.isEmpty(mPhone)){
            mIptlPhone.setVisibility(View.VISIBLE);
            mIptlPhone.setClickMode(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoftKeyboardUtil.hidenInputMethod(UserBaseInfoActivity.this);
                    ModifyUserMobileActivity.showActivity(UserBaseInfoActivity.this);
                }
            });
        }else{
            mIptlPhone.setVisibility(View.GONE);
        }
        mIptlAddress.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "dd_location" type is echoed back as the dictType extra, which is how
                // onActivityResult recognises the location picker's result.
                OneListOneChoiceForLocationActivity.showActivity(UserBaseInfoActivity.this,"dd_location","",0,getString(R.string.resume_choose_place));
                SoftKeyboardUtil.hidenInputMethod(UserBaseInfoActivity.this);
            }
        });
        mIptlBirthday.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBirthDay();
            }
        });

        mIptlStartWorkTime.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartWorkYear();
            }
        });

        mIptlDegree.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDegree();
            }
        });
        mIptlGender.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender();
            }
        });

        mIptlName.getEtInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing any non-empty name hides a server error that was shown under the name
                // field; clearing the field does not bring it back.
                if (!TextUtils.isEmpty(editable)){
                    if (mIptlName.getTvError().getVisibility() == View.VISIBLE){
                        mIptlName.getTvError().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save:
                SoftKeyboardUtil.hidenInputMethod(UserBaseInfoActivity.this);
                saveUserBaseInfo();
                break;
            case R.id.iv_icon:
                setResumePhoto();
                break;
                default:
                    break;
        }
    }

    /**
     * 生日
     */
    public void setBirthDay(){
        // The default date shown is January 1st twenty years before the current year, unless a
        // birthday has already been picked, in which case that one is reopened.
        String formatBirthday;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (year <= 0){
            formatBirthday = "1994-01-01";
        }else{
            year -=20;
            formatBirthday = year + "-01-01";
        }
        new DateDialog(UserBaseInfoActivity.this, TextUtils.isEmpty(mBirthday) ? formatBirthday : mBirthday ,new DateDialog.OnYearOrMonthChangeListener() {
            @Override
            public void setDate(String year, String month,String day) {
                //年月日
                mBirthday = year + "-" + month  + "-" + day;
                mIptlBirthday.setText(mBirthday);

                if (mIptlBirthday.getTvError().getVisibility() == View.VISIBLE){
                    mIptlBirthday.getTvError().setVisibility(View.GONE);
                }
                // Birthday and start work time error labels are kept the same height so the paired
                // rows stay aligned after one error is hidden.
                ResumeTextUtil.setHeightEqual(mIptlBirthday.getTvError(),mIptlStartWorkTime.getTvError());
            }

        }).showDateDialog();
    }

    /**
     * 设置学历
     */
    private void setDegree() {
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        // The "0" argument and the two setShow calls set the dialog's options; the callback stores
        // both code and display value.
        new DegreeDialog(mActivity, mDegreeCode, "0", new DegreeDialog.OnDegreeChangeListener() {
            @Override
            public void setDate(String code, String value, String extra) {
                mDegreeCode = code;
                mDegreeValue = value;

                mIptlDegree.setText(mDegreeValue);

                // Degree and gender error labels are only equalised while the degree row is shown.
                if (mIptlDegree.getVisibility() == View.VISIBLE){
                    ResumeTextUtil.setHeightEqual(mIptlGender.getTvError(),mIptlDegree.getTvError());
                }

            }
        })
                .setShowFulltime(false)
                .setShowMBA(false)
                .showDialog();
    }


    /**
     * 性别
     */
    public void setGender(){
        SoftKeyboardUtil.hidenInputMethod(mActivity);

        new GenderDialog(this, mGender,new GenderDialog.OnGenderChangeListener() {
            @Override
            public void setGender(String gender) {
                mIptlGender.setText(gender);
                // The choice is matched against the localised male label: that label becomes "0",
                // every other label becomes "1".
                if (gender.equals(getString(R.string.resume_male))){
                    mGender = "0";
                }else{
                    mGender = "1";
                }
                if (mIptlDegree.getVisibility() == View.VISIBLE){
                    ResumeTextUtil.setHeightEqual(mIptlGender.getTvError(),mIptlDegree.getTvError());
                }
            }
        });
    }

    /**
     * 设置开始工作年份
     */
    public void setStartWorkYear(){
        SoftKeyboardUtil.hidenInputMethod(mActivity);

        new WorkExpDialog(this, new WorkExpDialog.OnWorkExpChangeListener() {
            @Override
            public void setWorkExpDate(String workExp) {
                //无工作经验的如果用户选择了，他的工作经验存为0。
                if (workExp.equals(getString(R.string.resume_basicinfo_without_workyear))){
                    mWorkYear = "0";
                    mIptlStartWorkTime.setText(getString(R.string.resume_basicinfo_without_workyear));
                }else{
                    mWorkYear = workExp;
                    mIptlStartWorkTime.setText(mWorkYear);
                }
                // The chosen year is also written to UserCoreInfo at once, before the save request
                // runs.
                UserCoreInfo.setWorkYear(mWorkYear);
                if (mIptlStartWorkTime.getTvError().getVisibility() == View.VISIBLE){
                    mIptlStartWorkTime.getTvError().setVisibility(View.GONE);
                }
                ResumeTextUtil.setHeightEqual(mIptlBirthday.getTvError(),mIptlStartWorkTime.getTvError());
            }
        });
    }

    /**
     * 保存
     */
    private void saveUserBaseInfo()
    {
        // The waiting tip shown here is hidden later by whichever branch ends the save flow, or by
        // the photo upload callbacks.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        // The outer map carries account credentials and the inner map carries the form fields;
        // both go to save_resume_guideone.
        Map<String,Object> mParams = new HashMap<>();
        mParams.put("accountid", UserCoreInfo.getAccountid());
        mParams.put("key", UserCoreInfo.getKey());

        Map<String,Object> mParamsIn = new HashMap<>();
        mParamsIn.put("name", mIptlName.getText());
        mParamsIn.put("gender", mGender);
        mParamsIn.put("birthday", mBirthday);
        mParamsIn.put("mobilephone", mPhone);
        mParamsIn.put("location", mLocationCode);
        mParamsIn.put("workyear", mWorkYear);
        // The "from" value is a fixed constant sent with every save.
        mParamsIn.put("from","interest");
        mParamsIn.put("topdegree",mDegreeCode);

        HttpRequestApi mBaseInfoApi = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/miduoduo/", true).create(HttpRequestApi.class);
        mBaseInfoApi.save_resume_guideone(mParams,mParamsIn)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel this save request; the photo upload instead
                        // registers with mCompositeDisposable.
                        mDisposable = d;
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        //统计点
                        StatisticsClickEvent.setEvent("basicinformation_save");
                        // Results that arrive after the screen is gone are dropped, so no views
                        // are touched on a destroyed activity.
                        if (mActivity == null || mActivity.isDestroyed()){
                            return;
                        }

                        setErrorTextGone();
                        // The returned user id must be stored before UpdateUserPhoto, which reads
                        // it back from UserCoreInfo to build its request.
                        UserCoreInfo.setMyUserid(result.getString("userid"));
                        CompleteExperienceActivity.updateCompleteResumeShowTime();
                        ResumeFragment.workYear = mWorkYear;
                        // With photo bytes the flow continues into the upload, whose callbacks
                        // hide the waiting tip and call jumpAndClose; without them it finishes
                        // here.
                        if (mImageByte != null && mImageByte.length > 0){
                            StatisticsClickEvent.setEvent("basicinformation_pic");
                            UpdateUserPhoto(mImageByte);
                        }else
                        {
                            TipDialog.hiddenWaitingTips();
                            jumpAndClose();
                        }
                    }

                    @Override
                    public void onFail(String message,boolean isNetError,DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()){
                            return;
                        }
                        setErrorTextGone();
                        // A failure that is not a network error but still carries a user id is
                        // handled like a success: the user id is stored and the flow moves on.
                        if (!isNetError){
                            if (result != null){
                                if (!TextUtils.isEmpty(result.getString("userid"))){
                                    CompleteExperienceActivity.updateCompleteResumeShowTime();
                                    ResumeFragment.workYear = mWorkYear;
                                    UserCoreInfo.setMyUserid(result.getString("userid"));
                                    if (mImageByte != null && mImageByte.length > 0){
                                        StatisticsClickEvent.setEvent("basicinformation_pic");
                                        UpdateUserPhoto(mImageByte);
                                    }else
                                    {
                                        jumpAndClose();
                                    }
                                    return;
                                }
                                // Otherwise each key and message in the result detail is sent to
                                // setErrorText, so one response can mark several fields at once.
                                for (Map.Entry<String, String> entry :result.toDataItemResult().detailInfo.getAllData().entrySet()) {
                                    setErrorText(entry.getKey(), entry.getValue());
                                }
                            }

                        }
                        // Reached on network errors, on failures without a result, and after field
                        // errors are shown; the server message is always displayed.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(message);
                    }

                });
    }

    /**
     * 上传照片
     */
    private void UpdateUserPhoto(byte[] icon)
    {
        Map<String,Object> mParams = new HashMap<>();
        mParams.put("accountid", UserCoreInfo.getAccountid());
        mParams.put("key", UserCoreInfo.getKey());
        mParams.put("userid", UserCoreInfo.getMyUserid());

        Map<String, Object> mParamsIn = new HashMap<>();
        // The photo bytes are sent Base64 encoded, with the Android DEFAULT flags, inside the
        // inner parameter map.
        mParamsIn.put("photo", Base64.encodeToString(icon, Base64.DEFAULT));

        HttpRequestApi mSetPhotoApi = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true).create(HttpRequestApi.class);
        mSetPhotoApi.set_photo(mParams,mParamsIn)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()){
                            return;
                        }
                        jumpAndClose();

                    }

                    @Override
                    public void onFail(String message,boolean isNetError,DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()){
                            return;
                        }
                        TipDialog.showTips(message);

                        // An upload failure shows its message and still moves to the next step, so
                        // a bad photo never blocks the resume flow.
                        jumpAndClose();

                    }
                });
    }


    private void jumpAndClose(){
        // Temporary files from the camera and the crop step are removed before leaving; either may
        // be null if that step never happened.
        UserPicturePicker.removeTempPhoto(new File[]{mCutPicFile, mCameraFile});
        // No work year or "0" opens CreateResume2Activity with 12; any other value opens
        // ResumeExperienceActivity with 4, the skip option there coming from UserCoreInfo.
        if (TextUtils.isEmpty(mWorkYear) || mWorkYear.equals("0")){
            CreateResume2Activity.showActivity(this,"",false,12,null);
        }else {
            ResumeExperienceActivity.showActivity(this,"", UserCoreInfo.shouldShowSkipWorkExp() == 1,4,null);
        }
        mActivity.finish();
    }
    /**
     * 消除错误信息
     */
    public void setErrorTextGone(){
        mIptlName.getTvError().setVisibility(View.GONE);
        mIptlGender.getTvError().setVisibility(View.GONE);
        mIptlPhone.getTvError().setVisibility(View.GONE);
        mIptlBirthday.getTvError().setVisibility(View.GONE);
        mIptlStartWorkTime.getTvError().setVisibility(View.GONE);
        mIptlAddress.getTvError().setVisibility(View.GONE);
        mIptlDegree.getTvError().setVisibility(View.GONE);

    }
    /**
     * 显示错误信息
     */
    public void setErrorText(String key,String value){
        // Matching uses contains, so one key can hit several fields; a key such as "topdegree"
        // reaches the degree row through "degree".
        if (key.contains("name")){
            ResumeTextUtil.showErrorText(key,value,"name",mIptlName.getTvError());
        }
        if (key.contains("gender")){
            ResumeTextUtil.showErrorText(key,value,"gender",mIptlGender.getTvError());
        }
        if (key.contains("mobilephone")){
            ResumeTextUtil.showErrorText(key,value,"mobilephone",mIptlPhone.getTvError());
        }
        if (key.contains("birthday")){
            ResumeTextUtil.showErrorText(key,value,"birthday",mIptlBirthday.getTvError());
        }
        if (key.contains("location")){
            ResumeTextUtil.showErrorText(key,value,"location",mIptlAddress.getTvError());
        }
        if (key.contains("workyear")){
            ResumeTextUtil.showErrorText(key,value,"workyear",mIptlStartWorkTime.getTvError());
        }
        if (key.contains("degree")){
            ResumeTextUtil.showErrorText(key,value,"degree",mIptlDegree.getTvError());
        }
        // After errors are applied, paired rows are equalised in height, just as the dialog
        // callbacks do.
        ResumeTextUtil.setHeightEqual(mIptlBirthday.getTvError(),mIptlStartWorkTime.getTvError());
        if (mIptlDegree.getVisibility() == View.VISIBLE){
            ResumeTextUtil.setHeightEqual(mIptlGender.getTvError(),mIptlDegree.getTvError());
        }
    }
    /**
     * 照片
     */
    private void setResumePhoto(){

        SoftKeyboardUtil.hidenInputMethod(mActivity);
        mPhotoPicker = new UserPicturePicker(this,R.string.resume_photopicker_title);
        // The last argument tells the picker whether a photo exists, which decides if deleting is
        // offered.
        mPhotoPicker.showPickerChoice(new UserPicturePicker.PictureCallback() {
            @Override
            public void deletePhoto() {
                TipDialog.showConfirm(getString(R.string.resume_photopicker_delete_msg),
                        new TipDialogActivity.DialogActivityOnClickLisenter()
                        {
                            @Override
                            public void onClick(int which) {
                                // Only the confirm button, reported as -1, resets the image and
                                // clears the bytes; any other button leaves the photo as it is.
                                if (which == -1) {
                                    mIvIcon.setImageResource(R.drawable.resume_default_photo);
                                    mImageByte = null;
                                }
                            }
                        });

            }

            @Override
            public void backPicPath(String paths) {
                // The path reported by the picker is read later in onActivityResult for both the
                // camera result and the crop result.
                mPicPath = paths;
            }

        },mImageByte != null && mImageByte.length > 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mDisposable != null && !mDisposable.isDisposed()){
                mDisposable.dispose();
            }
        }catch (Exception e){

        }finally {
            mDisposable = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 处理图片选择的返回结果（3023 拍照，3024 裁剪，3026 相册）
        if (requestCode == 3023
                && Activity.RESULT_OK == resultCode) {
            // The camera branch needs the path that backPicPath stored earlier; a missing path or
            // missing file shows a generic error instead of cropping.
            if (mPicPath != null && mPicPath.length() >= 1) {
                mCameraFile = new File(mPicPath);
                if (mCameraFile.exists()) {
                    // The picker is created again when it is null, because the crop can be started
                    // here without setResumePhoto having run.
                    if (mPhotoPicker == null) {
                        mPhotoPicker = new UserPicturePicker(this, R.string.resume_photopicker_title);
                    }
                    mPhotoPicker.cutImageFromFile(mCameraFile);
                } else {
                    TipDialog.showTips(R.string.common_error_unkown_reason);
                }
            } else {
                TipDialog.showTips(R.string.common_error_unkown_reason);
                return;
            }
        } else if (requestCode == 3024
                && Activity.RESULT_OK == resultCode) {
            // A non-zero check result ends this branch without a message or any change to the
            // photo.
            int result = ImageUploadCheckUtil.checkFileSizeAndByte(mPicPath);
            if (result == 0) {
                mCutPicFile = new File(mPicPath);
                Bitmap bitmap = ImageUtil.getUploadBitmapForPath(mPicPath);
                // The cropped bitmap is compressed with the 330 and 270 arguments; the preview is
                // updated only when both the bytes and the bitmap exist.
                mImageByte = ImageUtil.getUploadBytesForBitmap(bitmap, 330, 270);
                if (mImageByte != null && bitmap != null) {
                    mIvIcon.setImageBitmap(bitmap);
                } else {
                    TipDialog.showTips(R.string.resume_summary_modify_photo_fail);
                }
            }
        } else if (requestCode == 3026
                && Activity.RESULT_OK == resultCode) {
            // A gallery result without data shows the select-photo error; with data, the image is
            // checked before the crop starts.
            if (intent != null && intent.getData() != null) {
                if (mPhotoPicker == null) {
                    mPhotoPicker = new UserPicturePicker(this,
                            R.string.resume_photopicker_title);
                }
                int result = ImageUploadCheckUtil
                        .checkFileSizeAndByteBeforeCut(UserPicturePicker.getPhotoBitmapPathWithNoCrop(intent));
                if (result == 0) {
                    mPhotoPicker.cutImageFromUrI(intent.getData());
                }
            } else {
                TipDialog.showTips(R.string.resume_summary_select_photo_fail);
            }
        }

        // This block runs for every successful result, photo results included, and does something
        // only when a dictType or a mobile extra is present.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            String type = intent.getStringExtra("dictType");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "dd_location": {
                        // The location code and value come from the picker's extras, replacing any
                        // location found by GPS earlier.
                        mLocationCode = intent.getStringExtra("code");
                        String location = intent.getStringExtra("value");
                        if (mIptlAddress != null) {
                            mIptlAddress.setText(location);
                        }
                        if (mIptlAddress != null && mIptlAddress.getTvError().getVisibility() == View.VISIBLE){
                            mIptlAddress.getTvError().setVisibility(View.GONE);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
            //手机号码变更返回
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String mobile = bundle.getString("mobile");
                // A non-empty mobile extra replaces the stored phone, the text shown in the row,
                // and clears that row's error.
                if (!TextUtils.isEmpty(mobile)) {
                    mPhone = mobile;
                    if (mIptlPhone != null){
                        mIptlPhone.setText(mobile);
                    }
                    if (mIptlPhone != null && mIptlPhone.getTvError().getVisibility() == View.VISIBLE){
                        mIptlPhone.getTvError().setVisibility(View.GONE);
                    }
                }
            }

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts only when every permission in perms is granted, whatever request code
        // the result carries.
        if (PermissionUtil.hasPermissions(this, perms)) {
            startGetLocation();
        }
    }
    /**
     * 开启搜索位置
     */
    private void startGetLocation() {
        // Starts a lookup whose result comes back through onLocationChanged; the GPS item is reset
        // so an old result or error is not reused.
        LocationUtil.fetchAndNoticeLocationInfo();
        mGpsDataItem.setStringValue("value", "");
        mGpsDataItem.setBooleanValue("GPS_RESULT", false);
        mGpsDataItem.setBooleanValue("GPS_ERROR", false);
    }

    @Override
    protected void onLocationChanged() {
        // The latest location is read under the "job" key and passed on; null means the lookup
        // failed.
        DataItemDetail result = LocationUtil
                .fetchRecentLocationInfo("job");
        setLocationResult(result);
    }

    private void setLocationResult(DataItemDetail result) {
        if (result == null) {
            mGpsDataItem.setBooleanValue("GPS_RESULT", false);
            mGpsDataItem.setBooleanValue("GPS_ERROR", true);
            mGpsDataItem.setStringValue("value",
                    LocationUtil.getErrorMessage());
            //重新开启定位
            if (mLocationCount < 2) {
                startGetLocation();
                mLocationCount++;
            }
        } else {
            mGpsDataItem.setBooleanValue("GPS_RESULT", true);
            mGpsDataItem.setBooleanValue("GPS_ERROR", false);
            //判断当前语言状态
            String status = AppLanguageUtil.getLanguageStatus();
            // Language status "c" takes the "value" text, every other status takes "evalue"; the
            // code is stored for saving either way.
            if (status.equals("c")) {
                mGpsDataItem.setStringValue("value",
                        result.getString("value"));
            } else {
                mGpsDataItem.setStringValue("value",
                        result.getString("evalue"));
            }

            mGpsDataItem.setStringValue("code",
                    result.getString("code"));//位置代码
            mLocationCode = mGpsDataItem.getString("code");
            String address = mGpsDataItem.getString("value");
            if (mIptlAddress != null) {
                mIptlAddress.setText(address);
            }
            if (mIptlAddress != null && mIptlAddress.getTvError().getVisibility() == View.VISIBLE){
                mIptlAddress.getTvError().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so this screen cannot be left with back and is closed only
        // through jumpAndClose.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
