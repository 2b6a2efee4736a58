/*
 * Turns the JSON string stored with an IM message into one of the custom attachment subclasses,
 * and builds that string back from a type code and a data object. The envelope has a numeric type
 * field and an optional data object. parse picks the subclass by type and hands data to its
 * fromJson, while packData is what CustomAttachment.toJson calls to write the envelope.
 */
package com.belretor.android.message.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 附件解析
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null for an unknown type, and any exception from malformed JSON or a missing type
        // is swallowed, so the caller gets null.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.JobCard:
                    attachment = new JobCardAttachment();
                    break;
                case CustomAttachmentType.Interview:
                    attachment = new InterviewAttachment();
                    break;
                case CustomAttachmentType.MyResume:
                    attachment = new MyResumeAttachment();
                    break;

                default:
                    break;
            }

            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the data key is left out, giving for example {"type":1}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();

    }
}
