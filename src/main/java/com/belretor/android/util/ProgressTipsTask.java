/*
 * Wraps a SilentTask so a waiting dialog is shown once pre-execution setup has run, and hidden
 * before the normal post-execute handling or after cancellation. The task passes itself to the
 * dialog when showing it.
 */
package com.belretor.android.util;

import jobs.android.dataitem.DataItemResult;
import com.belretor.module.modulebase.misc.BasicActivity;
import com.belretor.module.modulebase.task.SilentTask;
import com.belretor.android.view.dialog.TipDialog;

@Deprecated
public abstract class ProgressTipsTask extends SilentTask {

    public ProgressTipsTask(BasicActivity activity) {
        super(activity);
    }

    @Override
    protected void onPostExecute(final DataItemResult result) {
        TipDialog.hiddenWaitingTips();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        TipDialog.showWaitingTips(this.curActivity, this);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        TipDialog.hiddenWaitingTips();
    }
}
