/*
 * Shows a screen where the user picks job-function labels. A background task loads the hot
 * function list, from the dictionary cache or else from the API, and that list becomes the
 * unselected pool. The selection starts from the user's stored labels. Both lists are redrawn into
 * two flexbox panels on load, on every cell click and whenever the SelectCityActivity picker
 * returns. Each such redraw starts a guess task, whose callback puts guessed labels at the front
 * of the pool and redraws without guessing again. The next button saves the selection and opens
 * the salary step, but only when at least one label is shown as selected.
 */
package com.belretor.android.pages.interesttab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.misc.BasicActivity;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiDataDict;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.util.task.GuessYourLikeTask;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.Map;

public class InterestJobActivity extends MddBasicActivity implements
        View.OnClickListener, LabelUtil.OnFboxCellClick, GuessYourLikeTask.OnGuessCallback {
    @BindView(R.id.top_view) CommonTopView       mTopView;
    @BindView(R.id.fbox_funtype_selected) FlexboxLayout mFboxSelected;
    @BindView(R.id.fbox_funtype_unselect) FlexboxLayout mFboxUnselect;
    @BindView(R.id.ll_data) LinearLayout mLlData;
    @BindView(R.id.ll_error) LinearLayout mLlError;
    @BindView(R.id.ll_empty) LinearLayout mLlEmpty;
    @BindView(R.id.tv_refresh) TextView mTvRefresh;
    @BindView(R.id.tv_error) TextView mTvError;
    @BindView(R.id.bt_next) Button mBtNext;
    @BindView(R.id.tv_more) TextView mTvMore;
    @BindView(R.id.tv_number_info) TextView mTvNumberInfo;

    /**
     * Labels the user has chosen: read from stored state at start, rebuilt from mSelectedMap when
     * the picker returns, saved on next, and passed to each guess task as its input.
     */
    private DataItemResult mSelectedResult;
    /**
     * The unselected pool: the loaded hot list, with the current guessed items kept at its front
     * by guessCallback.
     */
    private DataItemResult mUnselectResult;
    /**
     * Map form of the selection, handed to the picker; onActivityResult converts this same map
     * back into mSelectedResult.
     */
    private Map mSelectedMap;
    private LabelUtil mLabelUtil;
    /** The guessed items now at the front of mUnselectResult; the next guess replaces them. */
    private DataItemResult mGuessedResult;
    /**
     * Static, so it holds the latest guess result, even an empty one, beyond this instance.
     */
    public static DataItemResult mRecommendFuntypeResult;

    /**
     * The intent carries no extras; the screen reads everything it needs from stored state and the
     * load task.
     */
    public static void showActivity(MddBasicActivity currentActivity) {
        Intent intent = new Intent();
        intent.setClass(currentActivity, InterestJobActivity.class);
        currentActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_interest_job);
        ButterKnife.bind(this);

        setTitle(R.string.common_text_interest_tab);

        initViewOrEvent();
    }

    protected void initViewOrEvent() {
        initTopView();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTvRefresh.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        // Read before the load starts, so the first redraw after loading already shows the stored
        // selection.
        mSelectedResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");

        startGetData();
    }

    /**
     * Replaces the content of the top view's divider line with its own layout, whose left view
     * gets weight 2 and right view weight 1, so they take two thirds and one third of the width.
     */
    private void initTopView() {
        LinearLayout topView = (LinearLayout) mTopView.findViewById(R.id.topview_devider_line);
        topView.removeAllViews();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.line_interest_top, null);
        View left = layout.findViewById(R.id.left);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) left.getLayoutParams();
        lp.weight = 2;
        left.setLayoutParams(lp);

        View right = layout.findViewById(R.id.right);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) right.getLayoutParams();
        lp2.weight = 1;
        right.setLayoutParams(lp2);

        topView.addView(layout);
    }

    private void updateFboxes() {
        updateFboxes(mSelectedResult, mUnselectResult, 0, true);
    }

    /**
     * Rebuilds both panels from the two lists; the second argument to getDataFbox picks the panel
     * (0 selected, 1 unselected), and only the unselected panel gets selectNumber, the count of
     * guessed items at the front of the pool. The returned views replace the fields, which onClick
     * later checks, and the count text is then taken from the selected panel.
     */
    private void updateFboxes(DataItemResult selectedResult, DataItemResult unselectResult, int selectNumber, boolean isNeedGuess) {
        // Created on first use and reused by every later redraw.
        if (null == mLabelUtil) {
            mLabelUtil = new LabelUtil();
        }
        mFboxSelected = mLabelUtil.getDataFbox(mActivity, 1, 0, mFboxSelected, selectedResult, unselectResult, this, 10,16);
        mFboxUnselect = mLabelUtil.getDataFbox(mActivity, 1, 1, mFboxUnselect, selectedResult, unselectResult, this, selectNumber, 10, 16);
        LabelUtil.setNumberInfoText(this, mTvNumberInfo, mFboxSelected);
        // Only guessCallback passes false, which stops a guess result from starting another guess.
        if (isNeedGuess) {
            GuessYourLikeTask task = new GuessYourLikeTask(mSelectedResult, this);
            task.execute();
        }
    }

    /**
     * Any cell click redraws everything and starts a new guess; viewId is not used.
     */
    @Override
    public void fboxCellClick(int viewId) {
        updateFboxes();
    }

    @Override
    public void onClick(View view) {
        ButtonBlockUtil.block300ms(view);
        switch (view.getId()) {
            case R.id.tv_more:
                mSelectedMap = LabelUtil.getLabelResultMap(mSelectedResult);
                // onActivityResult ignores the request and result codes, so any return from this
                // picker rebuilds the selection from mSelectedMap.
                SelectCityActivity.showActivity(this, mSelectedMap, 10004, 3, false, true);
                break;
            case R.id.tv_refresh:
                startGetData();
                break;
            case R.id.bt_next:
                StatisticsClickEvent.setEvent("label_no2");
                // The check counts the children of the selected panel rather than the entries in
                // mSelectedResult.
                if (mFboxSelected.getChildCount() < 1) {
                    TipDialog.showTips(R.string.warning_text_no_select_job);
                    return;
                }
                // Saved before leaving, so the next step and later visits to this screen read the
                // same selection.
                UserCoreInfo.setSelectedLabel("SELECTED_LABEL_FUNTYPE", mSelectedResult);
                InterestSalaryActivity.showActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Each call runs a new task, which lets the refresh button retry after an error.
     */
    private void startGetData() {
        GetDataTask mGetDataTask = new GetDataTask(this);
        mGetDataTask.execute();
    }

    @Override
    public void guessCallback(boolean isNeedClearOldItems, DataItemResult result) {
        // Guessed items go in at indices 0..n-1, ahead of the hot list and in guess order. Passing
        // isNeedGuess=false stops the update from starting another guess and looping. The items of
        // the previous guess are taken out first, so a label is not listed once per guess.
        mRecommendFuntypeResult = result;
        // An empty guess leaves the pool and the previous guessed items as they are and does not
        // redraw.
        if (result.getDataCount() > 0) {
            for (int index = 0; mGuessedResult != null && index < mGuessedResult.getDataCount(); index++) {
                mUnselectResult.removeItem(mGuessedResult.getItem(index));
            }
            mGuessedResult = result;
            // Example: previous guess [A, B] and new guess [C, D, E]; A and B were removed above,
            // then C, D and E go in at 0, 1 and 2, so the pool reads C, D, E, then the hot list,
            // and selectNumber is 3.
            for (int index = 0; index < result.getDataCount(); index++) {
                mUnselectResult.addItem(index, result.getItem(index));
            }
            updateFboxes(mSelectedResult, mUnselectResult, result.getDataCount(), false);
        }
    }

    /**
     * Runs for any result, including a cancelled picker, so the selection is always rebuilt from
     * the map and redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSelectedResult = LabelUtil.getMapResult(mSelectedMap);
        updateFboxes();
    }

    /**
     * Loads the hot function list off the main thread and switches the screen between data, empty
     * and error states.
     */
    protected class GetDataTask extends SilentTask {
        public GetDataTask(Activity activity) {
            super((BasicActivity) activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The key listener returns true for every key, so back cannot dismiss the waiting
            // dialog while loading.
            TipDialog.showWaitingTips(curActivity, getString(R.string.common_text_getting_job), null, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            DataItemResult dictRes = null;
            // The cache comes first; only on a cache miss does the API call run, and its
            // "hot_funtype" child becomes the list.
            dictRes = AppCoreInfo.getDictDB().getDictCache("dd_interest_hot", "DICT_INTEREST_TAB_JOB");
            if (null == dictRes) {
                dictRes = ApiDataDict.get_dd_interest_hot(1, 0, 0).getChildResult("hot_funtype");
            }
            return dictRes;
        }

        @Override
        protected void onTaskFinished(DataItemResult taskResult) {
            TipDialog.hiddenWaitingTips();

            // Only valid list data is written back, so error results never replace the cache; a
            // result that came from the cache is written again.
            if (taskResult.isValidListData()) {
                AppCoreInfo.getDictDB().setDictCache("dd_interest_hot", "DICT_INTEREST_TAB_JOB", taskResult);
            }

            // On error, only the error block stays visible, and an empty message falls back to the
            // network exception text.
            if (taskResult.hasError) {
                mLlError.setVisibility(View.VISIBLE);
                if (taskResult.message.isEmpty()) {
                    mTvError.setText(R.string.webpage_network_exception);
                } else {
                    mTvError.setText(taskResult.message);
                }
                mLlEmpty.setVisibility(View.GONE);
                mLlData.setVisibility(View.GONE);
                mBtNext.setVisibility(View.GONE);
                return;
            }
            mLlError.setVisibility(View.GONE);
            if (taskResult.isEmpty()) {
                mLlEmpty.setVisibility(View.VISIBLE);
                mLlData.setVisibility(View.GONE);
                mBtNext.setVisibility(View.GONE);
            } else {
                mLlEmpty.setVisibility(View.GONE);
                mLlData.setVisibility(View.VISIBLE);
                mBtNext.setVisibility(View.VISIBLE);
                // Only a non-empty result becomes the pool; the redraw that follows starts the
                // first guess.
                mUnselectResult = taskResult;
                updateFboxes();
            }
        }
    }
}
