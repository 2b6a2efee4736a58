/*
 * Silent background task that asks the server for suggested labels only when fewer than three
 * labels are selected, then reports the outcome to a callback at most once. The constructor
 * decides mNeedGuess from the selection count. doInBackground calls the guess API or returns null,
 * and onTaskFinished filters the result before delivering it.
 */
package com.belretor.android.util.task;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.task.SilentTask;
import com.belretor.android.api.ApiUser;
import com.belretor.android.util.LabelUtil;

public class GuessYourLikeTask extends SilentTask {

    private DataItemResult mSelectedResult;
    private OnGuessCallback mOnGuessCallback;
    private boolean mNeedGuess;

    public GuessYourLikeTask(DataItemResult selectedResult , OnGuessCallback onGuessCallback){
        // A null selection becomes an empty result, so its count is 0 and a guess is requested.
        if(selectedResult == null){
            selectedResult = new DataItemResult();
        }
        mSelectedResult = selectedResult;
        mOnGuessCallback = onGuessCallback;

        // Guess only when fewer than three labels are selected
        mNeedGuess = mSelectedResult.getDataCount() < 3;
    }

    @Override
    protected DataItemResult doInBackground(String... params) {
        if(mNeedGuess) {
            DataJsonResult result = ApiUser.guess_you_like(LabelUtil.getUrlStr(mSelectedResult));
            // Only the "resultbody" child of the JSON response is handed on to onTaskFinished.
            return result.getChildResult("resultbody");
        }else{
            return null;
        }
    }

    @Override
    protected void onTaskFinished(final DataItemResult result) {
        if (!result.hasError) {
            // When no guess was needed, the callback runs whatever the count is. When a guess was
            // made, an empty list suppresses it: for example, with two labels selected and zero
            // suggestions returned, no callback happens.
            if(!mNeedGuess || ( mNeedGuess && result.getDataCount() > 0)) {
                if (mOnGuessCallback != null) {
                    mOnGuessCallback.guessCallback(mNeedGuess , result);
                    // Clearing the reference makes sure this task never calls the callback a
                    // second time.
                    mOnGuessCallback = null;
                }
            }
        }
    }

    public interface OnGuessCallback{
        void guessCallback(boolean needGuess , DataItemResult guessResult);
    }
}
