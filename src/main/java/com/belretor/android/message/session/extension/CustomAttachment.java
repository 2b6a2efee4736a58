/*
 * Base for the custom attachments: it keeps the type code and leaves reading and writing of the
 * data object to each subclass, which the parser and toJson reach through fromJson and packData.
 */
package com.belretor.android.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {

        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType() {
        return type;
    }

    public void putDataIntoJSON(JSONObject json, String key, Object value) {
        if (json != null) {
            // A null value is stored as an empty string, and a null json is ignored.
            json.put(key, value == null ? "" : value);
        }
    }
}
