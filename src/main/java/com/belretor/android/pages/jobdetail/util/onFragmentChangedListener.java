/*
 * Callback that hands parsed job-detail data to whoever listens for it.
 */
package com.belretor.android.pages.jobdetail.util;

import jobs.android.dataitem.DataItemDetail;

public interface onFragmentChangedListener {

    /**
     *
     * @param itemDetail  这是工作详情的解析内容
     */
    void getShareDate(DataItemDetail itemDetail);

}
