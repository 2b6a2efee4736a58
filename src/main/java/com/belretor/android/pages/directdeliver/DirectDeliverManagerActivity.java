/*
 * Shows and edits the settings read by ApiUser.get_user_autoapply and written by
 * set_user_autoapply: an on/off switch, a type, and four required choices (job, place, salary,
 * work year). On setup GetUserAutoApply loads them in the background, and setDirectDeliver fills
 * comma-joined code and value strings, the two picker maps and a snapshot in mOldData. Clicks
 * either open picker activities, whose results return through onActivityResult, or start
 * SetUserAutoApply, which posts just the type, just the switch, or the whole form. The switch,
 * type and code fields are shared by the UI thread and both tasks' doInBackground. Leaving
 * rebuilds the snapshot into mNewData and asks before discarding any difference.
 */
package com.belretor.android.pages.directdeliver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUser;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.pages.dictpicker.OneListOneChoiceActivity;
import com.belretor.android.pages.interesttab.SelectCityActivity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DirectDeliverManagerActivity extends MddBasicActivity implements View.OnClickListener {

    /**
     * Bundle key for the flag that makes setupViews show the settings tip dialog on open.
     */
    private static final String IS_DISPLAY_TOAST = "IsDisplayToast";
    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingView;
    @BindView(R.id.scrollView)
    CustomScrollView mScrollView;
    @BindView(R.id.tv_direct_deliver_type)
    TextView tvDirectDeliverType;
    @BindView(R.id.tv_direct_deliver_description)
    TextView tvDirectDeliverDescription;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_hope_place_title)
    TextView tvHopePlaceTitle;
    @BindView(R.id.tv_hope_place)
    TextView mTvHopePlace;
    @BindView(R.id.ll_hope_place)
    LinearLayout llHopePlace;
    @BindView(R.id.tv_work_year_title)
    TextView tvWorkYearTitle;
    @BindView(R.id.tv_work_year)
    TextView mTvWorkYear;
    @BindView(R.id.ll_work_year)
    LinearLayout llWorkYear;
    @BindView(R.id.tv_hope_salary_title)
    TextView tvHopeSalaryTitle;
    @BindView(R.id.tv_hope_salary)
    TextView mTvHopeSalary;
    @BindView(R.id.ll_hope_salary)
    LinearLayout llHopeSalary;
    @BindView(R.id.tv_hope_job_title)
    TextView tvHopeJobTitle;
    @BindView(R.id.tv_hope_job)
    TextView mTvHopeJob;
    @BindView(R.id.ll_hope_job)
    LinearLayout llHopeJob;
    @BindView(R.id.tv_next)
    Button tvNext;

    @BindView(R.id.iv_upgrade_or_change_type)
    ImageView ivUpgradeOrChangeType;

    @BindView(R.id.iv_icon_change_type)
    ImageView ivIconChangeType;

    /**
     * Set from the session store in onInitParams; called at most once, after a full save succeeds,
     * then cleared.
     */
    private DirectDeliverCallBack mCallback = null;
    private boolean mIsDisplayToast = false;
    /**
     * Request body reused by every SetUserAutoApply; each run clears it before filling it.
     */
    private DataItemDetail mDetail = new DataItemDetail();

    /**
     * Type code: "1", "2" or "3", as handled by updateType and the type button in onClick; the
     * server value replaces it on load.
     */
    private String mDirectDeliverType = "1";
    /**
     * "1" means on; any other value is treated as off by updateSwitch.
     */
    private String mDirectDeliverSwitch = "1";

    /**
     * Each code/value pair holds comma-joined lists in matching order, e.g. codes "a,b" with
     * values "x,y"; an empty code string marks an unfilled choice for the save check.
     */
    private String mPlaceCode = "";
    private String mPlaceValue = "";
    private String mWorkYearCode = "";
    private String mWorkYearValue = "";
    private String mSalaryCode = "";
    private String mSalaryValue = "";
    private String mJobCode = "";
    private String mJobValue = "";

    /**
     * Code-to-value maps handed to SelectCityActivity for places (request 10001) and jobs (request
     * 10002); onActivityResult rebuilds the matching code and value strings from them.
     */
    private Map<String, String> mPlaceMap = new HashMap<>();
    private Map<String, String> mJobMap = new HashMap<>();

    /**
     * Concatenation of switch and the four code strings at the last load or switch save;
     * backToParentActivity compares mNewData against it to detect unsaved edits.
     */
    private StringBuffer mOldData = new StringBuffer();
    private StringBuffer mNewData = new StringBuffer();



    public static void showActivity(MddBasicActivity activity) {
        showActivity(activity, null,false);
    }


    /**
     * The callback cannot travel in a Bundle, so it is kept in ObjectSessionStore and only its
     * returned key is passed, under the interface's simple name.
     */
    public static void showActivity(MddBasicActivity activity, DirectDeliverCallBack callback,boolean isDisplayToast) {
        Bundle bundle = new Bundle();
        if (callback != null) {
            bundle.putString(DirectDeliverCallBack.class.getSimpleName(), ObjectSessionStore.insertObject(callback));
        }
        bundle.putBoolean(IS_DISPLAY_TOAST,isDisplayToast);
        Intent intent = new Intent();
        intent.setClass(activity, DirectDeliverManagerActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // With no bundle the defaults stay: no callback and no tip dialog.
        if (savedInstanceState == null) {
            return;
        }
        String callbackKey = savedInstanceState.getString(DirectDeliverCallBack.class.getSimpleName());
        // Looks up the callback by the key stored in showActivity; a missing key leaves mCallback
        // as whatever popObject returns.
        mCallback = (DirectDeliverCallBack) ObjectSessionStore.popObject(callbackKey);
        mIsDisplayToast = savedInstanceState.getBoolean(IS_DISPLAY_TOAST);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_direct_deliver_manager);
        setTitle(R.string.activity_title_direct_deliver_manager);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        // The form stays hidden behind the loading view until GetUserAutoApply finishes and
        // reveals one or the other.
        mLoadingView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        new GetUserAutoApply().execute();

        ivSwitch.setOnClickListener(this);
        llHopePlace.setOnClickListener(this);
        llWorkYear.setOnClickListener(this);
        llHopeSalary.setOnClickListener(this);
        llHopeJob.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ivUpgradeOrChangeType.setOnClickListener(this);
        if (mIsDisplayToast){
           TipDialog.showTips(getString(R.string.direct_deliver_settings_tips));
        }
    }

    /**
     * Fills the form from the loaded lists; if any of the four is null it returns early, leaving
     * the fields and mOldData unset, so back navigation then finishes without asking.
     */
    public void setDirectDeliver(DataItemResult mJob, DataItemResult mPlace, DataItemResult mSalary, DataItemResult mWorkYear) {
        if (mJob == null || mPlace == null || mSalary == null || mWorkYear == null) {
            return;
        }
        // Type and switch were already written by GetUserAutoApply.doInBackground, so these views
        // reflect the server values.
        updateType();
        updateSwitch();

        //薪资
        for (DataItemDetail detail : mSalary.getDataList()) {
            if (mSalaryCode.isEmpty()) {
                mSalaryCode = detail.getString("code");
            } else {
                mSalaryCode += "," + detail.getString("code");
            }
            if (mSalaryValue.isEmpty()) {
                mSalaryValue = detail.getString("value");
            } else {
                mSalaryValue += "," + detail.getString("value");
            }
        }

        //经验
        for (DataItemDetail detail : mWorkYear.getDataList()) {
            if (mWorkYearCode.isEmpty()) {
                mWorkYearCode = detail.getString("code");
            } else {
                mWorkYearCode += "," + detail.getString("code");
            }
            if (mWorkYearValue.isEmpty()) {
                mWorkYearValue = detail.getString("value");
            } else {
                mWorkYearValue += "," + detail.getString("value");
            }
        }

        //职位
        for (DataItemDetail detail : mJob.getDataList()) {
            String key = detail.getString("code");
            String value = detail.getString("value");
            if (this.mJobCode.isEmpty()) {
                this.mJobCode = key;
            } else {
                this.mJobCode += "," + key;
            }

            if (this.mJobValue.isEmpty()) {
                this.mJobValue = value;
            } else {
                this.mJobValue += "," + value;
            }
            // Only pairs with both a non-empty code and value enter the picker map, while the
            // joined strings take every item.
            if (!key.isEmpty() && !value.isEmpty()) {
                mJobMap.put(key, value);
            }
        }

        //地区
        for (DataItemDetail detail : mPlace.getDataList()) {
            String key = detail.getString("code");
            String value = detail.getString("value");
            if (this.mPlaceCode.isEmpty()) {
                this.mPlaceCode = key;
            } else {
                this.mPlaceCode += "," + key;
            }

            if (this.mPlaceValue.isEmpty()) {
                this.mPlaceValue = value;
            } else {
                this.mPlaceValue += "," + value;
            }
            if (!key.isEmpty() && !value.isEmpty()) {
                mPlaceMap.put(key, value);

            }

        }

        ResumeTextUtil.setTextAndColor(mTvHopePlace, mPlaceValue, getResources().getString(R.string.direct_deliver_select_hope_city));
        ResumeTextUtil.setTextAndColor(mTvWorkYear, mWorkYearValue, getResources().getString(R.string.direct_deliver_select_work_year));
        ResumeTextUtil.setTextAndColor(mTvHopeSalary, mSalaryValue, getResources().getString(R.string.direct_deliver_select_monthly_salary_range));
        ResumeTextUtil.setTextAndColor(mTvHopeJob, mJobValue, getResources().getString(R.string.direct_deliver_select_hope_job));
        // Snapshot is taken after all four strings are built so it matches what
        // backToParentActivity will rebuild if nothing changes.
        mOldData.setLength(0);
        mOldData.append(mDirectDeliverSwitch)
                .append(mJobCode)
                .append(mPlaceCode)
                .append(mSalaryCode)
                .append(mWorkYearCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                // Turning off goes to the server at once through closeDirectDeliver; turning on
                // only changes local state and enables the form, and reaches the server with the
                // next full save.
                if (mDirectDeliverSwitch.equals("1")) {
                    StatisticsClickEvent.setEvent("zhitouguanli_zhitou_off");
                    closeDirectDeliver();
                } else {
                    StatisticsClickEvent.setEvent("zhitouguanli_zhitou_on");
                    mDirectDeliverSwitch = "1";
                    updateSwitch();
                }
                break;
            case R.id.iv_upgrade_or_change_type:
                // Maps the current type to the one requested: "1" asks for "2", "2" or any other
                // value asks for "1", and "3" sends "3", which SetUserAutoApply treats as an
                // upgrade and stores as "2" on success.
                String type;
                if (mDirectDeliverType.equals("1")) {//优选
                    type = "2";
                    StatisticsClickEvent.setEvent("zhitouguanli_qiehuanmingqi");
                } else if (mDirectDeliverType.equals("3")) {//普通
                    type = "3";
                    StatisticsClickEvent.setEvent("zhitouguanli_shengji");
                } else {//名企
                    type = "1";
                    StatisticsClickEvent.setEvent("zhitouguanli_qiehuanyouxuan");
                }
                new SetUserAutoApply(true, false, type).execute();
                break;
            case R.id.ll_hope_place:
                // Passes the live map; the result handler rebuilds mPlaceCode and mPlaceValue from
                // mPlaceMap itself rather than from the returned Intent.
                SelectCityActivity.showActivity(this, mPlaceMap, 10001, 5, false,true);
                break;
            case R.id.ll_work_year:
                // Passes the current code so the picker can show the existing choice; the chosen
                // code and value come back under dictType "dd_searchworkyear".
                OneListOneChoiceActivity.showActivity(this, "dd_searchworkyear", mWorkYearCode);
                break;
            case R.id.ll_hope_salary:

                OneListOneChoiceActivity.showActivity(this, "dd_searchsaltype", mSalaryCode);
                break;
            case R.id.ll_hope_job:
                SelectCityActivity.showActivity(this, mJobMap, 10002, 5, false,true);
                break;
            case R.id.tv_next:
                // Checks run in the order job, place, salary, work year; only the first missing
                // choice is reported and nothing is sent.
                if (mJobCode.isEmpty()) {
                    TipDialog.showTips(R.string.direct_deliver_no_select_hope_job);
                    break;
                }
                if (mPlaceCode.isEmpty()) {
                    TipDialog.showTips(R.string.direct_deliver_no_select_hope_city);
                    break;
                }
                if (mSalaryCode.isEmpty()) {
                    TipDialog.showTips(R.string.direct_deliver_no_select_monthly_salary_range);
                    break;
                }
                if (mWorkYearCode.isEmpty()) {
                    TipDialog.showTips(R.string.direct_deliver_no_select_work_year);
                    break;
                }
                // Full save: SetUserAutoApply with neither flag posts type, switch and all four
                // codes.
                new SetUserAutoApply(false, false,"").execute();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String dictType;
        // Cancelled or empty results carry no Intent and change nothing.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            dictType = data.getStringExtra("dictType");
            if (!TextUtils.isEmpty(dictType)) {
                // A dictionary picker result replaces both code and value directly with what it
                // returned.
                switch (dictType) {
                    case "dd_searchsaltype":
                        mSalaryValue = data.getStringExtra("value");
                        mSalaryCode = data.getStringExtra("code");
                        ResumeTextUtil.setTextAndColor(mTvHopeSalary, mSalaryValue, getResources().getString(R.string.direct_deliver_select_monthly_salary_range));
                        break;
                    case "dd_searchworkyear":
                        mWorkYearValue = data.getStringExtra("value");
                        mWorkYearCode = data.getStringExtra("code");
                        ResumeTextUtil.setTextAndColor(mTvWorkYear, mWorkYearValue, getResources().getString(R.string.direct_deliver_select_work_year));
                        break;
                }
            }

            // Checked separately from dictType; a result without selectType reads as 0 and matches
            // neither case.
            int selectType = data.getIntExtra("selectType", 0);
            switch (selectType) {
                case 10002:
                    // Codes and values are listed in the same key-set order, so they stay paired
                    // even though HashMap order is unspecified.
                    Set<String> key = mJobMap.keySet();
                    List<String> mylist = new ArrayList<>(key);
                    List<String> myValuelist = new ArrayList<>();
                    for (int i = 0; i < mylist.size(); i++) {
                        myValuelist.add(mJobMap.get(mylist.get(i)));
                    }
                    // List.toString gives "[a, b]"; dropping the brackets and removing every space
                    // yields "a,b". An empty map gives "[]" and so an empty string.
                    mJobCode =mylist.toString().substring(1,mylist.toString().length() - 1).replaceAll(" ", "");
                    mJobValue =myValuelist.toString().substring(1,myValuelist.toString().length() - 1).replaceAll(" ", "");//数组转字符串
                    ResumeTextUtil.setTextAndColor(mTvHopeJob, mJobValue, getResources().getString(R.string.direct_deliver_select_hope_job));
                    break;
                case 10001:
                    Set<String> keySet = mPlaceMap.keySet();
                    List<String> placelist = new ArrayList<>(keySet);
                    List<String> placeValuelist = new ArrayList<>();
                    for (int i = 0; i < placelist.size(); i++) {
                        placeValuelist.add(mPlaceMap.get(placelist.get(i)));
                    }
                    mPlaceCode = placelist.toString().substring(1,placelist.toString().length() - 1).replaceAll(" ", "");
                    mPlaceValue = placeValuelist.toString().substring(1,placeValuelist.toString().length() - 1).replaceAll(" ", "");//数组转字符串
                    ResumeTextUtil.setTextAndColor(mTvHopePlace, mPlaceValue, getResources().getString(R.string.direct_deliver_select_hope_city));
                    break;
            }
        }
    }


    /**
     * 改变直投开关
     */
    private void updateSwitch() {
        // Can run before ButterKnife binding or with a null value from the server, so it does
        // nothing in those cases.
        if (mDirectDeliverSwitch == null || ivSwitch == null) {
            return;
        }
        if (mDirectDeliverSwitch.equals("1")) {
            ivSwitch.setImageResource(R.drawable.common_my_item_select_focus);
            // The switch also gates editing: when off, every choice row, its title and the save
            // button are disabled.
            updateEnable(true);
        } else {
            ivSwitch.setImageResource(R.drawable.common_my_item_select);
            updateEnable(false);
        }
    }


    private void updateType() {
        if (ivUpgradeOrChangeType == null
                || ivIconChangeType == null
                || tvDirectDeliverType == null
                || tvDirectDeliverDescription == null
        ) {
            return;
        }
        // "3" shows the upgrade icon and hides the change icon; "2" shows the famous-enterprise
        // texts; every other value, including "1", falls to the last branch.
        if (mDirectDeliverType.equals("3")) {//普通
            ivUpgradeOrChangeType.setImageResource(R.drawable.common_item_upgrade);
            ivIconChangeType.setVisibility(View.GONE);
            tvDirectDeliverType.setText(R.string.direct_deliver_optimal);
            tvDirectDeliverDescription.setText(R.string.direct_deliver_optimal_description);
        } else if (mDirectDeliverType.equals("2")) {//名企
            ivUpgradeOrChangeType.setImageResource(R.drawable.common_item_change_excellent);
            ivIconChangeType.setVisibility(View.VISIBLE);
            tvDirectDeliverType.setText(R.string.direct_deliver_famous_enterprises);
            tvDirectDeliverDescription.setText(R.string.direct_deliver_famous_enterprises_description);
        } else {//优选
            ivUpgradeOrChangeType.setImageResource(R.drawable.common_item_change_famous);
            ivIconChangeType.setVisibility(View.VISIBLE);
            tvDirectDeliverType.setText(R.string.direct_deliver_optimal);
            tvDirectDeliverDescription.setText(R.string.direct_deliver_optimal_description);
        }
        // The displayed type is also stored in UserCoreInfo each time this runs.
        UserCoreInfo.setMyAutoapplytype(mDirectDeliverType);
    }



    private void updateEnable(boolean enable) {
        // Any unbound view makes the whole update skip, so the rows are never left half enabled.
        if (llHopeJob == null
                || llHopePlace == null
                || llHopeSalary == null
                || llWorkYear == null
                || tvNext == null
                || tvHopeJobTitle == null
                || tvHopePlaceTitle == null
                || tvHopeSalaryTitle == null
                || tvWorkYearTitle == null
        ) {
            return;
        }
        llHopeJob.setEnabled(enable);
        llHopePlace.setEnabled(enable);
        llHopeSalary.setEnabled(enable);
        llWorkYear.setEnabled(enable);
        tvNext.setEnabled(enable);
        tvHopeJobTitle.setEnabled(enable);
        tvHopePlaceTitle.setEnabled(enable);
        tvHopeSalaryTitle.setEnabled(enable);
        tvWorkYearTitle.setEnabled(enable);
    }

    /**
     * Sends switch "0" either at once or after a confirmation whose text depends on whether the
     * type is "2".
     */
    private void closeDirectDeliver() {
        // Only job scenes 0 and 2 ask for confirmation before closing
        if (UserCoreInfo.getJobscene() == 0 || UserCoreInfo.getJobscene() == 2){
            String message;
            if (mDirectDeliverType.equals("2")) {
                message = getString(R.string.direct_deliver_famous_enterprises_close_tips);
            } else {
                message = getString(R.string.direct_deliver_optimal_close_tips);
            }
            TipDialog.showConfirm(this
                    , getString(R.string.common_tip_dialog_hint_title)
                    , message
                    , getString(R.string.change_resume_openstatus_yes)
                    , getString(R.string.change_resume_openstatus_no)
                    , new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                // Only the negative button sends the close request; any other
                                // choice leaves the switch on and unchanged.
                                case Dialog.BUTTON_NEGATIVE:
                                    new SetUserAutoApply(false, true, "0").execute();
                                    break;
                            }
                        }
                    }, null
            );

        }else{
            new SetUserAutoApply(false, true, "0").execute();
        }
    }

    @Override
    protected void backToParentActivity() {
        // Rebuilt in the same order as mOldData so an unchanged form gives an equal string.
        mNewData.setLength(0);
        mNewData.append(mDirectDeliverSwitch)
                .append(mJobCode)
                .append(mPlaceCode)
                .append(mSalaryCode)
                .append(mWorkYearCode);
        // An empty snapshot means the settings never loaded, so there is nothing to lose and the
        // page just closes.
        if (TextUtils.isEmpty(mOldData) || mNewData.toString().equals(mOldData.toString())) {
            finish();
        } else {
            TipDialog.showConfirm(getString(R.string.common_text_message_prompt)
                    , getString(R.string.common_text_editor_exit_tips)
                    , new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                // Only the positive button discards edits and closes; any other
                                // choice keeps the page open.
                                case Dialog.BUTTON_POSITIVE:
                                    finish();
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Loads the settings; the job list is the task result while the other three lists are kept in
     * fields for onTaskFinished.
     */
    public class GetUserAutoApply extends SilentTask {

        DataItemResult mSalary;
        DataItemResult mWorkArea;
        DataItemResult mWorkYear;

        @Override
        protected DataItemResult doInBackground(String... data) {
            DataJsonResult mJsonJob = ApiUser.get_user_autoapply();

            DataItemResult mJob = mJsonJob.getChildResult("expectfuntype");
            mWorkArea = mJsonJob.getChildResult("workarea");
            mSalary = mJsonJob.getChildResult("salary");
            mWorkYear = mJsonJob.getChildResult("workyear");

            // Written on the background thread before the result is delivered, so setDirectDeliver
            // sees the loaded switch and type.
            mDirectDeliverSwitch = mJsonJob.getString("switch");
            mDirectDeliverType = mJsonJob.getString("type");
            return mJob;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // The activity may be gone by the time the request returns; touching its views then is
            // skipped.
            if (mActivity == null || mActivity.isDestroyed()) {
                return;
            }
            mLoadingView.setVisibility(View.GONE);
            if (result == null || result.hasError) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showErrorLoadingView();
                // Retry hides the form again and starts a fresh load task rather than reusing this
                // one.
                mLoadingView.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                    @Override
                    public void onCommonLoadClick(int loadStatus) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        new GetUserAutoApply().execute();
                    }
                });
            } else {
                mScrollView.setVisibility(View.VISIBLE);
                // Argument order is job, place, salary, work year, matching setDirectDeliver.
                setDirectDeliver(result, mWorkArea, mSalary, mWorkYear);
            }
        }

    }

    /**
     * Posts one change: the type when isType is set, the switch when only isSwitch is set,
     * otherwise the whole form; isType wins if both are true.
     */
    public class SetUserAutoApply extends SilentTask {

        private String mValue;
        private boolean isType = false;//区分操作是类型还是开关
        private boolean isSwitch = false;//区分操作是更改还是开关

        public SetUserAutoApply(boolean isType, boolean isSwitch, String value) {
            this.isType = isType;
            this.isSwitch = isSwitch;
            this.mValue = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTaskList.add(this);
            // Requesting type "3" is shown as an upgrade; every other request is shown as saving.
            if (isType && mValue.equals("3")) {
                TipDialog.showWaitingTips(DirectDeliverManagerActivity.this, getString(R.string.common_text_tips_upgrading));
            } else {
                TipDialog.showWaitingTips(DirectDeliverManagerActivity.this, getString(R.string.common_text_tips_saving));
            }
        }

        @Override
        protected DataItemResult doInBackground(String... data) {
            mDetail.clear();
            if (isType) {
                mDetail.setStringValue("type", mValue);
            } else if (isSwitch) {
                mDetail.setStringValue("switch", mValue);
            } else {
                // Full save sends the in-memory type and switch as well, so a switch turned on
                // locally is stored here.
                mDetail.setStringValue("type", mDirectDeliverType);
                mDetail.setStringValue("switch", mDirectDeliverSwitch);
                mDetail.setStringValue("expectfuntype", mJobCode);
                mDetail.setStringValue("workarea", mPlaceCode);
                mDetail.setStringValue("salary", mSalaryCode);
                mDetail.setStringValue("workyear", mWorkYearCode);
            }
            DataJsonResult result = ApiUser.set_user_autoapply(mDetail);
            return result.toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // The waiting tip is hidden before the destroyed check so it does not stay up when the
            // page has closed.
            TipDialog.hiddenWaitingTips();
            if (mActivity == null || mActivity.isDestroyed()) {
                return;
            }
            // A response counts as success only with no error and statusCode 1; on failure the
            // server message is shown if a result exists and no state changes.
            if (result == null || result.hasError || result.statusCode != 1) {
                if (result != null) {
                    TipDialog.showTips(result.message);
                }
            } else {
                TipDialog.showTips(result.message);
                if (isType) {
                    // A successful "3" request leaves the type as "2", e.g. type "3" then a tap
                    // sends "3" and shows the "2" layout.
                    if (mValue.equals("3")) {
                        mDirectDeliverType = "2";
                    } else {
                        mDirectDeliverType = mValue;
                    }
                    updateType();
                } else if (isSwitch) {
                    mDirectDeliverSwitch = mValue;
                    updateSwitch();
                    // A saved switch change becomes the new baseline, so closing is not counted as
                    // an unsaved edit on leaving.
                    mOldData.setLength(0);
                    mOldData.append(mDirectDeliverSwitch)
                            .append(mJobCode)
                            .append(mPlaceCode)
                            .append(mSalaryCode)
                            .append(mWorkYearCode);
                } else {
                    // The callback runs once and is cleared before the page finishes.
                    if (mCallback != null) {
                        mCallback.onSaveSuccess();
                        mCallback = null;
                    }
                    finish();
                }
            }
        }

    }

    /**
     * Implemented by the opener passed to showActivity and told when a full save has succeeded.
     */
    public interface DirectDeliverCallBack {
        void onSaveSuccess();
    }

}
