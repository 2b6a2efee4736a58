/*
 * Shows a resume-completion page with up to three cards (photo, education, self-evaluation labels)
 * chosen from intent extras, then saves what the user enters. onInitParams reads the extras, and
 * setupViews shows the matching cards and counts them in mCardCount; that count later picks the
 * single-photo layout, the avatar view and the checks in saveResumeGuideTwo. Clicks pass through
 * an AspectJ click-debounce aspect into onClick_aroundBody0, which opens the photo picker, the
 * degree and date dialogs, or the skip confirmation. Saving posts the education fields and label
 * codes first and then the photo, or the photo alone when it is the only card. The save and skip
 * flows end in jumpAndClose, which posts a MyInfoChangeEvent and finishes.
 */
package com.belretor.android.pages.resumecomplete;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.ObservableScrollView;
import com.cysanix.android.wheel.adapter.DateDialogNoDay;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.pages.common.view.ResumeFragment;
import com.belretor.android.pages.resume.dialog.DegreeDialog;
import com.belretor.android.pages.resume.util.AssociatePopItemClick;
import com.belretor.android.pages.resume.util.RecordEventUtil;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.resume.view.AssociateWindow;
import com.belretor.android.pages.resume.view.ResumeSmallTitle;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ImageUploadCheckUtil;
import com.belretor.android.util.ImageUtil;
import com.belretor.android.util.Uri2PathUtil;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.ResumeLabelDecoration;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CompleteResumeActivity extends MddBasicActivity implements View.OnClickListener {

    /**
     * Static join point for onClick(View). It is built once by the static initializer and reused
     * by each Factory.makeJP call in onClick, so it must exist before the first click.
     */
    private static JoinPoint.StaticPart sOnClickJoinPoint;

    /**
     * ButterKnife fills these views in setupViews, right after setContentView. Any use before
     * ButterKnife.bind sees null.
     */
    @BindView(R.id.resume_small_title)
    ResumeSmallTitle resumeSmallTitle;
    @BindView(R.id.avatar_upload_hint)
    TextView mTvAvatarUploadHint;
    @BindView(R.id.et_school)
    EditText mEtSchool;
    @BindView(R.id.tv_in_school_time)
    TextView mTvInSchoolTime;
    @BindView(R.id.tv_degree)
    TextView mTvDegree;
    @BindView(R.id.et_major)
    EditText mEtMajor;
    @BindView(R.id.tv_graduate_time)
    TextView mTvGraduateTime;
    @BindView(R.id.complete_resume_improve_hint)
    TextView mTvImproveHint;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.ll_shadow)
    View mLlShadow;
    @BindView(R.id.iv_delete_school_name)
    ImageView mIvDeleteSchoolName;
    @BindView(R.id.btn_save_follow)
    Button mBtnSaveFollow;
    @BindView(R.id.tv_no_write)
    TextView mTvNoWrite;
    @BindView(R.id.fl_label)
    RecyclerView mRvLabel;
    @BindView(R.id.iv_delete_major)
    ImageView mIvDeleteMajor;
    @BindView(R.id.tv_error_school)
    TextView mTvErrorSchool;
    @BindView(R.id.tv_error_degree)
    TextView mTvErrorDegree;
    @BindView(R.id.tv_error_major)
    TextView mTvErrorMajor;
    @BindView(R.id.tv_error_in_school_time)
    TextView mTvErrorInSchoolTime;
    @BindView(R.id.tv_error_graduate_time)
    TextView mTvErrorGraduateTime;
    @BindView(R.id.tv_photo_single_warn)
    TextView mTvPhotoSingleWarn;
    @BindView(R.id.tv_photo_card_warn)
    TextView mTvPhotoCardWarn;
    @BindView(R.id.tv_myself__warn)
    TextView mTvMyselfWarn;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingTextView;
    @BindView(R.id.ll_in_school_time)
    LinearLayout mLlInSchoolTime;
    @BindView(R.id.ll_graduate_time)
    LinearLayout mLlGraduateTime;
    @BindView(R.id.rl_complete_resume_upload_avatar)
    RelativeLayout mRlUploadAvatar;
    @BindView(R.id.ll_complete_resume_education)
    LinearLayout mLlEducation;
    @BindView(R.id.ll_complete_resume_label)
    LinearLayout mLlLabel;
    @BindView(R.id.ll_avatar_single)
    LinearLayout mLlAvatarSingle;
    @BindView(R.id.scroll_shadow)
    View mScrollShadow;

    /**
     * Year-month strings such as "<year>-09". They stay empty until a date dialog or the automatic
     * estimate fills them, and they are sent as edutimefrom and edutimeto. AutoSetGraduateTime
     * reads inSchoolDate only when it is exactly seven characters long.
     */
    private String inSchoolDate = "";
    private String outSchoolDate = "";
    /**
     * The degree dialog sets mDegreeValue, mDegreeCode and isfulltime together. The value is
     * display text only, while the code is sent as "degree" and selects the offsets in
     * autoSetSchoolTime and AutoSetGraduateTime.
     */
    String mDegreeValue = "";
    String mDegreeCode = "";
    /**
     * Passed back into DegreeDialog so reopening it keeps the last choice, and sent as
     * "isfulltime" when the education card is saved.
     */
    String isfulltime = "1"; // 是否是全日制, 1:全日制
    /**
     * Number of labels switched on by LabelItemClickListener, which stops at 5. A value of 0
     * blocks saving when the label card needs a choice.
     */
    int CheckedCount = 0;


    /**
     * Created in setResumePhoto. onActivityResult creates a new one if it is still null when a
     * camera or album result arrives, because cropping goes through it.
     */
    private UserPicturePicker mPhotoPicker = null;

    /**
     * Filled by the picker's backPicPath callback. The camera result (3023) treats it as the
     * captured file, and the crop result (3024) reads the cropped image from it.
     */
    private String mPicPath = "";   // 拍照或相册选取后图片的路径
    /**
     * Both files are handed to UserPicturePicker.removeTempPhoto in jumpAndClose, and either may
     * still be null at that point.
     */
    private File mCutPicFile = null;  // 截取后的图片文件
    private Uri mImageUri = null;   // 图片的Uri
    private File mCameraFile = null; // 拍照的图片

    /**
     * Non-null and non-empty means a cropped photo is waiting to be uploaded. Deleting the photo
     * sets it back to null, and setResumePhoto tells the picker whether it is present.
     */
    private byte[] mImageByte = null; // 上传时的图像byte数组

    /**
     * mFromPage is only compared with FROM_RESUME_VIEWED_PAGE, and only to fire extra statistics
     * events on resume, save and skip.
     */
    public static final int FROM_RESUME_PAGE = 1; // 从简历信息页进入
    public static final int FROM_APP_START = 2; // 从app启动进入
    public static final int FROM_RESUME_VIEWED_PAGE = 3; // 从简历浏览页进入
    private int mFromPage = FROM_RESUME_PAGE;

    /**
     * Chooses between two families of statistics event names throughout the page. It does not
     * change the layout or what is saved.
     */
    private boolean mIsSingleUpdate = false; //是否单项修改;

    /**
     * These flags are the inverse of the has* extras: a card is shown when the resume lacks that
     * section.
     */
    private boolean mShowPhoto = false; //是否显示更新简历照片;
    private boolean mShowEdu = false; //是否显示更新简历教育经历;
    private boolean mShowSelfInfo = false; //是否显示更新简历自我描述;

    /**
     * When non-empty, it replaces the improve hint text and adds its own statistics events on
     * resume, save and skip. showActivity leaves the extra out when it is empty, so the field is
     * then null.
     */
    private String mImproveText = null; //提升文案; 有该文案则需要显示;

    /**
     * setupViews adds one per visible card, giving 0 to 3. The value 1 together with mShowPhoto
     * selects the standalone avatar layout and the photo-only save path.
     */
    private int mCardCount = 0; //显示几个卡片

    static {
        initJoinPoint();
    }

    // 点击防抖切面使用的连接点
    private static void initJoinPoint() {
        Factory factory = new Factory("CompleteResumeActivity.java", CompleteResumeActivity.class);
        sOnClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumecomplete.CompleteResumeActivity",
                        "android.view.View", "v", "", "void"), 343);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // The flags read here drive setupViews, onResume, back and saveResumeGuideTwo, so they
        // must be set before any of those run.
        Intent intent = getIntent();
        mIsSingleUpdate = intent.getBooleanExtra("isSingleUpdate", false);
        mShowPhoto = !intent.getBooleanExtra("hasPhoto", false);
        mShowEdu = !intent.getBooleanExtra("hasEdu", false);
        // The label card needs both a missing self-info section and a workYear of 0. For example,
        // hasSelfInfo false with workYear 0 shows it, and any non-zero workYear hides it.
        // showActivity already forces hasSelfInfo to true in that case.
        mShowSelfInfo = !intent.getBooleanExtra("hasSelfInfo", false) && Integer.valueOf(ResumeFragment.workYear) == 0;

        // Falls back to FROM_RESUME_PAGE when the caller passed no fromPage extra.
        mFromPage = intent.getIntExtra("fromPage", FROM_RESUME_PAGE);
        mImproveText = intent.getStringExtra("improveText");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The order matters. The layout must exist before ButterKnife binds it, and
        // initViewOrEvent registers listeners on the bound views, so swapping these steps would
        // hit null views.
        setContentView(R.layout.activity_complete_resume);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(mActivity, true, true);
        initViewOrEvent();

        // Without improve text, the hint keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(mImproveText)) {
            mTvImproveHint.setText(mImproveText);
        }

        // Each shown card adds one to mCardCount. For example, photo and education shown with
        // labels hidden gives 2, and photo alone gives 1.
        if (mShowPhoto) {
            mRlUploadAvatar.setVisibility(View.VISIBLE);
            mCardCount++;
        }else{
            mRlUploadAvatar.setVisibility(View.GONE);
        }
        if (mShowEdu) {
            mLlEducation.setVisibility(View.VISIBLE);
            mCardCount++;
        } else {
            // With the education card hidden, the avatar hint switches to an alternate string and
            // the small title hides its subtitle.
            mLlEducation.setVisibility(View.GONE);
            mTvAvatarUploadHint.setText(R.string.new_complete_resume_upload_avatar_hint);
            resumeSmallTitle.setSubTitleVisi(false);
        }
        if (mShowSelfInfo) {
            mLlLabel.setVisibility(View.VISIBLE);
            // Labels are fetched only when their card is shown, so labels stays null otherwise,
            // and getSelfinfo then returns "".
            getMyLabelData();
            mCardCount++;
        } else {
            mLlLabel.setVisibility(View.GONE);
        }

        // When the photo is the only card, the standalone avatar block takes the place of the
        // regular avatar card.
        if (mShowPhoto && mCardCount == 1) {
            mLlAvatarSingle.setVisibility(View.VISIBLE);
            mRlUploadAvatar.setVisibility(View.GONE);
        } else {
            mLlAvatarSingle.setVisibility(View.GONE);
        }

        // mIvAvatar must point at the ImageView inside whichever avatar block is visible, so a
        // crop result or a delete updates the one the user sees. This choice uses the same
        // condition as the visibility switch above.
        if (mShowPhoto && mCardCount == 1) {
            mIvAvatar = findViewById(R.id.iv_icon_single);
        } else {
            mIvAvatar = findViewById(R.id.iv_icon);
        }

        mBtnSaveFollow.setVisibility(View.VISIBLE);


        // The divider shadow shows once the scroll offset passes the info title's height plus
        // 32dp. For example, a 100px title at density 3 gives a threshold of 100 + 96 = 196px.
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // 移动距离大于标题布局高度，显示分割线
                if (y > mTvInfo.getHeight() + DisplayUtil.dip2px(32, mActivity)) {
                    mLlShadow.setVisibility(View.VISIBLE);

                } else {
                    mLlShadow.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Exposure events fire on every resume, including the return from the camera, album or
        // crop screens, so the same session can log them more than once.
        if (mIsSingleUpdate) {
            StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws");
        } else {
            StatisticsClickEvent.setEvent("jianlinew_wanzhengws");
        }
        if (mFromPage == FROM_RESUME_VIEWED_PAGE) {
            StatisticsClickEvent.setEvent("wanzhengws_popularity");
        }
        if (!TextUtils.isEmpty(mImproveText)) {
            StatisticsClickEvent.setEvent("jianlinew_wanzhengwsgx");
        }

        //照片模块曝光
        if (mShowPhoto) {
            if (mIsSingleUpdate) {
                StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_pic");
            } else {
                StatisticsClickEvent.setEvent("jianlinew_wanzhengws_pic");
            }
        }


        //照片模块仅自己，不与其他模块组合时，则统计该曝光;
        if (mShowPhoto && mCardCount == 1) {
            StatisticsClickEvent.setEvent("jianlinew_wanzhengws_piconly");
        }

        //教育模块曝光
        if (mShowEdu) {
            if (mIsSingleUpdate) {
                StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_edu");
            } else {
                StatisticsClickEvent.setEvent("jianlinew_wanzhengws_edu");
            }

        }


        //自评模块曝光
        if (mShowSelfInfo) {
            if (mIsSingleUpdate) {
                StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_evaluation");
            } else {
                StatisticsClickEvent.setEvent("jianlinew_wanzhengws_evaluation");
            }
        }
    }

    /**
     * 初始化控件响应
     */
    private void initViewOrEvent() {
        // Both avatar containers get the listener, and setupViews leaves only one of them visible.
        mLlAvatarSingle.setOnClickListener(this);
        mRlUploadAvatar.setOnClickListener(this);
        mTvDegree.setOnClickListener(this);
        mBtnSaveFollow.setOnClickListener(this);
        mLlInSchoolTime.setOnClickListener(this);
        mLlGraduateTime.setOnClickListener(this);
        mTvNoWrite.setOnClickListener(this);

        ResumeTextUtil.setEditTextDelete(mEtMajor, mIvDeleteMajor); // 专业方向删除;

        // Starts the degree field with an empty value so the hint text and its color are shown.
        ResumeTextUtil.setTextAndColor(mTvDegree, "", getResources().getString(R.string.resume_edu_exp_hint));


        // 学校名称联想下拉
        initAssociate();

    }

    private void initAssociate() {
        // Picking a suggestion fills the school field, clears its focus and shows the delete icon,
        // because the text was set from code rather than typed.
        new AssociateWindow(CompleteResumeActivity.this, mEtSchool, mIvDeleteSchoolName, "mddschool", new AssociatePopItemClick() {
            @Override
            public void onPopItemClick(String text) {
                mEtSchool.setText(text);
                mEtSchool.clearFocus();
                mIvDeleteSchoolName.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Holds the real click handling and runs when the debounce aspect proceeds the closure built
     * in onClick. It is static, so it reaches every field through the activity argument. Both
     * avatar ids open the same photo picker.
     */
    static final void onClick_aroundBody0(final CompleteResumeActivity activity, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.rl_complete_resume_upload_avatar:
            case R.id.ll_avatar_single:
                activity.setResumePhoto();
                break;
            case R.id.btn_save_follow:
                activity.saveResumeGuideTwo();
                break;
            case R.id.tv_degree:
                // 弹出学位选择框前隐藏软键盘
                SoftKeyboardUtil.hideInputMethod(activity.mActivity);
                // The current degree code and full-time flag are passed in so the dialog opens on
                // the previous selection.
                new DegreeDialog(activity.mActivity,
                        activity.mDegreeCode, activity.isfulltime, new DegreeDialog.OnDegreeChangeListener() {
                    @Override
                    public void setDate(String degreeCode, String degreeValue, String isFullTime) {
                        activity.mDegreeCode = degreeCode;
                        activity.mDegreeValue = degreeValue;
                        activity.isfulltime = isFullTime;
                        // For example, a value of V with isFullTime "1" shows V followed by the
                        // full-time bracket text, and any other flag shows V alone.
                        String degreetext = isFullTime.equals("1") ? activity.mDegreeValue + activity.getString(R.string.resume_all_day_bracket) :
                                activity.mDegreeValue;
                        ResumeTextUtil.setTextAndColor(activity.mTvDegree, degreetext, activity.getResources().getString(R.string.resume_edu_exp_hint));
                        // 学位选择后，自动计算入学时间
                        activity.autoSetSchoolTime();
                    }
                }).showDialog();
                break;
            case R.id.ll_in_school_time:
                // The current value is passed as the dialog's initial selection, and the chosen
                // value goes back into the matching field.
                activity.setSchoolDate(activity.mTvInSchoolTime, activity.inSchoolDate);
                break;
            case R.id.ll_graduate_time:
                activity.setSchoolDate(activity.mTvGraduateTime, activity.outSchoolDate);
                break;
            case R.id.tv_no_write:
                // The skip link goes through the same confirmation dialog as the title back
                // action.
                activity.back();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // 经由切面防止快速重复点击
        JoinPoint point = Factory.makeJP(sOnClickJoinPoint, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match what CompleteResumeActivity$AjcClosure1.run unpacks: activity at 0,
        // view at 1, join point at 2.
        Object[] state = {this, view, point};
        // The aspect decides whether the click goes on. onClick does nothing else, so all handling
        // lives in onClick_aroundBody0.
        aspect.avoidViewFastClick(new CompleteResumeActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }


    @Override
    protected void backToParentActivity() {
        back();

    }

    /**
     * Fires the skip and warning events, then asks for confirmation. OK logs a skip and closes the
     * page after a delay, and No only logs that the user stayed.
     */
    private void back() {
        if (mIsSingleUpdate){
            StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_skip");
        }else{
            StatisticsClickEvent.setEvent("jianlinew_wanzhengws_skip");
        }
        if (mFromPage == FROM_RESUME_VIEWED_PAGE) {
            StatisticsClickEvent.setEvent("wanzhengws_popularity_skip");
        }
        if (!TextUtils.isEmpty(mImproveText)) {
            StatisticsClickEvent.setEvent("jianlinew_wanzhengwsgx_skip");
        }

        if (mIsSingleUpdate){
            StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_warning");
        }else{
            StatisticsClickEvent.setEvent("jianlinew_wanzhengws_warning");
        }
        List<DialogButtonBean> beanList = new ArrayList<>();
        beanList.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok),
                new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        if (mIsSingleUpdate){
                            StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_warning_skip");
                        }else{
                            StatisticsClickEvent.setEvent("jianlinew_wanzhengws_warning_skip");
                        }

                        // The skipped-education record is written only when the education card was
                        // shown.
                        if (mShowEdu) {
                            // 记录跳过教育经历
                            RecordEventUtil recordEventUtil = new RecordEventUtil();
                            recordEventUtil.record("skip_guide_eduexp");
                        }
                        // The Handler is created on the thread running this button callback, and
                        // it closes the page 200 ms after the OK tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                jumpAndClose();
                            }
                        }, 200);
                    }
                }));
        beanList.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no),
                new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        if (mIsSingleUpdate){
                            StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_warning_continue");
                        }else{
                            StatisticsClickEvent.setEvent("jianlinew_wanzhengws_warning_continue");
                        }
                    }
                }));
        TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.resume_save_guide_info), beanList, false);
    }

    /**
     * 设置入学或毕业时间
     *
     * @param textView
     */
    public void setSchoolDate(final TextView textView, String date) {
        SoftKeyboardUtil.hideInputMethod(mActivity);
        DateDialogNoDay dateDialogNoDay = new DateDialogNoDay(CompleteResumeActivity.this, date, new DateDialogNoDay.OnYearOrMonthChangeListener() {
            @Override
            public void setDate(String year, String month) {
                // 入学时间在当前年份时，月份不能晚于当前月
                if (DateUtil.getCurrentYear() == Integer.parseInt(year)) {
                    if (Integer.parseInt(month) > DateUtil.getCurrentMonth()) {
                        if (textView.getId() == R.id.tv_in_school_time) {
                            // Months below 10 are zero-padded, so current month 4 becomes "04"
                            // while month 11 stays "11".
                            if (DateUtil.getCurrentMonth() < 10) {
                                month = "0" + DateUtil.getCurrentMonth();
                            } else {
                                month = String.valueOf(DateUtil.getCurrentMonth());
                            }
                        }
                    }
                }
                String date = year + "-" + month;
                switch (textView.getId()) {
                    // 入学时间
                    case R.id.tv_in_school_time:
                        inSchoolDate = date;
                        ResumeTextUtil.setTextAndColor(textView, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        break;
                    // 毕业时间
                    case R.id.tv_graduate_time:
                        outSchoolDate = date;
                        ResumeTextUtil.setTextAndColor(textView, outSchoolDate, getResources().getString(R.string.resume_graduate_hint));

                        break;
                }
            }
        });
        // Only the graduate dialog gets setDateNoLimited, and it has to be applied before
        // showDateDialog.
        if (textView.getId() == R.id.tv_graduate_time) {
            dateDialogNoDay.setDateNoLimited(true,5);
        }
        dateDialogNoDay.showDateDialog();
    }

    /**
     * 根据学位信息，出生年月来自动计算入学时间
     */
    final void autoSetSchoolTime() {
        // 选择学位后，根据生日自动推断入学时间
        String birthDay = UserCoreInfo.getBirthday();
        // Both values stay 0 unless the birthday parses. A 0 in either one skips the whole
        // estimate, which covers an empty birthday, one without "-", one that does not split into
        // exactly three parts, and one whose parts are not numbers.
        int birthYear = 0;
        int birthMonth = 0;
        // The estimate needs a degree code, so it does nothing until the degree dialog has set
        // one.
        if (!TextUtils.isEmpty(mDegreeCode) && !TextUtils.isEmpty(birthDay) && birthDay.contains("-")) {
            String birthDayArray[] = birthDay.split("-");
            if (birthDayArray.length == 3) {
                try {
                    birthYear = Integer.parseInt(birthDayArray[0]);
                    birthMonth = Integer.parseInt(birthDayArray[1]);
                } catch (NumberFormatException e) {
                    // 生日格式不正确时不自动计算
                    birthYear = 0;
                    birthMonth = 0;
                }
                if (birthYear != 0 && birthMonth != 0) {
                    // The entry year is the birth year plus an offset, with the lower offset for
                    // birth months 1 to 6: code 1 adds 12/13, codes 2–4 add 15/16, codes 5–6 add
                    // 18/19, code 7 adds 22/23, and -1 or 8 add 25/26. For example, birth year Y
                    // in month 3 with code 5 gives (Y+18)-09. For any other code no branch runs,
                    // and inSchoolDate keeps its previous value.
                    int inSchoolYear = birthYear;
                    if (TextUtils.equals(mDegreeCode, "1")) {
                        if (birthMonth <= 6) {
                            inSchoolYear = birthYear + 12;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        } else {
                            inSchoolYear = birthYear + 13;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        }
                    } else if (TextUtils.equals(mDegreeCode, "2")
                            || TextUtils.equals(mDegreeCode, "3")
                            || TextUtils.equals(mDegreeCode, "4")) {

                        if (birthMonth <= 6) {
                            inSchoolYear = birthYear + 15;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        } else {
                            inSchoolYear = birthYear + 16;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        }
                    } else if (TextUtils.equals(mDegreeCode, "5")
                            || TextUtils.equals(mDegreeCode, "6")) {

                        if (birthMonth <= 6) {
                            inSchoolYear = birthYear + 18;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        } else {
                            inSchoolYear = birthYear + 19;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        }
                    } else if (TextUtils.equals(mDegreeCode, "7")) {
                        if (birthMonth <= 6) {
                            inSchoolYear = birthYear + 22;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        } else {
                            inSchoolYear = birthYear + 23;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        }
                    } else if (TextUtils.equals(mDegreeCode, "-1")
                            || TextUtils.equals(mDegreeCode, "8")) {
                        if (birthMonth <= 6) {
                            inSchoolYear = birthYear + 25;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                        } else {
                            inSchoolYear = birthYear + 26;
                            inSchoolDate = inSchoolYear + "-09";
                            ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));
                        }
                    }
                    // 如果计算得到的入学时间在当前时间之后，则以当前日期作为入学日期
                    Calendar cal_1 = Calendar.getInstance();//获取当前日期
                    // For example, birth year Y in month 8 with code 7 gives Y+23. If that is
                    // later than the current year C, the entry becomes C-09, and the graduate
                    // estimate then starts from C.
                    int currentYear = cal_1.get(Calendar.YEAR);
                    if (inSchoolYear > currentYear) {
                        inSchoolDate = currentYear + "-09";
                        ResumeTextUtil.setTextAndColor(mTvInSchoolTime, inSchoolDate, getResources().getString(R.string.resume_in_school_time_hint));

                    }
                    // 选择学位后，根据学位信息自动推断毕业日期
                    AutoSetGraduateTime();
                }
            }
        }

    }

    /**
     * 根据学位信息和入学日期来自动计算毕业时间
     */
    private void AutoSetGraduateTime() {
        // Reads the field just written by autoSetSchoolTime. It needs a seven-character "YYYY-MM"
        // string and a non-empty degree value, and parses the year from the first four characters.
        String inSchoolDate = this.inSchoolDate;
        if (!TextUtils.isEmpty(inSchoolDate) && inSchoolDate.length() == 7) {
            if (!TextUtils.isEmpty(mDegreeValue)) {
                int year = Integer.parseInt(inSchoolDate.substring(0, 4));
                // For example, an entry of Y-09 gives (Y+4)-06 for codes 6 and 8, and (Y+3)-06 for
                // any other code, including codes the entry estimate did not recognise.
                if (TextUtils.equals(mDegreeCode, "6") || TextUtils.equals(mDegreeCode, "8")) {
                    // 从入学年份加上4来自动推断毕业时间
                    outSchoolDate = (year + 4) + "-06";
                    ResumeTextUtil.setTextAndColor(mTvGraduateTime, outSchoolDate, getString(R.string.resume_graduate_hint));

                } else {
                    // 从入学年份加上3来自动推断毕业时间
                    outSchoolDate = (year + 3) + "-06";
                    ResumeTextUtil.setTextAndColor(mTvGraduateTime, outSchoolDate, getString(R.string.resume_graduate_hint));

                }
            }
        }

    }

    /**
     * Runs at the start of each save response, so field errors from an earlier attempt never stay
     * next to a new result.
     */
    public void setErrorTextGone() {
        mTvErrorDegree.setVisibility(View.GONE);
        mTvErrorGraduateTime.setVisibility(View.GONE);
        mTvErrorInSchoolTime.setVisibility(View.GONE);
        mTvErrorMajor.setVisibility(View.GONE);
        mTvErrorSchool.setVisibility(View.GONE);
    }

    /**
     * 报错信息提示文字
     */
    public void setErrorText(String keyStr, String messageStr) {
        // Keys are matched by substring, and each check is independent, so one key can show
        // several labels. "edutimefrom" and "edutimeto" do not contain each other, so each reaches
        // only its own label.
        if (keyStr.contains("degree")) {
            ResumeTextUtil.showErrorText(keyStr, messageStr, "degree", mTvErrorDegree);
        }
        if (keyStr.contains("major")) {
            ResumeTextUtil.showErrorText(keyStr, messageStr, "major", mTvErrorMajor);
        }
        if (keyStr.contains("edutimefrom")) {
            ResumeTextUtil.showErrorText(keyStr, messageStr, "edutimefrom", mTvErrorInSchoolTime);
        }
        if (keyStr.contains("schoolname")) {
            ResumeTextUtil.showErrorText(keyStr, messageStr, "schoolname", mTvErrorSchool);
        }
        if (keyStr.contains("edutimeto")) {
            ResumeTextUtil.showErrorText(keyStr, messageStr, "edutimeto", mTvErrorGraduateTime);
        }
    }

    /**********************************************获取我的标签****************************************************/
    List<DataItemDetail> labels;

    /**
     * 获取选中标签的code, 以逗号分隔
     */
    public String getSelfinfo(String keyValue) {
        // Only the "markid" key uses labels; any other key returns "". For example, codes a, b and
        // c with a and c checked give "a,c".
        List<DataItemDetail> mlist = null;
        if (keyValue.equals("markid")) {
            mlist = labels;
        }
        if (mlist != null && mlist.size() > 0) {
            StringBuilder selectArray = new StringBuilder();
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).getBoolean("check")) {
                    selectArray.append(mlist.get(i).getString("code")).append(",");
                }
            }
            // Strips the trailing comma. With nothing checked, the builder is empty and "" is
            // returned.
            if (selectArray.length() > 1) {
                selectArray = selectArray.deleteCharAt(selectArray.length() - 1);
            }
            return selectArray.toString();
        } else {
            return "";
        }
    }

    /**
     * 显示标签recycleview
     */
    public void setMarkViews() {
        // Lays the labels out in four columns and builds a new adapter from the current labels on
        // each successful load, including retries.
        mRvLabel.setLayoutManager(new GridLayoutManager(mActivity, 4));
        LabelAdapter adapter = new LabelAdapter(labels);
        ResumeLabelDecoration itemDecoration = new ResumeLabelDecoration(ContextCompat.getDrawable(
                mActivity, R.drawable.shape_company_detail_divider));
        mRvLabel.addItemDecoration(itemDecoration);
        mRvLabel.setNestedScrollingEnabled(false);
        mRvLabel.setAdapter(adapter);

        // The listener keeps a reference to this activity, because the nested class is static and
        // reaches all state through that field.
        adapter.setOnItemClickListener(new LabelItemClickListener(this));

    }

    /**
     * 标签点击，最多选中5个
     */
    static class LabelItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        /**
         * Join point for onItemClick, built once when the class loads and reused for every label
         * tap.
         */
        private static JoinPoint.StaticPart sItemClickJoinPoint;
        final CompleteResumeActivity activity;

        static {
            initJoinPoint();
        }

        // 点击防抖切面使用的连接点
        private static void initJoinPoint() {
            Factory factory = new Factory("CompleteResumeActivity.java", LabelItemClickListener.class);
            sItemClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onItemClick",
                            "com.belretor.android.pages.resumecomplete.CompleteResumeActivity$LabelItemClickListener",
                            "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                            "void"), 686);
        }

        LabelItemClickListener(CompleteResumeActivity activity) {
            this.activity = activity;
        }

        /**
         * A checked label becomes unchecked, lowers the count and gets the grey style back. An
         * unchecked label becomes checked only while fewer than 5 are checked; at 5 a tip is shown
         * and nothing changes. For example, with 5 checked, tapping a sixth shows the tip, while
         * tapping a checked one brings the count to 4.
         */
        static final void onItemClick_aroundBody0(LabelItemClickListener listener, BaseQuickAdapter adapter, View view, int position,
                JoinPoint point) {
            CompleteResumeActivity activity = listener.activity;
            // The TextView casts below require the clicked item view to be the label's TextView
            // itself.
            if (activity.labels.get(position).getBoolean("check")) {
                activity.CheckedCount--;
                activity.labels.get(position).setBooleanValue("check", false);
                ((TextView) view).setTextColor(activity.getResources().getColor(R.color.black_666666));
                view.setBackgroundResource(R.drawable.shape_item_resume_label_no_selected);
            } else {
                if (activity.CheckedCount < 5) {
                    activity.CheckedCount++;
                    activity.mTvMyselfWarn.setVisibility(View.GONE);
                    activity.labels.get(position).setBooleanValue("check", true);
                    ((TextView) view).setTextColor(activity.getResources().getColor(R.color.red_ff5740));
                    view.setBackgroundResource(R.drawable.bg_rectangle_red_fff0f0_corners2);
                } else {
                    TipDialog.showTips(R.string.resume_text_select_max);
                }
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 经由切面防止快速重复点击
            JoinPoint point = Factory.makeJP(sItemClickJoinPoint, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});
            AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
            // The order must match CompleteResumeActivity$LabelItemClickListener$AjcClosure1.run:
            // listener, adapter, view, boxed position, join point.
            Object[] state = {this, adapter, view, Conversions.intObject(position), point};
            aspect.avoidBaseQuickRecyclerViewItemFastClick(new CompleteResumeActivity$LabelItemClickListener$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        }
    }

    /**
     * Binds only the label text. The selected colors are applied by the click handler, not during
     * binding.
     */
    private class LabelAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public LabelAdapter(List<DataItemDetail> data) {
            super(R.layout.item_resume_label, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            TextView textView = helper.getView(R.id.tv);

            textView.setText(item.getString("value"));
        }
    }

    /**********************************************获取我的标签****************************************************/


    private void saveResumeGuideTwo() {

        // Order of work: fire the save events, then apply the three local checks that can stop the
        // save, then take either the photo-only path or the combined education-and-label request.
        // Education fields are not checked here; server field errors are shown through
        // setErrorText instead.
        if (mIsSingleUpdate){
            StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_save");
        }else{
            StatisticsClickEvent.setEvent("jianlinew_wanzhengws_save");
        }

        if (mFromPage == FROM_RESUME_VIEWED_PAGE) {
            StatisticsClickEvent.setEvent("wanzhengws_popularity_save");
        }
        if (!TextUtils.isEmpty(mImproveText)) {
            StatisticsClickEvent.setEvent("jianlinew_wanzhengwsgx_save");
        }

        // Photo as the only card with no cropped photo shows the single-photo warning and stops.
        if (mShowPhoto && mCardCount == 1 && !isAvatarUpdata) {
            mTvPhotoSingleWarn.setVisibility(View.VISIBLE);
            return;
        }

        // Labels as the only card with none checked shows the label warning and stops.
        if (mShowSelfInfo && mCardCount == 1 && CheckedCount == 0) {
            mTvMyselfWarn.setVisibility(View.VISIBLE);
            return;
        }

        // Photo plus labels (education hidden) stops only when both are missing and then shows
        // both warnings. Supplying either one lets the save continue.
        if (mShowPhoto && mShowSelfInfo && mCardCount == 2 && !isAvatarUpdata && CheckedCount == 0) {
            mTvPhotoCardWarn.setVisibility(View.VISIBLE);
            mTvMyselfWarn.setVisibility(View.VISIBLE);
            return;
        }

        //只保存照片
        if (mCardCount == 1 && mShowPhoto) {
            // deletePhoto clears mImageByte but leaves isAvatarUpdata set, so a photo that was
            // picked and then deleted reaches the else branch and closes the page without any
            // request.
            if (mImageByte != null && mImageByte.length > 0) {
                TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
                UpdateUserPhoto(mImageByte);
            } else {
                StatisticsClickEvent.setEvent("jianlinew_wanzhengws_piconly_savewithnopic");
                jumpAndClose();
            }
            return;
        }

        //保存其他两项
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        // The first map identifies the user. The second carries only the fields of the cards that
        // are shown, so education and label codes travel in the same request.
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", UserCoreInfo.getMyUserid());

        Map<String, Object> education = new HashMap<>();
        if (mShowEdu) {
            education.put("schoolname", mEtSchool.getText().toString().trim());
            education.put("edutimefrom", inSchoolDate);
            education.put("edutimeto", outSchoolDate);
            education.put("majordesc", mEtMajor.getText().toString().trim());
            education.put("degree", mDegreeCode);
            education.put("isfulltime", isfulltime);
        }

        if (mShowSelfInfo) {
            education.put("markid", getSelfinfo("markid"));
        }

        // The request runs on a new thread and its results arrive on the main thread. Its
        // disposable goes into mCompositeDisposable.
        MddRetrofit.getHttpRequest("https://appapi.example/dd/")
                        .save_resume_guidetwo(map, education)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        // Returns before touching any views if the activity is gone by the time
                        // the response arrives.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        setErrorTextGone();
                        if (mShowEdu) {
                            if (mIsSingleUpdate) {
                                StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_edu_save");
                            } else {
                                StatisticsClickEvent.setEvent("jianlinew_wanzhengws_edu_save");
                            }
                        }
                        if (mShowSelfInfo) {
                            if (mIsSingleUpdate) {
                                StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_evaluation_save");
                            } else {
                                StatisticsClickEvent.setEvent("jianlinew_wanzhengws_evaluation_save");
                            }
                        }

                        // The photo is uploaded only after this save succeeds, so a failed
                        // education save never uploads it. The waiting tip stays up until
                        // jumpAndClose hides it.
                        if (mImageByte != null && mImageByte.length > 0) {
                            UpdateUserPhoto(mImageByte);
                        } else {
                            jumpAndClose();
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean isServerError, DataJsonResult data) {
                        // The tip is hidden and the message shown even if the activity is gone.
                        // Field errors are shown only for non-server failures that carry data, one
                        // setErrorText call per detail entry.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(msg);
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        setErrorTextGone();
                        if (!isServerError && data != null) {
                            Set<Map.Entry<String, String>> dataSet =
                                    data.toDataItemResult().detailInfo.getAllData().entrySet();
                            for (Map.Entry<String, String> next : dataSet) {
                                setErrorText(next.getKey(), next.getValue());
                            }
                        }
                    }
                });
    }


    /**
     * 设置简历图片
     */
    private void setResumePhoto() {
        // The picker reports its chosen path and Uri back through the callback, and the camera or
        // album result later arrives in onActivityResult.
        SoftKeyboardUtil.hideInputMethod(mActivity);
        mPhotoPicker = new UserPicturePicker(CompleteResumeActivity.this, R.string.resume_photopicker_title);
        UserPicturePicker.PictureCallback photoPicker = new UserPicturePicker.PictureCallback() {
            // 删除头像
            public void deletePhoto() {
                List<DialogButtonBean> beanList = new ArrayList<>();
                beanList.add(DialogButtonBean.getTextButtonBean(getResources().getString(R.string.common_text_ok),
                        new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                            @Override
                            public void onBtnClick() {
                                // Confirming the delete restores the default avatar and drops the
                                // pending bytes. Cancel has no listener.
                                mIvAvatar.setImageResource(R.drawable.resume_picture_boy);
                                mImageByte = null;
                            }
                        }));
                beanList.add(DialogButtonBean.getNegativeTextButtonBean(getResources().getString(R.string.common_text_no), null));
                TipDialog.showPureTextMixTipDialog(mActivity, getResources().getString(R.string.common_text_message_tips),
                        getResources().getString(R.string.resume_photopicker_delete_msg), beanList, false);
            }

            public void backPicUri(Uri uri) {
                mImageUri = uri;
            }

            public void backPicPath(String path) {
                mPicPath = path;
            }
        };
        // The second argument tells the picker whether a cropped photo is currently pending.
        mPhotoPicker.showPickerChoice(photoPicker, !(mImageByte == null || mImageByte.length <= 0));
    }


    /**
     * Set to true only after a crop decodes into both a bitmap and bytes, and to false when
     * decoding fails. The save checks read it.
     */
    private boolean isAvatarUpdata;

    /**
     * Success fires the photo save event and closes the page. Failure shows the message and still
     * closes it, so a failed photo upload never keeps the user here after the education data has
     * already been saved.
     */
    private void UpdateUserPhoto(final byte[] imageByte) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", UserCoreInfo.getMyUserid());

        Map<String, Object> photo = new HashMap<>();
        //修改用户头像
        photo.put("photo", Base64.encodeToString(imageByte, Base64.DEFAULT));
        MddRetrofit.getHttpRequest("https://appapi.example/api/")
                        .set_photo(map, photo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        if (mShowPhoto) {
                            if (mIsSingleUpdate) {
                                StatisticsClickEvent.setEvent("jianlinew_wanzhengdxws_pic_save");
                            } else {
                                StatisticsClickEvent.setEvent("jianlinew_wanzhengws_pic_save");
                            }
                        }
                        jumpAndClose();

                    }

                    @Override
                    public void onFail(String msg, boolean isServerError, DataJsonResult data) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        TipDialog.showTips(msg);
                        jumpAndClose();
                    }
                });
    }

    /**
     * Shared exit path for every save or skip outcome: hide the keyboard and waiting tip, delete
     * the temporary camera and crop files, notify MyInfoChangeEvent subscribers with
     * "resume_create", then finish.
     */
    private void jumpAndClose() {
        SoftKeyboardUtil.hideInputMethod(CompleteResumeActivity.this);

        TipDialog.hiddenWaitingTips(CompleteResumeActivity.this);
        UserPicturePicker.removeTempPhoto(mCutPicFile, mCameraFile);

        RxBus.getInstance().post("MyInfoChangeEvent", new MyInfoChangeEvent("resume_create"));
        finish();
    }


    /**
     * Starts the page with the has* flags that onInitParams inverts into card visibility. A
     * non-zero workYear sets hasSelfInfo, so the label card stays hidden for those users.
     */
    public static void showActivity(Activity activity, boolean isSingleUpdate, boolean hasPhoto, boolean hasEdu, boolean hasSelfInfo, String improveText, int fromPage) {
        Intent intent = new Intent();

        intent.putExtra("fromPage", fromPage);
        intent.putExtra("isSingleUpdate", isSingleUpdate);
        intent.putExtra("hasPhoto", hasPhoto);
        intent.putExtra("hasEdu", hasEdu);
        intent.putExtra("hasSelfInfo", hasSelfInfo || Integer.valueOf(ResumeFragment.workYear) != 0);
        if (!TextUtils.isEmpty(improveText)) {
            intent.putExtra("improveText", improveText);
        }
        intent.setClass(activity, CompleteResumeActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Assigned in setupViews to the avatar view in whichever block is visible, and null before
     * that.
     */
    private ImageView mIvAvatar;

    /**
     * 获得我的有足迹标签
     */
    public void getMyLabelData() {
        // Shows the loading view while fetching. A non-empty list is stored in labels and shown in
        // the grid, while an empty list or a failure shows the error view with a retry that calls
        // this method again.
        mLoadingTextView.showLoadingView();
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        MddRetrofit.getHttpRequest("https://appapi.example/dd/")
                        .get_dd_mymark(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mLoadingTextView.setVisibility(View.GONE);

                        // A null body leaves both the grid and the loading view hidden.
                        if (data == null) {
                            return;
                        }
                        DataItemResult markInfo = data.getChildResult("resultbody");
                        if (markInfo != null && markInfo.getDataList() != null &&
                                markInfo.getDataList().size() > 0){
                            labels = markInfo.getDataList();
                            mRvLabel.setVisibility(View.VISIBLE);
                            mLoadingTextView.setVisibility(View.GONE);
                            setMarkViews();
                        }else{
                            mRvLabel.setVisibility(View.GONE);
                            mLoadingTextView.setVisibility(View.VISIBLE);
                            mLoadingTextView.showErrorLoadingView(data.getMessage());
                            mLoadingTextView.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                                @Override
                                public void onCommonLoadClick(int loadingStatus) {
                                    getMyLabelData();
                                }
                            });
                        }


                    }

                    @Override
                    public void onFail(String msg, boolean isServerError, DataJsonResult data) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        mRvLabel.setVisibility(View.GONE);
                        mLoadingTextView.setVisibility(View.VISIBLE);
                        mLoadingTextView.showErrorLoadingView(msg);
                        mLoadingTextView.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                            @Override
                            public void onCommonLoadClick(int loadingStatus) {
                                getMyLabelData();
                            }
                        });

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for camera (3023), crop (3024) and album (3026) are handled; every other
        // result falls through untouched.
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照返回
        if (requestCode == 3023 && Activity.RESULT_OK == resultCode) {
            if (mPhotoPicker == null) {
                mPhotoPicker = new UserPicturePicker(mActivity, R.string.resume_photopicker_title);
            }
            // The camera result needs the path reported by the picker callback. A missing path
            // shows an unknown-error tip, and a path with no file on disk is ignored without a
            // message.
            if (mPicPath == null || mPicPath.length() <= 0) {
                TipDialog.showTips(R.string.common_error_unkown_reason);
            } else {
                mCameraFile = new File(mPicPath);
                if (mCameraFile.exists()) {
                    mPhotoPicker.cutImageFromFile(mCameraFile);
                }
            }

        // 裁剪返回
        } else if (requestCode == 3024 && Activity.RESULT_OK == resultCode) {
            // The crop is used only when the size check returns 0. The bitmap is then decoded from
            // mPicPath and turned into upload bytes with the 330 and 270 arguments.
            if (0 == ImageUploadCheckUtil.checkFileSizeAndByte(mPicPath)) {
                mCutPicFile = new File(mPicPath);
                Bitmap uploadMap = ImageUtil.getUploadBitmapForPath(mPicPath);
                mImageByte = ImageUtil.getUploadBytesForBitmap(uploadMap, 330, 270);
                // On success the flag is set, both photo warnings are hidden and the preview is
                // shown. A failed decode clears the flag and shows a tip, while mImageByte keeps
                // whatever the conversion returned.
                if (mImageByte != null && uploadMap != null) {
                    isAvatarUpdata = true;
                    mTvPhotoSingleWarn.setVisibility(View.GONE);
                    mTvPhotoCardWarn.setVisibility(View.GONE);

                    mIvAvatar.setImageBitmap(uploadMap);
                } else {
                    isAvatarUpdata = false;
                    TipDialog.showTips(R.string.resume_summary_modify_photo_fail);
                }
            }

        // 相册选择返回
        } else if (requestCode == 3026 && Activity.RESULT_OK == resultCode) {
            if (data != null && data.getData() != null) {
                Uri dataUri = data.getData();
                if (mPhotoPicker == null) {
                    mPhotoPicker = new UserPicturePicker(mActivity, R.string.resume_photopicker_title);
                }
                // intent中有值或者pathUri有路径，都可进行裁剪
                String mPicturePath = Uri2PathUtil.getRealPathFromUri_AboveApi19(mActivity, dataUri);
                // The size check uses the path resolved from the Uri, falling back to
                // UserPicturePicker.getPhotoBitmapPath when that is empty. Cropping then starts
                // from the original Uri only when the check returns 0.
                if (0 == ImageUploadCheckUtil.checkFileSizeAndByteBeforeCut(TextUtils.isEmpty(mPicturePath) ? UserPicturePicker.getPhotoBitmapPath(data) : mPicturePath)) {
                    mPhotoPicker.cutImageFromUrI(data.getData());
                }
            } else {
                TipDialog.showTips(R.string.resume_summary_select_photo_fail);
            }
        }
    }
}
