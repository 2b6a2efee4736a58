/*
 * Shared constants: two beauty style codes, a result code for failed network access, and labels
 * naming where an interview is launched from, which suit the source value stored in
 * AiInterviewManager.
 */
package com.cysanix.aiinterview;

public class AiInterviewConstants {
    public static final int BEAUTY_STYLE_SMOOTH = 0;  //光滑
    public static final int BEAUTY_STYLE_NATURE = 1;  //自然
    
    public static final int RESULT_CODE_NET_FAILED = -999;  // 网络访问失败的错误码
    
    public static final String SOURCE_INTERVIEW_HALL = "面试大厅";  // 面试大厅
    public static final String SOURCE_INTERVIEW_REPORT = "面试报告";  // 面试报告
    public static final String SOURCE_APPLY_SUCCESS = "申请成功";  // 职位申请成功
    public static final String SOURCE_APPLY_PROGRESS = "申请进度";  // 申请进度
    public static final String SOURCE_APPLY_JOB = "申请职位";  // 申请职位
}
