/*
 * Lets the user edit four groups of interest labels (city, job type, salary and welfare) and saves
 * them to the server. Setup loads the stored selections twice: one copy is edited and the other is
 * kept as the baseline for the change check. City options come from the dict cache or a request,
 * and only then does a second step load job, salary and welfare options the same way. Each group
 * pairs an unselected flexbox of option tags, each tagged with its code, with a selected flexbox
 * that an update method rebuilds and uses to disable chosen options. Job selections also drive a
 * "guess you like" request that inserts extra job options.
 */
package com.belretor.android.pages.interesttab;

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
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.resume.ResumeExpectSalaryActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class LabelEditActivity extends MddBasicActivity {
    /**
     * ButterKnife.bind in setupViews fills the view fields below, so they stay null until then.
     * Several methods check them for null before touching them.
     */
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.csv_data)
    CustomScrollView csvData;
    @BindView(R.id.rl_label_edit)
    RelativeLayout mRlLabelEdit;
    @BindView(R.id.fbl_city_selected)
    FlexboxLayout fblCitySelected;
    @BindView(R.id.fbl_city_unselected)
    FlexboxLayout fblCityUnselected;
    @BindView(R.id.fbl_job_selected)
    FlexboxLayout fblJobSelected;
    @BindView(R.id.fbl_job_unselected)
    FlexboxLayout fblJobUnselected;
    @BindView(R.id.fbl_salary_selected)
    FlexboxLayout fblSalarySelected;
    @BindView(R.id.fbl_salary_unselected)
    FlexboxLayout fblSalaryUnselected;
    @BindView(R.id.fbl_welfare_selected)
    FlexboxLayout fblWelfareSelected;
    @BindView(R.id.fbl_welfare_unselected)
    FlexboxLayout fblWelfareUnselected;
    @BindView(R.id.tv_city_more)
    TextView tvCityMore;
    @BindView(R.id.tv_job_more)
    TextView tvJobMore;
    @BindView(R.id.tv_salary_more)
    TextView tvSalaryMore;


    /**
     * These are the working copies that taps and picker results change. City, job and welfare keep
     * a list of items, while salary keeps its single choice in detailInfo under "code", "value"
     * and "inputsalary".
     */
    private DataItemResult mSelectedCityResult;
    private DataItemResult mSelectedJobResult;
    private DataItemResult mSelectedSalaryResult;
    private DataItemResult mSelectedWelfareResult;

    /**
     * Baseline copies are read from the same stored keys during setup. dataHasChanged compares
     * each one with its working copy to decide whether confirming needs a save request.
     */
    private DataItemResult mOldCityResult;
    private DataItemResult mOldJobResult;
    private DataItemResult mOldSalaryResult;
    private DataItemResult mOldWelfareResult;
    /**
     * These maps are built from the current city or job selection just before the picker opens.
     * onActivityResult rebuilds the selection from whatever these fields hold when the result
     * arrives.
     */
    private Map mSelectedCityMap;
    private Map mSelectedJobMap;
    /**
     * Holds code to name for jobs added from guess-you-like options, in the order they were
     * picked. An entry is dropped when its selected tag is tapped. The map is handed to the job
     * picker, and a non-empty map fires a statistics event after a successful save.
     */
    private Map<String, String> mGuessLikeSelectedMap;
    /**
     * Holds the code of the preset salary that updateSalary last showed. It is updated only when
     * no typed range is present, and the remove listener uses it to re-enable that option.
     */
    private String mSalaryCode;

    /**
     * Copied into HomeUtil.REFRESH_HOME_WIN after a successful save. onInitParams reads it under
     * the same key that showActivity puts into the intent.
     */
    private boolean needHomeRefreshWin = true;
    /**
     * True when the shown salary is a typed range rather than a preset option. It chooses which
     * salary field setInterestData fills, and whether removing the salary tag re-enables a preset
     * option.
     */
    private boolean isCustomizeSalary = false;

    /**
     * Handle to the guess-you-like request in flight. A newer request, or clearing the job
     * selection, disposes it so that a stale reply cannot reshape the job options.
     */
    private Disposable mGuessLikeDisposable = null;
    // Tag suffix that marks "guess you like" job tabs in the unselected job layout
    private final String GUESS_LIKE = "GuessLike";
    /**
     * Opens the editor with the home refresh window flag set to true.
     */
    public static void showActivity(Activity activity){
        showActivity(activity, true);
    }

    /**
     * Starts the editor as a plain activity rather than for a result. The flag travels as an
     * intent extra.
     */
    public static void showActivity(Activity activity, boolean bNeedHomeRefreshWin){
        Intent intent = new Intent();
        intent.setClass(activity, LabelEditActivity.class);
        intent.putExtra("needHomeRefreshWin", bNeedHomeRefreshWin);
        activity.startActivity(intent);
    }

    /**
     * When the key is missing the flag falls back to true.
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        needHomeRefreshWin = savedInstanceState.getBoolean("needHomeRefreshWin", true);
    }


    /**
     * The layout must be set and bound before initViewOrEvent runs, because that method
     * immediately writes to bound views and starts loading.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lable_edit);
        ButterKnife.bind(this);
        initViewOrEvent();
    }

    /**
     * Logs a page statistics event each time the screen comes to the front, which includes returns
     * from the picker screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("labeledit");
    }

    /**
     * Each group is read twice from the stored labels. The first set is edited by taps and
     * pickers, and the second stays as the baseline for dataHasChanged.
     */
    private void initViewOrEvent() {
        StatusBarCompat.translucentStatusBar(this, true, false);
        mSelectedCityResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
        mSelectedJobResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
        mSelectedSalaryResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE");
        mSelectedWelfareResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE");

        mOldCityResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
        mOldJobResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
        mOldSalaryResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE");
        mOldWelfareResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE");

        // Insertion order is kept, so the map lists guess-you-like jobs in the order they were
        // picked.
        mGuessLikeSelectedMap = new LinkedHashMap<String, String>();

        // The scroll content stays hidden until job, salary and welfare options are ready.
        // getInterestHotFunTypeAndSalary shows it, or the empty or error view takes its place.
        csvData.setVisibility(View.GONE);
        llEmpty.setBackgroundColor(getResources().getColor(R.color.white));
        getInterestHotCity();
    }

    /**
     * Checks run in order: at least one city, then at least one job, then a salary. A salary
     * counts if both preset code and name are non-empty, or if a typed range exists. For example,
     * code "" with inputsalary "3000-5000" passes, while empty code, empty value and empty input
     * shows the salary warning. When nothing differs from the baseline the screen closes without a
     * request.
     */
    @OnClick(R.id.button)
    void buttonClick(){
        StatisticsClickEvent.setEvent("label_edit_confirm");
        String checkedCode = mSelectedSalaryResult.detailInfo.getString("code");
        String checkedName = mSelectedSalaryResult.detailInfo.getString("value");
        String inputsalary = mSelectedSalaryResult.detailInfo.getString("inputsalary");
        if(mSelectedCityResult.getDataCount() == 0){
            TipDialog.showTips(R.string.warning_text_no_select_city);
        }else if(mSelectedJobResult.getDataCount() == 0){
            TipDialog.showTips(R.string.warning_text_no_select_job);
        }else if((checkedCode.isEmpty() || checkedName.isEmpty()) && inputsalary.isEmpty()){
            TipDialog.showTips(R.string.warning_text_no_select_salary);
        }else{
            boolean bChanged = dataHasChanged();
            if(bChanged){
                setInterestData();
            }else{
                finish();
            }
        }
    }

    /**
     * Retry from the error view restarts the whole chain, starting with the city options.
     */
    @OnClick(R.id.tv_refresh)
    void refreshButton(){
        getInterestHotCity();
    }

    @OnClick(R.id.layout_back_image)
    void backButton(){
        finish();
    }

    /**
     * First step of loading. If the city list is cached, options are built at once and a waiting
     * dialog opens, which the second step hides. Otherwise the list is fetched, and the second
     * step starts only after a usable reply. The dialog key listener returns true for every key,
     * so the keys are consumed and back does not dismiss it.
     */
    private void getInterestHotCity(){
        DataItemResult interestTabCity = AppCoreInfo.getDictDB().getDictCache("dd_area", "DICT_INTEREST_TAB_CITY");
        if(interestTabCity != null){
            initHotCity(interestTabCity);
            // updateCity runs after initHotCity so that options matching the stored cities exist
            // before it disables them.
            updateCity();

            TipDialog.showWaitingTips(this, getString(R.string.common_text_data_loading), null, (dialog, keyCode, event) -> true);

            getInterestHotFunTypeAndSalary();

        }else{
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("hot", 2);
            Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true);
            HttpRequestApi httpRequestApi = retrofit.create(HttpRequestApi.class);
            Observable<JSONObject> observable = httpRequestApi.getArea(params);
            // The request runs on the io scheduler and its callbacks run on the main thread, which
            // is required because every callback changes views.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>(){
                @Override
                public void onSubscribe(Disposable d) {
                    // The request is added to the inherited composite so it can be disposed
                    // together with the screen's other requests.
                    mCompositeDisposable.add(d);
                    TipDialog.showWaitingTips(LabelEditActivity.this, getString(R.string.common_text_data_loading), null, (dialog, keyCode, event) -> true);
                }

                @Override
                public void onSuc(DataJsonResult jsonResult) {
                    if(jsonResult == null){
                        TipDialog.hiddenWaitingTips();
                        showError("");
                        return;
                    }
                    // The "hot" child is cached only when it is a valid list. An error or empty
                    // reply leaves the cache unset, so the next load fetches again.
                    DataItemResult result = jsonResult.getChildResult("hot");
                    if(result != null && result.isValidListData()){
                        AppCoreInfo.getDictDB().setDictCache("dd_area", "DICT_INTEREST_TAB_CITY", result);
                    }
                    // A missing child or an error shows the error view, and an empty list shows
                    // the empty view. Only a usable list builds cities and chains on, leaving the
                    // waiting dialog open for the next step to close.
                    if(result == null || result.hasError){
                        TipDialog.hiddenWaitingTips();
                        showError(result == null ? "" : result.message);
                    }else if(result.isEmpty()){
                        TipDialog.hiddenWaitingTips();
                        mRlLabelEdit.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        csvData.setVisibility(View.GONE);
                    }else{
                        mRlLabelEdit.setVisibility(View.VISIBLE);
                        initHotCity(result);
                        updateCity();

                        getInterestHotFunTypeAndSalary();
                    }
                }

                @Override
                public void onFail(String message, boolean isNetError, DataJsonResult result) {
                    TipDialog.hiddenWaitingTips();
                    showError(message);
                }
            });
        }
    }


    /**
     * Second step of loading. The cache is used only when all three groups are cached; if any one
     * is missing, all three are fetched in one request. Either path hides the waiting dialog that
     * the first step opened.
     */
    private void getInterestHotFunTypeAndSalary(){
        DataItemResult interestTabJob = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_JOB");
        DataItemResult interestTabSalary = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_SALARY");
        DataItemResult interestTabWelfare = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_WELFARE");
        // The cached path swaps the empty view for the content directly, without the error or
        // empty checks the network path applies.
        if(interestTabJob != null && interestTabSalary != null && interestTabWelfare != null){
            TipDialog.hiddenWaitingTips();
            llEmpty.setVisibility(View.GONE);
            csvData.setVisibility(View.VISIBLE);
            initHotJob(interestTabJob);
            updateJob();
            initHotSalary(interestTabSalary);
            updateSalary();
            initWelfare(interestTabWelfare);
            updateWelfare();

        }else{
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("funtype", 1);
            params.put("saltype", 1);
            params.put("welfare", 1);
            Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true);
            HttpRequestApi httpRequestApi = retrofit.create(HttpRequestApi.class);
            Observable<JSONObject> observable = httpRequestApi.getInterestHot(params);
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>(){
                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuc(DataJsonResult jsonResult) {
                    // The dialog is hidden first, so every outcome below leaves it closed.
                    TipDialog.hiddenWaitingTips();
                    if(jsonResult == null){
                        showError("");
                        return;
                    }
                    // Each group is cached on its own and before the error checks, so a reply
                    // where only some groups are valid still fills the cache for those groups.
                    DataItemResult resultFunType = jsonResult.getChildResult("hot_funtype");
                    if(resultFunType != null && resultFunType.isValidListData()){
                        AppCoreInfo.getDictDB().setDictCache("dd_interest_hot", "DICT_INTEREST_TAB_JOB", resultFunType);
                    }

                    DataItemResult resultSalType = jsonResult.getChildResult("hot_saltype");
                    if(resultSalType != null && resultSalType.isValidListData()){
                        AppCoreInfo.getDictDB().setDictCache("dd_interest_hot", "DICT_INTEREST_TAB_SALARY", resultSalType);
                    }

                    DataItemResult resultWelfare = jsonResult.getChildResult("hot_welfare");
                    if(resultWelfare != null && resultWelfare.isValidListData()){
                        AppCoreInfo.getDictDB().setDictCache("dd_interest_hot", "DICT_INTEREST_TAB_WELFARE", resultWelfare);
                    }

                    // A missing child counts as a failure and shows the generic network text,
                    // since the message is empty.
                    if(resultFunType == null || resultSalType == null || resultWelfare == null){
                        showError("");
                        return;
                    }
                    // Errors are reported for job type first, then salary, then welfare, and only
                    // the first one is shown.
                    if(resultFunType.hasError){
                        showError(resultFunType.message);
                    }else if(resultSalType.hasError){
                        showError(resultSalType.message);
                    }else if(resultWelfare.hasError){
                        showError(resultWelfare.message);
                    }else{
                        llError.setVisibility(View.GONE);
                        // Only an empty job or salary list shows the empty view. An empty welfare
                        // list still shows the content, just with no welfare options.
                        if(resultFunType.isEmpty() || resultSalType.isEmpty()){
                            mRlLabelEdit.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            csvData.setVisibility(View.GONE);
                        }else{
                            mRlLabelEdit.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                            csvData.setVisibility(View.VISIBLE);
                            initHotJob(resultFunType);
                            updateJob();
                            initHotSalary(resultSalType);
                            updateSalary();
                            initWelfare(resultWelfare);
                            updateWelfare();
                        }
                    }
                }

                @Override
                public void onFail(String message, boolean isNetError, DataJsonResult result) {
                    TipDialog.hiddenWaitingTips();
                    showError(message);
                }
            });
        }
    }


    /**
     * Builds the tappable city options, tagging each view with its code so that findViewWithTag
     * can later enable or disable it. Views already there are removed first, so a retry does not
     * duplicate options. The method does nothing once the screen is finishing.
     */
    private void initHotCity(DataItemResult dataResult){
        if(fblCityUnselected == null || isFinishing()){
            return;
        }
        fblCityUnselected.removeAllViews();
        List<DataItemDetail> dataList = dataResult.getDataList();
        for(DataItemDetail dataItemDetail : dataList){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            String name = dataItemDetail.getString("value");

            tvInterestTab.setText(name);
            String code = dataItemDetail.getString("code");

            view.setTag(code);
            // updateCity disables an option once it is chosen, and a disabled view delivers no
            // clicks, so tapping cannot add the same option twice.
            tvInterestTab.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                LabelUtil.removeMutexItem(mSelectedCityResult, code);
                // The cap is checked after LabelUtil.removeMutexItem runs, so it counts the list
                // as left by that call. With three cities already selected, a fourth tap shows the
                // limit tip with 3 formatted in and adds nothing.
                if(mSelectedCityResult.getDataList().size() >= 3){
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                    return;
                }
                mSelectedCityResult.addItem(dataItemDetail);
                updateCity();
            });

            fblCityUnselected.addView(view);
        }
        // "More" turns the current selection into a map and opens the picker. The result returns
        // to onActivityResult with request code 10001, where it is rebuilt from mSelectedCityMap.
        tvCityMore.setOnClickListener(v -> {
            ButtonBlockUtil.block300ms(v);
            mSelectedCityMap = LabelUtil.getLabelResultMap(mSelectedCityResult);
            SelectCityActivity.showActivity(LabelEditActivity.this,
                    mSelectedCityMap,
                    10001,
                    3,
                    false,
                    true,
                    10001,
                    false,
                    null,
                    20002);
        });
    }


    /**
     * Rebuilds the selected-city row from mSelectedCityResult. It first re-enables every option,
     * then disables the option whose tag equals each selected code, so the enabled state always
     * matches the current list. The row is hidden when the list is empty.
     */
    private void updateCity(){

        if(fblCitySelected == null || mSelectedCityResult == null || fblCityUnselected == null || isFinishing()){
            return;
        }
        // Without this reset, an option whose city was dropped through the picker would stay
        // disabled.
        setAllEnabled(fblCityUnselected, true);
        fblCitySelected.removeAllViews();
        List<DataItemDetail> dataList = mSelectedCityResult.getDataList();
        for(DataItemDetail dataItemDetail : dataList){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            String name = dataItemDetail.getString("value");
            tvInterestTab.setText(name);
            tvInterestTab.setSelected(true);

            tvInterestTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.resume_label_del), null);
            setChildByTagEnabled(fblCityUnselected, dataItemDetail.getString("code"), false);
            // Tapping a selected tag removes only that item and its view, then re-enables the
            // matching option, without rebuilding the rest of the row.
            tvInterestTab.setOnClickListener(v -> {
                if(fblCitySelected == null || mSelectedCityResult == null){
                    return;
                }
                ButtonBlockUtil.block300ms(v);
                mSelectedCityResult.removeItem(dataItemDetail);
                fblCitySelected.removeView(view);
                isShowSelected(fblCitySelected);
                setChildByTagEnabled(fblCityUnselected, dataItemDetail.getString("code"), true);
            });
            fblCitySelected.addView(view);
        }
        isShowSelected(fblCitySelected);
    }

    /**
     * Works like initHotCity for job types. The job picker also receives the guess-like map and
     * returns with request code 10004.
     */
    private void initHotJob(DataItemResult dataResult){
        if(fblJobUnselected == null || isFinishing()){
            return;
        }
        fblJobUnselected.removeAllViews();
        List<DataItemDetail> dataList = dataResult.getDataList();
        for(DataItemDetail dataItemDetail : dataList){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            String name = dataItemDetail.getString("value");

            tvInterestTab.setText(name);
            String code = dataItemDetail.getString("code");
            view.setTag(code);
            // Uses the same mutex removal and three-item cap as cities. updateJob then disables
            // the option and refreshes the guess-you-like request.
            tvInterestTab.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                LabelUtil.removeMutexItem(mSelectedJobResult, code);
                if(mSelectedJobResult.getDataList().size() >= 3){
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                    return;
                }
                mSelectedJobResult.addItem(dataItemDetail);
                updateJob();
            });

            fblJobUnselected.addView(view);
        }
        // The picker receives mSelectedJobMap and mGuessLikeSelectedMap, and onActivityResult
        // reads the job selection back from mSelectedJobMap.
        tvJobMore.setOnClickListener(v -> {
            ButtonBlockUtil.block300ms(v);
            mSelectedJobMap = LabelUtil.getLabelResultMap(mSelectedJobResult);
            SelectCityActivity.showActivity(LabelEditActivity.this,
                    mSelectedJobMap,
                    10004,
                    3,
                    false,
                    true,
                    10004,
                    true,
                    mGuessLikeSelectedMap,
                    20002);
        });
    }

    /**
     * Rebuilds the selected-job row the same way as cities, but also manages guess-you-like
     * options. With exactly three jobs selected it stops the request and removes those options;
     * otherwise it starts a fresh request. For example, two selected plus one tap gives three and
     * clears the suggestions, and removing one brings a new request.
     */
    private void updateJob(){
        if(fblJobSelected == null || mSelectedJobResult == null || fblJobUnselected == null || isFinishing()){
            return;
        }
        setAllEnabled(fblJobUnselected, true);
        fblJobSelected.removeAllViews();
        List<DataItemDetail> dataList = mSelectedJobResult.getDataList();
        for(DataItemDetail dataItemDetail : dataList){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            String name = dataItemDetail.getString("value");
            tvInterestTab.setText(name);
            tvInterestTab.setSelected(true);
            tvInterestTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.resume_label_del), null);
            String code = dataItemDetail.getString("code");
            setChildByTagEnabled(fblJobUnselected, code, false);
            // A suggested option shares its code with the selection but carries the GUESS_LIKE
            // suffix in its tag, so both variants are disabled.
            setChildByTagEnabled(fblJobUnselected, code + GUESS_LIKE, false);
            // Removing a job refreshes suggestions while any job remains, and clears them once
            // none do. The job is also dropped from the guess-like map, so the save statistic
            // reflects only suggestions that are still selected.
            tvInterestTab.setOnClickListener(v -> {
                if(fblJobSelected == null || mSelectedJobResult == null){
                    return;
                }
                ButtonBlockUtil.block300ms(v);
                mSelectedJobResult.removeItem(dataItemDetail);
                fblJobSelected.removeView(view);
                isShowSelected(fblJobSelected);
                setChildByTagEnabled(fblJobUnselected, code, true);
                setChildByTagEnabled(fblJobUnselected, code + GUESS_LIKE, true);
                // At this point the row's child count equals the number of jobs left after the
                // removal.
                if(fblJobSelected.getChildCount() > 0){
                    startGetGuessYouLike();
                }else{
                    cancelGuessYouLike();
                    removeGuessYouLikeJob(fblJobUnselected);

                }
                if(mGuessLikeSelectedMap != null && mGuessLikeSelectedMap.containsKey(code)){
                    mGuessLikeSelectedMap.remove(code);

                }
            });
            fblJobSelected.addView(view);

        }
        isShowSelected(fblJobSelected);
        // Any count other than three, zero included, starts a new request built from the current
        // job codes.
        if(fblJobSelected.getChildCount() == 3){
            cancelGuessYouLike();
            removeGuessYouLikeJob(fblJobUnselected);

        }else {
            startGetGuessYouLike();
        }

    }

    /**
     * Salary is a single choice with no cap. Tapping a preset overwrites code and value and clears
     * inputsalary, so a preset replaces any typed range.
     */
    private void initHotSalary(DataItemResult dataResult){
        if(fblSalaryUnselected == null || isFinishing()){
            return;
        }
        fblSalaryUnselected.removeAllViews();
        List<DataItemDetail> dataList = dataResult.getDataList();
        for(DataItemDetail dataItemDetail : dataList){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            String code = dataItemDetail.getString("code");
            String name = dataItemDetail.getString("value");
            tvInterestTab.setText(name);
            view.setTag(code);
            // The options are not disabled before the rebuild; updateSalary re-enables them all
            // and disables only the new preset.
            tvInterestTab.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                mSelectedSalaryResult.detailInfo.setStringValue("code", code);
                mSelectedSalaryResult.detailInfo.setStringValue("value", name);
                mSelectedSalaryResult.detailInfo.setStringValue("inputsalary", "");
                updateSalary();
            });
            fblSalaryUnselected.addView(view);
        }
        // "More" opens the salary entry screen with request code 10003. onActivityResult turns the
        // returned bounds into a typed range.
        tvSalaryMore.setOnClickListener(v -> {
            ButtonBlockUtil.block300ms(v);
            ResumeExpectSalaryActivity.startActivityForResult(LabelEditActivity.this,
                    "dd_saltype",
                    "",
                    "",
                    10003);
        });
    }

    /**
     * Shows at most one selected salary tag. A non-empty inputsalary wins over the preset:
     * "3000-5000" sets isCustomizeSalary and shows that text with no option disabled. An empty
     * inputsalary shows the preset name and remembers its code. If nothing is chosen the row is
     * hidden.
     */
    private void updateSalary(){
        if(fblSalarySelected == null || mSelectedSalaryResult == null || fblSalaryUnselected == null || isFinishing()){
            return;
        }
        setAllEnabled(fblSalaryUnselected, true);
        fblSalarySelected.removeAllViews();
        String infoValue = "";
        String inputSalary = "";
        if(mSelectedSalaryResult != null && mSelectedSalaryResult.detailInfo != null){
            // isCustomizeSalary and mSalaryCode are set here, so setInterestData depends on this
            // method having run after the last salary change.
            inputSalary = mSelectedSalaryResult.detailInfo.getString("inputsalary");
            if(TextUtils.isEmpty(inputSalary)){
                isCustomizeSalary = false;
                String checkedName = mSelectedSalaryResult.detailInfo.getString("value");
                infoValue = checkedName == null ? "" : checkedName;
                mSalaryCode = mSelectedSalaryResult.detailInfo.getString("code");
            }else{
                isCustomizeSalary = true;
                infoValue = inputSalary;
            }
        }
        if(!infoValue.isEmpty()){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);

            tvInterestTab.setText(infoValue);
            tvInterestTab.setSelected(true);
            tvInterestTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.resume_label_del), null);
            // A typed range matches no preset tag, so only a preset choice disables an option.
            if(!isCustomizeSalary){
                setChildByTagEnabled(fblSalaryUnselected, mSalaryCode, false);
            }
            // Removal clears all three salary fields, which makes buttonClick report a missing
            // salary until a new one is chosen.
            tvInterestTab.setOnClickListener(v -> {
                if(fblSalarySelected == null || mSelectedSalaryResult == null){
                    return;
                }
                ButtonBlockUtil.block300ms(v);
                mSelectedSalaryResult.detailInfo.setStringValue("code", "");
                mSelectedSalaryResult.detailInfo.setStringValue("value", "");
                mSelectedSalaryResult.detailInfo.setStringValue("inputsalary", "");
                fblSalarySelected.removeView(view);
                isShowSelected(fblSalarySelected);
                if(!isCustomizeSalary){
                    setChildByTagEnabled(fblSalaryUnselected, mSalaryCode, true);
                }
            });
            fblSalarySelected.addView(view);
        }
        isShowSelected(fblSalarySelected);
    }

    /**
     * Welfare options use the same three-item cap, but with no mutex removal and no "more" picker.
     */
    private void initWelfare(DataItemResult dataResult){
        if(fblWelfareUnselected == null || isFinishing()){
            return;
        }
        fblWelfareUnselected.removeAllViews();
        List<DataItemDetail> dataList = dataResult.getDataList();
        for(DataItemDetail dataItemDetail : dataList){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            String code = dataItemDetail.getString("code");
            String name = dataItemDetail.getString("value");
            tvInterestTab.setText(name);

            view.setTag(code);
            // As with cities, a chosen option is disabled by updateWelfare, so tapping it again
            // does nothing.
            tvInterestTab.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                if(mSelectedWelfareResult.getDataList().size() >= 3){
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                    return;
                }
                mSelectedWelfareResult.addItem(dataItemDetail);
                updateWelfare();
            });
            fblWelfareUnselected.addView(view);
        }
    }

    /**
     * Rebuilds the selected-welfare row using the same enable-all, then disable-chosen pattern as
     * updateCity.
     */
    private void updateWelfare(){
        if(fblWelfareSelected == null || mSelectedWelfareResult == null || fblWelfareUnselected == null || isFinishing()){
            return;
        }
        setAllEnabled(fblWelfareUnselected, true);
        fblWelfareSelected.removeAllViews();
        List<DataItemDetail> dataList = mSelectedWelfareResult.getDataList();
        for(DataItemDetail dataItemDetail : dataList){
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            String name = dataItemDetail.getString("value");
            tvInterestTab.setText(name);
            tvInterestTab.setSelected(true);
            tvInterestTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.resume_label_del), null);
            setChildByTagEnabled(fblWelfareUnselected, dataItemDetail.getString("code"), false);
            tvInterestTab.setOnClickListener(v -> {
                if(fblWelfareSelected == null || mSelectedWelfareResult == null){
                    return;
                }
                ButtonBlockUtil.block300ms(v);
                mSelectedWelfareResult.removeItem(dataItemDetail);
                fblWelfareSelected.removeView(view);
                isShowSelected(fblWelfareSelected);
                setChildByTagEnabled(fblWelfareUnselected, dataItemDetail.getString("code"), true);
            });
            fblWelfareSelected.addView(view);

        }
        isShowSelected(fblWelfareSelected);
    }


    /**
     * Any running request is disposed before a new one starts, so only the reply for the latest
     * job selection updates the options.
     */
    private void startGetGuessYouLike(){
        cancelGuessYouLike();
        guessYouLike();
    }

    /**
     * Errors while disposing are ignored, and the field is cleared either way so a later call
     * starts clean.
     */
    private void cancelGuessYouLike(){
        if(mGuessLikeDisposable != null){
            try{
                mGuessLikeDisposable.dispose();
            }catch (Throwable e){

            }
            mGuessLikeDisposable = null;
        }
    }
    /**
     * Sends the account id, key and current job codes, and replaces the suggested options with the
     * reply. A null reply or a failure leaves the current suggestions as they are, and an empty
     * list removes them.
     */
    private void guessYouLike(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());

        params.put("funtype", LabelUtil.getUrlStr(mSelectedJobResult));
        Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true);
        HttpRequestApi httpRequestApi = retrofit.create(HttpRequestApi.class);
        Observable<JSONObject> observable = httpRequestApi.guessYouLike(params);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>(){
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
                // Stored here so that cancelGuessYouLike can stop this specific request.
                mGuessLikeDisposable = d;
            }

            @Override
            public void onSuc(DataJsonResult jsonResult) {
                if(jsonResult == null){
                    return;
                }
                DataItemResult dataItemResult = null;
                dataItemResult = jsonResult.getChildResult("resultbody");
                // Old suggestions are removed before new ones are added, so repeated replies do
                // not pile up.
                if(dataItemResult != null && dataItemResult.getDataList() != null) {
                    if (dataItemResult.getDataList().size() > 0) {
                        removeGuessYouLikeJob(fblJobUnselected);
                        addGuessYouLikeJob(dataItemResult);
                    } else {
                        removeGuessYouLikeJob(fblJobUnselected);

                    }
                }
            }

            @Override
            public void onFail(String message, boolean isNetError, DataJsonResult result) {

            }
        });
    }

    /**
     * Inserts suggested job options at the front of the unselected row. It skips the work if three
     * jobs are selected by the time the reply arrives.
     */
    private void addGuessYouLikeJob(DataItemResult dataResult){
        if(fblJobUnselected == null || dataResult == null || dataResult.getDataList() == null || isFinishing()){
            return;
        }
        // When three jobs are already selected, more suggestions would only be options that cannot
        // be added.
        if(fblJobSelected.getChildCount() == 3){
            return;
        }
        // Iterate backwards so that inserting at index 0 keeps the server order
        for(int i = dataResult.getDataList().size() - 1; i >= 0; i--){
            DataItemDetail dataItemDetail = dataResult.getDataList().get(i);
            View view = getLayoutInflater().inflate(R.layout.item_interest_tab, null);
            TextView tvInterestTab = view.findViewById(R.id.tv_interest_tab);
            ImageView ivGuessLike = view.findViewById(R.id.iv_guess_like);
            String name = dataItemDetail.getString("value");
            tvInterestTab.setText(name);
            ivGuessLike.setVisibility(View.VISIBLE);

            String code = dataItemDetail.getString("code");

            // The suffix keeps this tag distinct from a hot option with the same code.
            // findViewWithTag matches tags by equals, so each variant can be toggled separately.
            view.setTag(code + GUESS_LIKE);
            // Uses the same mutex removal and cap as hot options. After a successful add, the code
            // and name are recorded as a guess-like pick for the save statistic.
            tvInterestTab.setOnClickListener(v -> {
                ButtonBlockUtil.block300ms(v);
                LabelUtil.removeMutexItem(mSelectedJobResult, code);
                if(mSelectedJobResult.getDataList().size() >= 3){
                    TipDialog.showTips(String.format(getString(R.string.warning_text_select_max_autoset), 3));
                    return;
                }
                mSelectedJobResult.addItem(dataItemDetail);
                StatisticsClickEvent.setEvent("label_cainixiangyao");
                updateJob();
                if(mGuessLikeSelectedMap != null){
                    mGuessLikeSelectedMap.put(code, dataItemDetail.getString("value"));
                }
            });

            fblJobUnselected.addView(view, 0);
        }
    }

    /**
     * Suggested options are found by their visible iv_guess_like marker, which addGuessYouLikeJob
     * sets, rather than by tag.
     */
    private void removeGuessYouLikeJob(FlexboxLayout flexboxLayout){
        if(flexboxLayout == null){
            return;
        }
        // The loop runs from the end so that removals do not shift the children still to be
        // checked. For children [g1, g2, h1], i=2 keeps h1, i=1 removes g2 and i=0 removes g1.
        for(int i = flexboxLayout.getChildCount() - 1; i >= 0; i--){
            View view = flexboxLayout.getChildAt(i);
            if(view != null){
                ImageView ivGuessLike = view.findViewById(R.id.iv_guess_like);
                if(ivGuessLike != null && ivGuessLike.getVisibility() == View.VISIBLE){
                    flexboxLayout.removeView(view);
                }
            }
        }
    }

    /**
     * Hides a selected row when it has no tags, and shows it otherwise.
     */
    private void isShowSelected(FlexboxLayout flexboxLayout){
        if(flexboxLayout == null){
            return;
        }
        if(flexboxLayout.getChildCount() == 0){
            flexboxLayout.setVisibility(View.GONE);
        }else{
            flexboxLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the tv_interest_tab inside each child rather than the child itself, because the
     * click listeners are on that TextView.
     */
    private void setAllEnabled(FlexboxLayout flexboxLayout, boolean enabled){
        if(flexboxLayout == null){
            return;
        }
        for(int i = 0; i < flexboxLayout.getChildCount(); i++){
            View childView = flexboxLayout.getChildAt(i);
            if(childView != null){
                TextView tvInterestTab = childView.findViewById(R.id.tv_interest_tab);
                if(tvInterestTab != null){
                    tvInterestTab.setEnabled(enabled);
                }
            }
        }
    }


    /**
     * Changes one option found by exact tag.
     */
    private void setChildByTagEnabled(FlexboxLayout flexboxLayout, String tag, boolean enabled){
        if(flexboxLayout == null){
            return;
        }
        // If no option carries the tag, such as a job picked in the picker that is not among the
        // hot options, nothing changes.
        View childView = flexboxLayout.findViewWithTag(tag);
        if(childView != null){
            TextView tvInterestTab = childView.findViewById(R.id.tv_interest_tab);
            if(tvInterestTab != null){
                tvInterestTab.setEnabled(enabled);
            }
        }
    }


    /**
     * Replaces the content with the error view and hides both the empty view and the scroll
     * content.
     */
    private void showError(String message){
        if(llError == null || tvError == null || llEmpty == null || csvData == null){
            return;
        }
        mRlLabelEdit.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
        // An empty message means no usable text came back, so the generic network exception text
        // is shown.
        if(message.isEmpty()){
            tvError.setText(R.string.webpage_network_exception);
        }else{
            tvError.setText(message);
        }
        llEmpty.setVisibility(View.GONE);
        csvData.setVisibility(View.GONE);
    }


    /**
     * Results that were cancelled or carry no data are ignored. Codes 10001 and 10004 rebuild city
     * or job selections from the maps passed to the picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection untouched.
        if(data == null || resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 10001:
                // The selection object is replaced, not edited, so later taps change the rebuilt
                // result.
                mSelectedCityResult = LabelUtil.getMapResult(mSelectedCityMap);
                updateCity();
                break;
            case 10004:
                mSelectedJobResult = LabelUtil.getMapResult(mSelectedJobMap);
                updateJob();
                break;
            case 10003:
                String smallMoney = data.getStringExtra("smallMoney");
                String bigMoney = data.getStringExtra("bigMoney");
                // Both bounds must be non-empty. For example, "3000" and "5000" become inputsalary
                // "3000-5000" with code and value cleared, so updateSalary shows it as a typed
                // range.
                if(!smallMoney.isEmpty() && !bigMoney.isEmpty()){
                    if(mSelectedSalaryResult != null && mSelectedSalaryResult.detailInfo != null){
                        mSelectedSalaryResult.detailInfo.setStringValue("inputsalary", smallMoney + "-" + bigMoney);
                        mSelectedSalaryResult.detailInfo.setStringValue("code", "");
                        mSelectedSalaryResult.detailInfo.setStringValue("value", "");
                        updateSalary();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends account id and key as query values and the selected codes as body values. On success
     * it stores the four groups as the new saved labels, sets the home refresh flags and closes.
     * On failure it shows the first non-empty field error in the order area, job type, salary,
     * welfare, otherwise the result message or the plain failure text.
     */
    private void setInterestData(){
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("area", LabelUtil.getUrlStr(mSelectedCityResult));
        bodyMap.put("funtype", LabelUtil.getUrlStr(mSelectedJobResult));
        bodyMap.put("welfare", LabelUtil.getUrlStr(mSelectedWelfareResult));
        // Exactly one salary field carries a value and the other is sent empty, according to the
        // flag set by the last updateSalary.
        if(isCustomizeSalary){
            bodyMap.put("inputsalary", mSelectedSalaryResult.detailInfo.getString("inputsalary"));
            bodyMap.put("salarytype", "");
        }else{
            String url = LabelUtil.getUrlStr(mSelectedSalaryResult);
            bodyMap.put("inputsalary", "");
            bodyMap.put("salarytype", url);
        }
        Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true);
        HttpRequestApi httpRequestApi = retrofit.create(HttpRequestApi.class);
        Observable<JSONObject> observable = httpRequestApi.setInterestData(queryMap, bodyMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<JSONObject>(){
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
                // The waiting dialog receives the request's disposable.
                TipDialog.showWaitingTips(LabelEditActivity.this, getString(R.string.common_text_tips_saving), d);
            }

            @Override
            public void onSuc(DataJsonResult jsonResult) {
                if(jsonResult != null){
                    // The reply can arrive after the screen is gone, in which case nothing is
                    // stored or closed.
                    if(mActivity == null || mActivity.isDestroyed()){
                        return;
                    }

                    // Logged only if at least one suggested job is still selected at save time.
                    if(mGuessLikeSelectedMap != null && !mGuessLikeSelectedMap.isEmpty()){
                        StatisticsClickEvent.setEvent("label_cainixiangyao_yonghu");
                    }
                    UserCoreInfo.setSelectedLabel("SELECTED_LABEL_JOBAREA", mSelectedCityResult);
                    UserCoreInfo.setSelectedLabel("SELECTED_LABEL_FUNTYPE", mSelectedJobResult);
                    UserCoreInfo.setSelectedLabel("SELECTED_LABEL_SALTYPE", mSelectedSalaryResult);
                    UserCoreInfo.setSelectedLabel("SELECTED_LABEL_WELFARE", mSelectedWelfareResult);
                    // HomeUtil.REFRESH_HOME is set unconditionally, and REFRESH_HOME_WIN takes the
                    // flag passed when the editor was opened.
                    HomeUtil.REFRESH_HOME = true;
                    HomeUtil.REFRESH_HOME_WIN = needHomeRefreshWin;
                    finish();
                }
            }

            @Override
            public void onFail(String message, boolean isNetError, DataJsonResult result) {
                TipDialog.hiddenWaitingTips();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }

                // Per-field errors are read from the failure body's detailInfo, and only the first
                // non-empty one is shown.
                if(result != null){
                    DataItemResult hrResume = result.toDataItemResult();
                    String err_area = hrResume.detailInfo.getString("err_area");
                    String err_funtype = hrResume.detailInfo.getString("err_funtype");
                    String err_salarytype = hrResume.detailInfo.getString("err_salarytype");
                    String err_welfare = hrResume.detailInfo.getString("err_welfare");
                    if(!err_area.isEmpty()){
                        TipDialog.showTips(err_area);
                    }else if(!err_funtype.isEmpty()){
                        TipDialog.showTips(err_funtype);
                    }else if(!err_salarytype.isEmpty()){
                        TipDialog.showTips(err_salarytype);
                    }else if(!err_welfare.isEmpty()){
                        TipDialog.showTips(err_welfare);
                    }else{
                        TipDialog.showTips(hrResume.message);
                    }
                }else{
                    TipDialog.showTips(message);
                }
            }
        });
    }

    /**
     * Returns true at the first group whose working copy does not equal its baseline, in the order
     * city, job, salary, welfare, using DataItemResult.equals. buttonClick saves when this returns
     * true and simply finishes when it returns false.
     */
    private boolean dataHasChanged(){
        if(!mOldCityResult.equals(mSelectedCityResult)){
            return true;
        }
        if(!mOldJobResult.equals(mSelectedJobResult)){
            return true;
        }
        if(!mOldSalaryResult.equals(mSelectedSalaryResult)){
            return true;
        }
        if(!mOldWelfareResult.equals(mSelectedWelfareResult)){
            return true;
        }
        return false;
    }
}
