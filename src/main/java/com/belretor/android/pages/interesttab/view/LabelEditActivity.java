/*
 * Screen for picking interest labels in four groups: city, job, salary and welfare. Each group has
 * an unselected box of candidate labels tagged with their code and a selected box that is rebuilt
 * from a DataItemResult held by the presenter. Tapping a candidate changes that shared result and
 * then calls the group's update method. The update method re-enables every candidate and then
 * disables the ones now selected by looking them up by tag. Job selections also add or remove
 * guess-you-like candidates, the "more" links start other screens whose results onActivityResult
 * passes back to the presenter, and saving goes through the presenter.
 */
package com.belretor.android.pages.interesttab.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.view.CustomScrollView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.interesttab.contract.LabelEditContract;
import com.belretor.android.pages.interesttab.presenter.LabelEditPresenter;
import com.belretor.android.pages.resume.ResumeExpectSalaryActivity;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.StatusBarCompat;

/**
 * 兴趣标签页
 */
public class LabelEditActivity extends MddBasicMVPActivity<LabelEditContract.View, LabelEditContract.Presenter>
        implements LabelEditContract.View {

    /**
     * Suffix added to a job code to tag a guess-you-like candidate, so that candidate can be found
     * and disabled separately from a hot-job candidate that has the same code.
     */
    private final String GUESS_LIKE = "GuessLike";

    /**
     * The group boxes come in pairs: the *Selected boxes are cleared and rebuilt by the update
     * methods, and the *Unselected boxes hold candidates that the init methods build and tag with
     * their code.
     */
    @BindView(R.id.fbl_city_selected)
    FlexboxLayout fblCitySelected;
    @BindView(R.id.fbl_city_unselected)
    FlexboxLayout fblCityUnselected;
    @BindView(R.id.tv_city_more)
    TextView tvCityMore;
    @BindView(R.id.fbl_job_selected)
    FlexboxLayout fblJobSelected;
    @BindView(R.id.fbl_job_unselected)
    FlexboxLayout fblJobUnselected;
    @BindView(R.id.tv_job_more)
    TextView tvJobMore;
    @BindView(R.id.fbl_salary_selected)
    FlexboxLayout fblSalarySelected;
    @BindView(R.id.fbl_salary_unselected)
    FlexboxLayout fblSalaryUnselected;
    @BindView(R.id.tv_salary_more)
    TextView tvSalaryMore;
    @BindView(R.id.fbl_welfare_selected)
    FlexboxLayout fblWelfareSelected;
    @BindView(R.id.fbl_welfare_unselected)
    FlexboxLayout fblWelfareUnselected;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl_label_edit)
    RelativeLayout mRlLabelEdit;
    @BindView(R.id.csv_data)
    CustomScrollView csvData;

    /**
     * Code of the last preset salary that was shown as selected. It is kept so the chip's remove
     * handler can re-enable that candidate. It is only updated when no custom input salary is set.
     */
    private String mSalaryCode;
    /**
     * Defaults to true, is overridden from the launch extra in onInitParams, and is copied into
     * HomeUtil.REFRESH_HOME_WIN by needHomeRefreshWin.
     */
    private boolean needHomeRefreshWin = true;

    /**
     * Convenience launcher that keeps the home refresh window enabled.
     */
    public static void showActivity(Activity activity){
        showActivity(activity, true);
    }

    public static void showActivity(Activity activity, boolean needHomeRefreshWin){
        Intent intent = new Intent();
        intent.setClass(activity, LabelEditActivity.class);
        // This extra key must match the one read in onInitParams, or the flag silently falls back
        // to true.
        intent.putExtra("needHomeRefreshWin", needHomeRefreshWin);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // A missing extra yields true, the same as the field's default.
        needHomeRefreshWin = bundle.getBoolean("needHomeRefreshWin", true);
    }

    @Override
    protected LabelEditContract.Presenter createPresenter() {
        return new LabelEditPresenter();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Binding happens right after the content view is set and before mPresenter.initData(), so
        // view methods called from then on find the bound fields filled in.
        setContentView(R.layout.activity_lable_edit);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(this, true, false);
        mPresenter.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page statistics event on every resume, not only on first creation.
        StatisticsClickEvent.setEvent("labeledit");
    }

    @OnClick(R.id.button_confirm)
    void buttonClick() {
        StatisticsClickEvent.setEvent("label_edit_confirm");
        // The save itself is done by the presenter. showSavingTips, needHomeRefreshWin and
        // finishActivity are the view hooks this class offers for that flow.
        mPresenter.saveData();
    }

    @OnClick(R.id.iv_refresh)
    void refreshButton() {
        // Asks the presenter to reload the hot city candidates. initHotCityView clears and
        // rebuilds the city box when they arrive.
        mPresenter.getInterestHotCity();
    }

    @OnClick(R.id.iv_back)
    void backButton() {
        finish();
    }

    @Override
    public void addGuessYouLikeJob(DataItemResult guessLikeResult, DataItemResult selectedJobResult, Map<String, String> selectedJobMap) {
        // Returns silently when the view is unbound, the result or its list is missing, or the
        // screen is closing, so a late callback changes nothing.
        if (fblJobUnselected == null || guessLikeResult == null || guessLikeResult.getDataList() == null || isFinishing()) {
            return;
        }

        // Three is the same cap that the click handlers enforce, so no guess candidates are added
        // once the job selection is full.
        if (fblJobSelected.getChildCount() == 3){
            return;
        }

        // Walks the list backwards and inserts each view at index 0, so the final order matches
        // the list order, ahead of the hot jobs. For example, [A,B,C] inserts C, then B before it,
        // then A, giving A,B,C,hot...
        for (int i = guessLikeResult.getDataList().size() - 1; i >= 0 ; i --){
            final DataItemDetail data = guessLikeResult.getDataList().get(i);
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            ImageView imvGuessLike = interestLableView.findViewById(R.id.iv_guess_like);
            labelView.setText(data.getString("value"));
            imvGuessLike.setVisibility(View.VISIBLE);
            final String code = data.getString("code");
            // The tag carries the suffix so updateJobView can disable this view as well as a
            // hot-job view with the plain code.
            interestLableView.setTag(code + GUESS_LIKE);
            labelView.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                // Runs before the size check, so the check counts the list as LabelUtil leaves it.
                LabelUtil.removeMutexItem(selectedJobResult,code);
                // With three jobs already selected, the tap only shows the max-selection tip and
                // the list is left unchanged.
                if (selectedJobResult.getDataList().size() >= 3) {
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                } else {
                    // Adds to the list passed in, not to a fresh getter result. updateJobView then
                    // rebuilds the selected box from that same list.
                    selectedJobResult.addItem(data);
                    StatisticsClickEvent.setEvent("label_cainixiangyao");

                    updateJobView(selectedJobResult, selectedJobMap);

                    // The presenter's guess-like map is only updated when the caller supplied a
                    // map, mirroring the removal check in updateJobView.
                    if (selectedJobMap != null) {
                        mPresenter.guessLikeSelectedMapPut(code, data.getString("value"));
                    }
                }
            });
            fblJobUnselected.addView(interestLableView, 0);
        }
    }

    @Override
    public boolean activityIsDestroyed() {
        // A null mActivity also counts as destroyed.
        return (mActivity == null || mActivity.isDestroyed());
    }

    @Override
    public void showSavingTips(Disposable disposable) {
        TipDialog.showWaitingTips(this, getString(R.string.common_text_tips_saving), disposable);
    }

    @Override
    public void needHomeRefreshWin() {
        // REFRESH_HOME is always set to true, while REFRESH_HOME_WIN follows the launch flag,
        // which defaults to true.
        HomeUtil.REFRESH_HOME = true;
        HomeUtil.REFRESH_HOME_WIN = needHomeRefreshWin;
    }

    /**
     * Hides a selected box when it has no children, so an empty group shows no blank row. It runs
     * after every rebuild and after each single removal.
     */
    private void isShowSelected(FlexboxLayout fblSelectedJob) {
        if (fblSelectedJob == null) {
            return;
        }
        if (fblSelectedJob.getChildCount() == 0) {
            fblSelectedJob.setVisibility(View.GONE);
        } else {
            fblSelectedJob.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables every candidate label in a box. Each update method calls it first, so a candidate
     * whose item was dropped from the selected list becomes tappable again before the current
     * selections are disabled.
     */
    private void setAllEnabled(FlexboxLayout myCity, boolean enable) {
        if (myCity == null) {
            return;
        }
        for (int i = 0; i < myCity.getChildCount(); i++) {
            final View interestLableView = myCity.getChildAt(i);
            if (interestLableView == null) {
                continue;
            }
            final TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            if (labelView == null) {
                continue;
            }
            labelView.setEnabled(enable);
        }
    }

    /**
     * Finds the first view in the box whose tag equals the given code, or code plus the guess-like
     * suffix, and toggles its label. A code with no matching candidate is a no-op.
     */
    private void setChildByTagEnabled(FlexboxLayout flBox, String tag, boolean enable) {
        if (flBox == null) {
            return;
        }
        final View view = flBox.findViewWithTag(tag);
        if (view == null) {
            return;
        }
        final TextView tvLable = view.findViewById(R.id.tv_interest_tab);
        if (tvLable == null) {
            return;
        }
        tvLable.setEnabled(enable);
    }

    @Override
    public void customScrollViewVisible(int visible) {
        csvData.setVisibility(visible);
    }

    @Override
    public void emptyLayoutWhite() {
        llEmpty.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void emptyLayoutVisible(int visible) {
        llEmpty.setVisibility(visible);
    }

    @Override
    public void showWaitingTips() {
        // The key listener returns true, which consumes every key event, so the back key cannot
        // dismiss the loading dialog.
        TipDialog.showWaitingTips(this, getString(R.string.common_text_data_loading), null,
                (dialog, keyCode, event) -> true);
    }

    @Override
    public void showError(String errorMsg) {
        // Returns without changing anything if any of these bound views is missing.
        if (llError == null || tvError == null || llEmpty == null || csvData == null){
            return;
        }
        mRlLabelEdit.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
        // An empty message falls back to the generic network-exception text. Either way the
        // content, empty and scroll layouts are hidden so only the error layout shows.
        if (errorMsg.isEmpty()) {
            tvError.setText(R.string.webpage_network_exception);
        } else {
            tvError.setText(errorMsg);
        }
        llEmpty.setVisibility(View.GONE);
        csvData.setVisibility(View.GONE);
    }

    @Override
    public void errorLayoutVisible(int visible) {
        llError.setVisibility(visible);
    }

    @Override
    public void interestHotCityEmpty() {
        // Shows the empty layout in place of both the editor and the scroll content, and closes
        // any waiting dialog first.
        TipDialog.hiddenWaitingTips();
        mRlLabelEdit.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        csvData.setVisibility(View.GONE);
    }

    @Override
    public void labelEditLayoutVisible(int visible) {
        mRlLabelEdit.setVisibility(visible);
    }

    @Override
    public void hiddenWaitingTips() {
        TipDialog.hiddenWaitingTips();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void initHotCityView(final DataItemResult hotCityResult) {
        // Only the box and the finishing state are checked here, and the old candidates are
        // cleared before the new list is added.
        if (fblCityUnselected == null || isFinishing()) {
            return;
        }

        fblCityUnselected.removeAllViews();
        for (final DataItemDetail data : hotCityResult.getDataList()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            labelView.setText(data.getString("value"));
            final String code = data.getString("code");
            interestLableView.setTag(code);
            // The handler reads the presenter's selected city list at tap time rather than
            // capturing it, so it always acts on whatever list the presenter holds then.
            labelView.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                LabelUtil.removeMutexItem(mPresenter.getSelectedCityResult(),code);
                // Enforces the three-city cap. Below the cap, the item is added and updateCityView
                // rebuilds the selected box and disables this candidate.
                if (mPresenter.getSelectedCityResult().getDataList().size() >= 3) {
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                } else {
                    mPresenter.getSelectedCityResult().addItem(data);
                    updateCityView(mPresenter.getSelectedCityResult());
                }
            });
            // Candidates are created enabled. Only updateCityView disables the ones already in the
            // selected list.
            fblCityUnselected.addView(interestLableView);
        }

        // Converts the current selection to a map and stores it in the presenter before starting
        // the picker. Request code 10001 is routed to activityResultCity in onActivityResult.
        tvCityMore.setOnClickListener(view -> {
            ButtonBlockUtil.block300ms(view);
            Map<String, String> resultMap = LabelUtil.getLabelResultMap(mPresenter.getSelectedCityResult());
            mPresenter.setSelectedCityMap(resultMap);
            SelectCityOrJobActivity.showActivity(LabelEditActivity.this,
                    resultMap, 10001, 3,false,true,
                    false,null,20002,"",false);
        });

    }

    @Override
    public void updateCityView(final DataItemResult selectedCityResult) {
        if (fblCitySelected == null || selectedCityResult == null || fblCityUnselected == null
                || isFinishing()) {
            return;
        }
        // Re-enables all candidates, clears the selected box, and then, for each selected item,
        // adds a chip with the delete icon and disables the candidate whose tag is that item's
        // code. For example, selecting code X leaves the X candidate greyed out until its chip is
        // removed.
        setAllEnabled(fblCityUnselected, true);
        fblCitySelected.removeAllViews();
        for (final DataItemDetail data : selectedCityResult.getDataList()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            labelView.setText(data.getString("value"));
            labelView.setSelected(true);
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.resume_label_del), null);
            setChildByTagEnabled(fblCityUnselected, data.getString("code"), false);
            // Removing a chip takes the item out of the list, drops only this view without a full
            // rebuild, hides the box when it becomes empty, and re-enables the matching candidate.
            labelView.setOnClickListener(view -> {
                if (fblCitySelected == null || selectedCityResult == null) {
                    return;
                }
                ButtonBlockUtil.block300ms(view);
                selectedCityResult.removeItem(data);
                fblCitySelected.removeView(interestLableView);
                isShowSelected(fblCitySelected);
                setChildByTagEnabled(fblCityUnselected, data.getString("code"), true);
            });
            fblCitySelected.addView(interestLableView);
        }
        isShowSelected(fblCitySelected);
    }

    @Override
    public void initHotJobView(final DataItemResult hotJobResult, Map<String, String> selectedJobMap) {
        if (fblJobUnselected == null || isFinishing()) {
            return;
        }

        fblJobUnselected.removeAllViews();
        for (final DataItemDetail data : hotJobResult.getDataList()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            labelView.setText(data.getString("value"));
            final String code = data.getString("code");
            interestLableView.setTag(code);
            labelView.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                LabelUtil.removeMutexItem(mPresenter.getSelectedJobResult(),code);
                // The job cap is also three, and it is checked against the presenter's list as
                // LabelUtil leaves it.
                if (mPresenter.getSelectedJobResult().getDataList().size() >= 3) {
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                } else {
                    mPresenter.getSelectedJobResult().addItem(data);
                    updateJobView(mPresenter.getSelectedJobResult(), selectedJobMap);
                }
            });
            fblJobUnselected.addView(interestLableView);
        }

        tvJobMore.setOnClickListener(view -> {
            ButtonBlockUtil.block300ms(view);
            Map<String, String> resultMap = LabelUtil.getLabelResultMap(mPresenter.getSelectedJobResult());
            mPresenter.setSelectedJobMap(resultMap);
            // Request code 10004 is routed to activityResultJob. Unlike the city picker, this call
            // also hands over selectedJobMap.
            SelectCityOrJobActivity.showActivity(LabelEditActivity.this,
                    resultMap, 10004, 3,false,true,
                    true,selectedJobMap,20002,"",true);
        });
    }

    @Override
    public void updateJobView(final DataItemResult selectedJobResult, Map<String, String> selectedJobMap) {
        if (fblJobSelected == null || selectedJobResult == null || fblJobUnselected == null
                || isFinishing()) {
            return;
        }
        setAllEnabled(fblJobUnselected, true);
        fblJobSelected.removeAllViews();
        for (final DataItemDetail data : selectedJobResult.getDataList()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            labelView.setText(data.getString("value"));
            labelView.setSelected(true);
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.resume_label_del), null);
            final String code = data.getString("code");
            setChildByTagEnabled(fblJobUnselected, code, false);
            // A selected code also disables its guess-you-like twin, so the same job cannot be
            // offered twice.
            setChildByTagEnabled(fblJobUnselected, code + GUESS_LIKE, false);
            labelView.setOnClickListener(view -> {
                if (fblJobSelected == null || selectedJobResult == null) {
                    return;
                }
                ButtonBlockUtil.block300ms(view);
                selectedJobResult.removeItem(data);
                fblJobSelected.removeView(interestLableView);
                isShowSelected(fblJobSelected);
                setChildByTagEnabled(fblJobUnselected, code, true);
                setChildByTagEnabled(fblJobUnselected, code + GUESS_LIKE, true);

                // After a removal, any remaining selection triggers a new guess fetch. Removing
                // the last job cancels the fetch and strips the guess candidates.
                if (fblJobSelected.getChildCount() > 0){
                    mPresenter.startGetGuessYouLike();
                } else {
                    mPresenter.cancelGuessYouLike();
                    removeGuessYouLikeJob();
                }

                // The presenter's guess-like map entry is removed only if this code is present in
                // the map.
                if (selectedJobMap != null && selectedJobMap.containsKey(code)) {
                    mPresenter.guessLikeSelectedMapRemove(code);
                }
            });
            fblJobSelected.addView(interestLableView);
        }
        isShowSelected(fblJobSelected);
        // With exactly three jobs selected, guess candidates are cancelled and removed. Any other
        // count starts a fetch, so going from 3 to 2 by tapping a candidate's chip restarts
        // suggestions.
        if (fblJobSelected.getChildCount() == 3) {
            mPresenter.cancelGuessYouLike();
            removeGuessYouLikeJob();
        } else {
            mPresenter.startGetGuessYouLike();
        }
    }

    @Override
    public void initHotSalaryView(final DataItemResult hotSalaryResult) {
        if (fblSalaryUnselected == null || isFinishing()) {
            return;
        }
        // Salary is a single choice stored in the detailInfo fields code, value and inputsalary.
        // The result is read from the presenter once, and the handlers keep that reference.
        DataItemResult selectedSalaryResult = mPresenter.getSelectedSalaryResult();
        fblSalaryUnselected.removeAllViews();
        for (DataItemDetail data : hotSalaryResult.getDataList()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);

            final String code = data.getString("code");
            final String value = data.getString("value");

            labelView.setText(value);
            interestLableView.setTag(code);
            labelView.setOnClickListener(view -> {
                ButtonBlockUtil.block300ms(view);
                // Picking a preset overwrites code and value and clears inputsalary, so
                // updateSalaryView treats the choice as a preset rather than a custom amount. No
                // cap is needed because the choice replaces the previous one.
                selectedSalaryResult.detailInfo.setStringValue("code", code);
                selectedSalaryResult.detailInfo.setStringValue("value", value);
                selectedSalaryResult.detailInfo.setStringValue("inputsalary", "");
                updateSalaryView(selectedSalaryResult);
            });
            fblSalaryUnselected.addView(interestLableView);
        }
        tvSalaryMore.setOnClickListener(view -> {
            ButtonBlockUtil.block300ms(view);
            // Starts the salary screen with request code 10003. onActivityResult passes that
            // result's intent to activityResultSalary.
            ResumeExpectSalaryActivity.startActivityForResult(this,
                    "dd_saltype", "", "", 10003);
        });
    }

    @Override
    public void updateSalaryView(final DataItemResult selectedSalaryResult) {
        if (fblSalarySelected == null || selectedSalaryResult == null || fblSalaryUnselected == null
                || isFinishing()) {
            return;
        }
        setAllEnabled(fblSalaryUnselected, true);
        fblSalarySelected.removeAllViews();

        String salary = "";
        // A non-empty inputsalary wins and marks the salary as custom, leaving mSalaryCode
        // untouched. Otherwise the preset value is shown and its code is stored. For example, code
        // c1 with empty inputsalary shows the preset value and disables candidate c1, while
        // inputsalary "x" shows "x" and disables nothing.
        if (selectedSalaryResult != null && selectedSalaryResult.detailInfo != null) {
            final String inputSalary = selectedSalaryResult.detailInfo.getString("inputsalary");
            if (TextUtils.isEmpty(inputSalary)) {
                mPresenter.setCustomizeSalary(false);
                final String code = selectedSalaryResult.detailInfo.getString("value");
                salary = TextUtils.isEmpty(code) ? "" : code;
                mSalaryCode = selectedSalaryResult.detailInfo.getString("code");
            } else {
                mPresenter.setCustomizeSalary(true);
                salary = inputSalary;
            }
        }
        // An empty salary produces no chip, and isShowSelected then hides the box.
        if (!salary.isEmpty()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            labelView.setText(salary);
            labelView.setSelected(true);
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.resume_label_del), null);
            // Only a preset salary corresponds to a tagged candidate, so a custom amount disables
            // nothing.
            if (!mPresenter.isCustomizeSalary()) {
                setChildByTagEnabled(fblSalaryUnselected, mSalaryCode, false);
            }
            labelView.setOnClickListener(view -> {
                if (fblSalarySelected == null || selectedSalaryResult == null) {
                    return;
                }
                ButtonBlockUtil.block300ms(view);
                // Clearing all three fields makes the next updateSalaryView see an empty salary.
                // The custom flag is read from the presenter at tap time to decide whether a
                // candidate must be re-enabled.
                selectedSalaryResult.detailInfo.setStringValue("code", "");
                selectedSalaryResult.detailInfo.setStringValue("value", "");
                selectedSalaryResult.detailInfo.setStringValue("inputsalary", "");
                fblSalarySelected.removeView(interestLableView);
                isShowSelected(fblSalarySelected);
                if (!mPresenter.isCustomizeSalary()) {
                    setChildByTagEnabled(fblSalaryUnselected, mSalaryCode, true);
                }
            });
            fblSalarySelected.addView(interestLableView);
        }
        isShowSelected(fblSalarySelected);
    }

    @Override
    public void initWelfareView(final DataItemResult hotWelfareResult) {
        if (fblWelfareUnselected == null || isFinishing()) {
            return;
        }
        // Welfare has no LabelUtil mutex step. The selected list is taken from the presenter once,
        // when the candidates are built, and every handler adds to that same object.
        DataItemResult selectedWelfareResult = mPresenter.getSelectedWelfareResult();
        fblWelfareUnselected.removeAllViews();
        for (DataItemDetail data : hotWelfareResult.getDataList()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            final String code = data.getString("code");
            final String value = data.getString("value");
            labelView.setText(value);
            interestLableView.setTag(code);
            labelView.setOnClickListener(view -> {
                ButtonBlockUtil.block300ms(view);
                // The welfare cap is also three. At the cap the tap only shows the tip.
                if (selectedWelfareResult.getDataList().size() >= 3) {
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                } else {
                    selectedWelfareResult.addItem(data);
                    updateWelfareView(selectedWelfareResult);
                }
            });
            fblWelfareUnselected.addView(interestLableView);
        }
    }

    @Override
    public void updateWelfareView(final DataItemResult selectedWelfareResult) {
        if (fblWelfareSelected == null || selectedWelfareResult == null || fblWelfareUnselected == null
                || isFinishing()) {
            return;
        }
        setAllEnabled(fblWelfareUnselected, true);
        fblWelfareSelected.removeAllViews();
        for (final DataItemDetail data : selectedWelfareResult.getDataList()) {
            View interestLableView = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView labelView = interestLableView.findViewById(R.id.tv_interest_tab);
            labelView.setText(data.getString("value"));
            labelView.setSelected(true);
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.resume_label_del), null);
            setChildByTagEnabled(fblWelfareUnselected, data.getString("code"), false);
            labelView.setOnClickListener(view -> {
                if (fblWelfareSelected == null || selectedWelfareResult == null) {
                    return;
                }
                ButtonBlockUtil.block300ms(view);
                selectedWelfareResult.removeItem(data);
                fblWelfareSelected.removeView(interestLableView);
                isShowSelected(fblWelfareSelected);
                setChildByTagEnabled(fblWelfareUnselected, data.getString("code"), true);
            });
            fblWelfareSelected.addView(interestLableView);
        }
        isShowSelected(fblWelfareSelected);
    }

    /**
     * Removes guess-you-like candidates, recognising them by a visible guess icon. Only
     * addGuessYouLikeJob makes that icon visible.
     */
    @Override
    public void removeGuessYouLikeJob() {
        if (fblJobUnselected == null) {
            return;
        }

        // Iterates from the end so that removing a child does not shift the indices still to be
        // visited.
        for (int i = fblJobUnselected.getChildCount()-1; i >= 0 ; i --){
            final View interestLableView =  fblJobUnselected.getChildAt(i);
            if (interestLableView == null) {
                continue;
            }
            final ImageView imvGuessLike = interestLableView.findViewById(R.id.iv_guess_like);
            if (imvGuessLike == null) {
                continue;
            }

            if (imvGuessLike.getVisibility() == View.VISIBLE){
                fblJobUnselected.removeView(interestLableView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no intent or without RESULT_OK are ignored.
        if (data == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        // Dispatches on the request codes used by the city, salary and job launchers. Only the
        // salary case passes the intent on, and any other code is ignored.
        switch (requestCode) {
            case 10001:
                mPresenter.activityResultCity();
                break;
            case 10003:
                mPresenter.activityResultSalary(data);
                break;
            case 10004:
                mPresenter.activityResultJob();
                break;
        }
    }

}
