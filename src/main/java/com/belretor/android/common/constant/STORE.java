/*
 * Defines a flat set of public string constants and nothing else, with no methods and no state
 * beyond these final fields. Each value is fixed text: many start with a lowercase "dd_", others
 * repeat the constant's own name in upper case, and a few differ from their names. Each is a
 * static final String set from a literal, so Java treats it as a compile-time constant and copies
 * the text into every class that refers to it. A changed value therefore only takes effect in
 * classes that are recompiled. DICT_AREA and DICT_INTEREST_TAB_AREA hold the same text.
 */
package com.belretor.android.common.constant;

/**
 * Fields are read directly as STORE.NAME. The class has no instance fields, so an instance of it
 * carries nothing beyond these statics.
 */
public class STORE {
    public static final String  USER_LOGIN_INFO="USER_LOGIN_INFO";
    public static final String  USER_COOKIES_INFO="USER_COOKIES_INFO";
    /**
     * Holds "dd_area", the same text as DICT_INTEREST_TAB_AREA further down. A lookup through
     * either name reaches the same entry, and changing only one of them would split the two apart.
     */
    public static final String  DICT_AREA="dd_area";//首页分站使用
    public static final String  DICT_DD_JOBSTATUS="dd_jobstatus";
    public static final String  DICT_DD_SEARCH="dd_search";//搜索关键词所有列表 热搜
    public static final String  DICT_DD_WORKDESCRIBE="dd_workdescribe";//搜索关键词所有列表 推荐
    public static final String  DICT_AREA_DETAIL="dict_area_detail";//首页 mapview中
    public static final String  DICT_INDTYPE_LEFT="indtype_left";//行业分类左侧
    public static final String  DICT_DD_INDTYPE="dd_indtype";//行业分类
    /**
     * Unlike the "dd_" values around it, the value repeats the constant name in upper case, so the
     * two styles are not interchangeable when a key is typed by hand.
     */
    public static final String  DICT_ALL_JOB="DICT_ALL_JOB";//行业分类所有职位参数
    public static final String  DICT_DD_FEEDBACKTYPE_HR="dd_feedbacktype_hr";
    public static final String  DICT_FEEDBACK_TYPE="dd_feedbacktype";

    // 简历字典
    public static final String DICT_RESUME_DEGREE = "dd_resume_degree";
    /**
     * Differs from DICT_RESUME_DEGREE only by the "_nomba" suffix, so the two stay distinct keys.
     * A check that only looks at how a key starts would treat them as the same.
     */
    public static final String DICT_RESUME_DEGREE_NOMBA = "dd_resume_degree_nomba";
    public static final String DICT_RESUME_LOCATION = "dd_location";
    /**
     * The names do not follow the values. MONTHSARALY maps to "dd_saltype" and SARALYTYPE maps to
     * "dd_salarytype", so choose by value rather than by name.
     */
    public static final String DICT_RESUME_MONTHSARALY = "dd_saltype";
    public static final String DICT_RESUME_SARALYTYPE = "dd_salarytype";
    public static final String DICT_RESUME_YEARSARALY = "dd_yearsalary";

    /**
     * From here the values equal their names exactly, so a text search for either form finds every
     * use.
     */
    public static final String NEW_USER_LOGIN_TIME              = "NEW_USER_LOGIN_TIME";
    public static final String CORE_USER_LOGIN_TIME             = "CORE_USER_LOGIN_TIME";
    public static final String CORE_RESUME_VIEWED_TIME          = "CORE_RESUME_VIEWED_TIME";
    public static final String CORE_NEAR_ADDRESS                = "CORE_NEAR_ADDRESS";
    public static final String CORE_USER_INFO = "CORE_USER_INFO";

    /**
     * Holds "DICT_ALL_PLACE", not its own name, so searching stored keys or logs for
     * "DICT_ALL_AREA" will not find it.
     */
    public static final String DICT_ALL_AREA = "DICT_ALL_PLACE";//分站列表使用
    public static final String DICT_POPULAR_BUSINESS_CITY = "dict_popular_business_city";//grid中
    /**
     * The value "dd_bd" shares no text with the constant name, so only the constant name, not the
     * value, leads back here.
     */
    public static final String DICT_POPULAR_BUSINESS_SIX_CITY="dd_bd";
    public static final String DICT_POPULAR_BUSINESS_BUSINESS = "dict_popular_business_business";//grid中
    public static final String DICT_POPULAR_BUSINESS_DISTRICT = "dict_popular_business_district";//grid中


    /**
     * "dd_better_job_saltype" and "dd_searchsaltype" are separate from "dd_saltype" on the resume
     * constant. Three different keys exist for salary ranges.
     */
    public static final String DICT_JOB_BETTER_JOB_SALARY_RANGE = "dd_better_job_saltype";//最优职位分析月薪范围
    public static final String DICT_JOB_SEARCH_SALARY_RANGE     = "dd_searchsaltype";//职位搜索月薪范围
    public static final String DICT_JOB_SEARCH_WORKYEAR     = "dd_searchworkyear";//职位搜索工作年限
    public static final String DICT_JOB_SEARCH_WELFARE_RANGE     = "dd_searchwelfare";//职位搜索福利

    public static final String DICT_JOB_LANDMARK                = "dd_landmark";//职位搜索地标
    public static final String DICT_JOB_LANDMARK_SUBWAY           = "dd_landmark_subway";//职位搜索地铁
    public static final String DICT_JOB_HOT_LANDMARK            = "dd_hot_landmark";//职位搜索热门地标
    public static final String DICT_JOB_LINE_LANDMARK            = "dd_line_landmark";//职位搜索地铁线路
    public static final String DICT_JOB_DISTRICT                = "dd_district";//职位搜索区域
    /**
     * COTYPE and PUBDATE use the "dd_mobile_search_" form, while their neighbours use "dd_search"
     * or "dd_". The spelling must be kept exactly as written.
     */
    public static final String DICT_JOB_COTYPE                = "dd_mobile_search_cotype";//职位搜索公司类型
    public static final String DICT_JOB_COSIZE             = "dd_searchcompanysize";//职位搜索公司规模
    public static final String DICT_JOB_DEGREE             = "dd_searchdegree";//职位搜索学历要求
    public static final String DICT_JOB_PUBDATE                = "dd_mobile_search_issuedate";//职位搜索发布日期

    public static final String DICT_DD_CATEGORY_LABELS="dd_categorylabels";
    public static final String DICT_DD_BUSINESS_FUNTYPE="dd_bdfuntype";
    public static final String DICT_DD_WORKDESCRIBE_TAGS="dd_workdescribe_tags";
    public static final String DICT_DD_WORKDESCRIBE_EXAMPLES="dd_workdescribe_examples";
    public static final String DICT_DD_PUSH_FREQUENCY="dd_frequency";

    /**
     * The text "SELECTED_LABEL" is a prefix of the next four values, so any startsWith test on it
     * would also match them.
     */
    public static final String SELECTED_LABEL="SELECTED_LABEL";//热搜标签
    public static final String SELECTED_LABEL_JOBAREA="SELECTED_LABEL_JOBAREA";//标签公司所在地点
    public static final String SELECTED_LABEL_FUNTYPE="SELECTED_LABEL_FUNTYPE";//标签职能类别
    public static final String SELECTED_LABEL_SALTYPE="SELECTED_LABEL_SALTYPE";//标签月薪
    public static final String SELECTED_LABEL_WELFARE="SELECTED_LABEL_WELFARE";//标签福利

    //更多性能ui
    public static final String APP_LAUNCHTIME="app_launchtime";//程序启动次数
    public static final String APP_STATISTICS_TYPE="app_statistics_type";//性能统计类型
    public static final String APP_STATISTICS_TIME_TYPE="app_statistics_time_type";//性能次数

//兴趣选择tab
    public static final String DICT_INTEREST_TAB_CITY="DICT_INTEREST_TAB_CITY";
    public static final String DICT_INTEREST_TAB_JOB="DICT_INTEREST_TAB_JOB";
    public static final String DICT_INTEREST_TAB_SALARY="DICT_INTEREST_TAB_SALARY";
    public static final String DICT_INTEREST_TAB_WELFARE="DICT_INTEREST_TAB_WELFARE";

    /**
     * Same text as DICT_AREA above, so both constants name one key.
     */
    public static final String DICT_INTEREST_TAB_AREA="dd_area";
    public static final String DICT_INTEREST_TAB_HOT="dd_interest_hot";
    public static final String DICT_INTEREST_TAB_SELECT_AREA="dd_mddarea";
    /**
     * Within this group, PROVINCE and the two _LEFT keys repeat their names, while the other keys
     * use "dd_" values.
     */
    public static final String DICT_INTEREST_TAB_SELECT_PROVINCE="DICT_INTEREST_TAB_SELECT_PROVINCE";
    public static final String DICT_INTEREST_TAB_SELECT_JOB="dd_funtype";
    public static final String DICT_INTEREST_TAB_SELECT_JOB_LEFT="DICT_INTEREST_TAB_SELECT_JOB_LEFT";
    public static final String DICT_INTEREST_TAB_SELECT_BETTER_JOB="dd_betterfuntype";
    public static final String DICT_INTEREST_TAB_SELECT_BETTER_JOB_LEFT="DICT_INTEREST_TAB_SELECT_BETTER_JOB_LEFT";

    //搜索,高级搜索缓存
    public static final String CACHE_JOBSEARCH_HISTORY = "CACHE_JOBSEARCH_HISTORY";
    public static final String CACHE_JOBSEARCH_FORM      = "CACHE_JOBSEARCH_FORM";

    public static final String CACHE_JOBSEARCH_ASSOCIATE = "CACHE_JOBSEARCH_ASSOCIATE";

    /**
     * The only value here that is lowercase with no prefix. It is not derived from the constant
     * name.
     */
    public static final String CACHE_SUGGEST_SEARCH     = "suggestsearch";

    public static final String CACHE_HOME_TABLAYOUT = "CACHE_HOME_TABLAYOUT";

    /**
     * "FEAGMENT" is spelled this way in the value too. Correcting the value would turn it into a
     * different key.
     */
    public static final String CACHE_HOME_FEAGMENT_BANNER = "CACHE_HOME_FEAGMENT_BANNER";

    public static final String CACHE_HOME_JOB_DIAGNOSE = "CACHE_HOME_JOB_DIAGNOSE";//职位诊断文件
    public static final String CORE_FIRST_APPLY = "CORE_FIRST_APPLY";//第一次申请
    public static final String CACHE_HOME_BDIMG = "CACHE_HOME_BDIMG";

    public static final String CORE_APP_SETTINGS = "CORE_APP_SETTINGS";

    // 推送通知栏配置
    public static final String CACHE_NOTIFY_LIST        = "CACHE_NOTIFY_LIST";
    public static final String CACHE_NOTIFY_ERROR       = "CACHE_NOTIFY_ERROR";
    public static final String CACHE_NOTIFY_RESUME_VIEW = "CACHE_NOTIFY_RESUME_VIEW";
    public static final String CACHE_NOTIFY_INURL       = "CACHE_NOTIFY_INURL";
    public static final String CACHE_NOTIFY_OUTURL      = "CACHE_NOTIFY_OUTURL";
    public static final String CACHE_NOTIFY_HR_MESSAGE      = "CACHE_NOTIFY_HR_MESSAGE";

    // 职位详情
    public static final String CACHE_JOB_VIEWED         = "CACHE_JOB_VIEWED-"; // 查看过职位
    /**
     * Unlike its two neighbours, this value has no trailing hyphen, so it is used as a whole key
     * rather than as a start for one.
     */
    public static final String CACHE_JOB_SELECT_STAE         = "CACHE_JOB_SELECT_STAE"; // 投递流程-需投递后选择
    public static final String CACHE_JOB_APPLY_STAE         = "CACHE_JOB_APPLY_STAE-"; // 申请流程
    public static final String CORE_APP_TIPS_FIRST_HOME_KEY = "CORE_APP_TIPS_FIRST_HOME_KEY"; // 第一次点击HOME键
    public static final String CORE_APP_USER_HELP_KEY      = "CORE_APP_USER_HELP_KEY"; // 使用帮助key

    // 工作描述和学历
    public static final String CORE_APPLY_CHECK_DEGREE_AND_WORK    = "CORE_APPLY_CHECK_DEGREE_AND_WORK"; // 投递前是否检测学历

    // 市场用户统计
    public static final String CORE_CLIENT_ACTIVE      = "CORE_CLIENT_ACTIVE";

    // 公司详情
    public static final String CACHE_COMPANY_DETAIL_SHILD = "CACHE_COMPANY_DETAIL_SHILD";

    // 图片解析
    public static final String CORE_OPEN_IMG_INFO = "CORE_OPEN_IMG_INFO"; // 图片解析是否打开

    // 首页活动
    public static final String CACHE_HOME_ACTIVITY_ICON = "CACHE_HOME_ACTIVITY_ICON";
    public static final String CACHE_HOME_ACTIVITY_BUTTON = "CACHE_HOME_ACTIVITY_BUTTON";

    // 申请后，HR立即沟通跳转
    public static final String CACHE_IM_TO_HR_WITH_JOB = "CACHE_IM_TO_HR_WITH_JOB";

    // 视频解析
    public static final String CORE_OPEN_VIDEO_INFO = "CORE_OPEN_VIDEO_INFO";

    /**
     * Three separate show-time keys, one per dialog named in the comments. Sharing one key would
     * let one dialog's record overwrite another's.
     */
    public static final String CORE_USER_CREATE_RESUME_SHOW_TIME = "CORE_USER_CREATE_RESUME_SHOW_TIME"; //创建简历弹窗
    public static final String CORE_USER_UPDATE_RESUME_SHOW_TIME = "CORE_USER_UPDATE_RESUME_SHOW_TIME"; //完善简历弹窗
    public static final String CORE_USER_COMPLETE_RESUME_SHOW_TIME = "CORE_USER_COMPLETE_RESUME_SHOW_TIME"; //推荐完善简历弹窗

    // 开启通知
    public static final String CORE_USER_DENY_OPEN_NOTIFICATION_TIME = "CORE_USER_DENY_OPEN_NOTIFICATION_TIME";
    public static final String CACHE_PUSH_DIALOG_SHOW_TIME_AND_TYPE = "CACHE_PUSH_DIALOG_SHOW_TIME_AND_TYPE";

    // 用户地址
    public static final String CORE_USER_NATION_INFO = "CORE_USER_NATION_INFO";

    // 消息未读数
    public static final String CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST = "CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST";
    public static final String CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST_CURRENT_INDEX = "CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST_CURRENT_INDEX";
    public static final String CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_REFRESH_TIME = "CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_REFRESH_TIME";
    public static final String CORE_USER_MESSAGE_FRAGMENT_WX_SUBSCRIBE_MESSAGE_UNREAD = "CORE_USER_MESSAGE_FRAGMENT_WX_SUBSCRIBE_MESSAGE_UNREAD";

    // 首页弹窗
    public static final String CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOW_TIME = "CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOW_TIME";
    public static final String CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS = "CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS";

    public static final String CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS = "CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS";
    public static final String CORE_USER_RECOMMEND_MING_QI_JOBS_SHOW_TIME = "CORE_USER_RECOMMEND_MING_QI_JOBS_SHOW_TIME";

    // 51消息未读数
    public static final String CORE_USER_MESSAGE_FRAGMENT_INTERVIEW_51_UNREAD = "CORE_USER_MESSAGE_FRAGMENT_INTERVIEW_51_UNREAD";
    public static final String CORE_USER_MESSAGE_FRAGMENT_INTERVIEW_51_TITLE = "CORE_USER_MESSAGE_FRAGMENT_INTERVIEW_51_TITLE";

    // 小米消息未读数
    public static final String CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD = "CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD";
    public static final String CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_LATEST_TITLE = "CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_LATEST_TITLE";

    // 小米推送sdk 注册
    public static final String CORE_APP_REGIST_XIAOMIPUSH_TIME = "CORE_APP_REGIST_XIAOMIPUSH_TIME";

    /**
     * These three keys differ only in their endings (LIST, REFRESH_TIME, SHOWED_JOB_IDS), so each
     * keeps its own entry.
     */
    public static final String CORE_USER_RECOMMEND_JOB_LIST = "CORE_USER_RECOMMEND_JOB_LIST";
    public static final String CORE_USER_RECOMMEND_JOB_REFRESH_TIME = "CORE_USER_RECOMMEND_JOB_REFRESH_TIME";
    public static final String CORE_USER_RECOMMEND_SHOWED_JOB_IDS = "CORE_USER_RECOMMEND_SHOWED_JOB_IDS";

    /**
     * The value equals the name, so renaming the constant without changing the text keeps any
     * existing key the same.
     */
    public static final String CORE_LOCATION_UTIL = "CORE_LOCATION_UTIL";

    // 校园招聘搜索
    public static final String CACHE_CAMPUS_JOBSEARCH_FORM      = "CACHE_CAMPUS_JOBSEARCH_FORM"; // 筛选器
    public static final String CACHE_CAMPUS_JOBSEARCH_HISTORY   = "CACHE_CAMPUS_JOBSEARCH_HISTORY"; // 搜索记录
    public static final String CACHE_CAMPUS_JOBSEARCH_ASSOCIATE = "CACHE_CAMPUS_JOBSEARCH_ASSOCIATE";  // 联想词
    // 精简职位
    public static final String CACHE_JOB_DETAIL        = "CACHE_JOB_DETAIL";

    // 职位标签是否阅读完成
    public static final String CORE_USER_JOB_RECOMMEND_HAS_FINISH_READING = "CORE_USER_JOB_RECOMMEND_HAS_FINISH_READING";

    /**
     * Differs from the key above only after "CORE_USER_JOB_RECOMMEND_", so a prefix match on that
     * shared start would catch both.
     */
    public static final String CORE_USER_JOB_RECOMMEND_SKIP_TIP_HAS_SHOW = "CORE_USER_JOB_RECOMMEND_SKIP_TIP_HAS_SHOW";

}
