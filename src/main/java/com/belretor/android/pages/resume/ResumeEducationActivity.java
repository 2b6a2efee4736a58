/*
 * Lets the user add or edit one education entry of a resume: school, major, degree with a
 * full-time flag, and start and graduation months. When the launching Intent carries an eduid,
 * setupViews hides the form behind a loading view and getEduexp fetches the entry, which setData
 * copies into fields and widgets; without one the form starts empty. Picker dialogs write chosen
 * values into the fields, and picking a degree or a start month may fill the graduation month
 * through AutoSetGraduateTime. setEduexp posts every field and maps server field errors onto the
 * matching inputs. A snapshot taken after loading is compared on back press to warn about unsaved
 * edits, and a static callback, when set, is told once whether the entry was saved.
 */
package com.belretor.android.pages.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.pages.jobdetail.util.ApplyJobUpdateResumeCallBack;
import com.belretor.android.pages.resume.util.AssociatePopItemClick;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.resume.view.AssociateWindow;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.TimeUtils;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.DateDialogNoDay;
import com.belretor.android.view.dialog.DegreeDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 教育信息
 */

public class ResumeEducationActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.tv_next)
    Button mTvNext;
    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.scrollView)
    CustomScrollView mScrollView;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.iptl_degree)
    InputTextLayout mIptlDegree;
    @BindView(R.id.iptl_school)
    InputTextLayout mIptlSchool;
    @BindView(R.id.iptl_major)
    InputTextLayout mIptlMajor;
    @BindView(R.id.iptl_indate)
    InputTextLayout mIptlInSchoolTime;
    @BindView(R.id.iptl_outdate)
    InputTextLayout mIptlGraduateTime;


    /**
     * Start and graduation months as year-dash-month text; empty until picked or loaded.
     * AutoSetGraduateTime only reads inSchoolDate when it is exactly seven characters long.
     */
    private String inSchoolDate = "";
    private String outSchoolDate = "";
    /**
     * mDegreeValue is the display name that AutoSetGraduateTime compares against string resources,
     * while mDegreeCode is what the save request sends as "degree".
     */
    private String mDegreeValue = "";
    private String mDegreeCode = "";
    /**
     * Defaults to "1", and "1" is the value that adds the full-time suffix to the degree text.
     */
    private String isfulltime = "1";
    /**
     * An empty or missing eduid means a new entry: nothing is fetched, and it is passed as-is to
     * the save request.
     */
    private String mEduid;
    private String mResumeid;
    /**
     * Static, so it is shared by every instance and outlives the activity; both showActivity
     * overloads overwrite it, and it is set to null after reporting a save or a back.
     */
    private static ApplyJobUpdateResumeCallBack mCallBack;
    /**
     * oldData holds the six form values concatenated when loading finishes; newData is rebuilt
     * from the same six values in the same order on back press, and the two strings are compared.
     */
    private StringBuffer oldData = new StringBuffer();
    private StringBuffer newData = new StringBuffer();

    /**
     * 要关闭修改简历的话用这个 不走统计
     *
     * @param mActivity
     * @param resumeid
     * @param eduid
     */
    public static void showActivity(MddBasicActivity mActivity, String resumeid, String eduid) {
        // Clears a callback left by an earlier launch, so this launch fires no statistics events
        // and reports no result.
        mCallBack = null;
        Intent intent = new Intent();
        intent.putExtra("resumeid", resumeid);
        intent.putExtra("eduid", eduid);
        intent.setClass(mActivity, ResumeEducationActivity.class);
        mActivity.startActivity(intent);
    }


    /**
     * 职位详情用 有统计 数据回调
     *
     * @param mActivity
     * @param resumeid
     * @param eduid
     * @param callBack
     */
    public static void showActivity(MddBasicActivity mActivity, String resumeid, String eduid, ApplyJobUpdateResumeCallBack callBack) {
        // Kept in the static field rather than the Intent; onResume, the save success handler and
        // backToParentActivity all check it.
        mCallBack = callBack;
        Intent intent = new Intent();
        intent.putExtra("resumeid", resumeid);
        intent.putExtra("eduid", eduid);
        intent.setClass(mActivity, ResumeEducationActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra yields null, which setupViews treats the same as an empty eduid.
        mEduid = intent.getStringExtra("eduid");
        mResumeid = intent.getStringExtra("resumeid");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_education);
        setTitle(R.string.activity_title_resume_edu);
        // Must follow setContentView so that the bound ids exist in the window.
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTvNext.setOnClickListener(this);
        // Hides the keyboard, then opens DegreeDialog preselected with the current code and
        // full-time flag; the listener stores code, name and flag, appends the full-time suffix
        // only for "1", and recomputes the graduation month.
        mIptlDegree.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.hidenInputMethod(mActivity);
                DegreeDialog degreeDialog = new DegreeDialog(mActivity, mDegreeCode, isfulltime, new DegreeDialog.OnDegreeChangeListener() {
                    @Override
                    public void setDate(String degree, String degreeValue, String isfulltimes) {
                        mDegreeCode = degree;
                        mDegreeValue = degreeValue;
                        isfulltime = isfulltimes;
                        if (isfulltimes.equals("1")) {
                            mIptlDegree.setText(mDegreeValue + getString(R.string.resume_all_day_bracket));
                        } else {
                            mIptlDegree.setText(mDegreeValue);
                        }
                        AutoSetGraduateTime();
                    }
                });
                degreeDialog.showDialog();
            }
        });
        // Both date inputs go through setSchoolDate with their current value as the dialog
        // default; type 2 is graduation and type 1 is start.
        mIptlGraduateTime.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSchoolDate(mIptlGraduateTime, outSchoolDate, 2);
            }
        });
        mIptlInSchoolTime.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSchoolDate(mIptlInSchoolTime, inSchoolDate, 1);
            }
        });
        // Attaches the school-name suggestion popup to the school input.
        initAssociate();
        // For an existing entry the form stays hidden until getEduexp succeeds, and oldData is
        // filled later in setData; until then oldData is empty.
        if (!TextUtils.isEmpty(mEduid)) {
            mLoadingview.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            getEduexp();
        } else {
            mLoadingview.setVisibility(View.GONE);
            // For a new entry the snapshot is taken from the blank form. Because isfulltime is
            // "1", the snapshot is never empty, so the unsaved-change check also applies to new
            // entries.
            oldData.setLength(0);
            oldData.append(inSchoolDate)
                    .append(outSchoolDate)
                    .append(mIptlSchool.getText())
                    .append(mIptlMajor.getText())
                    .append(mDegreeCode)
                    .append(isfulltime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics event fires only for launches made through the callback overload.
        if (mCallBack != null) {
            StatisticsClickEvent.setEvent("jianli_jiaoyuexpdxws");
        }
    }

    private void initAssociate() {
        new AssociateWindow(ResumeEducationActivity.this, mIptlSchool.getEtInput(), mIptlSchool.getIvDelete(), "mddschool", new AssociatePopItemClick() {
            @Override
            public void onPopItemClick(String text) {
                // A chosen suggestion replaces the typed school text, and focus is taken off the
                // input.
                mIptlSchool.setText(text);
                mIptlSchool.getEtInput().clearFocus();
            }
        });
    }

    /**
     * 数据填充
     */
    public void setData(DataItemResult mDataItemResult) {
        // Reads each value from detailInfo by the same keys that setEduexp sends, and rebuilds the
        // degree text with the same full-time rule as the degree dialog.
        isfulltime = mDataItemResult.detailInfo.getString("isfulltime");
        inSchoolDate = mDataItemResult.detailInfo.getString("timefrom");
        outSchoolDate = mDataItemResult.detailInfo.getString("timeto");
        String major = mDataItemResult.detailInfo.getString("majordesc");
        mDegreeCode = mDataItemResult.detailInfo.getString("degree");
        mDegreeValue = mDataItemResult.detailInfo.getString("degreename");
        mIptlSchool.setText(mDataItemResult.detailInfo.getString("schoolname"));
        if (isfulltime.equals("1")) {
            mIptlDegree.setText(mDegreeValue + getString(R.string.resume_all_day_bracket));
        } else {
            mIptlDegree.setText(mDegreeValue);
        }
        mIptlInSchoolTime.setText(inSchoolDate);
        mIptlGraduateTime.setText(outSchoolDate);
        mIptlMajor.setText(major);
        // Snapshot of the loaded values, in the same order as newData in backToParentActivity; a
        // back press with no edits then leaves without the prompt.
        oldData.setLength(0);
        oldData.append(inSchoolDate)
                .append(outSchoolDate)
                .append(mIptlSchool.getText())
                .append(mIptlMajor.getText())
                .append(mDegreeCode)
                .append(isfulltime);
    }

    @Override
    public void onClick(final View v) {
        // Only the tv_next button registers this listener, and it triggers the save.
        switch (v.getId()) {
            case R.id.tv_next:
                setEduexp();
                break;
        }
    }

    /**
     * 日期选择 1 入校时间 2 毕业时间
     */
    public void setSchoolDate(final InputTextLayout view, final String defaultDate, final int type) {
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        DateDialogNoDay mDateDialog = new DateDialogNoDay(this, defaultDate, new DateDialogNoDay.OnYearOrMonthChangeListener() {

            @Override
            public void setDate(String year, String month) {
                // Marks a pick that falls later in the current year than the current month.
                String currenYear = year;
                String currenMonth = month;
                boolean isOrNoCurrenMonth = false;
                if (TimeUtils.getCurrentYear() == Integer.valueOf(currenYear)) {
                    if (Integer.valueOf(currenMonth) > TimeUtils.getCurrentMonth()) {
                        isOrNoCurrenMonth = true;
                    }
                }
                // Only a start date is clamped, to the current month zero-padded to two digits.
                // For example, if the current month is 3 and a start in month 7 of this year is
                // picked, the stored month becomes "03"; a later graduation month is kept as
                // picked.
                if (isOrNoCurrenMonth && type == 1) {
                    if (TimeUtils.getCurrentMonth() < 10) {
                        currenMonth = "0" + TimeUtils.getCurrentMonth();
                    } else {
                        currenMonth = String.valueOf(TimeUtils.getCurrentMonth());
                    }
                }
                // Apart from that clamp, the month text is used exactly as the dialog returns it.
                String mDate = year + "-" + currenMonth;
                switch (type) {
                    case 1:
                        inSchoolDate = mDate;
                        view.setText(inSchoolDate);
                        // Picking a start month can overwrite a graduation month that the user
                        // chose earlier.
                        AutoSetGraduateTime();
                        break;
                    case 2:
                        outSchoolDate = mDate;
                        view.setText(outSchoolDate);
                        break;
                    default:
                        break;
                }
                // Matches the two date inputs' error views through ResumeTextUtil.setHeightEqual
                // after each pick, as setErrorText does after errors are shown.
                ResumeTextUtil.setHeightEqual(mIptlInSchoolTime.getTvError(), mIptlGraduateTime.getTvError());
            }
        });
        // Only the graduation picker gets setDateNoLimited(true, 5); the start picker keeps the
        // dialog's default range.
        if (type == 2) {
            mDateDialog.setDateNoLimited(true, 5);
        }
        mDateDialog.showDateDialog();
    }

    /**
     * 毕业时间的自动填充
     * 只能使用在入节时间选择之后（入校时间不为空可以填充毕业时间）
     */
    private void AutoSetGraduateTime() {
        // Fills graduation only when both a seven-character start and a degree name are known; it
        // is called after either one changes, so the order of picking does not matter.
        if (!TextUtils.isEmpty(inSchoolDate) && inSchoolDate.length() == 7 && !TextUtils.isEmpty(mDegreeValue)) {
            // The year is the first four characters of the start month; the month part is ignored.
            int year = Integer.parseInt(inSchoolDate.substring(0, 4));
            // Degree names equal to the _gz, _zz or _dz resources add three years, and one equal
            // to _bk adds four; the result is always June. For example, a start of 2016-09 with
            // the _bk name gives 2020-06. Any other degree leaves graduation unchanged.
            if (mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_gz)) || mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_zz)) || mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_dz))) {
                year += 3;
                String enGradDate = year + "-06";
                outSchoolDate = enGradDate;
                mIptlGraduateTime.setText(outSchoolDate);
            }
            if (mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_bk))) {
                year += 4;
                String enGradDate = year + "-06";
                outSchoolDate = enGradDate;
                mIptlGraduateTime.setText(outSchoolDate);
            }
        }
    }


    /**
     * 保存教育信息
     */
    private void setEduexp() {
        // The waiting tip is hidden in both onSuc and onFail.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        // URL parameters carry the account credentials and identify the resume and the entry; the
        // form carries the six edited values.
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("accountid", UserCoreInfo.getAccountid());
        urlParams.put("key", UserCoreInfo.getKey());
        urlParams.put("userid", mResumeid);
        urlParams.put("eduid", mEduid);
        Map<String, Object> formParams = new HashMap<>();
        formParams.put("timefrom", inSchoolDate);
        formParams.put("timeto", outSchoolDate);
        formParams.put("schoolname", mIptlSchool.getText());
        formParams.put("majordesc", mIptlMajor.getText());
        formParams.put("degree", mDegreeCode);
        formParams.put("isfulltime", isfulltime);
        HttpRequestApi httpRequestApi = RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/miduoduo/", true).create(HttpRequestApi.class);
        // The request runs on a new thread, and results are delivered on the main thread.
        httpRequestApi.set_eduexp_info(urlParams, formParams).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSuc(DataJsonResult mData) {
                        TipDialog.hiddenWaitingTips();
                        // The Disposable is never kept (see onSubscribe), so results can arrive
                        // after the activity is gone; this check skips UI work in that case.
                        if (null != mActivity && !mActivity.isDestroyed()) {
                            // Reports success once, then clears the callback so that backAction
                            // cannot also report a not-saved result.
                            if (null != mCallBack) {
                                StatisticsClickEvent.setEvent("jianli_jiaoyuexpdxws_save");
                                mCallBack.onUpdateResumeResult(true);
                                mCallBack = null;
                            }
                            finish();
                            // Posts a change event on the RxBus so that other screens can react to
                            // the edited resume.
                            RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));
                        }
                    }

                    @Override
                    public void onFail(String mMess, boolean isCancel, DataJsonResult mData) {
                        TipDialog.hiddenWaitingTips();
                        if (null != mActivity && !mActivity.isDestroyed()) {
                            // Clears earlier errors before showing the new ones. Each detailInfo
                            // entry maps a server field key to its message, and setErrorText
                            // routes it to the matching input.
                            setErrorTextGone();
                            TipDialog.showTips(mMess);
                            if (null != mData) {
                                DataItemResult mDataItemResult = mData.toDataItemResult();
                                Map<String, String> detailInfos = mDataItemResult.detailInfo.getAllData();
                                for (Map.Entry<String, String> entry : detailInfos.entrySet()) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    setErrorText(key, value);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 隐藏所有的错误提示
     */
    public void setErrorTextGone() {
        mIptlDegree.getTvError().setVisibility(View.GONE);
        mIptlMajor.getTvError().setVisibility(View.GONE);
        mIptlGraduateTime.getTvError().setVisibility(View.GONE);
        mIptlInSchoolTime.getTvError().setVisibility(View.GONE);
        mIptlSchool.getTvError().setVisibility(View.GONE);
    }

    /**
     * 错误提示
     */
    public void setErrorText(String fieldText, String mess) {
        // Matching is by substring, so a key that contains a field name also matches that field;
        // the full key and message go to ResumeTextUtil.showErrorText.
        if (fieldText.contains("degree")) {
            ResumeTextUtil.showErrorText(fieldText, mess, "degree", mIptlDegree.getTvError());
        }
        if (fieldText.contains("major")) {
            ResumeTextUtil.showErrorText(fieldText, mess, "major", mIptlMajor.getTvError());
        }
        if (fieldText.contains("timefrom")) {
            ResumeTextUtil.showErrorText(fieldText, mess, "timefrom", mIptlInSchoolTime.getTvError());
        }
        if (fieldText.contains("timeto")) {
            ResumeTextUtil.showErrorText(fieldText, mess, "timeto", mIptlGraduateTime.getTvError());
        }
        if (fieldText.contains("schoolname")) {
            ResumeTextUtil.showErrorText(fieldText, mess, "schoolname", mIptlSchool.getTvError());
        }
        ResumeTextUtil.setHeightEqual(mIptlInSchoolTime.getTvError(), mIptlGraduateTime.getTvError());
    }


    @Override
    protected void backToParentActivity() {
        // The skip statistic fires on every back press from a callback launch, before the
        // unsaved-change check.
        if (null != mCallBack) {
            StatisticsClickEvent.setEvent("jianli_jiaoyuexpdxws_skip");
        }
        newData.setLength(0);
        newData.append(inSchoolDate)
                .append(outSchoolDate)
                .append(mIptlSchool.getText())
                .append(mIptlMajor.getText())
                .append(mDegreeCode)
                .append(isfulltime);
        // The prompt appears only when a snapshot exists and differs. While an existing entry is
        // still loading, or after its load fails, oldData is empty, so back leaves at once. In the
        // dialog only type -1 leaves; any other choice stays on the form.
        if (!TextUtils.isEmpty(oldData) && !newData.toString().equals(oldData.toString())) {
            TipDialog.showConfirm(getString(R.string.common_text_message_tips), getString(R.string.common_text_editor_exit_tips), new TipDialogActivity.DialogActivityOnClickLisenter() {
                @Override
                public void onClick(int type) {
                    if (type == -1) {
                        backAction();
                    }

                }
            });
        } else {
            SoftKeyboardUtil.hidenInputMethod(this);
            backAction();
        }
    }


    /**
     * 教育信息详情
     */
    private void getEduexp() {
        // Uses the same credentials and ids as setEduexp, with no form body, and a different base
        // URL.
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("accountid", UserCoreInfo.getAccountid());
        urlParams.put("key", UserCoreInfo.getKey());
        urlParams.put("userid", mResumeid);
        urlParams.put("eduid", mEduid);
        HttpRequestApi httpRequestApi = RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/api/", true).create(HttpRequestApi.class);
        httpRequestApi.get_eduexp_info(urlParams).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSuc(DataJsonResult mData) {
                        if (null != mActivity && !mActivity.isDestroyed()) {
                            // On success the form is shown and filled; setData also takes the
                            // unsaved-change snapshot.
                            mLoadingview.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                            DataItemResult mDataItemResult = mData.toDataItemResult();
                            setData(mDataItemResult);
                        }
                    }

                    @Override
                    public void onFail(String mMess, boolean isCancel, DataJsonResult mData) {
                        if (null != mActivity && !mActivity.isDestroyed()) {
                            // On failure the form stays hidden, and the loading view shows the
                            // message with a retry action that hides the form and runs this
                            // request again.
                            mLoadingview.setVisibility(View.VISIBLE);
                            mLoadingview.showErrorLoadingView(mMess);
                            mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                                @Override
                                public void onCommonLoadClick(int code) {
                                    mLoadingview.setVisibility(View.VISIBLE);
                                    mScrollView.setVisibility(View.GONE);
                                    getEduexp();
                                }
                            });
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * 不保存直接返回
     */
    public void backAction() {
        // Reports "not saved" at most once, then clears the callback, so a later save result
        // cannot be reported for this launch.
        if (mCallBack != null) {
            mCallBack.onUpdateResumeResult(false);
            mCallBack = null;
        }
        finish();
    }
}
