/*
 * Turns JSON server replies into DataItemResult objects. The three-argument parserString does the
 * work: it reads the top-level message and "result" status, copies the fields of "resultbody" into
 * detailInfo and turns one of its arrays into list items. The DataJsonObject, byte and shorter
 * string overloads all end there. toDataItemResult maps a plain JSONObject in a similar way
 * without the resultbody wrapper. getBoolean, getString and getInt read single keys and return
 * fallbacks instead of throwing.
 */
package com.belretor.android.util;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.app.AppException;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v2.data.DataJsonObject;
import com.belretor.android.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtils {

    /**
     * Passes a null action, so list items are read from the "items" array.
     */
    public static DataItemResult parserDataJsonObject(DataJsonObject jsonObject) {
        return parserDataJsonObject(jsonObject, null);
    }

    public static DataItemResult parserDataJsonObject(DataJsonObject jsonObject, String mActionName) {
        // A response already marked as failed is not parsed; its flags, message and debug info are
        // copied into a new result.
        if (jsonObject.mHasError || jsonObject.mParseError) {
            DataItemResult result = new DataItemResult();
            result.hasError = jsonObject.mHasError;
            result.parseError = jsonObject.mParseError;
            result.message = jsonObject.mMessage;
            result.setErrorStack(jsonObject.mDebugInfo);

            return result;
        } else {
            // The JSON data is turned back into text and parsed again, so it takes the same path
            // as raw text.
            return parserString(jsonObject.getJsonData().toString(), null, mActionName);
        }
    }

    public static DataItemResult parserByte(byte[] data) {
        return parserByte(data, null);
    }

    public static DataItemResult parserString(String data, String mActionName) {
        return parserString(data, null, mActionName);
    }

    public static DataItemResult parserString(String data) {
        return parserString(data, null, null);
    }

    public static DataItemResult parserByte(byte[] data, String mActionName) {
        try {
            // new String(byte[]) decodes with the platform default charset; null data throws here
            // and lands in the catch below, as do errors from parserString other than
            // JSONException.
            return parserString(new String(data), null, mActionName);
        } catch (Throwable e) {
            AppUtil.print(e);
            DataItemResult result = new DataItemResult();
            result.hasError = true;
            result.parseError = true;
            result.setErrorStack(AppException.getErrorString(e));
            result.errorRecord(e);
            // Message is a fixed prefix followed by the error text.
            result.message = "数据解析出错，错误信息如下：\r\n" + AppException.getErrorString(e);

            return result;
        }
    }

    public static DataItemResult parserString(String data, DataItemResult result, String mActionName) {
        // A caller-supplied result is filled in place rather than replaced.
        if (result == null) {
            result = new DataItemResult();
        }

        try {
            JSONObject json = new JSONObject(data);
            result.message = JsonParserUtils.getString("message", json);
            // getInt gives 0 when "result" is missing or not numeric, and a numeric string such as
            // "200" counts as 200.
            result.statusCode = JsonParserUtils.getInt("result", json);
            // 非以下状态码时，使用通用的网络错误提示
            if (result.statusCode == 200
                    || result.statusCode == 601
                    || result.statusCode == 400
                    || result.statusCode == 401

                    || result.statusCode == 440
                    || result.statusCode == 441
                    || result.statusCode == 442
                    || result.statusCode == 443
                    || result.statusCode == 444
                    || result.statusCode == 445
                    ) {

            } else {
                // Any status outside the list above, including 0 for a missing key, replaces the
                // server's message with the common network error string; listed statuses keep it.
                // For example, result 500 gives the generic text, while result 401 keeps the
                // server's message.
                result.message = AppCoreInfo.getString(R.string.common_error_network_connect_server);
            }
            // Without "resultbody" only message and status are set, and no items are added.
            if (!json.has("resultbody")) return result;

            // If "resultbody" is not an object this throws JSONException, and the catch marks a
            // parse error.
            json = json.getJSONObject("resultbody");
            Iterator<String> paramsName = json.keys();
            // Copies each non-array field into detailInfo as text, with nested objects kept as
            // JSON text; "totalcount" goes to maxCount instead, so {"totalcount":"12","name":"a"}
            // gives maxCount 12 and name "a".
            while (paramsName.hasNext()) {
                String paramName = paramsName.next();
                Object value = json.opt(paramName);
                if (value instanceof JSONArray) {
                    json.getJSONArray(paramName);
                } else {
                    if ("totalcount".equals(paramName)) {
                        result.maxCount = JsonParserUtils.getInt("totalcount", json);
                    } else {
                        result.detailInfo.setStringValue(paramName, value.toString());
                    }
                }
            }

            // The list is read from the mActionName key, or "items" when it is null; a missing or
            // non-array value yields no items and no error.
            JSONArray arr = json.optJSONArray(mActionName == null ? "items" : mActionName);
            if (arr != null) {
                // Each element becomes one item: an object's fields are copied as text, and any
                // other value becomes the item text, so ["x",{"id":3}] gives an item with text "x"
                // and one with id "3".
                for (int i = 0, rangeTo = arr.length(); i < rangeTo; i++) {
                    Object value = arr.opt(i);
                    if (value != null) {
                        DataItemDetail item = new DataItemDetail();
                        if (value instanceof JSONObject) {
                            JSONObject json1 = (JSONObject) value;
                            Iterator<String> params = json1.keys();
                            while (params.hasNext()) {
                                String paramName = params.next();
                                Object o = json1.opt(paramName);
                                if (o != null) {
                                    item.setStringValue(paramName, o.toString());
                                }
                            }
                        } else {
                            item.setItemText(value.toString());
                        }
                        result.addItem(item);
                    }
                }
            }
        } catch (JSONException e) {
            // Reached for malformed text or a non-object resultbody; values set before the
            // failure, such as statusCode, stay in the result.
            AppUtil.print(e);

            result.hasError = true;
            result.parseError = true;
            result.setErrorStack(AppException.getErrorString(e));
            result.errorRecord(e);
            result.message = AppCoreInfo.getString(R.string.common_error_network_connect_server);
        }
        return result;
    }

    /**
     * 从jsonObject中，获取key为mActionName的数据
     *
     * @param mActionName Boolean key 键值
     * @param json        JSONObject
     * @return boolean
     */
    public static boolean getBoolean(String mActionName, JSONObject json) {
        // A Boolean, the string "true" or "1" in any case, or a nonzero Integer gives true; other
        // strings, other number types, a missing key or any exception give false, so "TRUE" and 2
        // give true and "yes" gives false.
        try {
            Object value = json.opt(mActionName);
            if (value != null) {
                if (value instanceof Boolean) {
                    return (Boolean) value;
                } else if (value instanceof String) {
                    if ("true".equalsIgnoreCase((String) value)) {
                        return true;
                    } else if ("1".equalsIgnoreCase((String) value)) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (value instanceof Integer) {
                    return (Integer) value != 0;
                }
            }
        } catch (Throwable e) {
            AppUtil.print(e);
        }

        return false;
    }

    /**
     * 从jsonObject中，获取key为mActionName的数据
     *
     * @param mActionName String   key 键值
     * @param json        JSONObject
     * @return String
     */
    public static String getString(String mActionName, JSONObject json) {
        try {
            // Only a String value is returned; any other type fails the cast, is caught and gives
            // "", as does a missing key, so the number 5 yields "" rather than "5".
            Object value = json.opt(mActionName);
            if (value != null) {
                return (String) value;
            }
        } catch (Throwable e) {
            AppUtil.print(e);
        }

        return "";
    }

    /**
     * 从jsonObject中，获取key为mActionName的数据
     *
     * @param mActionName String  key 键值
     * @param json        JSONObject
     * @return int
     */
    public static int getInt(String mActionName, JSONObject json) {
        try {
            // optInt converts numbers and numeric strings, truncating fractions, so 3.7 and "3.7"
            // both give 3; anything else gives 0.
            return json.optInt(mActionName, 0);
        } catch (Throwable e) {
            return 0;
        }


    }

    /**
     * 转成 DataItemResult
     *
     * @param json       JSON数据
     * @param dataAction 数据解析对应的Action
     * @return DataItemResult
     */
    public static DataItemResult toDataItemResult(JSONObject json, String dataAction) {
        DataItemResult result = new DataItemResult();

        // hasError depends only on whether "result" equals 1.
        result.hasError = JsonParserUtils.getHasError(json);

        Iterator<String> paramsName = json.keys();
        // Copies top-level scalar fields as text, with booleans stored as "1" or "0"; nested
        // objects, arrays and other types are skipped, so the dataAction array is not copied here.
        while (paramsName.hasNext()) {
            String paramName = paramsName.next();
            Object value = json.opt(paramName);
            if (value instanceof String) {
                result.detailInfo.setStringValue(paramName, (String) value);
            } else if (value instanceof Integer) {
                result.detailInfo.setStringValue(paramName, String.valueOf((Integer) value));
            } else if (value instanceof Long) {
                result.detailInfo.setStringValue(paramName, String.valueOf((Long) value));
            } else if (value instanceof Boolean) {
                result.detailInfo.setStringValue(paramName, ((Boolean) value ? "1" : "0"));
            } else if (value instanceof Double) {
                result.detailInfo.setStringValue(paramName, String.valueOf((Double) value));
            }
        }

        // A missing or non-array dataAction leaves the result without items.
        JSONArray arr = json.optJSONArray(dataAction);
        if (arr != null) {
            for (int i = 0, rangeTo = arr.length(); i < rangeTo; i++) {
                Object value = arr.opt(i);
                if (value != null) {
                    // An item is added for every non-null element, even a nested array that
                    // matches no branch and leaves it empty; inside an object, only scalar fields
                    // are copied.
                    DataItemDetail item = new DataItemDetail();
                    if (value instanceof String) {
                        item.setItemText((String) value);
                    } else if (value instanceof Integer) {
                        item.setItemText(String.valueOf((Integer) value));
                    } else if (value instanceof Long) {
                        item.setItemText(String.valueOf((Long) value));
                    } else if (value instanceof Boolean) {
                        item.setItemText((Boolean) value ? "1" : "0");
                    } else if (value instanceof Double) {
                        item.setItemText(String.valueOf((Double) value));
                    } else if (value instanceof JSONObject) {
                        JSONObject json1 = (JSONObject) value;
                        Iterator<String> params = json1.keys();
                        while (params.hasNext()) {
                            String paramName = params.next();
                            Object o = json1.opt(paramName);
                            if (o instanceof String) {
                                item.setStringValue(paramName, (String) o);
                            } else if (o instanceof Integer) {
                                item.setStringValue(paramName, String.valueOf((Integer) o));
                            } else if (o instanceof Long) {
                                item.setStringValue(paramName, String.valueOf((Long) o));
                            } else if (o instanceof Boolean) {
                                item.setStringValue(paramName, ((Boolean) o) ? "1" : "0");
                            } else if (o instanceof Double) {
                                item.setStringValue(paramName, String.valueOf((Double) o));
                            }
                        }
                    }
                    result.addItem(item);
                }
            }
        }

        return result;
    }

    public static boolean getHasError(JSONObject jsonObject) {
        try {
            // getInt accepts a number or numeric string; only 1 means success, while any other
            // number, a missing key or unparseable text counts as an error.
            int i = jsonObject.getInt("result");
            return i != 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }

    }

}
