/*
 * Fetches the better-resume data from ApiResume as a DataItemResult and, when the task finishes,
 * hands any non-null result to the caller's callback.
 */
package com.belretor.android.util;

import jobs.android.dataitem.DataItemResult;
import com.belretor.module.modulebase.misc.BasicActivity;
import com.belretor.module.modulebase.task.SilentTask;
import com.belretor.android.api.ApiResume;

public class GetBetterResumeTask extends SilentTask{

    /**
     * May be null; the finished result is then silently dropped.
     */
    GetBetterResumeResult mResult;

    public GetBetterResumeTask(GetBetterResumeResult result,BasicActivity context) {
        super(context);
        mResult=result;
    }

    @Override
    protected DataItemResult doInBackground(String... strings) {
        return ApiResume.get_better_resume().toDataItemResult();
    }

    @Override
    protected void onTaskFinished(DataItemResult data) {
        // A null result is never forwarded, so the callback only sees real data.
        if(data!=null){
            if(mResult!=null){
                mResult.onFinish(data);
            }
        }
    }

    /**
     * Implemented by callers to receive the fetched result.
     */
    public interface GetBetterResumeResult{
        void onFinish(DataItemResult data);
    }

}
