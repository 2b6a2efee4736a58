/*
 * Base for every custom chat attachment. The constructor fixes the numeric type, toJson wraps the
 * subclass's packData payload in the shared type/data envelope, and fromJson hands received data
 * to parseData.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Null data is ignored, so the subclass fields keep whatever they held.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is not used, so the sent form and the stored form are the same JSON.
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType() {
        return type;
    }

    /**
     * A null value becomes an empty string so the key still appears. A null data object is
     * skipped.
     */
    public void putDataIntoJSON(JSONObject data, String key, Object value) {
        if (data != null) {
            if (value == null) {
                data.put(key, "");
            } else {
                data.put(key, value);
            }
        }
    }
}
