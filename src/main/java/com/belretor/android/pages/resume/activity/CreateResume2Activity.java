/*
 * Runs the second resume-creation step: school, major, degree, entry and graduation months, and up
 * to five optional personal labels, saved through the presenter. Users without work experience see
 * a loading view while labels are fetched; users with experience get the form at once, with no
 * label section. Clicks pass through the fast-click aspect into onClick_aroundBody0, which opens
 * pickers, saves or asks to skip. Choosing a degree derives both months from the stored birthday.
 * A successful save or a confirmed skip fires the static callback once and finishes, going through
 * a recommended-jobs request for the create-1 sources.
 */
package com.belretor.android.pages.resume.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.wheel.adapter.DateDialogNoDay;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.util.CreateResumeForApplyCallBack;
import com.belretor.android.pages.jobrecommend.MingQiRecommendActivity;
import com.belretor.android.pages.resume.CreateResume2Contract;
import com.belretor.android.pages.resume.dialog.DegreeDialog;
import com.belretor.android.pages.resume.presenter.CreateResume2Presenter;
import com.belretor.android.pages.resume.util.AssociatePopItemClick;
import com.belretor.android.pages.resume.util.RecordEventUtil;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.resume.view.AssociateWindow;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.ResumeLabelDecoration;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CreateResume2Activity extends MddBasicMVPActivity<CreateResume2Contract.View,CreateResume2Contract.Presenter>
        implements View.OnClickListener, CreateResume2Contract.View {
    /**
     * Default frompage value; after a successful save, this value and the _EXPERIENCE one lead to
     * the recommended-jobs request instead of a plain finish.
     */
    public static final int CREATE2_FROM_RESUME_CREATE_1 = 12;
    public static final int CREATE2_FROM_RESUME_CREATE_1_EXPERIENCE = 13;
    /**
     * Static description of the onClick execution, built once in the static initializer and used
     * by onClick to make each click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    @BindView(R.id.tv_error_graduate_time)
    TextView mTvErrorGraduateTime;
    @BindView(R.id.tv_error_in_school_time)
    TextView mTvErrorInSchoolTime;
    @BindView(R.id.tv_error_degree)
    TextView mTvErrorDegree;
    @BindView(R.id.tv_error_major)
    TextView mTvErrorMajor;
    @BindView(R.id.tv_error_school)
    TextView mTvErrorSchool;
    @BindView(R.id.tv_degree)
    TextView mTvDegree;
    @BindView(R.id.et_school)
    EditText mEtSchool;
    @BindView(R.id.tv_in_school_time)
    TextView mTvInSchoolTime;
    @BindView(R.id.tv_graduate_time)
    TextView mTvGraduateTime;
    @BindView(R.id.et_major)
    EditText mEtMajor;
    @BindView(R.id.iv_delete_major)
    ImageView mIvDeleteMajor;
    @BindView(R.id.iv_delete_school_name)
    ImageView mIvDeleteSchoolName;
    @BindView(R.id.ll_in_school_time)
    LinearLayout mLlInSchoolTime;
    @BindView(R.id.ll_graduate_time)
    LinearLayout mLlGraduateTime;
    @BindView(R.id.ll_major)
    LinearLayout mLlMajor;
    @BindView(R.id.tv_next)
    Button mTvNext;
    @BindView(R.id.tv_no_write)
    TextView mTvNoWrite;
    /**
     * Month strings in yyyy-MM form, set by the date pickers or by autoSetSchoolTime; empty until
     * chosen, and sent as edutimefrom and edutimeto on save.
     */
    private String inSchoolDate = "";// 入学时间
    private String outSchoolDate = "";// 毕业时间
    /**
     * Degree label and code from DegreeDialog; mDegreeCode picks the autoSetSchoolTime branch and
     * is sent as degree, and an empty mDegreeValue stops the graduation auto-fill.
     */
    String mDegreeValue = "";
    String mDegreeCode = "";
    /**
     * Full-time flag from DegreeDialog, "1" by default; when it is "1" the degree row also shows
     * the full-time suffix.
     */
    String isfulltime = "1";
    @BindView(R.id.tv_error_label)
    TextView mTvErrorLabel;
    @BindView(R.id.fl_label)
    RecyclerView mRvLabel;
    /**
     * Label items from the server; each item's "check" boolean records selection, toggled by
     * LabelItemClickListener and read by getSelfinfo. Stays null when the server returned no
     * labels.
     */
    List<DataItemDetail> labels;
    /**
     * Static so showActivity can hand it to the instance it starts; both places that call it set
     * it to null afterwards, so save and skip cannot both report.
     */
    private static CreateResumeForApplyCallBack mCallBack;
    private boolean mHaveWorkExperience = false;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingTextView;
    @BindView(R.id.ll_lbael)
    LinearLayout mLlLbael;
    private String mUserid;
    /**
     * Number of labels currently checked, kept in step with the "check" flags by
     * LabelItemClickListener and capped at five there.
     */
    int CheckedCount = 0;
    private int mFromPage = CREATE2_FROM_RESUME_CREATE_1;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CreateResume2Activity.java", CreateResume2Activity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.activity.CreateResume2Activity",
                        "android.view.View", "v", "", "void"), 215);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Missing extras fall back to a null userid, the create-1 source page and no work
        // experience; showActivity always sets all three.
        mUserid = getIntent().getStringExtra("userid");
        mFromPage = getIntent().getIntExtra("frompage", CREATE2_FROM_RESUME_CREATE_1);
        mHaveWorkExperience = getIntent().getBooleanExtra("haveWorkExperience", false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Views must be bound before initViewOrEvent, which attaches listeners to them.
        setContentView(R.layout.activity_create_resume2);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(mActivity, true, true);
        initViewOrEvent();
        // Without work experience the label list is fetched and the loading view stays until
        // geDdMymarkSuccess or geDdMymarkFail; with experience this branch undoes the loading
        // state set by initViewOrEvent and hides the label block.
        if (!mHaveWorkExperience) {
            geDdMymark();
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mLoadingTextView.setVisibility(View.GONE);
            mLlLbael.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("jianli_wanzheng");
    }

    /**
     * Stores the callback in the static field before starting the activity, since it is not put in
     * the Intent; a later call replaces an earlier callback that was not yet used.
     */
    public static void showActivity(MddBasicActivity activity, String resumeUserid, boolean hasWorkExperience, int frompage, CreateResumeForApplyCallBack callBack) {
        mCallBack = callBack;
        Intent intent = new Intent();
        intent.putExtra("frompage", frompage);
        intent.putExtra("userid", resumeUserid);
        intent.putExtra("haveWorkExperience", hasWorkExperience);
        intent.setClass(activity, CreateResume2Activity.class);
        activity.startActivity(intent);
    }

    private void initViewOrEvent() {
        mTvDegree.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mLlInSchoolTime.setOnClickListener(this);
        mLlGraduateTime.setOnClickListener(this);
        mTvNoWrite.setOnClickListener(this);
        ResumeTextUtil.setEditTextDelete(mEtMajor, mIvDeleteMajor);
        ResumeTextUtil.setTextAndColor(mTvDegree, "", getResources().getString(R.string.resume_edu_exp_hint));
        initAssociate();
        // The form stays hidden behind the loading view until setupViews or the label callbacks
        // reveal it.
        mScrollView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 学校联想
     */
    private void initAssociate() {
        // Attaches a suggestion popup to the school field; choosing a suggestion fills the field,
        // drops focus and shows its delete icon.
        new AssociateWindow(this, mEtSchool, mIvDeleteSchoolName, "mddschool", new AssociatePopItemClick() {
            @Override
            public void onPopItemClick(String keyword) {
                mEtSchool.setText(keyword);
                mEtSchool.clearFocus();
                mIvDeleteSchoolName.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Click body, called from the closure's run. Being static, it reaches every field and method
     * through the activity parameter.
     */
    static final void onClick_aroundBody0(final CreateResume2Activity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.tv_degree:
                SoftKeyboardUtil.hideInputMethod(activity.mActivity);
                // The dialog opens on the current code and full-time flag; its result updates
                // both, rewrites the degree row and re-derives entry and graduation months, which
                // can overwrite months picked earlier.
                new DegreeDialog(activity.mActivity, activity.mDegreeCode, activity.isfulltime, new DegreeDialog.OnDegreeChangeListener() {
                    @Override
                    public void setDate(String code, String degree, String isAllDay) {
                        activity.mDegreeCode = code;
                        activity.mDegreeValue = degree;
                        activity.isfulltime = isAllDay;
                        String mDegree;
                        if (isAllDay.equals("1")) {
                            mDegree = activity.mDegreeValue + activity.getString(R.string.resume_all_day_bracket);
                        } else {
                            mDegree = activity.mDegreeValue;
                        }
                        ResumeTextUtil.setTextAndColor(activity.mTvDegree, mDegree, activity.getResources().getString(R.string.resume_edu_exp_hint));
                        //选择学历后初始化在校时间
                        activity.autoSetSchoolTime();
                    }
                }).showDialog();
                break;
            case R.id.ll_in_school_time:
                // Passes the current month string so the picker opens on it; the TextView's id
                // tells the callback which field to update.
                activity.setSchoolDate(activity.mTvInSchoolTime, activity.inSchoolDate);
                break;
            case R.id.ll_graduate_time:
                activity.setSchoolDate(activity.mTvGraduateTime, activity.outSchoolDate);
                break;
            case R.id.tv_next:
                activity.saveResumeGuideTwo();
                break;
            case R.id.tv_no_write:
                activity.back();
                break;
            default:
                break;
        }
    }

    // Routed through the fast-click aspect before the actual handling
    @Override
    public void onClick(View v) {
        // Bundles this, the view and a fresh join point into a closure for the aspect's
        // avoidViewFastClick; the switch runs only when that closure is run, so whether and when a
        // click is handled depends on the aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new CreateResume2Activity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Back navigation shows the same skip confirmation as the skip button instead of leaving at
     * once.
     */
    @Override
    protected void backToParentActivity() {
        back();
    }

    /**
     * Logs the skip and warning events, then asks for confirmation. Only the OK button acts: it
     * records the skip, posts MyInfoChangeEvent, reports success to the callback with the userid
     * extra and finishes; the other button has no listener.
     */
    private void back() {
        StatisticsClickEvent.setEvent("jianli_liangbu_no2_skip");
        StatisticsClickEvent.setEvent("jianli_liangbu2_warning");
        List<DialogButtonBean> list = new ArrayList<>();
        DialogButtonBean positiveTextButtonBean = DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {
                //跳过当前填写步骤
                StatisticsClickEvent.setEvent("jianli_liangbu2_warning_skip");
                new RecordEventUtil().record("skip_guide_eduexp");
                SoftKeyboardUtil.hideInputMethod(CreateResume2Activity.this);
                RxBus.getInstance().post("MyInfoChangeEvent",
                        new MyInfoChangeEvent("resume_create"));
                if (mCallBack != null) {
                    mCallBack.onCreateResumeResult(true, mUserid);
                    mCallBack = null;
                }
                finish();
            }
        });
        list.add(positiveTextButtonBean);
        DialogButtonBean negativeTextButtonBean = DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null);
        list.add(negativeTextButtonBean);
        TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.resume_save_guide_info), list, false);
    }

    @Override
    protected CreateResume2Contract.Presenter createPresenter() {
        return new CreateResume2Presenter();
    }

    public void setSchoolDate(final TextView textView, final String date) {
        SoftKeyboardUtil.hideInputMethod(mActivity);
        DateDialogNoDay dateDialogNoDay = new DateDialogNoDay(this, date, new DateDialogNoDay.OnYearOrMonthChangeListener() {
            @Override
            public void setDate(String year, String month) {
                // Entry months may not lie in the future: picking a later month of the current
                // year resets it to the current month, zero-padded, so current month 3 gives "03".
                // The graduation picker has no such clamp.
                if (DateUtil.getCurrentYear() == Integer.parseInt(year) && Integer.parseInt(month) > DateUtil.getCurrentMonth() && textView.getId() == R.id.tv_in_school_time) {
                    if (DateUtil.getCurrentMonth() < 10) {
                        month = "0" + DateUtil.getCurrentMonth();
                    } else {
                        month = DateUtil.getCurrentMonth() + "";
                    }
                }
                // Stored as year-month, e.g. year 2015 and month "09" give "2015-09";
                // AutoSetGraduateTime reads the first four characters as the year.
                String selectedDate = year + "-" + month;
                switch (textView.getId()) {
                    case R.id.tv_in_school_time:
                        inSchoolDate = (selectedDate);
                        ResumeTextUtil.setTextAndColor(textView, selectedDate, getResources().getString(R.string.resume_in_school_time_hint));
                        break;
                    case R.id.tv_graduate_time:
                        outSchoolDate = selectedDate;
                        ResumeTextUtil.setTextAndColor(textView, selectedDate, getResources().getString(R.string.resume_graduate_hint));
                        break;
                }
            }
        });
        // Only the graduation picker gets this setting; the entry picker keeps DateDialogNoDay's
        // defaults.
        if (textView.getId() == R.id.tv_graduate_time) {
            dateDialogNoDay.setDateNoLimited(true, 5);
        }
        dateDialogNoDay.showDateDialog();
    }

    /**
     * Derives the entry month from birthday and degree code: birth year plus an offset per code
     * (12 for "1", 15 for "2" to "4", 18 for "5" and "6", 22 for "7", 25 for "-1" and "8"), one
     * more year for births after June, always in September. Returns early without a code or
     * without a three-part dash-separated birthday.
     */
    final void autoSetSchoolTime() {
        String birthday = UserCoreInfo.getBirthday();
        if (TextUtils.isEmpty(mDegreeCode) || TextUtils.isEmpty(birthday) || !birthday.contains("-")) {
            return;
        }

        String[] split = birthday.split("-");
        if (split.length != 3) {
            return;
        }
        // A parse failure leaves the value at 0, which the check below turns into an early return.
        int year = 0;
        int month = 0;
        try {
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {

        }
        if (year == 0 || month == 0) {
            return;
        }
        // Example: birthday 2000-05-20 with code "2" gives month 5, so 2000 + 15 = 2015 and
        // inSchoolDate becomes "2015-09"; born in August it would be "2016-09".
        if (TextUtils.equals(mDegreeCode, "1")) {
            // 在6月之前的i为i+12,6月之后的为12+i+1，
            if (month <= 6) {
                year += 12;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            } else {
                year += 12 + 1;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            }

        } else if (TextUtils.equals(mDegreeCode, "2") || TextUtils.equals(mDegreeCode, "3") || TextUtils.equals(mDegreeCode, "4")) {
            if (month <= 6) {
                year += 15;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            } else {
                year += 15 + 1;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            }

        } else if (TextUtils.equals(mDegreeCode, "5") || TextUtils.equals(mDegreeCode, "6")) {
            if (month <= 6) {
                year += 18;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            } else {
                year += 18 + 1;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            }
        } else if (TextUtils.equals(mDegreeCode, "7")) {
            if (month <= 6) {
                year += 22;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            } else {
                year += 22 + 1;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            }
        } else if (TextUtils.equals(mDegreeCode, "-1") || TextUtils.equals(mDegreeCode, "8")) {
            if (month <= 6) {
                year += 25;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            } else {
                year += 25 + 1;
                inSchoolDate = year + "-09";
                ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
            }
        }
        // 若果推算入学时间比当前年还大的时候,置为当前时间
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // year now holds the derived entry year; a year after the current one is clamped to
        // September of the current year. With a code matching no branch, year is still the birth
        // year and inSchoolDate keeps its old value.
        if (year > currentYear) {
            inSchoolDate = currentYear + "-09";
            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
        }
        // Runs even when no branch matched, so the graduation month then follows whatever entry
        // month is already set.
        AutoSetGraduateTime();
    }

    /**
     * Graduation is June of entry year plus 4 for codes "6" and "8" and plus 3 for every other
     * code, e.g. entry "2015-09" with code "2" gives "2018-06". Does nothing unless inSchoolDate
     * is seven characters long and a degree label is set.
     */
    private void AutoSetGraduateTime() {
        String tempInSchoolDate = inSchoolDate;
        if (TextUtils.isEmpty(tempInSchoolDate) || tempInSchoolDate.length() != 7 || TextUtils.isEmpty(mDegreeValue)) {
            return;
        }
        int yearInt = Integer.parseInt(tempInSchoolDate.substring(0, 4));
        if (TextUtils.equals(mDegreeCode, "6") || TextUtils.equals(mDegreeCode, "8")) {
            outSchoolDate = (yearInt + 4) + "-06";
            ResumeTextUtil.setTextAndColor(mTvGraduateTime, outSchoolDate, getString(R.string.resume_graduate_hint));
        } else {
            outSchoolDate = (yearInt + 3) + "-06";
            ResumeTextUtil.setTextAndColor(mTvGraduateTime, outSchoolDate, getString(R.string.resume_graduate_hint));
        }
    }

    /**
     * Hides the five field error views before new errors are shown or after a successful save; the
     * label error view is left as is.
     */
    public void setErrorTextGone() {
        mTvErrorDegree.setVisibility(View.GONE);
        mTvErrorGraduateTime.setVisibility(View.GONE);
        mTvErrorInSchoolTime.setVisibility(View.GONE);
        mTvErrorMajor.setVisibility(View.GONE);
        mTvErrorSchool.setVisibility(View.GONE);
    }

    /**
     * @param key   String|部分字段错误信息,多个字段用英文逗号隔开
     * @param value String|错误信息
     */
    public void setErrorText(String key, String value) {
        // Keys are matched by substring, so one key can light several fields, e.g. "degree,major"
        // shows both the degree and the major error; each match passes the whole key and value to
        // ResumeTextUtil.showErrorText.
        if (key.contains("degree")) {
            ResumeTextUtil.showErrorText(key, value, "degree", mTvErrorDegree);
        }
        if (key.contains("major")) {
            ResumeTextUtil.showErrorText(key, value, "major", mTvErrorMajor);
        }
        if (key.contains("edutimefrom")) {
            ResumeTextUtil.showErrorText(key, value, "edutimefrom", mTvErrorInSchoolTime);
        }
        if (key.contains("schoolname")) {
            ResumeTextUtil.showErrorText(key, value, "schoolname", mTvErrorSchool);
        }
        if (key.contains("edutimeto")) {
            ResumeTextUtil.showErrorText(key, value, "edutimeto", mTvErrorGraduateTime);
        }
    }

    /**
     * markid,certid
     *
     * @param type markid,certid
     */
    public String getSelfinfo(String type) {
        // Joins the codes of checked labels with commas, e.g. checked codes 3 and 7 give "3,7".
        // Only "markid" selects labels, so "certid" and any other type return "", as does a null
        // or empty label list.
        List<DataItemDetail> checkitems = null;
        if (type.equals("markid")) {
            checkitems = labels;
        }
        if (checkitems == null || checkitems.size() <= 0) {
            return "";
        } else {
            StringBuilder idList = new StringBuilder();
            for (int i = 0; i < checkitems.size(); i++) {
                if (checkitems.get(i).getBoolean("check")) {
                    idList.append(checkitems.get(i).getString("code")).append(",");
                }
            }
            // Drops the trailing comma left by the loop; with nothing checked the builder is empty
            // and this step is skipped.
            if (idList.length() > 1) {
                idList.deleteCharAt(idList.length() - 1);
            }
            return idList.toString();
        }
    }

    public void setMarkViews() {
        // Four labels per row; nested scrolling is off so the grid moves with the outer
        // ScrollView.
        mRvLabel.setLayoutManager(new GridLayoutManager(mActivity, 4));
        LabelAdapter mAdapter = new LabelAdapter(labels);
        ResumeLabelDecoration itemDecoration = new ResumeLabelDecoration(ContextCompat.getDrawable(mActivity, R.drawable.shape_company_detail_divider));
        mRvLabel.addItemDecoration(itemDecoration);
        mRvLabel.setNestedScrollingEnabled(false);
        mRvLabel.setAdapter(mAdapter);
        // Clicks toggle each item's "check" flag and colours through LabelItemClickListener, which
        // also updates CheckedCount.
        mAdapter.setOnItemClickListener(new LabelItemClickListener(this));
    }

    /**
     * 保存信息
     */
    private void saveResumeGuideTwo() {
        // The waiting tip stays up until saveResumeGuideTwoFail, the success path's plain finish,
        // or the recommended-jobs callbacks hide it.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        // Header identity comes from UserCoreInfo; the userid extra is only passed on to the
        // callback.
        Map<String, Object> header = new HashMap<>();
        header.put("accountid", UserCoreInfo.getAccountid());
        header.put("key", UserCoreInfo.getKey());
        header.put("userid", UserCoreInfo.getMyUserid());

        Map<String, Object> parameter = new HashMap<>();
        //学校名字
        parameter.put("schoolname", mEtSchool.getText().toString().trim());
        //开始时间 2012-01
        parameter.put("edutimefrom", inSchoolDate);
        //结束时间 2012-01
        parameter.put("edutimeto", outSchoolDate);
        //专业名称
        parameter.put("majordesc", mEtMajor.getText().toString().trim());
        //学历
        parameter.put("degree", mDegreeCode);
        parameter.put("isfulltime", isfulltime);

        // Comma-joined codes of the checked labels, or "" when none; getSelfinfo returns "" for
        // certid in every case.
        parameter.put("markid", getSelfinfo("markid"));
        parameter.put("certid", getSelfinfo("certid"));
        mPresenter.saveResumeGuideTwo(header, parameter);
    }

    @Override
    public void saveResumeGuideTwoSuccess(DataItemResult data) {
        // Once the activity is destroyed the result is dropped: no event, callback or navigation
        // follows.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        setErrorTextGone();
        RxBus.getInstance().post("MyInfoChangeEvent",
                new MyInfoChangeEvent("resume_create"));
        StatisticsClickEvent.setEvent("jianli_liangbu_no2");
        if (mCallBack != null) {
            mCallBack.onCreateResumeResult(true, mUserid);
            mCallBack = null;
        }
        // Only these two source pages go on to job recommendations; any other source closes the
        // waiting tip and simply finishes.
        if (mFromPage == CREATE2_FROM_RESUME_CREATE_1 || mFromPage == CREATE2_FROM_RESUME_CREATE_1_EXPERIENCE) {
            getRecommendJobs(); // hides the tips and finishes once the famous-company jobs are in
        } else {
            TipDialog.hiddenWaitingTips();
            finish();
        }
    }

    @Override
    public void saveResumeGuideTwoFail(String message, boolean isJsonParseException, DataJsonResult dataJson) {
        // The tip is hidden and the message shown even if the activity is already destroyed; only
        // the field errors need live views.
        TipDialog.hiddenWaitingTips();
        TipDialog.showTips(message);
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        setErrorTextGone();
        // Field errors come from the response's detail map, each key naming one or more fields,
        // and are passed one entry at a time to setErrorText.
        if (!isJsonParseException && dataJson != null) {
            DataItemResult mResult = dataJson.toDataItemResult();
            for (Map.Entry<String, String> entry : mResult.detailInfo.getAllData().entrySet()) {
                setErrorText(entry.getKey(), entry.getValue());
            }
        }
    }

    public void geDdMymark() {
        Map<String, Object> header = new HashMap<>();
        header.put("accountid", UserCoreInfo.getAccountid());
        header.put("key", UserCoreInfo.getKey());
        // The result arrives in geDdMymarkSuccess or geDdMymarkFail, and both end the loading
        // state.
        mPresenter.geDdMymark();
    }

    @Override
    public void geDdMymarkSuccess(DataItemResult data) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        mLoadingTextView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        // labels is assigned only for a non-empty list, so after an empty result it stays null and
        // markid is sent empty.
        if (data != null && data.getDataList() != null && data.getDataList().size() > 0) {
            labels = data.getDataList();
            mLlLbael.setVisibility(View.VISIBLE);
            setMarkViews();
            StatisticsClickEvent.setEvent("jianli_personallabel");
        } else {
            mLlLbael.setVisibility(View.GONE);
        }
    }

    @Override
    public void geDdMymarkFail(String message, boolean isJsonParseException, DataJsonResult dataJson) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // On failure the form is still shown, just without the label section.
        mLoadingTextView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mLlLbael.setVisibility(View.GONE);
    }

    /**
     * Binds each label's "value" text into the item TextView; selection colours are set by
     * LabelItemClickListener on the clicked view.
     */
    private class LabelAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        public LabelAdapter(List<DataItemDetail> label) {
            super(R.layout.item_resume_label, label);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            ((TextView) helper.getView(R.id.tv)).setText(item.getString("value"));
        }
    }

    /**
     * 获取推荐职位 Start
     */
    private void getRecommendJobs() {
        // Shows the waiting tip again while jobs load; both recommended-jobs callbacks hide it and
        // finish.
        TipDialog.showWaitingTips();
        mPresenter.getRecommendJobs();
    }

    @Override
    public void getRecommendJobsSuccess(DataItemResult data) {
        TipDialog.hiddenWaitingTips();
        List<DataItemDetail> dataList = data.getDataList();
        // The recommendation page opens only when personal recommendation is enabled and at least
        // one job came back; otherwise the user goes home. Either way this activity finishes.
        if (UserCoreInfo.isPersonalRecommendEnable() && dataList.size() > 0) {
            ArrayList<DataItemDetail> datas = new ArrayList<>();
            datas.addAll(dataList);
            MingQiRecommendActivity.showActivity(CreateResume2Activity.this, datas);
        } else {
            AppHomeActivity.showActivity(CreateResume2Activity.this);
        }
        finish();
    }

    @Override
    public void getRecommendJobsFail(String message, boolean isJsonParseException, DataJsonResult dataJson) {
        TipDialog.hiddenWaitingTips();
        // A failed request still leaves the flow, going to the home page.
        AppHomeActivity.showActivity(CreateResume2Activity.this);
        finish();
    }

    /**
     * 获取推荐职位 End
     */
}
