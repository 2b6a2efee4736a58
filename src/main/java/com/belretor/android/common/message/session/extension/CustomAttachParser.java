/*
 * Turns the JSON content of an incoming custom message back into a typed attachment, and defines
 * the envelope used for outgoing ones. packData wraps a payload as {"type":n,"data":{...}}. parse
 * reads the type, picks the matching CustomAttachment subclass and hands the data object to its
 * fromJson. An unknown type or any exception gives a null result instead of propagating.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String content) {
        // This stays null for unknown types and after any exception, and parse returns it as is.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(content);
            // getInteger gives null when the type key is missing, and unboxing that null throws,
            // so content without a type parses to null.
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
                case CustomAttachmentType.Assessment:
                    attachment = new AssessmentAttachment();
                    break;
                case CustomAttachmentType.QuickInterview:
                    attachment = new QuickInterviewAttachment();
                    break;
                case CustomAttachmentType.VideoInterview:
                    attachment = new VideoInterviewAttachment();
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                default:
                    break;
            }
            // For example, {"type":1,"data":{"jobName":"x"}} yields an InterviewAttachment whose
            // bean has jobName x and every other field null. With no data key, fromJson skips
            // parsing and the bean stays null.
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
        // A null payload leaves out the data key, so the output is just {"type":n}. On receipt,
        // parse then passes a null data object to fromJson.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
