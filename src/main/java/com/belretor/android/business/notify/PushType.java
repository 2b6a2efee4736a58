package com.belretor.android.business.notify;

/**
 * 类功能描述:推送消息类型
 */
public interface PushType {

    /**站内url*/
    String PUSH_TYPE_IN_URL = "inurl";
    /**站外url*/
    String PUSH_TYPE_OUT_URL = "outurl";
    /**面试通知*/
    String PUSH_TYPE_INTERVIEW = "interview";
    /**HR消息*/
    String PUSH_TYPE_HR_MESSAGE="hrmessage";
    /**HR消息*/
    String PUSH_CACHE_HRMESSAGE_TAG="PUSH_CACHE_HRMESSAGE_TAG";
    /**简历投递反馈*/
    String PUSH_CACHE_RESUME_TAG="PUSH_CACHE_RESUME_TAG";
    /**推送缓存类型*/
    String PUSH_CACHE_TYPE="PUSH_CACHE_TYPE";

    /**
     * Unlike its neighbours this value has no description. Every field of an interface is
     * implicitly public static final, so these strings are compile-time constants copied into the
     * classes that use them; after changing a value, recompile every user or they keep comparing
     * against the old string. Values are case-sensitive, and any push type not listed here matches
     * none of these constants.
     */
    String PUSH_TYPE_HD = "hd";
    /**推送简历查看行为*/
    String PUSH_TYPE_RESUME_VIEW = "resumeview";
    /**快速找工作*/
    String PUSH_TYPE_FAST_FIND_JOB = "fastfindjob";
    /**推送职位推荐*/
    String PUSH_TYPE_MDD_JOB_SUGGEST = "mdd_jobsuggest";
    /**推送独家职位*/
    String PUSH_TYPE_MDD_EXCLUSIVE_JOBS = "mdd_exclusivejobs";
    /**引导登录注册*/
    String PUSH_TYPE_GUIDE_REGISTER_AND_LOGIN = "guideregisterandlogin";
    /**引导投递职位*/
    String PUSH_TYPE_GUIDE_APPLY_JOB = "guideapplyjob";
    /**引导创建简历*/
    String PUSH_TYPE_GUIDE_RESUME_CREATE = "guideresumecreate";
    /**引导补充简历信息*/
    String PUSH_TYPE_GUIDE_RESUME_COMPLETE = "guideresumecomplete";
    /**引导管理求职意向*/
    String PUSH_TYPE_GUIDE_CONDITION_MANAGE = "guideconditionmanage";
    /**引导推荐职位*/
    String PUSH_TYPE_GUIDE_JOB_SUGGEST = "guidejobsuggest";
    /**引导关注公众号*/
    String PUSH_TYPE_GUIDE_WX_FOLLOW = "guidewxfollow";
    /**引导用户登录*/
    String PUSH_TYPE_GUIDE_USER_LOGIN = "guideuserlogin";

    /**推送msg key*/
    String PUSH_MSG_TAG = "pushtag";
    /** 推送title key */
    String PUSH_MSG_PUSH_TITLE = "title";
    /** push url key */
    String PUSH_MSG_PUSH_URL = "pushurl";
    /** push badge key */
    String PUSH_MSG_PUSH_BADGE = "badge";
    /** push type key */
    String PUSH_MSG_PUSH_TYPE = "pushtype";
    /** push content key */
    String PUSH_MSG_PUSH_CONTENT = "content";
    /** 自定义key类型 */
    String PUSH_MSG_NOTIFY_TYPE = "notifytype";
    /** 消息ID */
    String PUSH_MSG_ID = "messageid";
    /**消息来源 mipush和jgpush*/
    String PUSH_MSG_FROM = "from";
    /**消息是否有问题*/
    String PUSH_MSG_HAS_ERROR = "haserror";
    /**确定按钮文本*/
    String PUSH_MSG_OKBUTTON_TEXT = "ok_button_text";
    /**取消按钮文本*/
    String PUSH_MSG_CANCELBUTTON_TEXT = "cancel_button_text";
    /**mipush消息来源*/
    String PUSH_FROM_MIPISH = "mipush";
    /**jgpush消息来源*/
    String PUSH_MSG_FROM_JPUSH = "jgpush";
    /**推送消息唯一标识*/
    String PUSH_MSG_UNIQUE_KEY = "messageUniqueKey";
    /**推送消息唯一标识*/
    String PUSH_MSG_UNIQUE_KEY_TAG = "messageUniqueKeyTag";
    /**是否已经通知到了*/
    String PUSH_MSG_IS_NOTIFIED = "isNotified";

}
