/*
 * Fetches the raw bytes at a URL through DataHttpConnection, optionally with a timeout, and
 * returns null for a null or empty URL or when the request yields nothing.
 */
package com.belretor.android.api;

import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.cysanix.lib_v1.net.http.DataHttpConnection;

public class JobDataLoadAndParser extends DataLoadAndParser {

    public static byte[] loadAndBitmapForByte(String url) {
        if (url == null || url.length() < 1)
            return null;
        DataHttpConnection conn = new DataHttpConnection();
        byte[] byt = conn.request(url);
        if (byt == null) return null;
        return byt;
    }

    public static byte[] loadAndBitmapForByte(String url, int timeout) {
        if (url == null || url.length() < 1)
            return null;
        // The timeout is passed to the connection's constructor unchanged. Its unit is whatever
        // DataHttpConnection defines.
        DataHttpConnection conn = new DataHttpConnection(timeout);
        byte[] byt = conn.request(url);
        if (byt == null) return null;
        return byt;
    }

}
