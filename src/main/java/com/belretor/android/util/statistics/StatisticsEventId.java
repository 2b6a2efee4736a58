/*
 * Declares a flat set of public static final String keys, one per user-interface event, and
 * nothing else: no methods, no fields that change, no state. Each value is a lowercase,
 * underscore-separated string, and related keys share a value prefix, such as "home_", "liebiao_",
 * "xiangqing_", "jianli_" or "jianlinew_". Child keys usually extend a parent value with one more
 * segment. Callers receive only the value string, so that value is the contract; renaming a field
 * is harmless, but editing a value changes what gets recorded.
 */
package com.belretor.android.util.statistics;

/**
 * Every member is a compile-time constant, so the compiler copies these values into each class
 * that reads them. After a value is changed, every class that uses it must be recompiled, or it
 * keeps the old text. Being constants, the fields can also serve as switch case labels.
 */
public class StatisticsEventId {

    /**
     * Two prefixes, "homepage" and "home", both appear in this first block. Each key keeps the
     * prefix written in its value, so match keys by their literal value, not by the prefix the
     * field name suggests.
     */
    public static final String HOMEPAGE = "homepage";		//首页曝光
    /**
     * This is a parent key: the four keys below are formed by adding one segment to its value. For
     * example, "homepage_screen" plus "_type" gives "homepage_screen_type". The same
     * parent-plus-suffix pattern recurs through the class.
     */
    public static final String HOMEPAGE_SCREEN = "homepage_screen";		//首页顶部区域的刷新和筛选按钮：
    public static final String HOMEPAGE_SCREEN_TYPE = "homepage_screen_type";		//职位类型
    public static final String HOMEPAGE_SCREEN_DEGREE = "homepage_screen_degree";		//学历
    public static final String HOMEPAGE_SCREEN_YEARS = "homepage_screen_years";		//工作经验
    public static final String HOMEPAGE_SCREEN_WELFARE = "homepage_screen_welfare";		//福利
    /**
     * The suffixes "_appear" and "_more" on this category key are repeated on LIEBIAO_CATEGORY
     * further down, under the "liebiao_" prefix. The two sets are separate strings, so a change to
     * one does not touch the other.
     */
    public static final String HOME_CATEGORY = "home_category";		//分类菜单栏目
    public static final String HOME_CATEGORY_APPEAR = "home_category_appear";		//分类栏目出现次数
    public static final String HOME_CATEGORY_MORE = "home_category_more";		//点击更多
    /**
     * "home_tradingarea_appear" is distinct from XIANGQING_TRADINGAREA_SHOW and from the bare
     * "tradingarea" keys further down. The three families share only a word, not a value.
     */
    public static final String HOME_TRADINGAREA_APPEAR = "home_tradingarea_appear";		//商圈出现次数
    public static final String HOME_FAMOUSCOMPANYRECOM_APPEAR = "home_famouscompanyrecom_appear";		//大公司推荐出现次数
    /**
     * Its value, "home_famouscompanyrecom_close", differs from FAMOUSCOMPANYRECOM_CLOSE
     * ("famouscompanyrecom_close") further down by the "home_" prefix. Swapping one for the other
     * changes the recorded key.
     */
    public static final String HOME_FAMOUSCOMPANYRECOM_CLOSE = "home_famouscompanyrecom_close";		//“不感兴趣”关闭点击次数
    public static final String HOME_FAMOUSCOMPANYRECOM_CLICK = "home_famouscompanyrecom_click";		//点击进入职位列表，进入职位列表后只统计职位列表的曝光和投递
    /**
     * These fields have tab characters before the "=" sign. Whitespace there has no effect on the
     * values.
     */
    public static final String HOMEPAGE_SHANMIAN_TAB	 = "homepage_shanmian_tab";		//首页闪免Tab进入次数
    /**
     * Keys in the "homepage_shanmianad_" family extend HOMEPAGE_SHANMIANAD, which is declared much
     * further down. Declaration order inside the class has no effect on constant values, so
     * parents and children can sit apart.
     */
    public static final String HOMEPAGE_SHANMIANAD_BAOMING	 = "homepage_shanmianad_baoming";		//广告弹窗的“报名吧”点击量
    public static final String HOMEPAGE_SHANMIANAD_XIANGQING = "homepage_shanmianad_xiangqing";		//点击详情按钮次数
    public static final String HOMEPAGE_SHANMIAN_XIANGQING	 = "homepage_shanmian_xiangqing";		//闪免详情点击
    public static final String HOMEPAGE_SHANMIAN_BAOMING = "homepage_shanmian_baoming";		//报名按钮点击
    /**
     * HOME_SOUSUO and HOME_SOUSUO_SEARCH follow the parent-plus-suffix pattern. LIEBIAO_SOUSUO is
     * a separate key with the "liebiao_" prefix.
     */
    public static final String HOME_SOUSUO = "home_sousuo";		//进入搜索页面
    public static final String HOME_SOUSUO_SEARCH = "home_sousuo_search";		//点击搜索点击次数
    public static final String HOME_ALLCATEGORY = "home_allcategory";		//全部分类入口查看次数
    /**
     * The edit keys here use the "home_" prefix. The ADDRESS family and the LABEL family further
     * down are separate keys and do not share these values.
     */
    public static final String HOME_BIAOQIAN_BIANJI = "home_biaoqian_bianji";		//编辑标签
    public static final String HOME_DIZHI_BIANJI = "home_dizhi_bianji";		//编辑地址
    public static final String HOME_DIZHI_LIJITIANXIE = "home_dizhi_lijitianxie";		//地址立即填写
    /**
     * HISTORY is a bare parent value. Its two children append "_toudi" and "_xiangqing", two
     * suffixes that recur on many families in this class.
     */
    public static final String HISTORY = "history";		//历史投递
    public static final String HISTORY_TOUDI = "history_toudi";		//历史投递评述及投递数据
    public static final String HISTORY_XIANGQING = "history_xiangqing";		//历史投递职位详情
    /**
     * The "chengshi" tab family is split: its "_tab" and "_toudi" keys sit here and its
     * "_xiangqing" key sits a few lines below. Together with the five tabs that follow, six tab
     * names each carry the same three suffixes, giving 6 × 3 = 18 keys. A new tab would need all
     * three.
     */
    public static final String HOME_CHENGSHI_TAB = "home_chengshi_tab";		//“城市”tab的前3个职位出现次数，用来衡量是否吸引用户
    public static final String HOME_CHENGSHI_TOUDI = "home_chengshi_toudi";		//“城市”tab的前3职位的投递次数，用来衡量是否吸引用户
    /**
     * The "_save_success", "_save_fail" and "_save_empty" trio appears again with the "xiangqing_"
     * prefix. Keep the two trios in step if a fourth outcome is added.
     */
    public static final String HOME_SAVE_SUCCESS = "home_save_success";		//保存到桌面成功质量评述及数据
    public static final String HOME_SAVE_FAIL = "home_save_fail";		//保存到桌面失败质量评述及数据（因为不能空白保存）
    public static final String HOME_SAVE_EMPTY = "home_save_empty";		//无职位保存到桌面质量评述及数据
    public static final String HOME_CHENGSHI_XIANGQING = "home_chengshi_xiangqing";		//“城市”tab的前3个职位的点击查看次数，用来衡量是否吸引用户
    /**
     * The five tab names (zhineng, fujin, mingqi, fuli, zuixin) are listed in the same order in
     * the "_tab", "_xiangqing" and "_toudi" blocks. For example, "home_fuli_tab",
     * "home_fuli_xiangqing" and "home_fuli_toudi" belong to one tab.
     */
    public static final String HOME_ZHINENG_TAB = "home_zhineng_tab";		//“智能推荐”tab的前3个职位出现次数，用来衡量是否吸引用户
    public static final String HOME_FUJIN_TAB = "home_fujin_tab";		//“附近”tab的前3个职位出现次数，用来衡量是否吸引用户
    public static final String HOME_MINGQI_TAB = "home_mingqi_tab";		//“名企”tab的前3个职位出现次数，用来衡量是否吸引用户
    public static final String HOME_FULI_TAB = "home_fuli_tab";		//“福利”tab的前3个职位出现次数，用来衡量是否吸引用户
    public static final String HOME_ZUIXIN_TAB = "home_zuixin_tab";		//“最新”tab的前3个职位出现次数，用来衡量是否吸引用户
    public static final String HOME_ZHINENG_XIANGQING = "home_zhineng_xiangqing";		//“智能推荐”tab的前3个职位的点击查看次数，用来衡量是否吸引用户
    public static final String HOME_FUJIN_XIANGQING = "home_fujin_xiangqing";		//“附近”tab的前3个职位点击查看次数，用来衡量是否吸引用户
    public static final String HOME_MINGQI_XIANGQING = "home_mingqi_xiangqing";		//“名企”tab的前3个职位点击查看次数，用来衡量是否吸引用户
    public static final String HOME_FULI_XIANGQING = "home_fuli_xiangqing";		//“福利”tab的前3个职位点击查看次数，用来衡量是否吸引用户
    public static final String HOME_ZUIXIN_XIANGQING = "home_zuixin_xiangqing";		//“最新”tab的前3个职位点击查看次数，用来衡量是否吸引用户
    public static final String HOME_ZHINENG_TOUDI = "home_zhineng_toudi";		//智能推荐投递
    public static final String HOME_FUJIN_TOUDI = "home_fujin_toudi";		//附近投递
    public static final String HOME_MINGQI_TOUDI = "home_mingqi_toudi";		//名企投递
    public static final String HOME_FULI_TOUDI = "home_fuli_toudi";		//福利投递
    public static final String HOME_ZUIXIN_TOUDI = "home_zuixin_toudi";		//最新投递
    /**
     * KANGUO is the parent value. Its children extend it with "_toudi_more", "_wanshan" and
     * "_qiyezhiwei", and the last two of these act as parents again.
     */
    public static final String KANGUO = "kanguo";		//谁看过我
    public static final String KANGUO_TOUDI_MORE = "kanguo_toudi_more";		//查看更多按钮点击
    public static final String KANGUO_WANSHAN = "kanguo_wanshan";		//完善信息窗口出现次数
    public static final String KANGUO_WANSHAN_CLICK = "kanguo_wanshan_click";		//完善信息按钮
    public static final String KANGUO_QIYEZHIWEI = "kanguo_qiyezhiwei";		//推荐进入企业职位
    public static final String KANGUO_QIYEZHIWEI_MORE = "kanguo_qiyezhiwei_more";		//更多按钮点击
    public static final String KANGUO_QIYEZHIWEI_APPLY = "kanguo_qiyezhiwei_apply";		//投递
    /**
     * These four keys place "kanguo" after a "my_" prefix. Their values therefore do not start
     * with "kanguo", so a prefix match on "kanguo" misses them.
     */
    public static final String MY_KANGUO_RENWU = "my_kanguo_renwu";		//看过我-任务
    public static final String MY_KANGUO_ZHILIAO = "my_kanguo_zhiliao";		//看过我-直聊
    public static final String MY_KANGUO_GUANZHU = "my_kanguo_guanzhu";		//查看关注企业
    public static final String MY_KANGUO_GUANZHUZHANSHI = "my_kanguo_guanzhuzhanshi";		//关注企业展示
    /**
     * TOUDIJINZHAN has no prefix of its own. Its three children append "_xiangqing", "_jilu" and
     * "_toudi".
     */
    public static final String TOUDIJINZHAN = "toudijinzhan";		//首页的累计投递信息
    public static final String TOUDIJINZHAN_XIANGQING = "toudijinzhan_xiangqing";		//累计投递信息的“详情”按钮
    public static final String TOUDIJINZHAN_JILU = "toudijinzhan_jilu";		//累计投递信息的“投递记录”按钮
    public static final String TOUDIJINZHAN_TOUDI = "toudijinzhan_toudi";		//累计投递信息的“投递”按钮
    public static final String LIEBIAO_DANGE_TOUDI = "liebiao_dange_toudi";		//单个快速投递
    /**
     * The four "liebiao_kuaisushaixuan_" keys share one parent segment but have no matching parent
     * constant. They differ only in their last segment.
     */
    public static final String LIEBIAO_KUAISUSHAIXUAN_WUXUJINGYAN = "liebiao_kuaisushaixuan_wuxujingyan";	//无需经验
    public static final String LIEBIAO_KUAISUSHAIXUAN_JIANZHI = "liebiao_kuaisushaixuan_jianzhi";		//兼职
    public static final String LIEBIAO_KUAISUSHAIXUAN_MINGQI = "liebiao_kuaisushaixuan_mingqi";		//名企
    public static final String LIEBIAO_KUAISUSHAIXUAN_GAOZHONG = "liebiao_kuaisushaixuan_gaozhong";		//高中
    /**
     * EDITXP_NIANFEN is both a child of "editxp" and the parent of "_xiugai" and "_zanbu". That
     * gives a three-level chain, for example "editxp" → "editxp_nianfen" → "editxp_nianfen_zanbu".
     */
    public static final String EDITXP = "editxp";		//个人信息在编辑页
    public static final String EDITXP_NIANFEN = "editxp_nianfen";		//点击参加工作年份
    public static final String EDITXP_NIANFEN_XIUGAI = "editxp_nianfen_xiugai";		//修改年份
    public static final String EDITXP_NIANFEN_ZANBU = "editxp_nianfen_zanbu";		//暂不填写
    public static final String LABEL = "label";		//意向标签
    /**
     * The field name has an underscore but the value "labeledit" has none. Meanwhile
     * LABEL_EDIT_CONFIRM is "label_edit_confirm", so "labeledit" is not a prefix of that key.
     */
    public static final String LABEL_EDIT = "labeledit";		//意向标签编辑页
    public static final String LABEL_SALARY = "label_salary";		//点击薪资
    public static final String LABEL_NOSALARY = "label_nosalary";		//不填写
    public static final String LABEL_SDSALARY = "label_sdsalary";		//薪资筛选
    public static final String LABEL_POSITION = "label_position";		//职位筛选
    public static final String LABEL_MOREPOSITION = "label_moreposition";		//更多职位
    public static final String LABEL_NOPOSITION = "label_noposition";		//跳过职位
    public static final String LABEL_CITY = "label_city";		//添加城市
    public static final String LABEL_MORECITY = "label_morecity";		//更多城市
    public static final String LABEL_NOCITY = "label_nocity";		//跳过城市
    public static final String LABEL_EDIT_CONFIRM = "label_edit_confirm";		//确定
    /**
     * Three "complete" targets (city, both, function) each get "_zanbu" and "_tianjia" children,
     * and three "revise" targets each get "_xiugai" and "_zanbu". That makes 3 × 3 + 3 × 3 = 18
     * keys from LABEL_COMPLETE_CITY to LABEL_REVISE_FUNCTION_ZANBU.
     */
    public static final String LABEL_COMPLETE_CITY = "label_complete_city";		//完善城市栏
    public static final String LABEL_COMPLETE_CITY_ZANBU = "label_complete_city_zanbu";		//暂不填写
    public static final String LABEL_COMPLETE_CITY_TIANJIA = "label_complete_city_tianjia";		//完成填写
    public static final String LABEL_COMPLETE_BOTH = "label_complete_both";		//完善职位城市栏
    public static final String LABEL_COMPLETE_BOTH_ZANBU = "label_complete_both_zanbu";		//暂不填写
    public static final String LABEL_COMPLETE_BOTH_TIANJIA = "label_complete_both_tianjia";		//完成填写
    public static final String LABEL_COMPLETE_FUNCTION = "label_complete_function";		//完善职能
    public static final String LABEL_COMPLETE_FUNCTION_ZANBU = "label_complete_function_zanbu";		//暂不填写
    public static final String LABEL_COMPLETE_FUNCTION_TIANJIA = "label_complete_function_tianjia";		//完成填写
    /**
     * The revise block repeats the complete block's target order (city, both, function) but swaps
     * "_tianjia" for "_xiugai" and lists "_zanbu" second instead of first.
     */
    public static final String LABEL_REVISE_CITY = "label_revise_city";		//修改城市显示窗
    public static final String LABEL_REVISE_CITY_XIUGAI = "label_revise_city_xiugai";		//修改城市
    public static final String LABEL_REVISE_CITY_ZANBU = "label_revise_city_zanbu";		//暂不修改
    public static final String LABEL_REVISE_BOTH = "label_revise_both";		//修改职位城市显示窗
    public static final String LABEL_REVISE_BOTH_XIUGAI = "label_revise_both_xiugai";		//修改职位、城市
    public static final String LABEL_REVISE_BOTH_ZANBU = "label_revise_both_zanbu";		//暂不修改
    public static final String LABEL_REVISE_FUNCTION = "label_revise_function";		//修改职能显示窗
    public static final String LABEL_REVISE_FUNCTION_XIUGAI = "label_revise_function_xiugai";		//修改职能
    public static final String LABEL_REVISE_FUNCTION_ZANBU = "label_revise_function_zanbu";		//暂不修改
    /**
     * LABEL_CAINIXIANGYAO is the parent of "_yonghu". LABEL_NEXT stands alone under the "label_"
     * prefix.
     */
    public static final String LABEL_CAINIXIANGYAO = "label_cainixiangyao";		//猜你想要
    public static final String LABEL_CAINIXIANGYAO_YONGHU = "label_cainixiangyao_yonghu";		//用户点击意向标签
    public static final String LABEL_NEXT = "label_next";		//直接进入下一页
    /**
     * LIEBIAO_PINGBI_OFF and GONGSI_PINGBI_OFF are different strings despite sharing
     * "_pingbi_off". GONGSI_PINGBI_ON near the end of the class pairs with the second by value
     * shape only.
     */
    public static final String LIEBIAO_PINGBI_OFF = "liebiao_pingbi_off";		//屏蔽
    public static final String GONGSI_PINGBI_OFF = "gongsi_pingbi_off";		//屏蔽
    /**
     * MY is a bare parent value. Its children below use segments such as "_touxiang",
     * "_shoucang_toudi" and "_yaoqing_", and the three "my_yaoqing_" keys differ only in their
     * last segment.
     */
    public static final String MY = "my";		//“我的”图标显示次数
    public static final String MY_TOUXIANG = "my_touxiang";		//点击“我的头像”
    public static final String MY_OLINTERVIEW = "my_olinterview";		//“我的工作”中“网络面试”显示次数
    public static final String MY_IDENTIFY = "my_identify";		//“认证”
    public static final String MY_AIHALL = "my_aihall";		//AI面试大厅入口被点击
    /**
     * "my_shoucang_toudi" and "my_shoucang_xiangqing" reuse the shared "_toudi" and "_xiangqing"
     * suffixes. SHOUCANG further down is a separate bare key.
     */
    public static final String MY_SHOUCANG_TOUDI = "my_shoucang_toudi";		//收藏投递按钮
    public static final String MY_SHOUCANG_XIANGQING = "my_shoucang_xiangqing";		//收藏职位详情
    public static final String MY_YOUXUAN = "my_youxuan";		//精选职位
    public static final String MY_YAOQING_WEIXIN = "my_yaoqing_weixin";		//微信邀请
    public static final String MY_YAOQING_QQ = "my_yaoqing_qq";		//QQ邀请
    public static final String MY_YAOQING_PENGYOU = "my_yaoqing_pengyou";		//朋友圈邀请
    public static final String MY_INTERVIEW = "my_interview";		//“我的面试”
    /**
     * The parent SHENQINGJILU is declared last in this block, after its ten children. Order inside
     * the class does not matter for constants.
     */
    public static final String SHENQINGJILU_REMIND = "shenqingjilu_remind";		//提醒投递
    /**
     * "shenqingjilu_remind_suc" extends "shenqingjilu_remind" by one segment, giving a three-level
     * chain within this family.
     */
    public static final String SHENQINGJILU_REMIND_SUC = "shenqingjilu_remind_suc";		//提醒成功
    public static final String SHENQINGJILU_INTEREST = "shenqingjilu_interest";		//感兴趣
    public static final String SHENQINGJILU_ALL = "shenqingjilu_all";		//全部
    public static final String SHENQINGJILU_INTERVIEW = "shenqingjilu_interview";		//面试邀请
    public static final String SHENQINGJILU_GUANZHU = "shenqingjilu_guanzhu";		//关注公司
    public static final String SHENQINGJILU_SEEN = "shenqingjilu_seen";		//已读
    public static final String SHENQINGJILU_AI_CLICK = "shenqingjilu_ai_click";		//AI面试
    public static final String SHENQINGJILU_ZHILIAO = "shenqingjilu_zhiliao";		//直聊
    public static final String SHENQINGJILU_GUANZHUZHANSHI = "shenqingjilu_guanzhuzhanshi";		//关注公司曝光
    public static final String SHENQINGJILU = "shenqingjilu";		//页面曝光
    /**
     * PINGBI, JIANLI_PINGBI and the two "_pingbi_off" keys are four distinct strings. None of them
     * is derived from another.
     */
    public static final String PINGBI = "pingbi";		//屏蔽公司
    /**
     * XIANGQING is the parent for the "xiangqing_" family. Children here include further parents,
     * such as "xiangqing_commute_", "xiangqing_zhiliao", "xiangqing_fenxiang" and
     * "xiangqing_address".
     */
    public static final String XIANGQING = "xiangqing";		//职位列表和搜索结果的职位详情
    public static final String XIANGQING_COMMUTE_BUS = "xiangqing_commute_bus";		//公交通勤
    public static final String XIANGQING_COMMUTE_CAR = "xiangqing_commute_car";		//驾车通勤
    public static final String XIANGQING_ZHILIAO = "xiangqing_zhiliao";		//直聊入口
    /**
     * "xiangqing_zhiliao_success" extends "xiangqing_zhiliao" by one segment, the same
     * parent-plus-suffix pattern as elsewhere.
     */
    public static final String XIANGQING_ZHILIAO_SUCCESS = "xiangqing_zhiliao_success";		//直聊按钮点击成功
    public static final String XIANGQING_DIANHUA = "xiangqing_dianhua";		//电话HR
    public static final String XIANGQING_SHOUCANG = "xiangqing_shoucang";		//收藏
    public static final String XIANGQING_FENXIANG = "xiangqing_fenxiang";		//分享
    public static final String XIANGQING_TOUDI = "xiangqing_toudi";		//投递
    public static final String XIANGQING_SAVE_SUCCESS = "xiangqing_save_success";		//保存到桌面成功
    public static final String XIANGQING_SAVE_FAIL = "xiangqing_save_fail";		//保存到桌面失败
    public static final String XIANGQING_SAVE_EMPTY = "xiangqing_save_empty";		//空白保存到桌面
    public static final String XIANGQING_ADDRESS = "xiangqing_address";		//点击地址进入导航
    public static final String XIANGQING_ADDRESS_NEARBY = "xiangqing_address_nearby";		//点击附近，进入附近列表初始化页面
    /**
     * The share targets "_moments", "_qq", "_sina" and "_wechat" are repeated under
     * "gongsi_fenxiang_". The two groups list them in different orders, but the suffix strings
     * match.
     */
    public static final String XIANGQING_FENXIANG_MOMENTS = "xiangqing_fenxiang_moments";		//分享到朋友圈
    public static final String XIANGQING_FENXIANG_QQ = "xiangqing_fenxiang_qq";		//分享到QQ
    public static final String XIANGQING_FENXIANG_SINA = "xiangqing_fenxiang_sina";		//分享到微博
    public static final String XIANGQING_FENXIANG_WECHAT = "xiangqing_fenxiang_wechat";		//分享到微信
    /**
     * "xiangqing_tradingarea_show" and "xiangqing_tradingarea_click" use "_show" and "_click",
     * while the home keys use "_appear" for the same kind of count. Match by literal value.
     */
    public static final String XIANGQING_TRADINGAREA_SHOW = "xiangqing_tradingarea_show";		//商圈曝光
    public static final String XIANGQING_TRADINGAREA_CLICK = "xiangqing_tradingarea_click";		//“附近”链接点击
    public static final String HOMEPAGE_SHANMIANAD = "homepage_shanmianad";    //首页弹窗广告曝光
    /**
     * The parent value "qiuzhiyixiang" has no "jianli_" prefix, but its four children do
     * ("jianli_qiuzhiyixiang_..."). The children are not plain extensions of the parent's value.
     */
    public static final String QIUZHIYIXIANG = "qiuzhiyixiang";		//求职意向
    public static final String JIANLI_QIUZHIYIXIANG_SAVE = "jianli_qiuzhiyixiang_save";		//添加意向后保存
    public static final String JIANLI_QIUZHIYIXIANG_DELETE = "jianli_qiuzhiyixiang_delete";		//添加意向后删除
    public static final String JIANLI_QIUZHIYIXIANG_DAIQUEREN = "jianli_qiuzhiyixiang_daiqueren";		//添加意向后待确认
    public static final String JIANLI_QIUZHIYIXIANG_CLICKDAIQUEREN = "jianli_qiuzhiyixiang_clickdaiqueren";		//添加意向后点击待确认
    /**
     * LIEBIAO is the parent value. "liebiao_shaixuan_" children each add one filter segment, and
     * the category keys mirror the home category keys with this prefix.
     */
    public static final String LIEBIAO = "liebiao";		//职位列表页入口点击
    public static final String LIEBIAO_WUJIEGUO_JIANYISOUSUO = "liebiao_wujieguo_jianyisousuo";		//无结果时点击“建议搜索”
    public static final String LIEBIAO_SHAIXUAN_GENGDUO = "liebiao_shaixuan_gengduo";		//筛选更多
    public static final String LIEBIAO_SHAIXUAN_QIEHUANCHENGSHI = "liebiao_shaixuan_qiehuanchengshi";		//切换城市
    public static final String LIEBIAO_SHAIXUAN_DIQU = "liebiao_shaixuan_diqu";		//地区
    public static final String LIEBIAO_SHAIXUAN_XINZI = "liebiao_shaixuan_xinzi";		//薪资
    public static final String LIEBIAO_SHAIXUAN_FULI = "liebiao_shaixuan_fuli";		//福利
    /**
     * LIEBIAO_YIJIAN_TOUDI, SUCCESS_YIJIAN_TOUDI, HOME_YIJIAN_TOUDI and the "_dan_toudi" keys all
     * share trailing segments. Each is still its own full string.
     */
    public static final String LIEBIAO_YIJIAN_TOUDI = "liebiao_yijian_toudi";		//一键投递
    public static final String LIEBIAO_SOUSUO = "liebiao_sousuo";		//搜索
    public static final String LIEBIAO_ZHIWEIXIANGQING = "liebiao_zhiweixiangqing";		//职位详情
    public static final String LIEBIAO_CATEGORY = "liebiao_category";	//分类导航
    public static final String LIEBIAO_CATEGORY_APPEAR = "liebiao_category_appear";	//分类导航出现次数
    public static final String LIEBIAO_CATEGORY_MORE = "liebiao_category_more";	//分类导航点击更多
    public static final String LIEBIAO_ALLCATEGORY = "liebiao_allcategory";	//全部分类
    /**
     * APPLICATIONRECOM, FAMOUSCOMPANYRECOM and FAMOUSCOMPANYSELECT share "_apply", and the first
     * and last also share "_home" and "_next". Action suffixes are reused across parents rather
     * than defined once.
     */
    public static final String APPLICATIONRECOM = "applicationrecom";	//投递后推荐
    public static final String APPLICATIONRECOM_HOME = "applicationrecom_home";	//回首页
    public static final String APPLICATIONRECOM_APPLY = "applicationrecom_apply";	//投递
    public static final String APPLICATIONRECOM_NEXT = "applicationrecom_next";	//看下一家
    public static final String APPLICATIONRECOM_CLOSE = "applicationrecom_close";	//关闭
    /**
     * FAMOUSCOMPANYRECOM_CLOSE is "famouscompanyrecom_close", without the "home_" prefix carried
     * by HOME_FAMOUSCOMPANYRECOM_CLOSE further up.
     */
    public static final String FAMOUSCOMPANYRECOM = "famouscompanyrecom";	//名企推荐
    public static final String FAMOUSCOMPANYRECOM_ABANDON = "famouscompanyrecom_abandon";	//放弃
    public static final String FAMOUSCOMPANYRECOM_APPLY = "famouscompanyrecom_apply";	//投递
    public static final String FAMOUSCOMPANYRECOM_CLOSE = "famouscompanyrecom_close";	//关闭
    public static final String FAMOUSCOMPANYSELECT = "famouscompanyselect";	//名企精选
    public static final String FAMOUSCOMPANYSELECT_APPLY = "famouscompanyselect_apply";	//投递
    public static final String FAMOUSCOMPANYSELECT_HOME = "famouscompanyselect_home";	//回首页
    public static final String FAMOUSCOMPANYSELECT_NEXT = "famouscompanyselect_next";	//看下一家
    public static final String FAMOUSCOMPANYSELECT_SKIP = "famouscompanyselect_skip";	//跳过
    /**
     * SUCCESS is the bare value "success". Its children split AI keys into "_ai_click" and
     * "_ai_show", the same pair used by SHENQINGJILU_AI_CLICK for clicks only.
     */
    public static final String SUCCESS = "success";	//投递成功页
    public static final String SUCCESS_AI_CLICK = "success_ai_click";	//AI面试点击
    public static final String SUCCESS_AI_SHOW = "success_ai_show";	//AI面试曝光
    public static final String SUCCESS_DAN_TOUDI = "success_dan_toudi";	//单个投递
    public static final String SUCCESS_XIANGQING = "success_xiangqing";	//职位详情
    public static final String SUCCESS_YIJIAN_TOUDI = "success_yijian_toudi";	//一键投递
    /**
     * GONGSI is the parent. GONGSI_FENXIANG is both a child and the parent of the four
     * share-target keys that follow.
     */
    public static final String GONGSI = "gongsi";		//点击“企业”图标显示次数
    public static final String GONGSI_DAN_TOUDI = "gongsi_dan_toudi";		//单个快速投递
    public static final String GONGSI_ZHIWEIXIANGQING = "gongsi_zhiweixiangqing";		//职位详情
    public static final String GONGSI_FENXIANG = "gongsi_fenxiang";		//分享
    public static final String GONGSI_FENXIANG_WECHAT = "gongsi_fenxiang_wechat";		//微信
    public static final String GONGSI_FENXIANG_QQ = "gongsi_fenxiang_qq";		//QQ
    public static final String GONGSI_FENXIANG_MOMENTS = "gongsi_fenxiang_moments";		//微信朋友圈
    public static final String GONGSI_FENXIANG_SINA = "gongsi_fenxiang_sina";		//微博
    /**
     * MESSAGE ("message") and NEWS ("news") are separate parents. Only NEWS has children in this
     * class.
     */
    public static final String MESSAGE = "message";		//点击“消息”图标显示次数
    public static final String NEWS = "news";		//消息页面并点击
    public static final String NEWS_SHANMIAN = "news_shanmian";		//闪免
    /**
     * "_shanmianzhanshi" and "_guanzhuzhanshi" add "zhanshi" directly to the segment with no
     * underscore. This matches MY_KANGUO_GUANZHUZHANSHI and SHENQINGJILU_GUANZHUZHANSHI.
     */
    public static final String NEWS_SHANMIANZHANSHI = "news_shanmianzhanshi";		//闪免展示
    public static final String NEWS_GUANZHU = "news_guanzhu";		//关注
    public static final String NEWS_GUANZHUZHANSHI = "news_guanzhuzhanshi";		//关注展示
    public static final String NEWS_ZHINENGKEFU = "news_zhinengkefu";		//智能客服
    public static final String NEWS_INFORM = "news_inform";		//系统通知
    /**
     * NEWS_TIGERRECOM is "news_tigerrecom", which is distinct from TIGERRECOM ("tigerrecom")
     * further down, not a child of it.
     */
    public static final String NEWS_TIGERRECOM = "news_tigerrecom";		//职位推荐
    public static final String CHAT = "chat";		//聊天
    /**
     * CHAT_PHRASE is the parent of "_send". The two "chat_shanmian_" keys have no parent constant
     * of their own.
     */
    public static final String CHAT_PHRASE = "chat_phrase";		//沟通短语
    public static final String CHAT_PHRASE_SEND = "chat_phrase_send";		//点击发送
    public static final String CHAT_OLINTERVIEW_DETAIL = "chat_olinterview_detail";		//查看详情
    public static final String CHAT_SHANMIAN_CARD = "chat_shanmian_card";		//点击卡片
    public static final String CHAT_SHANMIAN_CHAKAN = "chat_shanmian_chakan";		//点击查看
    /**
     * TIGERRECOM children reuse "_apply", "_info", "_next" and "_yijian", suffixes that also
     * appear on NEW_JOB_RECOM and the recommendation families above.
     */
    public static final String TIGERRECOM = "tigerrecom";		//职位推荐
    public static final String TIGERRECOM_APPLY = "tigerrecom_apply";		//投递
    public static final String TIGERRECOM_INFO = "tigerrecom_info";		//详情查看
    public static final String TIGERRECOM_NEXT = "tigerrecom_next";		//下一个
    public static final String TIGERRECOM_VIEWALLJOBS = "tigerrecom_viewalljobs";		//查看全部职位
    public static final String TIGERRECOM_YIJIAN = "tigerrecom_yijian";		//一键投递
    /**
     * The "olinterview" keys are separate from MY_OLINTERVIEW, CHAT_OLINTERVIEW_DETAIL and the
     * "mixiaomi_onlineinterview_" keys. Each uses its own prefix.
     */
    public static final String OLINTERVIEW = "olinterview";		//网络面试
    public static final String OLINTERVIEW_CALENDAR = "olinterview_calendar";		//添加日历
    public static final String OLINTERVIEW_COPY = "olinterview_copy";		//复制
    public static final String OLINTERVIEW_ROOM = "olinterview_room";		//进入面试间
    /**
     * The "jianli_" family here runs through several sub-parents (bierenzenmexie, zhuangtai,
     * zuijinexp, exp_warning, share, gongkaitishi). Each sub-parent's children append one more
     * segment.
     */
    public static final String JIANLI_BIERENZENMEXIE = "jianli_bierenzenmexie";  // 别人怎么写
    public static final String JIANLI_BIERENZENMEXIE_NEXT = "jianli_bierenzenmexie_next";  // 别人怎么写-下一条
    public static final String JIANLI_BIERENZENMEXIE_ZHANKAI = "jianli_bierenzenmexie_zhankai";  // 别人怎么写-展开
    public static final String JIANLI_ZHUANGTAI = "jianli_zhuangtai";  // 设置状态按钮显示次数、占比：
    public static final String JIANLI_ZHUANGTAI_ZHAOGONGZUO = "jianli_zhuangtai_zhaogongzuo";  // 找工作
    public static final String JIANLI_ZHUANGTAI_BUHUANGONGZUO = "jianli_zhuangtai_buhuangongzuo";  // 不换工作
    public static final String JIANLI_ZHUANGTAI_GUANWANG = "jianli_zhuangtai_guanwang";  // 观望
    /**
     * JIANLI_WANZHENG ("jianli_wanzheng") and JIANLI_WANZHENGDU ("jianli_wanzhengdu") differ by
     * two letters with no underscore. The second is not a child of the first under the underscore
     * pattern.
     */
    public static final String JIANLI_WANZHENG = "jianli_wanzheng";  // 点击完整度显示次数、占比：
    public static final String JIANLI_WANZHENGDU = "jianli_wanzhengdu";  // 点击“完整度”文字显示直接弹出完善信息的
    public static final String JIANLI_BASICINFORMATION = "jianli_basicinformation";  // 点击“编辑”直接选中基本信息
    public static final String JIANLI_ZUIJINEXP = "jianli_zuijinexp";  // 点击“编辑”直接选中“最近工作经历”下方按钮，直接处于选中状态：
    public static final String JIANLI_ZUIJINEXP_SAVE = "jianli_zuijinexp_save";  // 点击“保存”由“最近工作经历”引导进入的页面
    public static final String JIANLI_ZUIJINEXP_SKIP = "jianli_zuijinexp_skip";  // 点击“跳过”由“最近工作经历”引导进入的页面
    public static final String JIANLI_JIANLIZHAOPIAN = "jianli_jianlizhaopian";  // 点击“编辑”直接选中简历照片
    public static final String JIANLI_COMPLETE = "jianli_complete";  // 完善个人信息的
    public static final String JIANLI_COMPLETEEXP = "jianli_completeexp";    // 完善经历
    /**
     * The "_warning", "_warning_continue" and "_warning_skip" trio here recurs in the "jianlinew_"
     * flows and in JIANLI_LIANGBU2_WARNING.
     */
    public static final String JIANLI_EXP_WARNING = "jianli_exp_warning";    // 经验完善按钮是否关闭窗口的显示次数和占比。
    public static final String JIANLI_EXP_WARNING_CONTINUE = "jianli_exp_warning_continue";    // 点击继续完善计数
    public static final String JIANLI_EXP_WARNING_SKIP = "jianli_exp_warning_skip";    // 点击跳过计数
    public static final String JIANLI_EXP_AI_VISIT = "jianli_exp_ai_visit";    // 保存后进入到AI简历的顶部弹窗点击访问
    public static final String JIANLI_EXP_AI_EFFECT = "jianli_exp_ai_effect";    // 保存后进入到AI简历的顶部弹窗点击取消(再想想)
    public static final String JIANLI_IDENTIFY = "jianli_identify";  // 点击“认证”显示次数、占比
    public static final String JIANLI_PERSONALLABEL = "jianli_personallabel";  // 个人标签
    public static final String JIANLI_PERSONALLABEL_CHECK = "jianli_personallabel_check";  // 个人标签查看
    public static final String JIANLI_PINGBI = "jianli_pingbi";  // 简历屏蔽
    /**
     * The "jianli_share_" family has "_pic", "_qq" and "_wechat", a different target set from the
     * four "_fenxiang_" targets used elsewhere.
     */
    public static final String JIANLI_SHARE = "jianli_share";  // 简历分享
    public static final String JIANLI_SHARE_PIC = "jianli_share_pic";  // 分享图片
    public static final String JIANLI_SHARE_QQ = "jianli_share_qq";  // 分享到QQ
    public static final String JIANLI_SHARE_WECHAT = "jianli_share_wechat";  // 分享到微信
    public static final String JIANLI_SHUAXIN = "jianli_shuaxin";  // 刷新简历
    public static final String JIANLI_GONGKAITISHI = "jianli_gongkaitishi";  // 公开简历提示窗口
    public static final String JIANLI_GONGKAITISHI_QUEREN = "jianli_gongkaitishi_queren";  // 完善信息窗口的“好的”按钮
    /**
     * GONGKAIJIANLI_ZHUANGTAI is a parent with "_queren" and "_quxiao" children. The family's
     * values start with "gongkaijianli_", not "jianli_".
     */
    public static final String GONGKAIJIANLI_KAIQI = "gongkaijianli_kaiqi";  // 点击开启公开简历，窗口曝光占比
    public static final String GONGKAIJIANLI_GUANBI = "gongkaijianli_guanbi";  // 点击关闭，窗口曝光占比
    public static final String GONGKAIJIANLI_ZHUANGTAI = "gongkaijianli_zhuangtai";  // 公开简历状态页面
    public static final String GONGKAIJIANLI_ZHUANGTAI_QUEREN = "gongkaijianli_zhuangtai_queren";  // 公开简历状态设置页面，点击确定占比
    public static final String GONGKAIJIANLI_ZHUANGTAI_QUXIAO = "gongkaijianli_zhuangtai_quxiao";  // 公开简历状态设置页面，点击取消占比
    public static final String SHOUCANG = "shoucang";  // 收藏
    /**
     * TASK is the bare value "task". share3, share1 and research each come with a "_receive" and a
     * "_go" key, while login has only "_receive".
     */
    public static final String TASK ="task";//我的-任务
    public static final String TASK_LOGIN_RECEIVE = "task_login_receive";//新用户登录领取
    public static final String TASK_SHARE3_RECEIVE = "task_share3_receive";//每日任务领取
    public static final String TASK_SHARE3_GO = "task_share3_go";//每日任务去完成
    public static final String  TASK_SHARE1_RECEIVE = "task_share1_receive";//分享领取优惠券
    public static final String  TASK_SHARE1_GO = "task_share1_go";//分享去完成
    public static final String TASK_RULE = "task_rule";//任务规则
    public static final String  TASK_RESEARCH_RECEIVE = "task_research_receive";//问卷调查领钱
    public static final String  TASK_RESEARCH_GO = "task_research_go";//填写问卷
    /**
     * "other_tianjiarili" is the only key with an "other_" prefix. It shares no value with
     * OLINTERVIEW_CALENDAR or the "mixiaomi_" calendar keys.
     */
    public static final String OTHER_TIANJIARILI = "other_tianjiarili";//添加日历
    public static final String XIANGQING_TAN_FASONG = "xiangqing_tan_fasong";//职位详情弹窗发送简历
    public static final String HOME_YIJIAN_TOUDI = "home_yijian_toudi";  // 一键投递（首页一键投递）
    /**
     * Four base flows (wanzhengws, wanzhengdxws, zuijinexpws, zuijinexpdxws) plus two "gx" flows
     * (wanzhengwsgx, zuijinexpwsgx) head the "jianlinew_" keys that follow. Every one of the six
     * flows has a "_skip" and a "_save" child.
     */
    public static final String JIANLINEW_WANZHENGWS = "jianlinew_wanzhengws";    // 完整完善
    public static final String JIANLINEW_WANZHENGDXWS = "jianlinew_wanzhengdxws";    // 完整等下完善
    public static final String JIANLINEW_ZUIJINEXPWS = "jianlinew_zuijinexpws";  // 最近经验完善
    public static final String JIANLINEW_ZUIJINEXPDXWS = "jianlinew_zuijinexpdxws";  // 最近经验等下完善
    public static final String JIANLINEW_WANZHENGWSGX = "jianlinew_wanzhengwsgx";    // 完整完善更新
    public static final String JIANLINEW_ZUIJINEXPWSGX = "jianlinew_zuijinexpwsgx";  // 最近经验完善更新
    public static final String JIANLINEW_WANZHENGWS_SKIP = "jianlinew_wanzhengws_skip";    // 完整完善跳过
    public static final String JIANLINEW_WANZHENGWS_SAVE = "jianlinew_wanzhengws_save";    // 完整完善保存
    /**
     * Only the wanzhengws flow has "_piconly" and "_piconly_savewithnopic". The wanzhengdxws flow
     * mirrors its "_pic", "_edu" and "_evaluation" keys and their "_save" variants but not these
     * two.
     */
    public static final String JIANLINEW_WANZHENGWS_PIC = "jianlinew_wanzhengws_pic";    // 完整完善图片字段
    public static final String JIANLINEW_WANZHENGWS_PICONLY = "jianlinew_wanzhengws_piconly";    // 完整完善仅图片字段
    public static final String JIANLINEW_WANZHENGWS_PICONLY_SAVEWITHNOPIC = "jianlinew_wanzhengws_piconly_savewithnopic";    // 完整完善仅图片字段未上传图片保存
    public static final String JIANLINEW_WANZHENGWS_EDU = "jianlinew_wanzhengws_edu";    // 完整完善教育学校字段
    public static final String JIANLINEW_WANZHENGWS_PIC_SAVE = "jianlinew_wanzhengws_pic_save";    // 完整完善图片保存
    public static final String JIANLINEW_WANZHENGWS_EDU_SAVE = "jianlinew_wanzhengws_edu_save";    // 完整完善教育经历保存
    public static final String JIANLINEW_WANZHENGWS_EVALUATION = "jianlinew_wanzhengws_evaluation";    // 完整完善自我评价字段
    public static final String JIANLINEW_WANZHENGWS_EVALUATION_SAVE = "jianlinew_wanzhengws_evaluation_save";    // 完整完善自我评价保存
    /**
     * The three warning keys appear on wanzhengws, wanzhengdxws, zuijinexpws and zuijinexpdxws,
     * but not on the two "gx" flows. That gives 4 × 3 = 12 warning keys in this block.
     */
    public static final String JIANLINEW_WANZHENGWS_WARNING = "jianlinew_wanzhengws_warning";    // 完整完善关闭完善信息弹窗
    public static final String JIANLINEW_WANZHENGWS_WARNING_CONTINUE = "jianlinew_wanzhengws_warning_continue";    // 完整完善关闭完善信息弹窗继续完善
    public static final String JIANLINEW_WANZHENGWS_WARNING_SKIP = "jianlinew_wanzhengws_warning_skip";    // 完整完善关闭完善信息弹窗跳过
    public static final String JIANLINEW_WANZHENGWSGX_SKIP = "jianlinew_wanzhengwsgx_skip";    // 完整完善更新跳过
    public static final String JIANLINEW_WANZHENGWSGX_SAVE = "jianlinew_wanzhengwsgx_save";   // 完整完善更新保存
    public static final String JIANLINEW_ZUIJINEXPWS_SKIP = "jianlinew_zuijinexpws_skip";    // 最近经验完善跳过
    public static final String JIANLINEW_ZUIJINEXPWS_SAVE = "jianlinew_zuijinexpws_save";    // 最近经验完善保存
    public static final String JIANLINEW_ZUIJINEXPWS_WARNING = "jianlinew_zuijinexpws_warning";    // 最近经验完善关闭完善信息弹窗
    public static final String JIANLINEW_ZUIJINEXPWS_WARNING_CONTINUE = "jianlinew_zuijinexpws_warning_continue";    // 最近经验完善关闭完善信息弹窗继续完善
    public static final String JIANLINEW_ZUIJINEXPWS_WARNING_SKIP = "jianlinew_zuijinexpws_warning_skip";    // 最近经验完善关闭完善信息弹窗跳过
    /**
     * Flow names can contain one another, such as "zuijinexpws" inside "zuijinexpwsgx". A match
     * meant for one flow should use the full segment followed by "_" to avoid also catching the
     * other.
     */
    public static final String JIANLINEW_ZUIJINEXPWSGX_SKIP = "jianlinew_zuijinexpwsgx_skip";    // 最近经验完善更新跳过
    public static final String JIANLINEW_ZUIJINEXPWSGX_SAVE = "jianlinew_zuijinexpwsgx_save";    // 最近经验完善更新保存
    public static final String JIANLINEW_WANZHENGDXWS_SKIP = "jianlinew_wanzhengdxws_skip";    // 完整等下完善跳过
    public static final String JIANLINEW_WANZHENGDXWS_SAVE = "jianlinew_wanzhengdxws_save";    // 完整等下完善保存
    public static final String JIANLINEW_WANZHENGDXWS_PIC = "jianlinew_wanzhengdxws_pic";    // 完整等下完善图片字段
    public static final String JIANLINEW_WANZHENGDXWS_EDU = "jianlinew_wanzhengdxws_edu";    // 完整等下完善教育学校字段
    public static final String JIANLINEW_WANZHENGDXWS_PIC_SAVE = "jianlinew_wanzhengdxws_pic_save";    // 完整等下完善图片保存
    public static final String JIANLINEW_WANZHENGDXWS_EDU_SAVE = "jianlinew_wanzhengdxws_edu_save";    // 完整等下完善教育经历保存
    public static final String JIANLINEW_WANZHENGDXWS_EVALUATION = "jianlinew_wanzhengdxws_evaluation";    // 完整等下完善自我评价字段
    public static final String JIANLINEW_WANZHENGDXWS_EVALUATION_SAVE = "jianlinew_wanzhengdxws_evaluation_save";    // 完整等下完善自我评价保存
    public static final String JIANLINEW_WANZHENGDXWS_WARNING = "jianlinew_wanzhengdxws_warning";    // 完整等下完善关闭完善信息弹窗
    public static final String JIANLINEW_WANZHENGDXWS_WARNING_CONTINUE = "jianlinew_wanzhengdxws_warning_continue";    // 完整等下完善关闭完善信息弹窗继续完善
    public static final String JIANLINEW_WANZHENGDXWS_WARNING_SKIP = "jianlinew_wanzhengdxws_warning_skip";    // 完整等下完善关闭完善信息弹窗跳过
    public static final String JIANLINEW_ZUIJINEXPDXWS_SKIP = "jianlinew_zuijinexpdxws_skip";    // 最近经验等下完善跳过
    public static final String JIANLINEW_ZUIJINEXPDXWS_SAVE = "jianlinew_zuijinexpdxws_save";    // 最近经验等下完善保存
    public static final String JIANLINEW_ZUIJINEXPDXWS_WARNING = "jianlinew_zuijinexpdxws_warning";    // 最近经验等下完善关闭完善信息弹窗
    public static final String JIANLINEW_ZUIJINEXPDXWS_WARNING_CONTINUE = "jianlinew_zuijinexpdxws_warning_continue";    // 最近经验等下完善关闭完善信息弹窗继续完善
    public static final String JIANLINEW_ZUIJINEXPDXWS_WARNING_SKIP = "jianlinew_zuijinexpdxws_warning_skip";    // 最近经验等下完善关闭完善信息弹窗跳过
    /**
     * The "popularity" keys carry no "jianlinew_" prefix. Their values start with "wanzhengws_" or
     * "zuijinexpws_" directly.
     */
    public static final String WANZHENGWS_POPULARITY = "wanzhengws_popularity";    // 完整完善人气
    public static final String WANZHENGWS_POPULARITY_SAVE = "wanzhengws_popularity_save";    // 完整完善人气保存
    public static final String WANZHENGWS_POPULARITY_SKIP = "wanzhengws_popularity_skip";    // 完整完善人气跳过
    public static final String ZUIJINEXPWS_POPULARITY = "zuijinexpws_popularity";    // 最近经验完善人气
    public static final String ZUIJINEXPWS_POPULARITY_SAVE = "zuijinexpws_popularity_save";    // 最近经验完善人气保存
    public static final String ZUIJINEXPWS_POPULARITY_SKIP = "zuijinexpws_popularity_skip";    // 最近经验完善人气跳过
    /**
     * The values are shaped differently: "jianli_liangbu_no2" versus "jianli_liangbu2_warning". A
     * prefix match on "jianli_liangbu_" finds the two no2 keys but misses the three warning keys.
     */
    public static final String JIANLI_LIANGBU_NO2 = "jianli_liangbu_no2";    // 二步骤点击访问
    public static final String JIANLI_LIANGBU_NO2_SKIP = "jianli_liangbu_no2_skip";    // 二步骤点击跳过
    public static final String JIANLI_LIANGBU2_WARNING = "jianli_liangbu2_warning";    // 两步骤点击关闭
    public static final String JIANLI_LIANGBU2_WARNING_CONTINUE = "jianli_liangbu2_warning_continue";    // 两步骤点击继续完善
    public static final String JIANLI_LIANGBU2_WARNING_SKIP = "jianli_liangbu2_warning_skip";    // 两步骤点击关闭窗口跳过
    /**
     * "basicinformation_pic" and "basicinformation_save" lack the "jianli_" prefix used by
     * JIANLI_BASICINFORMATION, so they form a separate family.
     */
    public static final String BASICINFORMATION_PIC = "basicinformation_pic";    // 图片字段
    public static final String BASICINFORMATION_SAVE = "basicinformation_save";    // 完善头像字段保存
    /**
     * The value "personalcenter" has no underscore even though the field name has one.
     */
    public static final String PERSONAL_CENTER = "personalcenter";
    public static final String NAVIGATION_HOME = "navigation_home";
    /**
     * JIANLI_INDUSTRY and JIANLI_MOREINDUSTRY / JIANLI_CHOOSEMOREINDUSTRY join words without
     * underscores. "jianli_moreindustry" is not formed by adding a segment to "jianli_industry".
     */
    public static final String JIANLI_INDUSTRY = "jianli_industry";    // 意向行业界面曝光
    public static final String JIANLI_MOREINDUSTRY = "jianli_moreindustry";    //意向行业-更多
    public static final String JIANLI_CHOOSEMOREINDUSTRY = "jianli_choosemoreindustry";    //意向行业-选择
    public static final String JIANLI_PICTURE_CLICK = "jianli_picture_click";    //点击简历照片
    /**
     * Each "yindao_" sub-family has a "_tongzhi" key plus its own action keys. For example,
     * "yindao_duotoudi_" has "_tongzhi" and "_zhidaole", and "yindao_huanxing_" has "_tongzhi",
     * "_buzhaogongzuo" and "_chakan".
     */
    public static final String YINDAO_GONGZHONGHAO_TONGZHI = "yindao_gongzhonghao_tongzhi";    //公众号通知
    public static final String YINDAO_GONGZHONGHAO_FUZHI = "yindao_gongzhonghao_fuzhi";    //复制微信号
    public static final String YINDAO_GONGZHONGHAO_QUXIAO = "yindao_gongzhonghao_quxiao";    //公众号通知取消
    public static final String YINDAO_WANSHANJIANLI_TONGZHI = "yindao_wanshanjianli_tongzhi";    //完善简历信息
    public static final String YINDAO_WANSHANJIANLI_QUXIAO = "yindao_wanshanjianli_quxiao";    //完善简历信息取消
    public static final String YINDAO_WANSHANJIANLI_WANSHAN = "yindao_wanshanjianli_wanshan";    //完善简历信息完善
    public static final String YINDAO_TIANXIEJIANLI_TONGZHI = "yindao_tianxiejianli_tongzhi";    //填写简历信息
    public static final String YINDAO_TIANXIEJIANLI_TIANXIE = "yindao_tianxiejianli_tianxie";    //填写简历信息-填写
    public static final String YINDAO_TIANXIEJIANLI_QUXIAO = "yindao_tianxiejianli_quxiao";    //填写简历信息—取消
    public static final String YINDAO_DUOTOUDI_TONGZHI = "yindao_duotoudi_tongzhi";    //已引导多投递
    public static final String YINDAO_DUOTOUDI_ZHIDAOLE = "yindao_duotoudi_zhidaole";    //引导多投递-知道了
    public static final String YINDAO_HUANXING_TONGZHI = "yindao_huanxing_tongzhi";    //已引导唤醒
    public static final String YINDAO_HUANXING_BUZHAOGONGZUO = "yindao_huanxing_buzhaogongzuo";    //引导唤醒——不找工作
    public static final String YINDAO_HUANXING_CHAKAN = "yindao_huanxing_chakan";    //引导唤醒——查看
    /**
     * TRADINGAREA is the bare parent value. Its children cover apply, detail and three "_change"
     * keys, none of which share a value with the home or xiangqing tradingarea keys.
     */
    public static final String TRADINGAREA = "tradingarea";    //商圈页面进入
    public static final String TRADINGAREA_APPLY = "tradingarea_apply";    //商圈职位投递
    public static final String TRADINGAREA_DETAIL = "tradingarea_detail";    //商圈详情页
    public static final String TRADINGAREA_CHANGECITY = "tradingarea_changecity";    //商圈页点击切换城市
    public static final String TRADINGAREA_CHANGEDISTRICT = "tradingarea_changedistrict";    //商圈点击切换分区
    public static final String TRADINGAREA_CHANGETRADINGAREA = "tradingarea_changetradingarea";    //商圈点击切换商圈
    /**
     * The value "floatingicon" has no underscore, although the field name has one.
     */
    public static final String FLOATING_ICON = "floatingicon";    //职位浮动图标入口
    /**
     * SELECTCITY is the parent, and its three children differ only in the city-list segment
     * ("historycity", "hotcity", "allcity").
     */
    public static final String SELECTCITY = "selectcity";    //城市选择页曝光
    public static final String SELECTCITY_HISTORYCITY = "selectcity_historycity";    //历史城市选择
    public static final String SELECTCITY_HOTCITY = "selectcity_hotcity";    //热门城市选择
    public static final String SELECTCITY_ALLCITY = "selectcity_allcity";    //全部城市选择
    /**
     * The name NEW_JOB_RECOM has underscores, but the value "newjobrecom" and its children's
     * values do not (for example "newjobrecom_info").
     */
    public static final String NEW_JOB_RECOM = "newjobrecom";	//新职位推荐
    public static final String NEW_JOB_RECOM_INFO = "newjobrecom_info";	//详情查看
    public static final String NEW_JOB_RECOM_APPLY = "newjobrecom_apply";	//点击投递
    public static final String NEW_JOB_RECOM_YIJIAN = "newjobrecom_yijian";	//一键投递
    /**
     * "chatarea_chat_send" extends "chatarea_chat" by one segment. The other "chatarea_" children
     * hang directly off the parent.
     */
    public static final String CHATAREA = "chatarea";   // 猜你想聊页面曝光
    public static final String CHATAREA_DETAIL = "chatarea_detail";   // 详情点击
    public static final String CHATAREA_CHAT = "chatarea_chat";   // 立即沟通
    public static final String CHATAREA_CHAT_SEND = "chatarea_chat_send";   // 立即沟通-发送
    public static final String CHATAREA_SWITCHCITY = "chatarea_switchcity";   // 切换城市
    public static final String CHATAREA_CHOOSEFUNTYPE = "chatarea_choosefuntype";   // 选择职能类型
    public static final String CHATAREA_CITY = "chatarea_city";   // 选择要聊的城市
    /**
     * AIHALL and AIREPORTLIST are separate parents, and MY_AIHALL ("my_aihall") is not a child of
     * AIHALL.
     */
    public static final String AIHALL = "aihall";    // AI面试推荐大厅曝光
    public static final String AIHALL_REPORTLIST = "aihall_reportlist";    // 查看报告列表
    public static final String AIHALL_START = "aihall_start";    // 点击开始AI面试
    public static final String AIHALL_FEEDBACK = "aihall_feedback";    //反馈
    public static final String AIREPORTLIST = "aireportlist";    // AI面试报告列表曝光
    public static final String AIREPORTLIST_CHECK = "aireportlist_check";    // AI面试报告列表点击“查看建议”的点击次数与占比
    /**
     * SUGGESTION is a bare parent value with "_copy" and "_iknow" children. It is unrelated by
     * value to AIREPORTLIST_CHECK.
     */
    public static final String SUGGESTION = "suggestion";    // 建议页曝光
    public static final String SUGGESTION_COPY = "suggestion_copy";    // 复制
    public static final String SUGGESTION_IKNOW = "suggestion_iknow";    // 我知道了
    /**
     * RESUME ("resume") and EDITRESUME ("editresume") are distinct bare values.
     * RESUMEREFRESH_CLICK and RESUMEVIEW_CLICK join words before "_click" instead of extending
     * "resume_".
     */
    public static final String RESUME = "resume";	// 编辑简历界面
    public static final String EDITRESUME = "editresume";	// 编辑简历
    public static final String RESUMEREFRESH_CLICK = "resumerefresh_click";	// 刷新简历点击
    public static final String RESUMEVIEW_CLICK = "resumeview_click";	// 预览简历点击
    /**
     * The school and company association keys share the "_appear" and "_choose" suffixes, with the
     * noun joined to "association" without an underscore.
     */
    public static final String SCHOOLASSOCIATION_APPEAR = "schoolassociation_appear";	// 学校联想出现
    public static final String SCHOOLASSOCIATION_CHOOSE = "schoolassociation_choose";	// 学校联想选择
    public static final String COMPANYASSOCIATION_APPEAR = "companyassociation_appear";	// 公司联想出现
    public static final String COMPANYASSOCIATION_CHOOSE = "companyassociation_choose";	// 公司联想选择
    /**
     * ADDRESS is the parent of five one-segment children. These are separate from
     * HOME_DIZHI_BIANJI and XIANGQING_ADDRESS.
     */
    public static final String ADDRESS = "address";	// 地址页
    public static final String ADDRESS_ASSOCIATION = "address_association";	// 地址联想
    public static final String ADDRESS_CITY = "address_city";	// 地址城市
    public static final String ADDRESS_CURRENT = "address_current";	// 当前地址
    public static final String ADDRESS_HISTORY = "address_history";	// 历史地址
    public static final String ADDRESS_LOCATION = "address_location";	// 定位
    /**
     * ACTIVITY is the bare value "activity". MIXIAOMI_ACTIVITY ("mixiaomi_activity") is a separate
     * key.
     */
    public static final String ACTIVITY = "activity";	// 活动
    /**
     * LOGIN_VISIT and LOGIN_SUC share the "login_" prefix but have no parent constant.
     */
    public static final String LOGIN_VISIT = "login_visit";    // 访问微信授权登录
    public static final String LOGIN_SUC = "login_suc";    // 授权成功
    /**
     * This key is declared far from GONGSI_PINGBI_OFF, yet the two values differ only in the last
     * segment ("_on" versus "_off").
     */
    public static final String GONGSI_PINGBI_ON = "gongsi_pingbi_on";    // 屏蔽次数
    /**
     * MIXIAOMI is the parent. The interview keys nest two levels, for example "mixiaomi" →
     * "mixiaomi_offlineinterview_" → "_calendar" or "_signin", and the online branch has
     * "_calendar" and "_enter".
     */
    public static final String MIXIAOMI = "mixiaomi";    // 米小蜜页面曝光
    public static final String MIXIAOMI_ACTIVITY = "mixiaomi_activity";    // 活动点击
    public static final String MIXIAOMI_AIREPORT_CHECK = "mixiaomi_aireport_check";    // 查看AI面试报告
    public static final String MIXIAOMI_ARTICLE = "mixiaomi_article";    // 文章点击
    public static final String MIXIAOMI_OFFLINEINTERVIEW_CALENDAR = "mixiaomi_offlineinterview_calendar";    // 线下面试添加日历
    public static final String MIXIAOMI_OFFLINEINTERVIEW_SIGNIN = "mixiaomi_offlineinterview_signin";    // 线下面试签到
    /**
     * The "_calendar" suffix also appears on OLINTERVIEW_CALENDAR. Each is a full, separate
     * string, so counts under one do not include the other.
     */
    public static final String MIXIAOMI_ONLINEINTERVIEW_CALENDAR = "mixiaomi_onlineinterview_calendar";    // 网络面试添加日历
    public static final String MIXIAOMI_ONLINEINTERVIEW_ENTER = "mixiaomi_onlineinterview_enter";    // 进入网络面试


}
