/*
 * Collects one work experience (company, job, start and end dates, trade and description), saves
 * it through the presenter, then moves on in the resume completion flow. Callers enter through
 * newCompleteResumeFlow, which passes the photo, education and self-assessment flags, the hint
 * text and the source page as extras. onInitParams reads those extras back, and setupViews wires
 * the inputs and keeps a loading view up until the trade list returns. Picking a job in
 * SelectCityOrJobActivity reloads the trade chips for that job code. A successful save and a
 * confirmed skip both end in next, which opens CompleteResumeActivity for the remaining cards or
 * posts a MyInfoChangeEvent, and then finishes.
 */
package com.belretor.android.pages.resumecomplete;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LineBreakLayout;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.ObservableScrollView;
import com.cysanix.android.wheel.adapter.DateDialogNoDay;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.constant.STORE;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.common.rxbus.event.ResumeExperienceChangeEvent;
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity;
import com.belretor.android.pages.resume.ResumeExperienceContract;
import com.belretor.android.pages.resume.presenter.ResumeExperiencePresenter;
import com.belretor.android.pages.resume.util.RecordEventUtil;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.resume.util.WorkDescribeBean;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.StatusBarCompat;

/**
 * First step of the resume completion flow: one work experience (company, job, dates, trade and
 * description), saved like ResumeExperienceActivity does. Saving or skipping goes on to
 * CompleteResumeActivity while photo, education or self assessment are still missing.
 * Written from its binding and its callers; it was missing from the tree.
 */
public class CompleteExperienceActivity extends MddBasicMVPActivity<ResumeExperienceContract.View, ResumeExperienceContract.Presenter>
        implements ResumeExperienceContract.View, View.OnClickListener {

    @BindView(R.id.et_description)
    EditText mEtDescription;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_error_work_desc)
    TextView mTvErrorWorkDesc;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.fl_description2)
    LineBreakLayout mFlDescription2;
    @BindView(R.id.rl_description_container)
    RelativeLayout mRlDescriptionContainer;
    @BindView(R.id.iv_bg_bottom)
    ImageView mIvBgBottom;
    @BindView(R.id.iv_bg_mid)
    ImageView mIvBgMid;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.fl_confirm)
    FrameLayout mFlConfirm;
    @BindView(R.id.ll_fl_container)
    LinearLayout mLlFlContainer;
    @BindView(R.id.iptl_company)
    InputTextLayout mIptlCompany;
    @BindView(R.id.iptl_job)
    InputTextLayout mIptlJob;
    @BindView(R.id.iptl_indate)
    InputTextLayout mIptlIndate;
    @BindView(R.id.iptl_outdate)
    InputTextLayout mIptlOutdate;
    @BindView(R.id.ll_trade)
    LinearLayout mLlTrade;
    @BindView(R.id.fbl_trade)
    FlexboxLayout mFblTrade;
    @BindView(R.id.tv_trade_error)
    TextView mTvTradeError;
    @BindView(R.id.ll_shadow)
    View mLlShadow;
    @BindView(R.id.complete_experience_improve_hint)
    TextView mTvImproveHint;
    @BindView(R.id.tv_other_write_see)
    TextView mTvOtherWriteSee;
    @BindView(R.id.tv_other_write_change)
    TextView mTvOtherWriteChange;
    @BindView(R.id.tv_other_write_job)
    TextView mTvOtherWriteJob;
    @BindView(R.id.tv_other_write_detail)
    TextView mTvOtherWriteDetail;
    @BindView(R.id.ll_other_write_detail)
    LinearLayout mLlOtherWriteDetail;
    @BindView(R.id.rl_other_write)
    RelativeLayout mRlOtherWrite;
    @BindView(R.id.tv_no_write)
    TextView mTvNoWrite;
    @BindView(R.id.tv_info)
    TextView mTvInfo;

    /**
     * The limit only drives the counter: going past it turns the counter red, but setExpDetail
     * still sends the text.
     */
    private static final int MAX_TEXT_LENGTH = 1000;

    /**
     * Whether the later cards are already done. They are read from the extras and passed on by
     * next to decide what opens after this screen.
     */
    private boolean mHasPhoto, mHasEdu, mHasSelfInfo;
    /**
     * Shown in mTvImproveHint only when non-empty, and always forwarded to CompleteResumeActivity.
     */
    private String mImproveText;
    private int mFromPage = CompleteResumeActivity.FROM_RESUME_PAGE;

    /**
     * Filled only by the date dialogs and empty until one is chosen. A value is the year alone
     * when the year equals the "now" text, else "year-month" (year Y, month M gives "Y-M").
     */
    private String inDate = "";
    private String outDate = "";
    /**
     * Set only from the job picker result. The code goes out as funtype and the value as position.
     */
    private String mJobCode = "";
    private String mJobValue = "";
    /**
     * Code of the chosen trade chip, or empty for none. It is sent as indtype.
     */
    private String mTradeCode = "";
    /**
     * Holds at most the one picked job, because onActivityResult clears it before adding. It is
     * handed to the picker each time it opens.
     */
    private final HashMap<String, String> mJobMap = new HashMap<>();
    /**
     * Sample descriptions; null until getDdWorkdescribeSuccess fills it.
     */
    private List<DataItemDetail> mExamples;
    /**
     * Index of the next example to show. onClick wraps it to 0 once it reaches the list size.
     */
    private int mNextExamplesNumber = 0;

    /**
     * Starts the completion flow: this screen when work experience is missing, else
     * CompleteResumeActivity for whatever else is missing. Nothing opens when all is there.
     */
    public static void newCompleteResumeFlow(Activity activity, boolean hasWork, boolean hasPhoto, boolean hasEdu, boolean hasSelfInfo, int fromPage) {
        // Passes a null hint, so setupViews keeps the layout's own hint text.
        newCompleteResumeFlow(activity, hasWork, hasPhoto, hasEdu, hasSelfInfo, null, fromPage);
    }

    public static void newCompleteResumeFlow(Activity activity, boolean hasWork, boolean hasPhoto, boolean hasEdu, boolean hasSelfInfo, String improveText, int fromPage) {
        // With no activity, nothing opens and the show time is not stored.
        if (activity == null) {
            return;
        }
        // Missing work experience comes first: this screen opens and carries the other three flags
        // so that next can continue the flow.
        if (!hasWork) {
            updateCompleteResumeShowTime();
            Intent intent = new Intent();
            intent.putExtra("hasPhoto", hasPhoto);
            intent.putExtra("hasEdu", hasEdu);
            intent.putExtra("hasSelfInfo", hasSelfInfo);
            intent.putExtra("improveText", improveText);
            intent.putExtra("fromPage", fromPage);
            intent.setClass(activity, CompleteExperienceActivity.class);
            activity.startActivity(intent);
        } else if (!hasPhoto || !hasEdu || !hasSelfInfo) {
            updateCompleteResumeShowTime();
            CompleteResumeActivity.showActivity(activity, true, hasPhoto, hasEdu, hasSelfInfo, improveText, fromPage);
        }
    }

    /**
     * Stores now as the last time the completion flow was offered to this account.
     */
    public static void updateCompleteResumeShowTime() {
        // Stored per account id. The value passes through shrinkTimePlaces, as the midnight value
        // in hasResumeCompleteShownToday does, so the two compare in the same units.
        AppCoreInfo.getCoreDB().setIntValue(STORE.CORE_USER_COMPLETE_RESUME_SHOW_TIME, UserCoreInfo.getAccountid(), DateUtil.shrinkTimePlaces(System.currentTimeMillis()));
    }

    /**
     * True when the flow was offered after today's local midnight.
     */
    public static boolean hasResumeCompleteShownToday() {
        // Reads the value that updateCompleteResumeShowTime stored for this account.
        long shownTime = AppCoreInfo.getCoreDB().getIntValue(STORE.CORE_USER_COMPLETE_RESUME_SHOW_TIME, UserCoreInfo.getAccountid());
        Calendar todayZero = Calendar.getInstance();
        // The following sets move the current time back to today's local midnight.
        todayZero.set(Calendar.HOUR_OF_DAY, 0);
        todayZero.set(Calendar.MINUTE, 0);
        todayZero.set(Calendar.SECOND, 0);
        todayZero.set(Calendar.MILLISECOND, 0);
        // Midnight minus stored is negative only when the stored time is after midnight. A time
        // stored 10 units past midnight gives -10, so true. A time from yesterday gives a positive
        // difference, so false.
        return DateUtil.shrinkTimePlaces(todayZero.getTimeInMillis()) - shownTime < 0;
    }

    @Override
    protected ResumeExperienceContract.Presenter createPresenter() {
        return new ResumeExperiencePresenter();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra counts as not done, so next would still open CompleteResumeActivity for
        // that card.
        mHasPhoto = intent.getBooleanExtra("hasPhoto", false);
        mHasEdu = intent.getBooleanExtra("hasEdu", false);
        mHasSelfInfo = intent.getBooleanExtra("hasSelfInfo", false);
        mImproveText = intent.getStringExtra("improveText");
        mFromPage = intent.getIntExtra("fromPage", CompleteResumeActivity.FROM_RESUME_PAGE);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_experience);
        // Binding must follow setContentView so the @BindView ids resolve in this layout.
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(mActivity, true, true);
        // A null or empty hint keeps whatever text the layout gives mTvImproveHint.
        if (!TextUtils.isEmpty(mImproveText)) {
            mTvImproveHint.setText(mImproveText);
        }
        // Start state: the skip link shows, but the example section stays hidden until examples
        // load, and the change link stays hidden until the first example is shown.
        mTvInfo.setText(getString(R.string.resume_no_write_info));
        mTvNoWrite.setVisibility(View.VISIBLE);
        mRlOtherWrite.setVisibility(View.GONE);
        mLlOtherWriteDetail.setVisibility(View.GONE);
        mTvOtherWriteChange.setVisibility(View.GONE);
        // Only the plain text input is used here; the tag panel stays hidden.
        mRlDescriptionContainer.setVisibility(View.VISIBLE);
        mTvNext.setVisibility(View.VISIBLE);
        mLlFlContainer.setVisibility(View.GONE);
        mFlConfirm.setVisibility(View.GONE);

        // The counter is refreshed on every edit. The call after this covers the empty text at
        // start.
        mEtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showLength();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showLength();

        mIptlJob.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult accepts a result only when its selectType extra is 10004, the
                // value passed here.
                SelectCityOrJobActivity.showActivity(CompleteExperienceActivity.this, mJobMap, 10004, 1, false, true, 20006, "");
            }
        });
        mIptlIndate.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 writes inDate and type 2 writes outDate. The current value is handed to
                // the dialog as its starting point.
                setDate(mIptlIndate, inDate, 1);
            }
        });
        mIptlOutdate.setClickMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mIptlOutdate, outDate, 2);
            }
        });
        // All four links share this activity's onClick, which dispatches on the view id.
        mTvNext.setOnClickListener(this);
        mTvOtherWriteSee.setOnClickListener(this);
        mTvOtherWriteChange.setOnClickListener(this);
        mTvNoWrite.setOnClickListener(this);

        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // The top shadow appears once the scroll passes the info text's height plus 32dp,
                // and hides again above that.
                mLlShadow.setVisibility(y > mTvInfo.getHeight() + DisplayUtil.dip2px(32, mActivity) ? View.VISIBLE : View.GONE);
            }
        });

        // The form stays hidden behind the loading view until a getTrade callback, success or
        // failure, swaps them. The examples request runs alongside it and does not gate the form.
        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mPresenter.getDdWorkdescribe();
        getTrade("");
    }

    private void showLength() {
        // Counts with StrUtil.getTextSize rather than String.length, and fills the words-limit
        // format with that count and 1000.
        int length = StrUtil.getTextSize(mEtDescription.getText().toString());
        mTvLength.setText(String.format(getString(R.string.common_text_words_limit_format), String.valueOf(length), String.valueOf(MAX_TEXT_LENGTH)));
        // Example: a count of 1001 is drawn in the accent color, while 1000 stays grey.
        mTvLength.setTextColor(getResources().getColor(MAX_TEXT_LENGTH < length ? R.color.colorAccent : R.color.grey_999999));
    }

    private void setDate(final InputTextLayout textView, String date, final int type) {
        // The keyboard is hidden before the year and month dialog opens.
        SoftKeyboardUtil.hideInputMethod(mActivity);
        final String now = getString(R.string.common_text_now);
        DateDialogNoDay dateDialog = new DateDialogNoDay(this, date, new DateDialogNoDay.OnYearOrMonthChangeListener() {
            @Override
            public void setDate(String year, String month) {
                // Picking the "now" entry stores that text alone, with no month.
                String info = now.equals(year) ? year : year + "-" + month;
                textView.setText(info);
                if (type == 1) {
                    inDate = info;
                } else {
                    outDate = info;
                }
            }
        });
        // Only the end date offers the "now" entry. The second argument is true when outDate is
        // empty or already equals that text.
        if (type == 2) {
            dateDialog.setEndString(now, TextUtils.isEmpty(outDate) || now.equals(outDate));
        }
        dateDialog.showDateDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            // Sends the form without local checks. Field errors come back through
            // setExpDetailFail.
            setExpDetail();
        } else if (id == R.id.tv_other_write_see || id == R.id.tv_other_write_change) {
            // The see and change links both show the next example. Before the examples load, or
            // when there are none, a tap does nothing.
            if (mExamples != null && mExamples.size() > 0) {
                mTvOtherWriteChange.setVisibility(View.VISIBLE);
                mLlOtherWriteDetail.setVisibility(View.VISIBLE);
                // With 3 examples the shown indexes run 0, 1, 2 and then back to 0.
                if (mNextExamplesNumber >= mExamples.size()) {
                    mNextExamplesNumber = 0;
                }
                DataItemDetail example = mExamples.get(mNextExamplesNumber++);
                mTvOtherWriteDetail.setText(example.getString("description"));
                mTvOtherWriteJob.setText(example.getString("jobname"));
            }
        } else if (id == R.id.tv_no_write) {
            // Skipping asks for confirmation. Only OK records skip_guide_workexp and calls next;
            // the No button has no action of its own.
            List<DialogButtonBean> buttonBeans = new ArrayList<>();
            buttonBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {
                    new RecordEventUtil().record("skip_guide_workexp");
                    next();
                }
            }));
            buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.resume_save_guide_info), buttonBeans, false);
        }
    }

    @Override
    protected void backToParentActivity() {
        // Back goes through the same skip confirmation instead of leaving directly.
        onClick(mTvNoWrite);
    }

    /**
     * Goes on to the remaining cards, or ends the flow.
     */
    private void next() {
        SoftKeyboardUtil.hideInputMethod(this);
        // If any card is still missing, CompleteResumeActivity opens next; otherwise the flow ends
        // with a resume_create info event. Either way this screen finishes.
        if (!mHasPhoto || !mHasEdu || !mHasSelfInfo) {
            CompleteResumeActivity.showActivity(this, false, mHasPhoto, mHasEdu, mHasSelfInfo, mImproveText, mFromPage);
        } else {
            RxBus.getInstance().post("MyInfoChangeEvent", new MyInfoChangeEvent("resume_create"));
        }
        finish();
    }

    private void getTrade(String jobCode) {
        // On first load the code is empty; after a job is picked, it is that job's code.
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("code", jobCode);
        mPresenter.getTrade(params, false);
    }

    private void setExpDetail() {
        // The waiting tip stays up until setExpDetailSuccess or setExpDetailFail hides it.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", UserCoreInfo.getMyUserid());
        // An empty workid is sent with the account id, key and user id.
        params.put("workid", "");
        Map<String, Object> data = new HashMap<>();
        data.put("timefrom", inDate);
        // An end date of "now" goes out as an empty timeto, which marks a current job.
        data.put("timeto", TextUtils.equals(outDate, getString(R.string.common_text_now)) ? "" : outDate);
        data.put("coname", mIptlCompany.getText());
        data.put("funtype", mJobCode);
        data.put("position", mJobValue);
        data.put("workdesc", mEtDescription.getText().toString().trim());
        data.put("indtype", mTradeCode);
        mPresenter.setExpDetail(params, data);
    }

    @Override
    public void setExpDetailSuccess(DataJsonResult result) {
        // A callback that arrives after the screen is gone does nothing, so no view is touched.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        TipDialog.hiddenWaitingTips();
        RxBus.getInstance().post("ResumeExperienceChangeEvent", new ResumeExperienceChangeEvent("change"));
        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));
        next();
    }

    @Override
    public void setExpDetailFail(String errMsg, boolean isNetError, DataJsonResult result) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        TipDialog.hiddenWaitingTips();
        TipDialog.showTips(errMsg);
        // All six error labels are cleared first, so errors from an earlier attempt do not linger.
        mIptlIndate.getTvError().setVisibility(View.GONE);
        mIptlOutdate.getTvError().setVisibility(View.GONE);
        mIptlCompany.getTvError().setVisibility(View.GONE);
        mIptlJob.getTvError().setVisibility(View.GONE);
        mTvErrorWorkDesc.setVisibility(View.GONE);
        mTvTradeError.setVisibility(View.GONE);
        if (result != null && result.toDataItemDetail() != null) {
            DataItemResult info = result.toDataItemResult();
            // Each returned key is checked against all six field names. For example, a key
            // containing "timefrom" puts its message under the start date.
            for (Map.Entry<String, String> entry : info.detailInfo.getAllData().entrySet()) {
                showErrorText(entry.getKey(), entry.getValue(), "funtype", mIptlJob.getTvError());
                showErrorText(entry.getKey(), entry.getValue(), "timefrom", mIptlIndate.getTvError());
                showErrorText(entry.getKey(), entry.getValue(), "timeto", mIptlOutdate.getTvError());
                showErrorText(entry.getKey(), entry.getValue(), "coname", mIptlCompany.getTvError());
                showErrorText(entry.getKey(), entry.getValue(), "workdesc", mTvErrorWorkDesc);
                showErrorText(entry.getKey(), entry.getValue(), "indtype", mTvTradeError);
            }
        }
    }

    private static void showErrorText(String key, String value, String field, TextView tvError) {
        // Matching is by substring, so one key can fill more than one label if it contains several
        // field names.
        if (key.contains(field)) {
            ResumeTextUtil.showErrorText(key, value, field, tvError);
        }
    }

    @Override
    public void getTradeSuccess(DataJsonResult result, boolean isCompany) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // Old chips are removed first, so the trades for a newly picked job replace the earlier
        // ones instead of adding to them.
        mFblTrade.removeAllViews();
        DataItemResult items = result == null ? null : result.getChildResult("resultbody");
        List<DataItemDetail> trades = items == null ? null : items.getDataList();
        // A null result, a missing resultbody or an empty list hides the whole trade row.
        if (trades != null && trades.size() > 0) {
            mLlTrade.setVisibility(View.VISIBLE);
            // At most five chips are shown: with 8 trades, only indexes 0 to 4 appear.
            for (int i = 0; i < trades.size() && i < 5; i++) {
                addTrade(trades.get(i).getString("code"), trades.get(i).getString("value"));
            }
        } else {
            mLlTrade.setVisibility(View.GONE);
        }
        // The form is revealed here whether or not any trades came back.
        mLoadingview.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

    private void addTrade(final String code, String value) {
        TextView item = new TextView(mActivity);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtil.dip2px(10, this);
        params.topMargin = DisplayUtil.dip2px(10, this);
        item.setLayoutParams(params);
        item.setGravity(Gravity.CENTER);
        item.setPadding(DisplayUtil.dip2px(12, this), DisplayUtil.dip2px(6, this), DisplayUtil.dip2px(12, this), DisplayUtil.dip2px(6, this));
        item.setText(value);
        item.setTextSize(14);
        // A chip starts highlighted when its code equals mTradeCode, so a choice stays visible
        // after a reload only if the new list contains that code.
        boolean checked = mTradeCode.equals(code);
        item.setBackgroundResource(checked ? R.drawable.bg_rectangle_red_fff0f0_corners2 : R.drawable.bg_rectangle_grey_f5f5f5_corners2);
        item.setTextColor(getResources().getColor(checked ? R.color.colorAccent : R.color.black_666666));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen trade clears it; tapping another chooses it.
                mTradeCode = mTradeCode.equals(code) ? "" : code;
                // Every chip is redrawn: only the tapped one is highlighted, and none at all when
                // the tap cleared the choice.
                for (int i = 0; i < mFblTrade.getChildCount(); i++) {
                    // The cast holds because addTrade is the only place chips are added to
                    // mFblTrade, and each chip is a TextView.
                    TextView child = (TextView) mFblTrade.getChildAt(i);
                    boolean on = child == v && !TextUtils.isEmpty(mTradeCode);
                    child.setBackgroundResource(on ? R.drawable.bg_rectangle_red_fff0f0_corners2 : R.drawable.bg_rectangle_grey_f5f5f5_corners2);
                    child.setTextColor(getResources().getColor(on ? R.color.colorAccent : R.color.black_666666));
                }
            }
        });
        mFblTrade.addView(item);
    }

    @Override
    public void getTradeFail(String errMsg, boolean isNetError, DataJsonResult t) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // On failure the form still opens, just without the trade row.
        mLoadingview.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mLlTrade.setVisibility(View.GONE);
    }

    @Override
    public void getDdWorkdescribeSuccess(DataJsonResult result) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // Parses the result's JSON text. A missing result body or example list leaves mExamples
        // null and the section hidden.
        WorkDescribeBean bean = WorkDescribeBean.objectFromData(result.toString());
        if (bean == null || bean.getResultbody() == null || bean.getResultbody().getExamples() == null) {
            return;
        }
        mExamples = new ArrayList<>();
        // Each example is copied into a DataItemDetail under the same jobname and description keys
        // that onClick reads.
        for (WorkDescribeBean.ResultbodyBean.ExamplesBean example : bean.getResultbody().getExamples()) {
            DataItemDetail item = new DataItemDetail();
            item.setStringValue("jobname", example.getJobname());
            item.setStringValue("description", example.getDescription());
            mExamples.add(item);
        }
        // An empty example list keeps the section hidden.
        if (mExamples != null && mExamples.size() > 0) {
            mRlOtherWrite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDdWorkdescribeFail(String errMsg, boolean isNetError, DataJsonResult t) {
    }

    @Override
    public void getExpDetailSuccess(DataJsonResult result) {
    }

    @Override
    public void getExpDetailFail(String errMsg, boolean isNetError, DataJsonResult t) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only job picker results, marked by selectType 10004, are handled here. Cancelled or
        // other results change nothing.
        if (resultCode == RESULT_OK && data != null && data.getIntExtra("selectType", 0) == 10004) {
            DataItemDetail jobBean = data.getParcelableExtra("data");
            if (jobBean != null) {
                mJobCode = jobBean.getString("code");
                mJobValue = jobBean.getString("value");
                mIptlJob.setText(mJobValue);
                // The map is reset so it holds just the new job the next time the picker opens.
                mJobMap.clear();
                mJobMap.put(mJobCode, mJobValue);
                // The trade chips are reloaded for the new job. The chosen trade code is not
                // cleared here.
                getTrade(mJobCode);
            }
        }
    }
}
