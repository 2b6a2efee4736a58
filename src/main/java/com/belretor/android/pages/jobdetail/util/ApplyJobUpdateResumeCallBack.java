/*
 * Callback that reports whether a resume update for an application succeeded.
 */
package com.belretor.android.pages.jobdetail.util;

public interface ApplyJobUpdateResumeCallBack {
    void onUpdateResumeResult(boolean isSuccess);
}
