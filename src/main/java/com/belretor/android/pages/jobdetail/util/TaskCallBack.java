/*
 * Callback that receives a DataItemResult when some task finishes.
 */
package com.belretor.android.pages.jobdetail.util;

import com.cysanix.lib_v1.data.DataItemResult;

public interface TaskCallBack {
    public void onTaskFinished(DataItemResult result);
}
