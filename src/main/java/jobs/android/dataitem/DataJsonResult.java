package jobs.android.dataitem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A server answer as JSON: {"result":code,"status":code,"message":..,"resultbody":{..}}. Code 1
 * is success. Reads never throw: a missing key gives "" / 0, and text that is not JSON gives an
 * empty result with hasError set.
 */
public class DataJsonResult extends JSONObject {
    private boolean mParseError = false;

    public DataJsonResult() {
        super();
    }

    public DataJsonResult(String json) {
        super();
        try {
            JSONObject parsed = new JSONObject(json);
            Iterator<String> keys = parsed.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, parsed.opt(key));
            }
        } catch (Exception e) {
            mParseError = true;
        }
    }

    public int getResultCode() {
        return optInt("result");
    }

    public int getStatusCode() {
        return has("status") ? optInt("status") : getResultCode();
    }

    public String getMessage() {
        return optString("message");
    }

    public boolean getHasError() {
        return mParseError || getResultCode() != 1;
    }

    @Override
    public String getString(String name) {
        Object value = opt(name);
        return value == null || value == NULL ? "" : value.toString();
    }

    @Override
    public int getInt(String name) {
        return optInt(name);
    }

    /** The answer's body: its fields in detailInfo and its "items" in the list. */
    public DataItemResult toDataItemResult() {
        return getChildResult("resultbody");
    }

    public DataItemDetail toDataItemDetail() {
        return toDataItemResult().detailInfo;
    }

    /**
     * The object (fields + "items") or array (items) under key, with this answer's status. A
     * missing key gives an empty result with that status.
     */
    public DataItemResult getChildResult(String key) {
        Object child = opt(key);
        if (child instanceof JSONObject) {
            return toDataItemResult((JSONObject) child);
        }
        DataItemResult result = newResult();
        if (child instanceof JSONArray) {
            result.fillItems((JSONArray) child);
        }
        return result;
    }

    /** The given object (fields + "items") as a result with this answer's status. */
    public DataItemResult toDataItemResult(JSONObject object) {
        DataItemResult result = newResult();
        result.fillFrom(object);
        return result;
    }

    public DataItemResult toDataItemResultFromJSONArray(JSONArray array) {
        DataItemResult result = new DataItemResult();
        result.fillItems(array);
        return result;
    }

    private DataItemResult newResult() {
        DataItemResult result = new DataItemResult();
        result.statusCode = getStatusCode();
        result.message = getMessage();
        result.hasError = getHasError();
        result.parseError = mParseError;
        return result;
    }
}
