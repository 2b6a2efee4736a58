package com.belretor.module.modulebase.data.parser;

import com.belretor.module.modulebase.net.http.DataHttpConnection;

import java.nio.charset.StandardCharsets;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * Loads a URL on the calling thread (never the UI thread) and parses the JSON answer. A failed
 * load gives result code 0 with the connection's error as its message.
 */
public class DataLoadAndParser {

    public static DataJsonResult loadAndParseJSON(String url) {
        return loadAndParseJSON(url, 0);
    }

    public static DataJsonResult loadAndParseJSON(String url, int appUrlType) {
        return load(url, null, appUrlType, null);
    }

    /** POSTs data (form text) to url. */
    public static DataJsonResult loadAndParseJSON(String url, byte[] data, int appUrlType) {
        return load(url, data, appUrlType, null);
    }

    public static DataItemResult loadAndParseData(String url) {
        return loadAndParseData(url, 0);
    }

    /** POSTs data (form text) to url. */
    public static DataItemResult loadAndParseData(String url, byte[] data) {
        return loadAndParseData(url, data, 0);
    }

    /** The answer's body; localError marks a failed load. */
    public static DataItemResult loadAndParseData(String url, int appUrlType) {
        return loadAndParseData(url, null, appUrlType);
    }

    /** POSTs data (form text) to url; a null data is a GET. */
    public static DataItemResult loadAndParseData(String url, byte[] data, int appUrlType) {
        boolean[] failed = new boolean[1];
        DataItemResult result = load(url, data, appUrlType, failed).toDataItemResult();
        result.localError = failed[0];
        return result;
    }

    private static DataJsonResult load(String url, byte[] data, int appUrlType, boolean[] failed) {
        DataHttpConnection connection = appUrlType > 0 ? new DataHttpConnection(appUrlType) : new DataHttpConnection();
        byte[] bytes = connection.request(url, data);
        if (bytes != null) {
            return new DataJsonResult(new String(bytes, StandardCharsets.UTF_8));
        }
        if (failed != null) {
            failed[0] = true;
        }
        DataJsonResult result = new DataJsonResult();
        try {
            result.put("result", 0);
            result.put("message", connection.getConnInfo().getErrorMessage());
        } catch (Exception e) {
            // a plain key and value: put does not fail
        }
        return result;
    }
}
