/*
 * Sends the chosen job scene index to the server on a worker thread through
 * ApiUser.set_user_condition, with a waiting dialog shown that key presses cannot dismiss. When
 * the request finishes, onTaskFinished hides the dialog and branches on the result. A null or
 * error result shows a save-failure alert. Status 1 updates the home fragment, records statistics,
 * shows a tip, hides the "new" markers once, and writes subscription and open-status flags to
 * UserCoreInfo according to the index. Status 2 offers to create a resume and, if creation
 * succeeds, runs a new task with the same fragment and index.
 */
package com.belretor.android.pages.home.task;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUser;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.pages.common.HomeFragment;
import com.belretor.android.pages.jobdetail.util.CreateResumeForApplyCallBack;
import com.belretor.android.pages.resume.CreateResume1Activity;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;

/*
 * Saves the selected job scene setting for the home page.
 */
public class HomeSetJobsceneTask extends SilentTask {

    /**
     * The index is sent unchanged to the server and also picks the local branches: 0 opens, 3 and
     * 2 set distinct flag values, and any other value takes the default paths.
     */
    private int jobsceneIndex = 0;
    private HomeFragment mHomeFragment ;
    /*
     * 构造方法.
     * @param homeFragment
     * @param index
     */
    public HomeSetJobsceneTask(HomeFragment homeFragment, int index) {
        // The fragment's activity must be a MddBasicActivity, or this cast throws
        // ClassCastException before the task is built.
        super((MddBasicActivity) homeFragment.getActivity());
        mHomeFragment = homeFragment ;
        this.jobsceneIndex = index;
    }

    /*
     * (non-Javadoc)
     * 在主线程中准备异步任务.
     * 显示等待提示.
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        TipDialog.showWaitingTips(curActivity,
                curActivity.getString(R.string.common_text_tips_saving),
                null, new DialogInterface.OnKeyListener() {
                    // Returning true consumes every key event, the back key included, so the
                    // dialog stays up until onTaskFinished hides it.
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
    }

    /*
     * (non-Javadoc)
     * 在此方法中写异步任务.
     * doInBackground方法,在分线程中执行,
     * 切记不可在此方法中更新UI，会抛出异常.
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected DataItemResult doInBackground(String... params) {
        // Only the worker-thread API call and its conversion happen here; all UI work waits for
        // onTaskFinished.
        return ApiUser.set_user_condition(jobsceneIndex).toDataItemResult();
    }

    /*
     * (non-Javadoc)
     * 在此方法中根据doinBackground返回值更新ui
     * @see com.cysanix.lib_v1.task.SilentTask#onTaskFinished(com.cysanix.lib_v1.data.DataItemResult)
     */
    @Override
    protected void onTaskFinished(DataItemResult result) {
        TipDialog.hiddenWaitingTips();

        // The null check comes first so that reading hasError cannot fail on a null result.
        if (null == result || result.hasError) {
            TipDialog.showAlert(curActivity.getString(R.string.common_text_save_fail));
            return ;
        }

        if (result.statusCode == 1) {//成功，开启或关闭意向岗位
            mHomeFragment.updateJobsceneUnit(jobsceneIndex);
            if (0 == jobsceneIndex) {//开启
                StatisticsClickEvent.setEvent("home_dakaijiaji");
                StatisticsClickEvent.setEvent("youxuan_on");
                TipDialog.showTips(R.string.jobscene_open);
            } else {
                StatisticsClickEvent.setEvent("home_guanbijiaji");
                TipDialog.showTips(R.string.jobscene_close);
            }

            // The markers are hidden and jobsceneManaFirstAfter is called only when
            // jobsceneManaFirst is true and both views exist; if either view is null, nothing in
            // this block runs.
            if (UserCoreInfo.jobsceneManaFirst() && mHomeFragment.mIvNew != null && mHomeFragment.mIvNewIcon != null) {
                mHomeFragment.mIvNew.setVisibility(View.GONE);
                mHomeFragment.mIvNewIcon.setVisibility(View.GONE);
                UserCoreInfo.jobsceneManaFirstAfter();
            }

            // Index 3 stores (0, 0, "2"), index 2 stores (1, 1, "2"), and any other index, 0
            // included, stores (1, 0, "0") as MiSubscribeOpen, SubscribeOnlyMingQi and
            // MyOpenstatus.
            if (3 == jobsceneIndex) {
                UserCoreInfo.setMiSubscribeOpen(0);
                UserCoreInfo.setSubscribeOnlyMingQi(0);
                UserCoreInfo.setMyOpenstatus("2");

            } else if (2 == jobsceneIndex) {
                UserCoreInfo.setMiSubscribeOpen(1);
                UserCoreInfo.setSubscribeOnlyMingQi(1);
                UserCoreInfo.setMyOpenstatus("2");
            } else {
                UserCoreInfo.setMiSubscribeOpen(1);
                UserCoreInfo.setSubscribeOnlyMingQi(0);
                UserCoreInfo.setMyOpenstatus("0");
            }

        } else if (result.statusCode == 2) {//提示创建简历

            TipDialog.showConfirm(curActivity.getString(R.string.common_text_message_prompt), curActivity.getString(R.string.jobscene_need_resume)
                    , curActivity.getString(R.string.common_text_create_now)
                    , curActivity.getString(R.string.common_text_no_thanks), new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int querrenOrQuxiao) {
                            // Only the positive button starts resume creation; the other button
                            // leaves the setting unsaved.
                            if (querrenOrQuxiao == DialogInterface.BUTTON_POSITIVE) {
                                CreateResume1Activity.showActivity(curActivity, new CreateResumeForApplyCallBack() {
                                    @Override
                                    public void onCreateResumeResult(boolean isSuccess, String resumeid) {
                                        if (isSuccess) {
                                            // The retry goes through the whole cycle again,
                                            // including the waiting dialog and this result
                                            // handling, so a second status 2 prompts again.
                                            new HomeSetJobsceneTask(mHomeFragment, jobsceneIndex).execute();//创建成功，重新申请
                                        }
                                    }
                                });
                            }
                        }
                    }, null);
        } else {
            // Any status code other than 1 or 2 is treated as a failed save.
            TipDialog.showAlert(curActivity.getString(R.string.common_text_save_fail));
        }
    }
}
