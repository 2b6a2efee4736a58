/*
 * Fetches the raw bytes at a URL through DataHttpConnection, with either default settings or a
 * given connect time. It returns null when the URL is null or empty, or when the request yields
 * null.
 */
package com.belretor.android.common.api;

import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.belretor.module.modulebase.net.http.DataHttpConnection;

public class JobDataLoadAndParser extends DataLoadAndParser {

    public static byte[] loadAndBitmapForByte(String url) {
        if (url != null && url.length() >= 1) {
            byte[] bytes = new DataHttpConnection().request(url);
            if (bytes == null) {
                return null;
            }
            return bytes;
        }
        return null;
    }
    public static byte[] loadAndBitmapForByte(String url, int connectTime) {
        if (url != null && url.length() >= 1) {
            byte[] bytes = new DataHttpConnection(connectTime).request(url);
            if (bytes == null) {
                return null;
            }
            return bytes;
        }
        return null;
    }


}
