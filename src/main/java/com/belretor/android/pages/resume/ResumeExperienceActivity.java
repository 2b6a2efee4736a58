/*
 * Edits a single work-experience entry: company, job function, start and end month, industry, and
 * a free-text description. Setup loads the description templates from the dictionary cache or the
 * network. It then either fetches the existing entry named by workid, which fills the fields and
 * loads industries for its job code, or loads popular industries for a blank entry. The loading
 * view stays up until the industry request ends. When the chosen job code has a template and the
 * description is empty, tappable phrase chips replace the text box; the confirm button animates
 * them into a sentence. Saving posts all fields, broadcasts change events on RxBus and leaves
 * through back(), which may open the next resume-creation step.
 */
package com.belretor.android.pages.resume;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.lib_v1.app.AppCoreInfo;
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
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.common.rxbus.event.ResumeExperienceChangeEvent;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.view.ResumeFragment;
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity;
import com.belretor.android.pages.jobdetail.util.CreateResumeForApplyCallBack;
import com.belretor.android.pages.resume.activity.CreateResume2Activity;
import com.belretor.android.pages.resume.activity.ResumeBaseInfoActivity;
import com.belretor.android.pages.resume.util.AssociatePopItemClick;
import com.belretor.android.pages.resume.util.RecordEventUtil;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.resume.view.AssociateWindow;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.TextUtil;
import com.belretor.android.util.TimeUtils;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LineBreakLayout;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.DateDialogNoDay;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick handles the job field, the chip confirm button, save,
 * the skip button in the top bar and taps on the description error text.
 */
public class ResumeExperienceActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.et_description)
    EditText mEtDescription;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.scrollView)
    CustomScrollView mScrollView;
    @BindView(R.id.iptl_company)
    InputTextLayout mIptlCompany;
    @BindView(R.id.iptl_job)
    InputTextLayout mIptlJob;
    @BindView(R.id.iptl_indate)
    InputTextLayout mIptlIndate;
    @BindView(R.id.iptl_outdate)
    InputTextLayout mIptlOutdate;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.fl_confirm)
    FrameLayout mFlConfirm;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.rl_description_container)
    FrameLayout mRlDescriptionContainer;
    @BindView(R.id.fl_description2)
    LineBreakLayout mFlDescription2;
    @BindView(R.id.tv_error_work_desc)
    TextView mTvErrorWorkDesc;
    @BindView(R.id.ll_fl_container)
    LinearLayout mLlFlContainer;
    @BindView(R.id.iv_bg_bottom)
    ImageView mIvBgBottom;
    @BindView(R.id.iv_bg_mid)
    ImageView mIvBgMid;
    @BindView(R.id.fbl_trade)
    FlexboxLayout mFblTrade;
    @BindView(R.id.tv_trade_error)
    TextView mTvTradeError;
    @BindView(R.id.ll_trade)
    LinearLayout mLlTrade;

    /**
     * Description templates from the "dd_workdescribe" dictionary, each matched on "code" against
     * the job code. They stay null until the cache or network delivers them; while null, choosing
     * a job always falls back to the plain text box.
     */
    private List<DataItemDetail> mWorkdescribes;

    /**
     * Empty means a new entry; a non-empty value makes setupViews call getExpDetail. The value is
     * sent unchanged as "workid" on save.
     */
    private String mWorkid = "";
    /**
     * Filled from the logged-in user id and sent as "userid" with every request here.
     */
    private String mResumeid = "";
    /**
     * Only drives the counter colour: above this count the counter turns the accent colour.
     * Nothing in this class truncates or blocks longer text.
     */
    private int mMaxTextLength = 1000;
    /**
     * Holds "year-month" strings from the date dialog or the loaded entry; outDate may also hold
     * the "now" resource string, which setExpDetail sends as an empty timeto.
     */
    private String inDate = "";
    private String outDate = "";
    /**
     * The code is what gets saved as "funtype"; the value is the label shown in the job field.
     */
    private String mJobCode = "";
    private String mJobValue = "";
    /**
     * Only set from a loaded entry; on save an empty position falls back to mJobValue.
     */
    private String mPosition="";
    /**
     * Holds at most the current job as a single entry, passed to the picker as its preselection.
     */
    private Map<String, String> mJobMap = new HashMap<>();
    /**
     * oldData is a snapshot taken in setJobExp, and newData is rebuilt on back from the same
     * fields in the same order. Any difference makes back ask before discarding. For a new entry
     * oldData stays empty, so leaving with every field still blank exits with no dialog.
     */
    private StringBuffer oldData = new StringBuffer();
    private StringBuffer newData = new StringBuffer();

    /**
     * Entry-point codes passed as "frompage"; they pick the title, the statistics events, whether
     * back is blocked and where back() and a successful save go.
     */
    public static final int FROM_RESUME_EXPERIENCE_LIST = 3;
    public static final int FROM_RESUME_CREATE_1 = 4;
    public static final int FROM_RESUME_PAGE = 6;//从简历页面进入
    public static final int FROM_UPDATE_RESUME_2 = 5;

    /**
     * When true, the top bar shows a skip button instead of back, and back() chains to
     * CreateResume2Activity.
     */
    private boolean mIsShowJumpButton = false;
    /**
     * Taken from the template's "typecend" field in setDescriptionView and used as a sentence
     * ending by getInputText.
     */
    private String mEndString = "";
    /**
     * Static so the callback given to showActivity survives into the new instance. back() hands it
     * to the next creation step and then nulls it. A second showActivity call overwrites it.
     */
    private static CreateResumeForApplyCallBack mCallBack;
    private int mFromPage = FROM_RESUME_EXPERIENCE_LIST;

    //行业相关
    private String mTradeCode = "";
    /**
     * The selected industry; empty means none. It is toggled by the chips, set from the "more"
     * picker and saved as "indtype".
     */
    private String mTradeValue = "";
    /**
     * mDescribes holds every chip built from the template; mCheckedDescribes holds the checked
     * ones in the order they were tapped, which is the order getInputText uses.
     */
    private List<DataItemDetail> mDescribes;
    private List<DataItemDetail> mCheckedDescribes;
    /**
     * mTradeData holds at most five server suggestions. mShowTradeData is what gets rendered: the
     * suggestions, possibly with the selected industry prepended when it is not among them.
     */
    private List<DataItemDetail> mTradeData = new LinkedList<>();
    private List<DataItemDetail> mShowTradeData = new LinkedList<>();
    /**
     * True when the industry came from a suggestion chip and false when it came from the "more"
     * picker. It only chooses which statistics event is recorded on a successful save.
     */
    private boolean isTradeFromDefault = true;
    /**
     * Set only by checkIsNeedShowDescriptionView when it returns true; setDescriptionView reads
     * it, so it must not be called before such a match.
     */
    private DataItemDetail mChooseWorkdescribe;
    /**
     * Cleared at the start of each getTrade call, which disposes any earlier industry request so
     * only the latest job code's response renders.
     */
    private CompositeDisposable mTradeDisposals=new CompositeDisposable();
    /**
     * Created in initAssociate during setupViews and hidden in onPause, so setupViews must run
     * before the first pause.
     */
    private AssociateWindow associateWindow;

    /**
     * Stores the callback in the static field before starting the activity. The extra keys must
     * match the ones onInitParams reads.
     */
    public static void showActivity(MddBasicActivity mActivity, String workid, boolean isShowJumpButton, int fromPage,
                                    final CreateResumeForApplyCallBack callBack) {
        mCallBack = callBack;
        Intent intent = new Intent();
        intent.putExtra("workid", workid);
        intent.putExtra("frompage", fromPage);
        intent.putExtra("isShowJumpButton", isShowJumpButton);
        intent.setClass(mActivity, ResumeExperienceActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing workid becomes null here and is normalised to "" below, so later isEmpty
        // checks and the "workid" request parameter never see null.
        mWorkid = intent.getStringExtra("workid");
        mIsShowJumpButton = intent.getBooleanExtra("isShowJumpButton", false);
        mResumeid = UserCoreInfo.getMyUserid();
        // Defaults to FROM_RESUME_EXPERIENCE_LIST when the caller passes no page code.
        mFromPage = intent.getIntExtra("frompage", FROM_RESUME_EXPERIENCE_LIST);
        if (mWorkid == null) {
            mWorkid = "";
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_experience);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        // Entries opened from the list or the resume page get the plain title; the creation flows
        // get the "recent experience" title.
        if (mFromPage == FROM_RESUME_EXPERIENCE_LIST || mFromPage == FROM_RESUME_PAGE) {
            setTitle(R.string.activity_title_resume_experience);
        } else {
            setTitle(R.string.activity_title_resume_experience_recent);
        }
        // The skip path is handled under R.id.rightButton in onClick; hiding the left button
        // leaves skipping or saving as the only on-screen exits.
        if (mIsShowJumpButton) {
            mTopView.setRightTitle(R.string.common_text_jump);
            mTopView.getRightButton().setTextColor(getResources().getColor(R.color.black_999999));
            mTopView.setRightButtonClick(true);
            mTopView.setLeftButtonVisible(false);
        }
        // In the first creation step without skip, there is no back button, and onKeyDown also
        // swallows the back key.
        if (mFromPage == FROM_RESUME_CREATE_1 && !mIsShowJumpButton) {
            mTopView.setLeftButtonVisible(false);
        }
        // Started first so the templates may be ready when the entry detail arrives. If the
        // network fetch is still pending then, checkIsNeedShowDescriptionView returns false and
        // the text box is shown.
        getDdWorkdescribe();
        // The form stays hidden until getTrade finishes, on success or failure, or until
        // getExpDetail fails and shows its retry view.
        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        // An existing entry loads its detail, which in turn calls getTrade with its job code; a
        // new entry asks for popular industries with an empty code.
        if (!TextUtils.isEmpty(mWorkid)) {
            getExpDetail();
        } else {
            //此处workid为空，说明是新加工作经历，此时需要加载热门行业
            getTrade("", false);
        }

        // Text-box mode is the default; setJobExp or a job pick may switch to chip mode later.
        showInputDescriptionLayout();

        // While a finger is down on the multi-line description, the scroll view is told not to
        // intercept, so the text scrolls its own content. Returning false keeps the EditText's
        // normal touch handling.
        mEtDescription.setOnTouchListener(new View.OnTouchListener() {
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


        mEtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts on every change using TextUtil.getTextSize. With the limit at 1000, a
                // count of 1001 turns the counter accent-coloured and a count of 1000 keeps it
                // grey; the text is the same either way.
                int textSize = TextUtil.getTextSize(mEtDescription.getText().toString());
                String sText = String.format(getString(R.string.common_text_words_limit_format), String.valueOf(textSize), String.valueOf(mMaxTextLength));

                if (mMaxTextLength < textSize) {
                    mTvLength.setText(sText);
                    mTvLength.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTvLength.setText(sText);
                    mTvLength.setTextColor(getResources().getColor(R.color.grey_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the counter once before any typing, since the watcher only fires on later changes.
        int textSize = TextUtil.getTextSize(mEtDescription.getText().toString());
        String sText = String.format(getString(R.string.common_text_words_limit_format), String.valueOf(textSize), String.valueOf(mMaxTextLength));
        mTvLength.setText(sText);

        // Tapping the job field opens the picker with the current job preselected. 10004 is the
        // same value onActivityResult matches on "SelectType" to handle the chosen job.
        mIptlJob.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityOrJobActivity.showActivity(ResumeExperienceActivity.this, mJobMap, 10004,
                        1, true, true,
                        20006, "");
            }
        });
        // Type 1 marks the start date, so setDate stores into inDate and rechecks it against the
        // work year.
        mIptlIndate.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mIptlIndate, inDate, 1);
            }
        });
        // Type 2 marks the end date, whose dialog also offers the "now" option.
        mIptlOutdate.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mIptlOutdate, outDate, 2);
            }
        });

        // Registers the plain click too, so onClick's iptl_job case opens the same picker.
        mIptlJob.setOnClickListener(this);

        mTvNext.setOnClickListener(this);
        mFlConfirm.setOnClickListener(this);
        mTvErrorWorkDesc.setOnClickListener(this);

        // Must run during setup because onPause dereferences associateWindow.
        initAssociate();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-view event chosen by entry point; opening from the resume page records
        // none.
        if (mFromPage != FROM_RESUME_PAGE) {
            if (mFromPage == FROM_RESUME_EXPERIENCE_LIST) {
                StatisticsClickEvent.setEvent("editxp");
            } else if (mFromPage == FROM_UPDATE_RESUME_2) {
                StatisticsClickEvent.setEvent("jianli_zuijinexpnew");
            } else {
                StatisticsClickEvent.setEvent("jianli_zuijinexp");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iptl_job:
                SelectCityOrJobActivity.showActivity(this, mJobMap, 10004, 1, true, true, 20006, "");
                break;
            // The event only fires when at least one chip is checked, but the animation runs
            // regardless. Its end fills the description from the checked chips, replacing whatever
            // the box held; with nothing checked it becomes empty.
            case R.id.fl_confirm:
                if (mCheckedDescribes != null && mCheckedDescribes.size() > 0) {
                    StatisticsClickEvent.setEvent("jianli_exp_ai_effect");
                }
                startAnimator();
                break;

            // Saves straight away with no local validation; the server's field errors come back
            // through setErrorText.
            case R.id.tv_next:
                setExpDetail();
                break;
            // The positive button keeps the user on the page and only records an event; the other
            // button records the skip and leaves through back(false), which may still chain to the
            // next creation step.
            case R.id.rightButton:
                if (mFromPage != FROM_RESUME_EXPERIENCE_LIST && mFromPage != FROM_RESUME_PAGE) {
                    StatisticsClickEvent.setEvent("jianli_zuijinexp_skip");
                    StatisticsClickEvent.setEvent("jianli_exp_warning");
                }
                TipDialog.showConfirm("", getString(R.string.resume_create_resume2_back_info),
                        getString(R.string.resume_create_resume2_back_positive),
                        getString(R.string.resume_create_resume2_back_negative), new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int position) {
                                if (position == DialogInterface.BUTTON_POSITIVE) {
                                    if (mFromPage != FROM_RESUME_EXPERIENCE_LIST && mFromPage != FROM_RESUME_PAGE) {
                                        StatisticsClickEvent.setEvent("jianli_exp_warning_continue");
                                    }

                                } else {
                                    if (mFromPage != FROM_RESUME_EXPERIENCE_LIST && mFromPage != FROM_RESUME_PAGE) {
                                        StatisticsClickEvent.setEvent("jianli_exp_warning_skip");
                                    }
                                    new RecordEventUtil().record("skip_guide_workexp");
                                    back(false);
                                }
                            }
                        });

                break;
            // Tapping the description error focuses the text box and raises the keyboard so the
            // user can fix it.
            case R.id.tv_error_work_desc:
                mEtDescription.requestFocus();
                mEtDescription.requestFocusFromTouch();
                SoftKeyboardUtil.showInputMethod(mActivity, mEtDescription);
                break;
            default:
                break;
        }
    }

    /**
     * Kept as fields so clearAnimator can cancel whichever set is running when the activity is
     * destroyed.
     */
    private AnimatorSet hideAnimSet;
    private AnimatorSet showAnimSet;

    private void startAnimator() {
        // Both containers are pivoted at the bottom centre measured from the chip container, so
        // the text box grows from the point the chips shrink towards.
        mRlDescriptionContainer.setPivotX(mLlFlContainer.getWidth() / 2);
        mRlDescriptionContainer.setPivotY(mLlFlContainer.getHeight());
        mLlFlContainer.setPivotX(mLlFlContainer.getWidth() / 2);
        mLlFlContainer.setPivotY(mLlFlContainer.getHeight());
        ObjectAnimator etScaleXShow;
        // These show animators are built now but only started from onAnimationEnd, once the hide
        // sequence has finished.
        etScaleXShow = ObjectAnimator.ofFloat(mRlDescriptionContainer, "scaleX", 0, 1).setDuration(400);
        ObjectAnimator etScaleYShow;
        etScaleYShow = ObjectAnimator.ofFloat(mRlDescriptionContainer, "scaleY", 0, 1).setDuration(400);
        ObjectAnimator lfScaleXHide = ObjectAnimator.ofFloat(mLlFlContainer, "scaleX", 1, 0).setDuration(400);
        ObjectAnimator lfScaleYHide = ObjectAnimator.ofFloat(mLlFlContainer, "scaleY", 1, 0).setDuration(400);


        // The confirm label is cleared and swapped for the clock drawable so the button spins as
        // an icon.
        mTvConfirm.setText("");
        mTvConfirm.setBackgroundResource(R.drawable.resume_button_clock);
        // The bottom image pulses 1, 0.8, 1, 0.8 over 600 ms while the confirm button turns 540
        // degrees.
        ObjectAnimator ivBgBottomScalexHide = ObjectAnimator.ofFloat(mIvBgBottom, "scaleX", 1, 0.8f, 1, 0.8f).setDuration(600);
        ObjectAnimator ivBgBottomScaleyHide = ObjectAnimator.ofFloat(mIvBgBottom, "scaleY", 1, 0.8f, 1, 0.8f).setDuration(600);
        ObjectAnimator ivBgBottomAlphaHide = ObjectAnimator.ofFloat(mIvBgBottom, "alpha", 1, 0).setDuration(200);
        ObjectAnimator tvScaleRotationHide = ObjectAnimator.ofFloat(mTvConfirm, "rotation", 0, 540).setDuration(600);
        ObjectAnimator flScaleXHide = ObjectAnimator.ofFloat(mFlConfirm, "scaleX", 1, 0).setDuration(400);
        ObjectAnimator flScaleYHide = ObjectAnimator.ofFloat(mFlConfirm, "scaleY", 1, 0).setDuration(400);


        // Timeline: the pulse and spin run together from 0 to 600 ms, and the 200 ms fade runs
        // after the spin (600 to 800 ms). Because flScaleYHide is tied to start after the fade, it
        // and the three scales played with it shrink the button and chip container from 800 to
        // 1200 ms.
        hideAnimSet = new AnimatorSet();
        hideAnimSet.play(ivBgBottomScalexHide).with(ivBgBottomScaleyHide);
        hideAnimSet.play(ivBgBottomScaleyHide).with(tvScaleRotationHide);
        hideAnimSet.play(ivBgBottomAlphaHide).after(tvScaleRotationHide);
        hideAnimSet.play(flScaleXHide).with(flScaleYHide).with(lfScaleXHide).with(lfScaleYHide);

        hideAnimSet.play(flScaleYHide).after(ivBgBottomAlphaHide);

        hideAnimSet.start();
        hideAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Runs when the hide set ends. Cancelling from clearAnimator also ends the set, so
            // this can run during destruction.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops view work on a destroyed page after clearAnimator cancels the set.
                if(isDestroyed()){
                    //页面已销毁时不再继续后续动画
                    return;
                }
                    // Switches to text-box mode, writes the generated sentence, then scales the
                    // save button and text container in together.
                    mTvNext.setVisibility(View.VISIBLE);
                    mFlConfirm.setVisibility(View.GONE);
                    mLlFlContainer.setVisibility(View.GONE);
                    mRlDescriptionContainer.setVisibility(View.VISIBLE);
                    // Setting the text triggers the watcher, so the counter updates to the
                    // generated length.
                    mEtDescription.setText(getInputText());
                    ObjectAnimator tvNextScaleX = ObjectAnimator.ofFloat(mTvNext, "scaleX", 0, 1).setDuration(400);
                    ObjectAnimator tvNextScaleY = ObjectAnimator.ofFloat(mTvNext, "scaleY", 0, 1).setDuration(400);
                    showAnimSet = new AnimatorSet();
                    showAnimSet.play(tvNextScaleX).with(tvNextScaleY).with(etScaleXShow).with(etScaleYShow);
                    showAnimSet.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void initAssociate() {
        // Attaches a suggestion popup to the company input under the "coname" key. Choosing a
        // suggestion writes it into the field and drops focus from the input.
        associateWindow = new AssociateWindow(this, mIptlCompany.getEtInput(), mIptlCompany.getIvDelete(), "coname", new AssociatePopItemClick() {
            @Override
            public void onPopItemClick(String data) {
                mIptlCompany.setText(data);
                mIptlCompany.getEtInput().clearFocus();
            }
        });

    }

    /**
     * Builds the description from the checked chips in tap order. Type "a" values follow the
     * resume_personal prefix and are joined by full-width commas. Type "b" values sit between
     * resume_in_work and resume_class. For checked a chips X and Y and b chip Z, string1 becomes
     * "X，Y，", its final comma is deleted and "。" appended, and the b part follows. No checked
     * chips gives an empty string.
     */
    private String getInputText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (mCheckedDescribes != null && mCheckedDescribes.size() > 0) {
            StringBuilder string1 = new StringBuilder();
            StringBuilder string2 = new StringBuilder();
            StringBuilder string3 = new StringBuilder();
            for (int i = 0; i < mCheckedDescribes.size(); i++) {
                DataItemDetail itemDetail = mCheckedDescribes.get(i);
                if (itemDetail.getString("type").equals("a")
                        && itemDetail.getBoolean("check")) {
                    string1.append(itemDetail.getString("value"));
                    string1.append("，");
                } else if (itemDetail.getString("type").equals("b")
                        && itemDetail.getBoolean("check")) {
                    string2.append(itemDetail.getString("value"));
                    string2.append("，");
                }
            }
            // The length test skips a group with no values; a single empty value plus its comma
            // has length 1 and is skipped too.
            if (string1.length() > 1) {
                stringBuilder.append(getString(R.string.resume_personal));
                stringBuilder.append(string1);
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                stringBuilder.append("。");
            }
            if (string3.length() > 1) {
                stringBuilder.append("有");
                stringBuilder.append(string3);
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                stringBuilder.append(mEndString);
            }
            if (string2.length() > 1) {
                stringBuilder.append(getString(R.string.resume_in_work));
                stringBuilder.append(string2);
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                stringBuilder.append(getString(R.string.resume_class));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Cancelling fires the sets' end listeners, which check isDestroyed before touching views;
     * nulling the fields makes a repeat call harmless.
     */
    private void clearAnimator() {
        if (hideAnimSet != null) {
            hideAnimSet.cancel();
            hideAnimSet = null;
        }
        if (showAnimSet != null) {
            showAnimSet.cancel();
            showAnimSet = null;
        }
    }

    /**
     * Hides the keyboard, then opens a month picker preselected with the given date. The chosen
     * value is written to the field and to inDate or outDate according to type.
     */
    public void setDate(final InputTextLayout textView, String date, final int type) {
        SoftKeyboardUtil.hidenInputMethod(mActivity);
        final String endString = getString(R.string.common_text_now);
        DateDialogNoDay mDateDialogNoDay = new DateDialogNoDay(this, date, new DateDialogNoDay.OnYearOrMonthChangeListener() {
            @Override
            public void setDate(String year, String month) {
                // The "now" option is stored as that literal string. Only the end-date dialog
                // offers it, through setEndString below.
                if (!year.equals(endString)) {
                    //不是"至今"选项
                    String date = year + "-" + month;
                    //判断是不是当前月或之后
                    if (TimeUtils.getCurrentYear() == Integer.valueOf(year) && Integer.valueOf(month) >= TimeUtils.getCurrentMonth()) {
                        //当前月或之后的话，改为当前月
                        year = year + "-" + (TimeUtils.getCurrentMonth() < 10 ? "0" + String.valueOf(TimeUtils.getCurrentMonth()) : String.valueOf(TimeUtils.getCurrentMonth()));
                    } else {
                        year = date;
                    }
                }
                textView.setText(year);
                if (type == 1) {
                    ResumeExperienceActivity.this.inDate = year;
                    checkNeedShowStartYearIsBiggerThanWorkYear();
                } else {
                    ResumeExperienceActivity.this.outDate = year;
                }
                ResumeTextUtil.setHeightEqual(mIptlIndate.getTvError(), mIptlOutdate.getTvError());
            }
        });
        // The end-date dialog gets the "now" option, preselected when no end date is set yet or it
        // already is "now".
        if (type == 2) {
            mDateDialogNoDay.setEndString(endString, (TextUtils.isEmpty(outDate) || endString.equals(outDate)) ? true : false);
        }
        mDateDialogNoDay.showDateDialog();
    }

    /**
     * 入职年份早于参加工作年份时显示错误提示
     */
    private void checkNeedShowStartYearIsBiggerThanWorkYear() {
        if (TextUtils.isEmpty(ResumeFragment.workYear) || ResumeFragment.workYear.equals("0")) {
            return;
        }
        int workYearInt = 0;
        int startYearInt = 0;
        try {
            workYearInt = Integer.parseInt(ResumeFragment.workYear);
        } catch (NumberFormatException e) {
        }

        // Requires more than four characters, so a year-only or empty inDate leaves startYearInt
        // at 0 and hides the error.
        if (inDate.length() > 4) {
            String startYearString = inDate.substring(0, 4);
            try {
                startYearInt = Integer.parseInt(startYearString);
            } catch (NumberFormatException e) {
            }
        }

        if (workYearInt != 0 && startYearInt != 0 && workYearInt > startYearInt) {
            ResumeTextUtil.showErrorText("timefrom", getString(R.string.resume_experience_int_date_error), "timefrom", mIptlIndate.getTvError());

        } else {
            mIptlIndate.getTvError().setVisibility(View.GONE);
        }
    }

    /**
     * Fills state and fields from a loaded entry. The description is set before
     * checkIsNeedShowDescriptionView runs, so a saved description keeps text-box mode; chips only
     * appear when it is empty and a template matches the job code.
     */
    public void setJobExp(DataItemResult itemResult) {
        inDate = itemResult.detailInfo.getString("timefrom");
        outDate = itemResult.detailInfo.getString("timeto");
        mJobCode = itemResult.detailInfo.getString("funtype");
        mJobValue = itemResult.detailInfo.getString("funtypename");
        mPosition = itemResult.detailInfo.getString("position");
        mTradeCode = itemResult.detailInfo.getString("indtype");
        mTradeValue = itemResult.detailInfo.getString("indtypename");

        // Passes isFirstSet true only when the entry already has an industry, so getTrade prepends
        // it when it is missing from the suggestions.
        if (TextUtils.isEmpty(mTradeCode)) {
            getTrade(mJobCode, false);
        } else {
            getTrade(mJobCode, true);
        }

        mIptlCompany.setText(itemResult.detailInfo.getString("coname"));
        mIptlJob.setText(mJobValue);
        mIptlIndate.setText(inDate);
        mIptlOutdate.setText(outDate);

        mEtDescription.setText(itemResult.detailInfo.getString("workdesc"));
        if (checkIsNeedShowDescriptionView(mJobCode)) {
            //显示岗位选择
            setDescriptionView();
        } else {
            //显示文本框
            showInputDescriptionLayout();
        }

        // An entry without a job code leaves the picker preselection empty.
        if (!TextUtils.isEmpty(mJobCode)) {
            mJobMap.clear();
            mJobMap.put(mJobCode, mJobValue);
        }
        // Snapshot taken after every field is set, in the exact order backToParentActivity uses,
        // so an untouched entry compares equal.
        oldData.setLength(0);
        oldData.append(mIptlIndate.getText()).append(mIptlOutdate.getText()).append(mIptlCompany.getText()).append(mJobCode).append(mJobValue).append(mEtDescription.getText().toString().trim()).append(mTradeCode);
    }


    /**
     * Requests industries for a job code; an empty code yields the popular list. On success the
     * result is capped at five and copied to the show list. The saved industry may be prepended,
     * then the chips are rendered with a trailing "more" button. Every completed path except a
     * destroyed page hides the loading view and reveals the form.
     */
    private void getTrade(String jobCode, final boolean isFirstSet) {
        if(mTradeDisposals!=null){
            mTradeDisposals.clear();
        }
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("accountid", UserCoreInfo.getAccountid());
        mapParams.put("code", jobCode);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).get_dd_trade(mapParams)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Registered in the base activity's composite and in the per-industry one, which
                // the next getTrade call clears.
                mCompositeDisposable.add(d);
                mTradeDisposals.add(d);
            }

            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                // Callbacks can arrive after destruction; the guard keeps them from touching
                // views.
                if(mActivity==null||mActivity.isDestroyed()){
                    return;
                }
                if (dataJsonResult != null) {
                    mFblTrade.removeAllViews();

                    DataItemResult itemResult = dataJsonResult.getChildResult("resultbody");

                    if (itemResult != null && itemResult.getDataList() != null && itemResult.getDataList().size() > 0) {
                        mTradeData = itemResult.getDataList();
                        mLlTrade.setVisibility(View.VISIBLE);
                        // subList keeps the first five; a response of eight suggestions renders
                        // five chips.
                        if (mTradeData.size() > 5) {
                            mTradeData = mTradeData.subList(0, 5);
                        }
                        mShowTradeData.clear();
                        mShowTradeData.addAll(mTradeData);

                        // Scans the suggestions for the saved code and stops on a match. If the
                        // last element still differs, the saved industry goes first in the show
                        // list: suggestions A, B, C with a saved D render D, A, B, C.
                        if (isFirstSet && !TextUtils.isEmpty(mTradeCode)) {
                            //如果是首次设置，并且code值不为空，意味这个不是一个新建的经历，此行业code值需要显示出来
                            for (int i = 0; i < mTradeData.size(); i++) {
                                if (mTradeData.get(i).getString("code").equals(mTradeCode)) {
                                    break;
                                } else {
                                    if (i == mTradeData.size() - 1 && !mTradeData.get(i).getString("code").equals(mTradeCode)) {
                                        DataItemDetail itemDetail = new DataItemDetail();
                                        itemDetail.setStringValue("code", mTradeCode);
                                        itemDetail.setStringValue("value", mTradeValue);
                                        mShowTradeData.add(0, itemDetail);
                                        break;
                                    }
                                }
                            }

                        }


                        // Every rendered chip is followed by the single "more" button added after
                        // the loop.
                        for (int i = 0; i < mShowTradeData.size(); i++) {
                            DataItemDetail itemDetail = mShowTradeData.get(i);
                            addChildToFlexboxLayout(itemDetail.getString("code"), itemDetail.getString("value"), false);
                        }
                        //最后加上更多按钮
                        addChildToFlexboxLayout("", "", true);
                    } else {
                        // An empty or missing list hides the whole industry section.
                        mLlTrade.setVisibility(View.GONE);
                    }


                } else {
                    mLlTrade.setVisibility(View.GONE);
                }
                // Reached for both a null and a non-null result, so the form is always revealed
                // once the response is handled.
                mLoadingview.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String errorCode, boolean isNetError, final DataJsonResult result) {
                if(mActivity==null||mActivity.isDestroyed()){
                    return;
                }
                mLoadingview.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                // A failed industry request hides the section but still reveals the form.
                mLlTrade.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Adds either an industry chip or the "more" link. A chip is highlighted when its code equals
     * mTradeCode, which is why every selection change rebuilds all chips through reSetTrade.
     */
    private void addChildToFlexboxLayout(final String code, final String value, boolean isAddMoreButton) {
        if (!isAddMoreButton) {
            TextView textView = new TextView(mActivity);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DeviceUtil.dip2px(10);
            params.topMargin = DeviceUtil.dip2px(10);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            int padding = DeviceUtil.dip2px(12);
            textView.setPadding(padding, 8, padding, 8);
            textView.setText(value);
            textView.setTextSize(14);
            textView.setHeight(DeviceUtil.dip2px(30));
            if (mTradeCode.equals(code)) {
                textView.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                textView.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2_grey_dcdcdc);
                textView.setTextColor(getResources().getColor(R.color.black_333333));
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected chip clears the selection; tapping another selects it
                    // and marks it as a default suggestion. Either way the redraw moves the
                    // highlight.
                    if (mTradeCode.equals(code)) {
                        //当该选项已经被选中的时候，取消该项选中
                        mTradeCode = "";
                        mTradeValue = "";
                        reSetTrade();
                    } else {
                        mTradeCode = code;
                        mTradeValue = value;
                        isTradeFromDefault = true;
                        reSetTrade();
                    }
                }
            });

            mFblTrade.addView(textView);
        } else {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.resume_experience_trade_more));
            textView.setTextColor(getResources().getColor(R.color.colorAccentDark));
            textView.setTextSize(12);
            int padding = DeviceUtil.dip2px(16);
            textView.setPadding(padding, DeviceUtil.dip2px(18), padding, 0);
            // Opens the industry picker with the current industry preselected and mJobCode passed
            // along. The result comes back through onActivityResult under 10005.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsClickEvent.setEvent("jianli_moreindustry");
                    Map<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(mTradeCode)) {
                        map.put(mTradeCode, mTradeValue);
                    }
                    SelectCityOrJobActivity.showActivity(ResumeExperienceActivity.this,
                            map, 10005, 1, false, true,
                            20006, mJobCode);
                }
            });
            mFblTrade.addView(textView);
        }
    }


    /**
     * Hides the industry error and redraws chips from mShowTradeData. An empty list leaves the
     * section with no chips and no "more" button.
     */
    private void reSetTrade() {
        mTvTradeError.setVisibility(View.GONE);
        mFblTrade.removeAllViews();
        if (mShowTradeData == null || mShowTradeData.size() <= 0) {
            return;
        }
        for (int i = 0; i < mShowTradeData.size(); i++) {
            DataItemDetail itemDetail = mShowTradeData.get(i);
            addChildToFlexboxLayout(itemDetail.getString("code"), itemDetail.getString("value"), false);
        }
        //最后加上更多按钮
        addChildToFlexboxLayout("", "", true);
    }


    /**
     * 初始化岗位选择选项
     */
    public void setDescriptionView() {

        if(mActivity==null||mActivity.isDestroyed()){
            return;
        }
        mRlDescriptionContainer.setVisibility(View.GONE);
        mTvNext.setVisibility(View.GONE);
        mLlFlContainer.setVisibility(View.VISIBLE);
        mFlConfirm.setVisibility(View.VISIBLE);
        mTvErrorWorkDesc.setVisibility(View.GONE);
        mIvBgBottom.animate().scaleY(1).scaleX(1).alpha(1).setDuration(1);
        mFlConfirm.animate().scaleX(1).scaleY(1).alpha(1).setDuration(1);
        mLlFlContainer.animate().scaleX(1).scaleY(1).alpha(1).setDuration(1);
        mTvConfirm.animate().rotation(0).setDuration(1);
        mTvConfirm.setText(getString(R.string.common_text_yes));
        mTvConfirm.setBackgroundColor(Color.TRANSPARENT);

        String typeA = mChooseWorkdescribe.getString("typea");
        String typeB = mChooseWorkdescribe.getString("typeb");
        mEndString = mChooseWorkdescribe.getString("typecend");
        // Comma-separated phrases become unchecked chips: typea "X,Y" and typeb "Z" give three
        // chips. An empty type string is skipped by the isEmpty checks, since splitting it would
        // yield one empty chip.
        String[] strA = typeA.split(",");
        String[] strB = typeB.split(",");

        // Fresh lists on each call, so choosing another job drops earlier checks.
        mDescribes = new LinkedList<>();
        mCheckedDescribes = new LinkedList<>();
        if (!TextUtils.isEmpty(typeA)) {
            for (int i = 0; i < strA.length; i++) {
                DataItemDetail itemDetail = new DataItemDetail();
                itemDetail.setStringValue("type", "a");
                itemDetail.setStringValue("value", strA[i]);
                itemDetail.setBooleanValue("check", false);
                mDescribes.add(itemDetail);
            }
        }
        if (!TextUtils.isEmpty(typeB)) {
            for (int i = 0; i < strB.length; i++) {
                DataItemDetail itemDetail = new DataItemDetail();
                itemDetail.setStringValue("type", "b");
                itemDetail.setStringValue("value", strB[i]);
                itemDetail.setBooleanValue("check", false);
                mDescribes.add(itemDetail);
            }
        }

        // Old chips are only removed when new ones exist; with none the whole layout is hidden
        // instead.
        if (mDescribes.size() > 0) {
            mFlDescription2.setVisibility(View.VISIBLE);
            mFlDescription2.removeAllViews();
            StatisticsClickEvent.setEvent("jianli_exp_ai_visit");
        } else {
            mFlDescription2.setVisibility(View.GONE);
        }

        // Each chip carries its item as the view tag. A tap flips the "check" flag, the colours
        // and the item's membership in mCheckedDescribes, so that list always matches the
        // highlighted chips.
        for (int i = 0; i < mDescribes.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_resume_job_description, null);
            textView.setText(mDescribes.get(i).getString("value"));
            textView.setTag(mDescribes.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataItemDetail itemDetail = (DataItemDetail) v.getTag();
                    if (itemDetail.getBoolean("check")) {
                        itemDetail.setBooleanValue("check", false);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black_333333));
                        mCheckedDescribes.remove(itemDetail);
                        v.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2_grey_dcdcdc);
                    } else {
                        v.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2);
                        itemDetail.setBooleanValue("check", true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.colorAccent));
                        mCheckedDescribes.add(itemDetail);
                    }

                }
            });
            mFlDescription2.addView(textView);
        }
    }

    /**
     * Text-box mode: shows the description container and save button, and hides the chips and the
     * confirm button.
     */
    private void showInputDescriptionLayout() {
        mRlDescriptionContainer.setVisibility(View.VISIBLE);
        mTvNext.setVisibility(View.VISIBLE);
        mLlFlContainer.setVisibility(View.GONE);
        mFlConfirm.setVisibility(View.GONE);
    }

    /**
     * 描述为空且该职能有对应的描述模板时返回true，并记录选中的模板
     */
    private boolean checkIsNeedShowDescriptionView(String value) {
        // Compares by "code" and the first match wins. It returns false when the templates have
        // not loaded or the description already has non-blank text.
        if (TextUtils.isEmpty(mEtDescription.getText().toString().trim())
                && mWorkdescribes != null && mWorkdescribes.size() > 0) {
            for (int i = 0; i < mWorkdescribes.size(); i++) {
                if (mWorkdescribes.get(i).getString("code").equals(value)) {
                    mChooseWorkdescribe = mWorkdescribes.get(i);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the company suggestion popup so it does not stay up while another screen is in
        // front.
        associateWindow.hidden();
    }

    /**
     * Sends the entry with no local validation; the server returns field errors that onFail maps
     * onto the form. A "now" end date goes out as an empty timeto, and an empty position falls
     * back to the job label.
     */
    private void setExpDetail() {
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        Map<String, Object> tokenParams = new HashMap<>();
        tokenParams.put("accountid", UserCoreInfo.getAccountid());
        tokenParams.put("key", UserCoreInfo.getKey());
        tokenParams.put("userid", mResumeid);
        tokenParams.put("workid", mWorkid);
        Map<String, Object> workExpParams = new HashMap<>();
        workExpParams.put("timefrom", inDate);
        workExpParams.put("timeto", !TextUtils.equals(outDate, getString(R.string.common_text_now)) ? outDate : "");
        workExpParams.put("coname", mIptlCompany.getText());
        workExpParams.put("funtype", mJobCode);
        workExpParams.put("position", TextUtils.isEmpty(mPosition) ? mJobValue : mPosition);
        workExpParams.put("workdesc", mEtDescription.getText().toString().trim());
        workExpParams.put("indtype", mTradeCode);

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).set_workexp_info(tokenParams, workExpParams)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>() {

            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                // The waiting tip is only hidden on a live page.
                if (mActivity != null && !mActivity.isDestroyed()) {
                    TipDialog.hiddenWaitingTips();
                    //重置错误数据
                    setErrorTextGone();
                    if (mFromPage != FROM_RESUME_EXPERIENCE_LIST && mFromPage != FROM_RESUME_PAGE) {
                        if (mFromPage == FROM_UPDATE_RESUME_2) {
                            StatisticsClickEvent.setEvent("lyh_zuijinexp_save");
                        } else {
                            StatisticsClickEvent.setEvent("jianli_zuijinexp_save");
                        }
                    }
                    if (isTradeFromDefault) {
                        StatisticsClickEvent.setEvent("jianli_industry");
                    } else {
                        StatisticsClickEvent.setEvent("jianli_choosemoreindustry");
                    }

                    // Both events are posted so screens listening for either the experience list
                    // or the resume as a whole refresh.
                    RxBus.getInstance().post("ResumeExperienceChangeEvent", new ResumeExperienceChangeEvent("change"));
                    RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));

                    // The update flow jumps to the home screen; every other entry point leaves
                    // through back(true), which may chain on or prompt about the work year.
                    if (mFromPage == FROM_UPDATE_RESUME_2) {
                        AppHomeActivity.showActivity(mActivity);
                    } else {
                        back(true);
                    }
                }
            }

            @Override
            public void onFail(String errorCode, boolean isNetError, DataJsonResult result) {
                // Shows the error code as a tip, then passes each key/value pair in the result's
                // detail to setErrorText to mark the matching fields.
                if (mActivity != null && !mActivity.isDestroyed()) {
                    TipDialog.hiddenWaitingTips();
                    setErrorTextGone();
                    TipDialog.showTips(errorCode);
                    if (result != null && result.toDataItemDetail() != null) {
                        DataItemResult itemResult = result.toDataItemResult();
                        for (Map.Entry<String, String> entry : itemResult.detailInfo.getAllData().entrySet()) {
                            setErrorText(entry.getKey(), entry.getValue());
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
     * Hides every field error; it runs on each save response before new errors are applied.
     */
    public void setErrorTextGone() {
        //重置错误提示
        mIptlIndate.getTvError().setVisibility(View.GONE);
        mIptlJob.getTvError().setVisibility(View.GONE);
        mIptlOutdate.getTvError().setVisibility(View.GONE);
        mIptlCompany.getTvError().setVisibility(View.GONE);
        mTvErrorWorkDesc.setVisibility(View.GONE);
        mTvTradeError.setVisibility(View.GONE);
    }

    /**
     * Matches with contains, so a key that holds several field names marks each of them. An
     * industry error first restores the plain suggestion list, dropping any prepended custom
     * industry, before showing the message.
     */
    public void setErrorText(String key, String value) {
        if (key.contains("funtype")) {
            ResumeTextUtil.showErrorText(key, value, "funtype", mIptlJob.getTvError());
        }
        if (key.contains("timefrom")) {
            ResumeTextUtil.showErrorText(key, value, "timefrom", mIptlIndate.getTvError());
        }
        if (key.contains("timeto")) {
            ResumeTextUtil.showErrorText(key, value, "timeto", mIptlOutdate.getTvError());
        }
        if (key.contains("coname")) {
            ResumeTextUtil.showErrorText(key, value, "coname", mIptlCompany.getTvError());
        }
        if (key.contains("workdesc")) {
            ResumeTextUtil.showErrorText(key, value, "workdesc", mTvErrorWorkDesc);
        }
        if (key.contains("indtype")) {
            mShowTradeData.clear();
            mShowTradeData.addAll(mTradeData);
            reSetTrade();
            ResumeTextUtil.showErrorText(key, value, "indtype", mTvTradeError);
        }
        // Runs after any error key, so the two date error texts are adjusted together even when
        // only one changed.
        ResumeTextUtil.setHeightEqual(mIptlIndate.getTvError(), mIptlOutdate.getTvError());
    }

    @Override
    protected void backToParentActivity() {
        SoftKeyboardUtil.hidenInputMethod(this);
        if (mFromPage != FROM_RESUME_EXPERIENCE_LIST && mFromPage != FROM_RESUME_PAGE) {
            if (mFromPage == FROM_UPDATE_RESUME_2) {
                StatisticsClickEvent.setEvent("lyh_zuijinexp_skip");
            } else {
                StatisticsClickEvent.setEvent("jianli_zuijinexp_skip");
            }
        }
        newData.setLength(0);
        newData.append(mIptlIndate.getText()).append(mIptlOutdate.getText()).append(mIptlCompany.getText()).append(mJobCode).append(mJobValue).append(mEtDescription.getText().toString().trim()).append(mTradeCode);
        if (!newData.toString().equals(oldData.toString())) {
            TipDialog.showConfirm(getString(R.string.common_text_message_tips), getString(R.string.common_text_editor_exit_tips),
                    new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int position) {
                            if (position == DialogInterface.BUTTON_POSITIVE) {
                                back(false);
                            }
                        }
                    });
        } else {
            back(false);
        }
    }

    /**
     * Creation flows and pages with skip continue to the next resume step and pass the callback
     * on, which is then nulled. After a successful save from the list, when the work year is "0",
     * the user is asked to edit the base info; either answer finishes this page.
     */
    public void back(boolean saveSuc) {
        if (mFromPage == FROM_RESUME_CREATE_1 || mIsShowJumpButton) {
            CreateResume2Activity.showActivity(this, UserCoreInfo.getMyUserid(), true, 13, mCallBack);
        }
        mCallBack = null;
        if (mFromPage == FROM_RESUME_EXPERIENCE_LIST && saveSuc && !TextUtils.isEmpty(ResumeFragment.workYear) && ResumeFragment.workYear.equals("0")) {
            StatisticsClickEvent.setEvent("editxp_nianfen");
            TipDialog.showConfirm(getString(R.string.common_tip_dialog_hint_title), getString(R.string.resume_change_work_year_info),
                    getString(R.string.resume_change_work_year_edit),
                    getString(R.string.common_text_edit_cancel), new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int position) {
                            if (position == DialogInterface.BUTTON_POSITIVE) {
                                StatisticsClickEvent.setEvent("editxp_nianfen_xiugai");
                                ResumeBaseInfoActivity.showActivity((MddBasicActivity) mActivity);
                            } else {
                                StatisticsClickEvent.setEvent("editxp_nianfen_zanbu");
                            }
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Fetches the entry. On success setJobExp fills the form and calls getTrade, which hides the
     * loading view. On failure the loading view shows the error, and tapping it hides the form and
     * repeats this request.
     */
    private void getExpDetail() {
        Map<String, Object> tokenParams = new HashMap<>();
        tokenParams.put("accountid", UserCoreInfo.getAccountid());
        tokenParams.put("key", UserCoreInfo.getKey());
        tokenParams.put("userid", mResumeid);
        tokenParams.put("workid", mWorkid);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).get_workexp_info(tokenParams)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                if (mActivity != null && !mActivity.isDestroyed()) {
                    setJobExp(dataJsonResult.toDataItemResult());
                }
            }

            @Override
            public void onFail(String errorCode, boolean isNetError, final DataJsonResult result) {
                if (mActivity != null && !mActivity.isDestroyed()) {
                    mLoadingview.setVisibility(View.VISIBLE);
                    mLoadingview.showErrorLoadingView(errorCode);
                    mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int type) {
                            mLoadingview.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                            getExpDetail();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and data are handled; unknown SelectType values fall through
        // the switch without effect.
        if (resultCode == Activity.RESULT_OK && data != null) {
            int type = data.getIntExtra("SelectType", 0);
            DataItemDetail item;
            switch (type) {
                // A new job updates the field and preselection, picks chip or text mode, and
                // reloads industries. Passing isFirstSet true keeps the current industry visible
                // even when it is missing from the new suggestions.
                case 10004:
                    item = data.getParcelableExtra("data");
                    mJobCode = item.getString("code");
                    mJobValue = item.getString("value");
                    mIptlJob.setText(mJobValue);
                    mJobMap.clear();
                    mJobMap.put(mJobCode, mJobValue);
                    if (checkIsNeedShowDescriptionView(mJobCode)) {
                        //显示岗位选择
                        setDescriptionView();
                    } else {
                        //显示文本框
                        showInputDescriptionLayout();
                    }
                    //如果岗位变化了，对应行业需要重新加载
                    getTrade(mJobCode, true);
                    break;
                // An industry from the "more" picker is just highlighted if it is a suggestion.
                // Otherwise the show list is rebuilt from the suggestions with it prepended,
                // replacing any earlier prepended entry.
                case 10005:
                    isTradeFromDefault = false;
                    item = data.getParcelableExtra("data");
                    mTradeCode = item.getString("code");
                    mTradeValue = item.getString("value");
                    boolean isInTradeData = false;
                    for (int i = 0; i < mTradeData.size(); i++) {
                        if (mTradeData.get(i).getString("code").equals(mTradeCode)) {
                            isInTradeData = true;
                            break;
                        }
                    }
                    if (isInTradeData) {
                        reSetTrade();
                    } else {
                        mShowTradeData.clear();
                        mShowTradeData.addAll(mTradeData);
                        DataItemDetail itemDetail = new DataItemDetail();
                        itemDetail.setStringValue("code", mTradeCode);
                        itemDetail.setStringValue("value", mTradeValue);
                        mShowTradeData.add(0, itemDetail);
                        reSetTrade();
                    }
                    break;
            }
        }
    }


    /**
     * Looks first in memory, then in the dictionary cache, and only requests the network when both
     * are empty. A network failure is silent and leaves text-box mode in effect.
     */
    private void getDdWorkdescribe() {
        if (mWorkdescribes != null && mWorkdescribes.size() > 0) {
            return;
        } else {
            DataItemResult itemResult = AppCoreInfo.getDictDB().getDictCache("dd_workdescribe", "dd_workdescribe");
            if (itemResult != null && itemResult.getDataList() != null && itemResult.getDataList().size() > 0) {
                mWorkdescribes = itemResult.getDataList();
                return;
            }
        }
        Map<String, Object> tokenParams = new HashMap<>();
        tokenParams.put("accountid", UserCoreInfo.getAccountid());
        tokenParams.put("key", UserCoreInfo.getKey());

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true).create(HttpRequestApi.class).get_dd_workdescribe(tokenParams)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                DataItemResult itemResult = dataJsonResult.getChildResult("resultbody");
                // The cache is written before the destroyed check, so a later instance can still
                // use a response that arrived after this page closed.
                AppCoreInfo.getDictDB().setDictCache("dd_workdescribe", "dd_workdescribe", itemResult);
                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }
                mWorkdescribes = itemResult.getDataList();
            }

            @Override
            public void onFail(String errorCode, boolean isNetError, DataJsonResult result) {


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels running animators; their end listener checks isDestroyed before touching views.
        clearAnimator();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the first creation step without skip, the back key is consumed, so saving is the only
        // way forward; other keys and pages keep the default handling.
        if (mFromPage == FROM_RESUME_CREATE_1 && !mIsShowJumpButton) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
