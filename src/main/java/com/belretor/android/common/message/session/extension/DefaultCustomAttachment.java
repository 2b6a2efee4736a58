/*
 * Keeps a custom attachment's data as raw JSON text. parseData stores the whole data object as a
 * string, and packData parses that string back into an object.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;

/*
4--即时面试邀请
5--视频面试邀请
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
        // If parsing fails, the method returns null, and CustomAttachParser.packData then omits
        // the data key.
        JSONObject object = null;
        try {
            object = JSONObject.parseObject(this.content);
        } catch (Exception e) {
        }
        return object;
    }

    public String getContent() {
        return content;
    }
}
