/*
 * Re-runs the stored job application on its task, with the same ids, source and source type, once
 * phone binding succeeds.
 */
package com.belretor.android.pages.jobdetail.util

import com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity

class ApplyAfterBindCallBack internal constructor(private val task: JobOperationTask) :
    ModifyUserMobileActivity.UserBindCallBack {
    override fun onBindSuccess() {
        task.applyJobs(task.mOperateIDs, task.mFrom, task.mFromType)
    }

}
