/*
 * Keeps the data object as raw JSON text and turns it back into an object when sending.
 */
package com.belretor.android.message.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息默认实现
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(CustomAttachmentType.JobCard);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Null or unparseable content leaves data null, so the packed envelope carries no data
            // key.
            data = JSONObject.parseObject(content);
        } catch (Exception e) {
        }
        return data;
    }

    public String getContent() {
        return content;
    }
}
