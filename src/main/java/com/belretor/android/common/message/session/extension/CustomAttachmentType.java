package com.belretor.android.common.message.session.extension;

/**
 * These values are stored in message JSON and switched on in CustomAttachParser. Changing one
 * breaks parsing of messages already sent.
 */
public interface CustomAttachmentType {

    int JobCard = 0;  //职位信息
    int Interview = 1;  //面试邀请
    int MyResume = 2;   //我的简历
    int Assessment = 3;  //测评邀请
    int QuickInterview = 4; // 即时面试
    int VideoInterview = 5; // 视频面试
    int Sticker = 6; // 贴图表情
}
