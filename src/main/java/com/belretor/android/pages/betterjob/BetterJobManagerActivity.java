/*
 * Shows and edits the preferred-job push settings: a master switch, an only-MingQi switch and a
 * push frequency, plus a read-only summary of the user's interest labels. On setup the content is
 * hidden while GetBetterJobInfo loads the settings, and setBetterJob fills the views and records a
 * baseline string in mOldData. Toggles and the frequency picker change only local fields; Next
 * saves all three with SetBetterJobInfo and closes the screen on success, while turning the master
 * switch off needs confirmation and saves that value alone at once. On back, backToParentActivity
 * compares the current fields with the baseline and asks before discarding edits.
 */
package com.belretor.android.pages.betterjob;

import android.app.Activity;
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

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUser;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.dictpicker.OneListOneChoiceActivity;
import com.belretor.android.pages.interesttab.view.LabelEditActivity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.InterestTabUtil;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.view.dialog.TipDialog;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;

import java.util.ArrayList;
import java.util.List;
import jobs.android.statusbar.LightStatusBarCompat;

public class BetterJobManagerActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.iv_better_job_switch) ImageView ivBetterJobSwitch;
    @BindView(R.id.iv_only_famous_switch) ImageView ivOnlyFamousSwitch;
    @BindView(R.id.tv_next) Button tvNext;
    @BindView(R.id.top_view) CommonTopView mTopView;
    @BindView(R.id.tv_push_frequency) TextView mTvPushFrequency;
    @BindView(R.id.ll_push_frequency) LinearLayout llPushFrequency;
    @BindView(R.id.scrollView) CustomScrollView mScrollView;
    @BindView(R.id.loadingview) LoadingTextView mLoadingView;

    @BindView(R.id.tv_only_ming_qi_title) TextView tvOnlyMingQiTitle;
    @BindView(R.id.tv_push_frequency_title) TextView tvPushFrequencyTitle;

    @BindView(R.id.tv_modify) TextView tvModify;

    @BindView(R.id.tv_interest_funtype) TextView tvInterestFuntype;
    @BindView(R.id.tv_interest_city_and_saltype) TextView tvInterestCityAndSaltype;
    @BindView(R.id.tv_interest_welfare) TextView tvInterestWelfare;

    //是否打开优选工作
    private String mBetterJobSwitch = "1";
    //是否仅看名企
    private String mBetterJobOnlyMingQiSwitch = "0";
    //推荐频率
    private String mPushFrequencyCode = "";
    /**
     * Display text matching mPushFrequencyCode; the two are built together as comma-joined lists
     * in setBetterJob or replaced together from the picker result.
     */
    private String mPushFrequencyValue = "";

    //用于返回时判断设置是否有改动
    private StringBuffer mOldData = new StringBuffer();
    /**
     * Both buffers hold switch flag, only-MingQi flag and frequency codes concatenated with no
     * separator, e.g. "1" + "0" + "1,2" gives "101,2"; an empty mOldData means the settings never
     * loaded.
     */
    private StringBuffer mNewData = new StringBuffer();

    //主入口
    public static void showActivity(Activity mActivity){
        // The bundle carries no extras; the screen loads everything it needs itself.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mActivity, BetterJobManagerActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * No launch parameters are read, matching the empty bundle from showActivity.
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_better_job_manager);

        setTitle(R.string.activity_title_better_job_manager);

        // Binding must follow setContentView because the lookups search the inflated layout; every
        // @BindView field is null before this line.
        ButterKnife.bind(this);

        LightStatusBarCompat.setLightStatusBar(getWindow(),true);

        mLoadingView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);

        // onTaskFinished of this task either reveals the content or shows an error view with
        // retry.
        new GetBetterJobInfo().execute();

        ivBetterJobSwitch.setOnClickListener(this);
        ivOnlyFamousSwitch.setOnClickListener(this);
        llPushFrequency.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvModify.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the frequency picker and the label
        // editor.
        StatisticsClickEvent.setEvent("youxuanedit");
    }

    /**
     * The switch fields were already set by GetBetterJobInfo, so only their icons are redrawn
     * here; each frequency item is appended to comma-joined strings, e.g. items with codes "1" and
     * "3" give "1,3". Null input leaves everything untouched, including the empty baseline.
     */
    public void setBetterJob(DataItemResult data){
        if(data == null){
            return;
        }
        updateBetterJobSwitch();
        updateBetterJobOnlyMingQiSwitch();
        for(DataItemDetail itemDetail : data.getDataList()){
            if(mPushFrequencyCode.isEmpty()){
                mPushFrequencyCode = itemDetail.getString("code");
            }else {
                mPushFrequencyCode = mPushFrequencyCode +","+ itemDetail.getString("code");
            }
            if(mPushFrequencyValue.isEmpty()){
                mPushFrequencyValue = itemDetail.getString("value");
            }else {
                mPushFrequencyValue = mPushFrequencyValue +","+ itemDetail.getString("value");
            }
        }

        //推荐频率
        ResumeTextUtil.setTextAndColor(mTvPushFrequency,
                mPushFrequencyValue,getResources().getString(R.string.better_job_select_push_frequency));

        // The baseline is taken after every field is filled, so the back check compares against
        // the loaded state.
        mOldData.setLength(0);
        mOldData.append(mBetterJobSwitch).append(mBetterJobOnlyMingQiSwitch).append(mPushFrequencyCode);
    }

    /**
     * Rebuilds the interest summary on each start, so labels changed in LabelEditActivity show on
     * return; each row is hidden when it has nothing to show.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DataItemResult selectedResultJobArea = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
        DataItemResult selectedResultFunType = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
        DataItemResult selectedResultSalType = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE");
        DataItemResult selectedResultWelfare = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE");

        StringBuffer labelFunType = InterestTabUtil.spliceInterestTagString(selectedResultFunType);
        if(labelFunType.length() > 0){
            tvInterestFuntype.setVisibility(View.VISIBLE);
            tvInterestFuntype.setText(labelFunType);
        }else{
            tvInterestFuntype.setVisibility(View.GONE);
        }

        // Salary text prefers the typed "inputsalary" value and falls back to the selected
        // "value"; it stays empty when the label or its detailInfo is missing.
        String salType = "";
        if (selectedResultSalType != null && selectedResultSalType.detailInfo != null) {
            salType = selectedResultSalType.detailInfo.getString("inputsalary");
            if (TextUtils.isEmpty(salType)) {
                salType = selectedResultSalType.detailInfo.getString("value");
                if (TextUtils.isEmpty(salType)) {
                    // TextUtils.isEmpty is also true for null, so a null value ends up as an empty
                    // string.
                    salType = "";
                }
            }
        }

        // City and salary share one row: with both it reads "city | salary", with one it shows
        // that one alone, and with neither the row is hidden.
        StringBuffer labelCity = InterestTabUtil.spliceInterestTagString(selectedResultJobArea);
        if(labelCity.length() > 0){
            tvInterestCityAndSaltype.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(salType)){
                tvInterestCityAndSaltype.setText(labelCity);
            }else {
                // append changes labelCity itself before it is set as the text.
                tvInterestCityAndSaltype.setText(labelCity.append(" | ").append(salType));
            }
        }else{
            if(TextUtils.isEmpty(salType)){
                tvInterestCityAndSaltype.setVisibility(View.GONE);
            }else {
                tvInterestCityAndSaltype.setVisibility(View.VISIBLE);
                tvInterestCityAndSaltype.setText(salType);
            }
        }

        StringBuffer labelWelFar = InterestTabUtil.spliceInterestTagString(selectedResultWelfare);
        if(labelWelFar.length() > 0){
            tvInterestWelfare.setVisibility(View.VISIBLE);
            tvInterestWelfare.setText(labelWelFar);
        }else{
            tvInterestWelfare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_better_job_switch:
                // Turning the switch off needs a confirmation and a server call; turning it on
                // only sets the local flag and re-enables the dependent controls, to be saved
                // later by Next.
                if (mBetterJobSwitch.equals("1")) {
                    closeBetterJob();
                } else {
                    mBetterJobSwitch = "1";
                    updateBetterJobSwitch();
                    // The only-MingQi icon depends on the master switch, so it is redrawn as well.
                    updateBetterJobOnlyMingQiSwitch();
                }
                break;
            case R.id.iv_only_famous_switch:
                // Any value other than "1" becomes "1", so the flag always ends as "0" or "1"
                // after a tap.
                if (mBetterJobOnlyMingQiSwitch.equals("1")) {
                    mBetterJobOnlyMingQiSwitch = "0";
                } else {
                    mBetterJobOnlyMingQiSwitch = "1";
                }
                updateBetterJobOnlyMingQiSwitch();
                break;
            case R.id.ll_push_frequency:
                // Passes the current codes; onActivityResult handles a reply whose dictType is
                // "dd_frequency".
                OneListOneChoiceActivity.showActivity(this,"dd_frequency", mPushFrequencyCode, 0);
                break;
            case R.id.tv_modify:
                StatisticsClickEvent.setEvent("youxuan_xiugai");
                LabelEditActivity.showActivity(mActivity,false);
                break;
            case R.id.tv_next:
                // Saving is refused while no frequency is chosen, and no task is started.
                if(mPushFrequencyCode.isEmpty()){
                    TipDialog.showTips(R.string.better_job_no_select_push_frequency);
                    return;
                }
                // With isSwitch false, all three current settings are sent and the value argument
                // is not used.
                new SetBetterJobInfo(false,"").execute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies with data are read, so cancelling the picker keeps the previous
        // frequency.
        if(data != null && resultCode == RESULT_OK){
            String dictType = data.getStringExtra("dictType");
            if(!TextUtils.isEmpty(dictType)){
                switch(dictType){
                    case "dd_frequency":
                        // Code and value are replaced rather than appended, and the baseline is
                        // left alone, so a different choice counts as an unsaved change on back.
                        mPushFrequencyValue = data.getStringExtra("value");
                        mPushFrequencyCode = data.getStringExtra("code");

                        ResumeTextUtil.setTextAndColor(mTvPushFrequency,
                                mPushFrequencyValue,
                                getResources().getString(R.string.better_job_select_push_frequency));
                        break;
                }
            }
        }
    }

    /**
     * Returns early before the views are bound or when the flag is null; otherwise "1" shows the
     * focused icon and enables the dependent controls, any other value disables them.
     */
    private void updateBetterJobSwitch() {
        if(mBetterJobSwitch == null || ivBetterJobSwitch == null){
            return;
        }

        if (mBetterJobSwitch.equals("1")) {
            ivBetterJobSwitch.setImageResource(R.drawable.common_item_select_focus);
            updateEnable(true);
        } else {
            ivBetterJobSwitch.setImageResource(R.drawable.common_item_select);
            updateEnable(false);
        }
    }

    /**
     * Three icon states: off shows the plain icon, on with the master flag "0" shows the disabled
     * icon, on with any other master value shows the focused icon.
     */
    private void updateBetterJobOnlyMingQiSwitch() {
        if(mBetterJobOnlyMingQiSwitch == null || ivOnlyFamousSwitch == null){
            return;
        }

        if (mBetterJobOnlyMingQiSwitch.equals("1")) {
            if(mBetterJobSwitch != null && mBetterJobSwitch.equals("0")){
                ivOnlyFamousSwitch.setImageResource(R.drawable.common_item_select_disable);
            }else {
                ivOnlyFamousSwitch.setImageResource(R.drawable.common_item_select_focus);
            }
        } else {
            ivOnlyFamousSwitch.setImageResource(R.drawable.common_item_select);
        }
    }

    /**
     * Enables or disables every control under the master switch, Next included, so nothing can be
     * changed or saved while the master switch is off.
     */
    private void updateEnable(boolean isEnable){
        if(llPushFrequency == null ||
                tvNext == null ||
                tvOnlyMingQiTitle == null ||
                tvPushFrequencyTitle == null){
            return;
        }
        llPushFrequency.setEnabled(isEnable);
        tvNext.setEnabled(isEnable);

        ivOnlyFamousSwitch.setEnabled(isEnable);
        tvOnlyMingQiTitle.setEnabled(isEnable);
        tvPushFrequencyTitle.setEnabled(isEnable);
        mTvPushFrequency.setEnabled(isEnable);
    }

    /**
     * The local flag and icons change only in SetBetterJobInfo.onTaskFinished after the server
     * accepts the "0".
     */
    private void closeBetterJob(){
        String tipString = getString(R.string.better_job_close_tips);
        List<DialogButtonBean> buttons = new ArrayList<>();
        buttons.add(DialogButtonBean.getTextButtonBean(getString(R.string.change_resume_openstatus_yes), null));
        buttons.add(DialogButtonBean.getTextButtonBean(getString(R.string.change_resume_openstatus_no),
                new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        // Only the second button sends the close request. The first leaves the
                        // switch on.
                        new SetBetterJobInfo(true, "0").execute();
                    }
                }));
        TipDialog.showPureTextMixTipDialog(this, getString(R.string.common_tip_dialog_hint_title), tipString, buttons, true);
    }

    @Override
    protected void backToParentActivity() {
        // Leaves at once when the baseline is empty or equals the current string; otherwise
        // prompts. Example: baseline "101,2", user turns only-MingQi on giving "111,2", so the
        // prompt appears; turning it back off restores equality.
        mNewData.setLength(0);
        mNewData.append(mBetterJobSwitch).append(mBetterJobOnlyMingQiSwitch).append(mPushFrequencyCode);
        if(TextUtils.isEmpty(mOldData) || mNewData.toString().equals(mOldData.toString())){
            finish();
        }else {
            List<DialogButtonBean> buttons = new ArrayList<>();
            buttons.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_yes),
                    new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            // Only the first button leaves the screen. The other keeps the unsaved
                            // edits.
                            finish();
                        }
                    }));
            buttons.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(this, getString(R.string.common_text_message_prompt),
                    getString(R.string.common_text_editor_exit_tips), buttons, true);
        }
    }

    /**
     * doInBackground writes the "switch" and "onlycompany" strings straight into the activity
     * fields and returns only the "frequency" child list, which setBetterJob then joins.
     */
    public class GetBetterJobInfo extends SilentTask{
        @Override
        protected DataItemResult doInBackground(String... strings) {
            DataJsonResult result = ApiUser.get_better_jobinfo();
            DataItemResult frequencyResult = result.getChildResult("frequency");
            mBetterJobSwitch = result.getString("switch");
            mBetterJobOnlyMingQiSwitch = result.getString("onlycompany");
            return frequencyResult;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // Skips all view work if the activity was destroyed while loading.
            if(mActivity == null || mActivity.isDestroyed()){
                return;
            }
            mLoadingView.setVisibility(View.GONE);
            // A null result or one with hasError shows the error view; tapping it hides the
            // content again and starts a fresh load.
            if(result != null && (!result.hasError)){
                mScrollView.setVisibility(View.VISIBLE);
                setBetterJob(result);
            }else {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showErrorLoadingView();
                mLoadingView.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                    @Override
                    public void onCommonLoadClick(int type) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        new GetBetterJobInfo().execute();
                    }
                });
            }
        }
    }

    /**
     * Saves in one of two modes: with isSwitch true only mValue is sent as the master switch;
     * otherwise the current switch, frequency codes and only-MingQi flag are sent in that argument
     * order.
     */
    public class SetBetterJobInfo extends SilentTask{
        private boolean isSwitch = false;
        private String mValue;
        public SetBetterJobInfo(boolean isSwitch,String value){
            this.isSwitch = isSwitch;
            this.mValue = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Adds itself to mTaskList and shows a saving dialog that onTaskFinished hides.
            mTaskList.add(this);
            TipDialog.showWaitingTips(BetterJobManagerActivity.this,getString(R.string.common_text_tips_saving));
        }

        @Override
        protected DataItemResult doInBackground(String... strings) {
            if(isSwitch){
                DataJsonResult result = ApiUser.set_better_jobinfo(mValue);
                return result.toDataItemResult();
            }
            DataJsonResult result = ApiUser.set_better_jobinfo(mBetterJobSwitch,
                    mPushFrequencyCode,
                    mBetterJobOnlyMingQiSwitch);
            return result.toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // The waiting dialog is hidden before the destroyed check, so it closes even when the
            // activity is gone.
            TipDialog.hiddenWaitingTips();
            if(mActivity == null || mActivity.isDestroyed()){
                return;
            }

            // Success needs a non-null result, no error flag and statusCode 1; any other non-null
            // result only shows its message and changes no state.
            if(result != null && (!result.hasError) && result.statusCode == 1){
                TipDialog.showTips(result.message);

                if(isSwitch){
                    mBetterJobSwitch = mValue;
                    updateBetterJobSwitch();
                    updateBetterJobOnlyMingQiSwitch();
                    // The baseline is reset after a switch-only save so backing out right after
                    // does not prompt; it also takes in any unsaved only-MingQi or frequency edits
                    // present at that moment.
                    mOldData.setLength(0);
                    mOldData.append(mBetterJobSwitch).append(mBetterJobOnlyMingQiSwitch).append(mPushFrequencyCode);
                    if ("0".equals(mValue)) {
                        StatisticsClickEvent.setEvent("youxuan_off");
                    }
                }else {
                    // A full save closes the screen, so no baseline update is needed.
                    StatisticsClickEvent.setEvent("youxuan_on");
                    finish();
                }
            }else if(result != null){
                TipDialog.showTips(result.message);
            }

        }
    }
}
