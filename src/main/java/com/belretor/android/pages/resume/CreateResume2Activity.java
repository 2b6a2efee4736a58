/*
 * Second step of resume creation: collects one education entry (school, dates, degree, major),
 * optional personal labels and certificates, and optional photos, then saves them and sends the
 * user on. A static showActivity call stores one result callback and starts the activity.
 * onInitParams reads the extras, setupViews hides the form behind a loading view, and getData zips
 * three requests whose results fill labels, certificates and isShowPic before the sections are
 * built. Dialog callbacks write the chosen dates and degree into fields that saveResumeGuideTwo
 * posts; after a save or a skip the stored callback fires once, and create-flow entry pages go to
 * getRecommendJobs while others just finish.
 */
package com.belretor.android.pages.resume;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.util.ApplyJobUpdateResumeCallBack;
import com.belretor.android.pages.jobdetail.util.CreateResumeForApplyCallBack;
import com.belretor.android.pages.jobrecommend.MingQiRecommendActivity;
import com.belretor.android.pages.resume.util.AssociatePopItemClick;
import com.belretor.android.pages.resume.util.FormatImageDataUtil;
import com.belretor.android.pages.resume.util.RecordEventUtil;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.resume.view.AssociateWindow;
import com.belretor.android.pages.resume.view.PhotoViewPagerDialog;
import com.belretor.android.pages.resume.view.ResumeItemViewStub;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.TimeUtils;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LineBreakLayout;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.DateDialogNoDay;
import com.belretor.android.view.dialog.DegreeDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.recycler.ResumeLabelDecoration;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches by view id for the degree field, the two date
 * rows, the photo section, the next button and a view with id rightButton.
 */
public class CreateResume2Activity extends MddBasicActivity implements View.OnClickListener {
    /**
     * Values for the frompage extra. Page 11 selects the statistics events with the ws suffix;
     * pages 12 and 13 send the user to job recommendations after a save or skip, and any other
     * value just finishes.
     */
    public static final int CREATE2_FROM_RESUME_COMPLETE_EXPERIENCE = 11;
    public static final int CREATE2_FROM_RESUME_CREATE_1 = 12;
    public static final int CREATE2_FROM_RESUME_CREATE_1_EXPERIENCE = 13;

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.et_school)
    EditText mEtSchool;
    @BindView(R.id.tv_in_school_time)
    TextView mTvInSchoolTime;
    @BindView(R.id.tv_graduate_time)
    TextView mTvGraduateTime;
    @BindView(R.id.tv_error_school)
    TextView mTvErrorSchool;
    @BindView(R.id.tv_error_in_school_time)
    TextView mTvErrorInSchoolTime;
    @BindView(R.id.tv_error_graduate_time)
    TextView mTvErrorGraduateTime;
    @BindView(R.id.ll_in_school_time)
    LinearLayout mLlInSchoolTime;
    @BindView(R.id.ll_graduate_time)
    LinearLayout mLlGraduateTime;
    @BindView(R.id.tv_degree)
    TextView mTvDegree;
    @BindView(R.id.tv_error_degree)
    TextView mTvErrorDegree;
    @BindView(R.id.et_major)
    EditText mEtMajor;
    @BindView(R.id.iv_delete_major)
    ImageView mIvDeleteMajor;
    @BindView(R.id.tv_error_major)
    TextView mTvErrorMajor;
    @BindView(R.id.iv_delete_school_name)
    ImageView mIvDeleteSchoolName;

    @BindView(R.id.ll_lbael)
    LinearLayout mLlLbael;
    @BindView(R.id.fl_label)
    RecyclerView mRvLabel;
    @BindView(R.id.tv_error_label)
    TextView mTvErrorLabel;

    @BindView(R.id.ll_certificate)
    LinearLayout mLlCertificate;
    @BindView(R.id.fl_certificate)
    LineBreakLayout mFlCertificate;
    @BindView(R.id.tv_error_certificate)
    TextView mTvErrorCertificate;

    @BindView(R.id.ll_image)
    LinearLayout mLlImage;
    @BindView(R.id.item_view_image)
    ResumeItemViewStub mItemViewImage;

    @BindView(R.id.tv_next)
    Button mTvNext;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingTextView;
    /**
     * Read from the userid extra and only handed back through the create callback; the save
     * request uses UserCoreInfo's user id instead.
     */
    private String mUserid;
    /**
     * Both dates are year, dash, month strings built by setSchoolDate and stay empty until picked;
     * AutoSetGraduateTime may overwrite outSchoolDate.
     */
    private String inSchoolDate = "";
    private String outSchoolDate = "";
    /**
     * mDegreeValue is the display label compared against degree string resources in
     * AutoSetGraduateTime, while mDegreeCode is what the save request sends; DegreeDialog supplies
     * both.
     */
    private String mDegreeValue = "";
    private String mDegreeCode = "";
    /**
     * Filled inside the zip function in getData when the matching response has result 1; each item
     * carries code and value strings plus a check flag that the UI toggles and getSelfinfo reads.
     */
    private List<DataItemDetail> labels;
    private List<DataItemDetail> certificates;
    /**
     * Full-time flag from DegreeDialog, sent as isfulltime; the value "1" adds the full-time
     * bracket text to the shown degree.
     */
    private String isfulltime = "1";
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * When true, getData skips the label request and feeds an empty placeholder instead.
     */
    private boolean mHaveWorkExperience = false;
    /**
     * Set from the status field of the upload-status response; decides whether the photo section
     * is shown and the attachment list is loaded.
     */
    private boolean isShowPic = false;
    /**
     * Photo items keyed by attachmentid; rebuilt by getImageList and onActivityResult, and
     * reassigned by showImages through FormatImageDataUtil.
     */
    private List<DataItemDetail> mAttachmentDetails = new LinkedList<>();
    /**
     * Number of checked labels, capped at five by the label click handler; certificates are not
     * counted here.
     */
    private int CheckedCount = 0;

    /**
     * When true, getData skips both the label and certificate requests.
     */
    private boolean mHasselfinfo = false;
    private int mFromPage = CREATE2_FROM_RESUME_CREATE_1;
    /**
     * Static so showActivity can set them before an instance exists; each overload sets one and
     * clears the other, and whichever fires is nulled right after, so it is invoked at most once.
     */
    private static CreateResumeForApplyCallBack mCallBack;
    private static ApplyJobUpdateResumeCallBack mUpdateCallBack;

    /**
     * Entry for the create flow: the callback later receives true with the user id after either a
     * save or a skip.
     */
    public static void showActivity(final MddBasicActivity activity, String userid, boolean mHaveWorkExperience, int fromPage, CreateResumeForApplyCallBack callBack) {
        mCallBack = callBack;
        mUpdateCallBack = null;
        Intent intent = new Intent();
        intent.putExtra("frompage", fromPage);
        intent.putExtra("userid", userid);
        intent.putExtra("haveWorkExperience", mHaveWorkExperience);
        intent.setClass(activity, CreateResume2Activity.class);
        activity.startActivity(intent);
    }

    /**
     * Entry for the update flow: the callback receives true after a successful save and false when
     * the user skips; haveSelfinfo travels as the hasselfinfo extra and suppresses the label and
     * certificate requests.
     */
    public static void showActivity(final MddBasicActivity activity, String userid, boolean mHaveWorkExperience, boolean haveSelfinfo, int fromPage, ApplyJobUpdateResumeCallBack callBack) {
        mUpdateCallBack = callBack;
        mCallBack = null;
        Intent intent = new Intent();
        intent.putExtra("frompage", fromPage);
        intent.putExtra("userid", userid);
        intent.putExtra("haveWorkExperience", mHaveWorkExperience);
        intent.putExtra("hasselfinfo", haveSelfinfo);
        intent.setClass(activity, CreateResume2Activity.class);
        activity.startActivity(intent);
    }

    /**
     * Each extra has a default, so an intent without extras yields page 12, no work experience and
     * no self info.
     */
    @Override
    protected void onInitParams(Bundle params) {
        mUserid = getIntent().getStringExtra("userid");
        mFromPage = getIntent().getIntExtra("frompage", CREATE2_FROM_RESUME_CREATE_1);
        mHaveWorkExperience = getIntent().getBooleanExtra("haveWorkExperience", false);
        mHasselfinfo = getIntent().getBooleanExtra("hasselfinfo", false);
    }

    /**
     * Views must be bound by ButterKnife before initViewOrEvent touches them, and getData runs
     * last so its handlers find bound views.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_resume2);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        setTitle(R.string.activity_title_create_resume_2);
        initViewOrEvent();
        getData();
    }

    /**
     * Logs a page event each time the activity resumes, with the event name chosen by entry page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mFromPage == CREATE2_FROM_RESUME_COMPLETE_EXPERIENCE) {
            StatisticsClickEvent.setEvent("jianli_wanzhengws");
        } else {
            StatisticsClickEvent.setEvent("jianli_wanzheng");
        }
    }

    /**
     * Disposing first drops pending request callbacks that would otherwise touch views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Turns the top bar's right button into a skip action and hides the left button. The form
     * stays hidden behind the loading view until getData's handler reveals it.
     */
    private void initViewOrEvent() {
        mTopView.setRightTitle(R.string.common_text_jump);
        mTopView.getRightButton().setTextColor(getResources().getColor(R.color.black_999999));
        mTopView.setRightButtonClick(true);
        mTopView.setLeftButtonVisible(false);
        mTvDegree.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mLlInSchoolTime.setOnClickListener(this);
        mLlGraduateTime.setOnClickListener(this);
        mItemViewImage.setOnClickListener(this);
        // Links the major field with its clear icon.
        ResumeTextUtil.setEditTextDelete(mEtMajor, mIvDeleteMajor);
        ResumeTextUtil.setTextAndColor(mTvDegree, "", getResources().getString(R.string.resume_edu_exp_hint));

        initAssociate();
        mScrollView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.VISIBLE);

    }

    /**
     * School-name suggestions come from AssociateWindow with the "mddschool" argument as given; a
     * picked suggestion replaces the typed text.
     */
    private void initAssociate() {
        new AssociateWindow(this, mEtSchool, mIvDeleteSchoolName, "mddschool", new AssociatePopItemClick() {
            @Override
            public void onPopItemClick(String item) {
                mEtSchool.setText(item);
                mEtSchool.clearFocus();
                mIvDeleteSchoolName.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view_image:
                StatisticsClickEvent.setEvent("jianli_laingbu_picture_click");
                ResumeUploadImageActivity.showActivity(CreateResume2Activity.this);
                break;
            case R.id.tv_degree:
                // The keyboard is hidden before the dialog opens; the current degree code and
                // full-time flag are passed in.
                SoftKeyboardUtil.hidenInputMethod(mActivity);
                new DegreeDialog(mActivity, mDegreeCode, isfulltime, new DegreeDialog.OnDegreeChangeListener() {
                    @Override
                    public void setDate(String cd, String dg, String isFull) {
                        mDegreeCode = cd;
                        mDegreeValue = dg;
                        isfulltime = isFull;
                        String degree;
                        // With isFull equal to "1" the shown label is the degree value followed by
                        // the full-time bracket text; any other flag shows the bare value.
                        if (isFull.equals("1"))
                            degree = mDegreeValue + getString(R.string.resume_all_day_bracket);
                        else
                            degree = mDegreeValue;
                        ResumeTextUtil.setTextAndColor(mTvDegree, degree, getResources().getString(R.string.resume_edu_exp_hint));

                        // A new degree can change the graduation year, so the estimate is redone.
                        AutoSetGraduateTime();
                    }
                }).showDialog();
                break;
            case R.id.tv_next:
                saveResumeGuideTwo();
                break;
            // Skip from the top bar goes through the same confirm dialog as back navigation.
            case R.id.rightButton:
                back();
                break;
            case R.id.ll_in_school_time:
                // The current value is passed so the picker opens on it; setSchoolDate writes back
                // to the field matching the text view.
                setSchoolDate(mTvInSchoolTime, inSchoolDate);
                break;
            case R.id.ll_graduate_time:
                setSchoolDate(mTvGraduateTime, outSchoolDate);
                break;

        }
    }

    /**
     * Back navigation also asks for confirmation instead of leaving directly.
     */
    @Override
    protected void backToParentActivity() {
        back();
    }

    /**
     * Logs warning events, then asks whether to keep filling in the form. The positive button only
     * logs and leaves the user on this page; any other button skips the step without saving.
     */
    private void back() {
        if (mFromPage == CREATE2_FROM_RESUME_COMPLETE_EXPERIENCE) {
            StatisticsClickEvent.setEvent("jianli_liangbu2ws_warning");
            StatisticsClickEvent.setEvent("jianli_liangbu_no2ws_skip");
        } else {
            StatisticsClickEvent.setEvent("jianli_liangbu_no2_skip");
            StatisticsClickEvent.setEvent("jianli_liangbu2_warning");
        }

        TipDialog.showConfirm("", getString(R.string.resume_create_resume2_back_info), getString(R.string.resume_create_resume2_back_positive), getString(R.string
                .resume_create_resume2_back_negative), new TipDialogActivity.DialogActivityOnClickLisenter() {
            @Override
            public void onClick(int whichButton) {
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    if (mFromPage == CREATE2_FROM_RESUME_COMPLETE_EXPERIENCE) {
                        StatisticsClickEvent.setEvent("jianli_liangbu2ws_warning_continue");
                    } else {
                        StatisticsClickEvent.setEvent("jianli_liangbu2_warning_continue");
                    }
                } else {
                    if (mFromPage == CREATE2_FROM_RESUME_COMPLETE_EXPERIENCE) {
                        StatisticsClickEvent.setEvent("jianli_liangbu2ws_warning_skip");
                    } else {
                        StatisticsClickEvent.setEvent("jianli_liangbu2_warning_skip");
                    }
                    // Skipping still records an event, notifies listeners of a resume change and
                    // resolves the pending callback as a save would; the update callback gets
                    // false because nothing was saved.
                    new RecordEventUtil().record("skip_guide_eduexp");
                    SoftKeyboardUtil.hidenInputMethod(CreateResume2Activity.this);
                    RxBus.getInstance().post("MyInfoChangeEvent", new MyInfoChangeEvent("resume_create"));
                    if (mCallBack != null) {
                        mCallBack.onCreateResumeResult(true, mUserid);
                        mCallBack = null;
                    }
                    if (mUpdateCallBack != null) {
                        mUpdateCallBack.onUpdateResumeResult(false);
                        mUpdateCallBack = null;
                    }
                    // Entry pages 12 and 13 continue to recommendations, which finish this
                    // activity themselves; all other pages close here.
                    if (mFromPage == CREATE2_FROM_RESUME_CREATE_1|| mFromPage == CREATE2_FROM_RESUME_CREATE_1_EXPERIENCE) {
                        getRecommendJobs();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Opens a year-month picker and stores the result in inSchoolDate or outSchoolDate, depending
     * on which text view is passed.
     */
    public void setSchoolDate(final TextView textView, String date) {
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        DateDialogNoDay dateDialog = new DateDialogNoDay(this, date, new DateDialogNoDay.OnYearOrMonthChangeListener() {
            @Override
            public void setDate(String year, String month) {

                // the start date may not lie in the future
                if (TimeUtils.getCurrentYear() == Integer.valueOf(year) && (Integer.valueOf(month) > TimeUtils.getCurrentMonth()) && (textView.getId() == R.id
                        .tv_in_school_time)) {
                    // Clamps to the current month, zero-padded to two digits: if the current month
                    // is 3 and month 7 of the current year is chosen, month becomes "03". Only the
                    // start date in the current year is adjusted.
                    if (TimeUtils.getCurrentMonth() < 10) {
                        month = "0" + String.valueOf(TimeUtils.getCurrentMonth());
                    } else {
                        month = String.valueOf(TimeUtils.getCurrentMonth());
                    }
                }
                // month now holds the full value, year then dash then month; it is seven
                // characters long only with a four-digit year and two-digit month, which
                // AutoSetGraduateTime requires.
                month = year + "-" + month;
                switch (textView.getId()) {
                    case R.id.tv_in_school_time: {
                        inSchoolDate = month;
                        ResumeTextUtil.setTextAndColor(textView, month, getResources().getString(R.string.resume_in_school_time_hint));
                        // A new start date re-estimates the graduation date, overwriting any date
                        // picked before.
                        AutoSetGraduateTime();
                    }
                    break;
                    case R.id.tv_graduate_time: {
                        outSchoolDate = month;
                        ResumeTextUtil.setTextAndColor(textView, month, getResources().getString(R.string.resume_graduate_hint));
                    }
                    break;

                }
            }
        });
        // Only the graduate picker gets setDateNoLimited(true, 5); the start picker keeps its
        // default range.
        if (textView.getId() == R.id.tv_graduate_time) {
            dateDialog.setDateNoLimited(true, 5);
        }
        dateDialog.showDateDialog();
    }

    /**
     * Estimates graduation as June of a later year once the start value has length 7 and a degree
     * is chosen: three degree labels add 3 years, the bachelor label adds 4, any other degree
     * leaves outSchoolDate untouched. Example: start year Y with the bachelor label gives
     * (Y+4)-06.
     */
    private void AutoSetGraduateTime() {
        String in = inSchoolDate;
        if (!TextUtils.isEmpty(in) && in.length() == 7 && !TextUtils.isEmpty(mDegreeValue)) {
            // The year is the first four characters; the start month plays no part.
            int years = Integer.parseInt(in.substring(0, 4));
            if (mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_gz)) ||
                    mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_zz)) ||
                    mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_dz))) {
                outSchoolDate = String.valueOf(years + 3) + "-06";
                ResumeTextUtil.setTextAndColor(mTvGraduateTime, outSchoolDate, getString(R.string.resume_graduate_hint));
            }
            if (mDegreeValue.equals(getString(R.string.resume_eduinfo_degree_bk))) {
                outSchoolDate = String.valueOf(years + 4) + "-06";
                ResumeTextUtil.setTextAndColor(mTvGraduateTime, outSchoolDate, getString(R.string.resume_graduate_hint));
            }
        }
    }

    /**
     * Hides the five field error labels; the label and certificate error views are not touched
     * here.
     */
    public void setErrorTextGone() {
        mTvErrorDegree.setVisibility(View.GONE);
        mTvErrorGraduateTime.setVisibility(View.GONE);
        mTvErrorInSchoolTime.setVisibility(View.GONE);
        mTvErrorMajor.setVisibility(View.GONE);
        mTvErrorSchool.setVisibility(View.GONE);
    }

    /**
     * Each check is a substring test, so one key can show several error views and a key matching
     * none is ignored; ResumeTextUtil decides from key, info and field name what each view shows.
     */
    public void setErrorText(String key, String info) {
        if (key.contains("degree")) {
            ResumeTextUtil.showErrorText(key, info, "degree", mTvErrorDegree);
        }
        if (key.contains("major")) {
            ResumeTextUtil.showErrorText(key, info, "major", mTvErrorMajor);
        }
        if (key.contains("edutimefrom")) {
            ResumeTextUtil.showErrorText(key, info, "edutimefrom", mTvErrorInSchoolTime);
        }
        if (key.contains("schoolname")) {
            ResumeTextUtil.showErrorText(key, info, "schoolname", mTvErrorSchool);
        }
        if (key.contains("edutimeto")) {
            ResumeTextUtil.showErrorText(key, info, "edutimeto", mTvErrorGraduateTime);
        }
    }


    /**
     * Returns the codes of checked items for the kind, comma-joined, or an empty string for an
     * unknown kind or an empty or unloaded list. Example: codes 3 and 7 checked build "3,7," and
     * the trailing comma is removed to give "3,7".
     */
    public String getSelfinfo(String kind) {
        List<DataItemDetail> list = null;
        if (kind.equals("markid")) {
            list = labels;
        } else if (kind.equals("certid")) {
            list = certificates;
        }
        if (list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBoolean("check")) {
                    stringBuilder.append(list.get(i).getString("code"));
                    stringBuilder.append(",");
                }
            }
            // With nothing checked the builder stays empty and the result is an empty string.
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Builds the four-column label grid over labels; the click handler writes the check flag
     * straight into the labels items, which getSelfinfo later reads.
     */
    public void setMarkViews() {
        mRvLabel.setLayoutManager(new GridLayoutManager(mActivity, 4));
        LabelAdapter adapter = new LabelAdapter(labels);
        ResumeLabelDecoration decoration = new ResumeLabelDecoration(ContextCompat.getDrawable(mActivity, R.drawable
                .shape_company_detail_divider));
        mRvLabel.addItemDecoration(decoration);
        mRvLabel.setNestedScrollingEnabled(false);
        mRvLabel.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (labels.get(position).getBoolean("check")) {
                    CheckedCount--;
                    labels.get(position).setBooleanValue("check", false);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black_333333));
                    view.setBackgroundResource(R.drawable.shape_item_resume_label_no_selected);
                } else {
                    // At most five labels may be checked; a sixth tap shows a tip and changes
                    // nothing, while unchecking is always allowed.
                    if (CheckedCount >= 5) {
                        TipDialog.showTips(R.string.resume_text_select_max);
                        return;
                    }
                    StatisticsClickEvent.setEvent("jianli_personallabel_check");
                    CheckedCount++;
                    labels.get(position).setBooleanValue("check", true);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                    view.setBackgroundResource(R.drawable.shape_item_interest_label_selected);
                }

            }
        });
    }

    /**
     * Binds only the label text; selected colours are applied directly to the tapped view by the
     * handler in setMarkViews.
     */
    private class LabelAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public LabelAdapter(@Nullable List<DataItemDetail> data) {
            super(R.layout.item_resume_label, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            ((TextView) helper.getView(R.id.tv)).setText(item.getString("value"));
        }
    }

    /**
     * Adds one inflated text view per certificate to the line-breaking layout; each view carries
     * its DataItemDetail as tag, so the listener toggles the right item's check flag. Unlike
     * labels, any number may be checked.
     */
    public void setCertificateViews() {
        for (int i = 0; i < certificates.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_resume_certificate, null);
            textView.setText(certificates.get(i).getString("value"));
            textView.setTag(certificates.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataItemDetail dataItemDetail = (DataItemDetail) v.getTag();
                    if (dataItemDetail.getBoolean("check")) {
                        dataItemDetail.setBooleanValue("check", false);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black_333333));
                        v.setBackgroundResource(R.drawable.shape_item_resume_label_no_selected);
                    } else {
                        StatisticsClickEvent.setEvent("jianli_certificate_check");
                        dataItemDetail.setBooleanValue("check", true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                        v.setBackgroundResource(R.drawable.shape_item_interest_label_selected);
                    }
                }
            });
            // Height is a fixed 30dp converted to pixels; width wraps the text.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtil.dip2px(30));
            mFlCertificate.addView(textView, layoutParams);
        }

    }

    /**
     * Shows an upload prompt when there are no photos, otherwise a four-column grid of them; it
     * runs again whenever mAttachmentDetails is rebuilt, each time with a new adapter.
     */
    public void showImages() {
        if (mAttachmentDetails.size() == 0) {
            mItemViewImage.showEmptyInfo(getString(R.string.resume_upload), getString(R.string.resume_upload_image_warming_on_create));
        } else {
            mItemViewImage.showCustomView();
            RecyclerView recyclerView = (RecyclerView) mItemViewImage.findViewFromCustom(R.id.recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
            // A finger lift anywhere on the grid also fires the section's click, which opens the
            // upload screen; returning false lets the grid handle the touch as well.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        mItemViewImage.performClick();
                    }
                    return false;
                }
            });
            ImageAdapter imageAdapter = new ImageAdapter();
            imageAdapter.bindToRecyclerView(recyclerView);
            // The list is replaced by what FormatImageDataUtil returns for the attachmentid key
            // before reaching the adapter, so the item click handler reads the same list.
            mAttachmentDetails = FormatImageDataUtil.setImageData(mAttachmentDetails, "attachmentid");
            imageAdapter.setNewData(mAttachmentDetails);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Returns early on an empty list or an out-of-range position; otherwise the
                    // viewer opens on the tapped index.
                    if (mAttachmentDetails == null || mAttachmentDetails.size() <= 0 || i > mAttachmentDetails.size()) {
                        return;
                    }
                    new PhotoViewPagerDialog(mActivity, mAttachmentDetails, i).showPhotoView();
                }
            });
        }
    }


    /**
     * Loads each photo from the URL FormatImageDataUtil derives from the item's attachmentid.
     */
    protected class ImageAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public ImageAdapter() {
            super(R.layout.resume_recyclerview_image_cell);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            final ImageView iv = helper.getView(R.id.iv);
            String attachmentid = FormatImageDataUtil.getBitmapUrl(item.getString("attachmentid"));
            Glide.with(((Activity) mActivity)).load(attachmentid).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    iv.setImageResource(R.drawable.resume_picture_grey);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A loaded photo also makes the scroll view visible.
                    mScrollView.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(resource);
                    return false;
                }
            }).into(iv);
        }
    }

    /**
     * Saves the education step. The waiting tip shown here is hidden on failure, before finishing
     * on the non-create path, or by getRecommendJobs, which hides it in both of its outcomes.
     */
    private void saveResumeGuideTwo() {
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        // map carries credentials and the user id; data carries the form values, with dates and
        // degree sent empty when never picked.
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", UserCoreInfo.getMyUserid());
        Map<String, Object> data = new HashMap<>();
        data.put("schoolname", mEtSchool.getText().toString().trim());
        data.put("edutimefrom", inSchoolDate);
        data.put("edutimeto", outSchoolDate);
        data.put("majordesc", mEtMajor.getText().toString().trim());
        data.put("degree", mDegreeCode);
        data.put("isfulltime", isfulltime);
        // Checked label and certificate codes, each comma-joined by getSelfinfo.
        data.put("markid", getSelfinfo("markid"));
        data.put("certid", getSelfinfo("certid"));

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).save_resume_guidetwo(map, data)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuc(DataJsonResult json) {
                // Stops here if the activity is gone, so no views are touched and no callback
                // fires.
                if (mActivity == null || mActivity.isDestroyed()) return;
                setErrorTextGone();
                RxBus.getInstance().post("MyInfoChangeEvent", new MyInfoChangeEvent("resume_create"));
                if (mFromPage == CREATE2_FROM_RESUME_COMPLETE_EXPERIENCE) {
                    StatisticsClickEvent.setEvent("jianli_liangbu_no2ws");
                } else {
                    StatisticsClickEvent.setEvent("jianli_liangbu_no2");
                }
                // The pending callback is resolved once and cleared: the create callback gets true
                // with the user id, the update callback gets true.
                if (mCallBack != null) {
                    mCallBack.onCreateResumeResult(true, mUserid);
                    mCallBack = null;
                }
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.onUpdateResumeResult(true);
                    mUpdateCallBack = null;
                }
                if (mFromPage == CREATE2_FROM_RESUME_CREATE_1|| mFromPage == CREATE2_FROM_RESUME_CREATE_1_EXPERIENCE) {
                    getRecommendJobs();
                } else {
                    TipDialog.hiddenWaitingTips();
                    finish();
                }

            }

            @Override
            public void onFail(String msg, boolean isNetErr, DataJsonResult errJson) {
                TipDialog.hiddenWaitingTips();
                TipDialog.showTips(msg);
                // The tip is shown before the destroyed check; field errors are only set while the
                // activity is alive.
                if (mActivity == null || mActivity.isDestroyed()) return;
                setErrorTextGone();
                // Only non-network errors carry per-field info; each key of the result's detail
                // info is routed to an error view by setErrorText.
                if (!isNetErr && errJson != null) {
                    for (Map.Entry<String, String> entry : errJson.toDataItemResult().detailInfo.getAllData().entrySet()) {
                        setErrorText(entry.getKey(), entry.getValue());
                    }
                }
            }
        });
    }

    /**
     * Loads labels, certificates and the photo-upload status in parallel with Observable.zip, then
     * reveals the form with only the sections that got data.
     */
    public void getData() {
        // The selected job function codes go with the certificate and upload-status requests.
        String funtypeCode = getExpectJob();
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        Map<String, Object> map1 = new HashMap<>();
        map1.put("accountid", UserCoreInfo.getAccountid());
        map1.put("key", UserCoreInfo.getKey());
        map1.put("funtype", funtypeCode);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("accountid", UserCoreInfo.getAccountid());
        map2.put("key", UserCoreInfo.getKey());
        map2.put("funtype", funtypeCode);
        Observable observable = null;
        // With work experience or existing self info, the label request is replaced by one empty
        // JSONObject so zip still gets an item; the zip function skips empty objects, leaving
        // labels null and the section hidden.
        if (mHaveWorkExperience) {
            observable = Observable.create(new ObservableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                    e.onNext(new JSONObject());
                }
            });
        } else if (mHasselfinfo) {
            observable = Observable.create(new ObservableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                    e.onNext(new JSONObject());
                }
            });
        } else {
            observable = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).get_dd_mymark(map);
        }

        Observable observable1 = null;
        // With existing self info the certificate request is likewise replaced by an empty
        // placeholder.
        if (mHasselfinfo) {
            observable1 = Observable.create(new ObservableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                    e.onNext(new JSONObject());
                }
            });
        } else {
            observable1 = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).get_dd_certificate(map1);
        }

        // The upload-status request runs in every case.
        Observable observable2 = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).get_uploadpic_status(map2);

        // zip pairs one item from each source; the function only stores results in fields and
        // returns null.
        Observable.zip(observable, observable1, observable2, new Function3<JSONObject, JSONObject, JSONObject, Object>() {
            @Override
            public Object apply(JSONObject jsonObject, JSONObject jsonObject2, JSONObject jsonObject3) {
                try {
                    // A response counts only when it is non-empty and its result field is 1; its
                    // resultbody list then becomes labels or certificates.
                    if (jsonObject != null && jsonObject.length() > 0) {
                        if (jsonObject.getInt("result") == 1) {
                            DataJsonResult jsonResult = (DataJsonResult) jsonObject;
                            DataItemResult managerData = jsonResult.getChildResult("resultbody");
                            labels = managerData.getDataList();
                        }
                    }
                    if (jsonObject2 != null && jsonObject2.length() > 0) {
                        if (jsonObject2.getInt("result") == 1) {
                            DataJsonResult jsonResult = (DataJsonResult) jsonObject2;
                            DataItemResult managerData = jsonResult.getChildResult("resultbody");
                            certificates = managerData.getDataList();
                        }
                    }

                    // Any status other than 1 keeps the photo section hidden.
                    if (jsonObject3 != null && jsonObject3.length() > 0) {
                        int flag = jsonObject3.getInt("status");
                        isShowPic = flag == 1 ? true : false;
                    }

                } catch (JSONException e) {
                    // A missing result or status field lands here; fields set before the exception
                    // keep their values.
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            // Nothing is done on success; the sections are built in onFail below.
            @Override
            public void onSuc(DataJsonResult json) {

            }

            // All section setup runs here: the loader gives way to the form, and the certificate,
            // label and photo sections appear only when their data arrived.
            @Override
            public void onFail(String msg, boolean isNetErr, DataJsonResult errJson) {
                if (mActivity == null || mActivity.isDestroyed()) return;
                mLoadingTextView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                if (certificates != null && certificates.size() > 0) {
                    mLlCertificate.setVisibility(View.VISIBLE);
                    setCertificateViews();
                    StatisticsClickEvent.setEvent("jianli_certificate");
                } else {
                    mLlCertificate.setVisibility(View.GONE);
                }
                if (labels != null && labels.size() > 0) {
                    mLlLbael.setVisibility(View.VISIBLE);
                    setMarkViews();
                    StatisticsClickEvent.setEvent("jianli_personallabel");
                } else {
                    mLlLbael.setVisibility(View.GONE);
                }
                if (isShowPic) {
                    StatisticsClickEvent.setEvent("jianli_liangbu_picture");
                    mLlImage.setVisibility(View.VISIBLE);
                    showImages();
                    // The photo section first shows the empty prompt, then getImageList fills it
                    // from the server.
                    getImageList();
                } else {
                    mLlImage.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Returns the selected job function codes comma-joined, so codes a, b and c give "a,b,c";
     * returns empty when none are selected or the only one has code 9999.
     */
    public String getExpectJob() {
        DataItemResult dataitem = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
        if (dataitem != null && dataitem.getDataList() != null && dataitem.getDataList().size() == 1 && dataitem.getDataList().get(0).getString("code").equals("9999"))
            return "";

        if (dataitem != null && dataitem.getDataList() != null && dataitem.getDataList().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < dataitem.getDataList().size(); i++) {
                String code = dataitem.getDataList().get(i).getString("code");
                // The last code gets no trailing comma.
                if (i == dataitem.getDataList().size() - 1) {
                    stringBuilder.append(code);
                } else {
                    stringBuilder.append(code).append(",");
                }
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Fetches uploaded attachments and replaces mAttachmentDetails with them, copying each
     * attachid into an attachmentid entry that showImages and ImageAdapter read. An empty list
     * keeps the current photos, and failures are ignored.
     */
    public void getImageList() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", UserCoreInfo.getMyUserid());
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).get_attach_list(params).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult json) {
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        DataItemResult dataItemResult = json.getChildResult("resultbody");

                        List<DataItemDetail> list = dataItemResult.getDataList();
                        if (list != null && list.size() > 0) {
                            mAttachmentDetails.clear();
                            for (int i = 0; i < list.size(); i++) {
                                DataItemDetail dataItemDetail = new DataItemDetail();
                                dataItemDetail.setStringValue("attachmentid", list.get(i).getString("attachid"));
                                mAttachmentDetails.add(dataItemDetail);
                            }

                            showImages();
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean isNetErr, DataJsonResult errJson) {
                    }
                });
    }

    /**
     * Requests up to five recommended jobs of type 1 and finishes this activity in every outcome:
     * results open the recommendation screen, while no results or a failure open the home screen.
     */
    private void getRecommendJobs() {
        TipDialog.showWaitingTips();
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("type", 1);
        params.put("pagesize", 5);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true)
                .create(HttpRequestApi.class)
                .getRecommendJobs(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult json) {
                        TipDialog.hiddenWaitingTips();
                        DataItemResult dataItemResult = json.getChildResult("resultbody");
                        List<DataItemDetail> list = dataItemResult.getDataList();
                        if (list.size() < 1) {
                            AppHomeActivity.showActivity(CreateResume2Activity.this);
                        } else {
                            // Copied into an ArrayList for the showActivity call.
                            ArrayList<DataItemDetail> data = new ArrayList<>();
                            data.addAll(list);
                            MingQiRecommendActivity.showActivity(CreateResume2Activity.this, data);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String msg, boolean isNetErr, DataJsonResult errJson) {
                        TipDialog.hiddenWaitingTips();
                        AppHomeActivity.showActivity(CreateResume2Activity.this);
                        finish();
                    }
                });
    }

    /**
     * Handles results of any request code; a result without the change flag counts as changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String[] images = data.getStringArrayExtra("images");
            boolean change = data.getBooleanExtra("change", true);
            if (!change) {
                return;
            }
            // Only an array of exactly four slots is applied; slots that are null or at most one
            // character long are dropped, so up to four photos replace the current list.
            if (images != null && images.length == 4) {
                mAttachmentDetails.clear();
                for (int i = 0; i < images.length; i++) {
                    if (images[i] != null && images[i].length() > 1) {
                        DataItemDetail dataItemDetail = new DataItemDetail();
                        dataItemDetail.setStringValue("attachmentid", images[i]);
                        mAttachmentDetails.add(dataItemDetail);
                    }
                }
                showImages();
            }
        }
    }
}
