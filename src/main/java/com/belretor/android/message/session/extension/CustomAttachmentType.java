package com.belretor.android.message.session.extension;

/**
 * 自定义附件类型
 */
public interface CustomAttachmentType {
    /**
     * 职位卡片
     */
    int JobCard = 0;
    /**
     * 面试邀请
     */
    int Interview = 1;
    /**
     * 我的简历
     */
    int MyResume = 2;
}
