/*
 * Serves as DataManager's request client by delegating each call. JSON loads go to DataRequest,
 * item-result loads go to DataLoadAndParser, and a DataJsonObject that is already loaded is
 * converted by JsonParserUtils. It holds no state, so each call forwards its url, post body and
 * timeout unchanged.
 */
package com.belretor.android.net;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.cysanix.lib_v2.data.DataJsonObject;
import com.cysanix.lib_v2.data.DataManager;
import com.cysanix.lib_v2.data.DataRequest;
import com.belretor.android.util.JsonParserUtils;

/**
 * 请求json拉取json的处理类
 */
public class JsonLoaderAndParser implements DataManager.DataRequestClient {
    @Override
    public DataJsonObject loadAndParseJSON(String url, byte[] postData, int timeout) {
        return DataRequest.loadAndParseJSON(url,postData,timeout);
    }

    @Override
    public DataItemResult loadAndParseData(String url, byte[] postData, int timeout) {
        return DataLoadAndParser.loadAndParseData(url,postData,timeout);
    }

    @Override
    public DataItemResult toDataItemResult(DataJsonObject jsonObject) {
        return  JsonParserUtils.parserDataJsonObject(jsonObject);
    }
}
