/*
 * Callback that reports a resume creation result, with an error string.
 */
package com.belretor.android.pages.jobdetail.util;

public interface CreateResumeForApplyCallBack {
    void onCreateResumeResult(boolean isSuccess, String errorString);
}
