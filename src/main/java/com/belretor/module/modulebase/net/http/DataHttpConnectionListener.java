package com.belretor.module.modulebase.net.http;

import com.belretor.module.modulebase.net.common.ConnectionCallback;

/**
 * Follows one HTTP request or download: start, total length, progress, then success or error,
 * then finished.
 */
public interface DataHttpConnectionListener extends ConnectionCallback {

    void onConnectionStart();

    void setReceiveTotalLength(long totalLength);

    void updateReceiveProgress(long receivedLength);
}
