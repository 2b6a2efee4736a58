/*
 * Builds request URLs for the signed-in user's account endpoints and hands each one to
 * DataLoadAndParser, which loads and parses the response. Most methods read the account id and key
 * from UserCoreInfo at call time, so that session state must be set before they are called.
 * logout, modify_user_phone, get_phone_verifycodeV2 and auto_login take the id and key as
 * arguments instead, and get_verification_info sends neither. Paths starting with "user/" or
 * "2/user/" are relative, while the "miduoduo" calls use absolute URLs and add
 * URLBuilder.appendUrl() and a language status. Queries travel in the URL, and password, email,
 * phone, interest and verify-code changes put form-style fields in a request body.
 */
package com.belretor.android.api;

import android.text.TextUtils;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.cysanix.android.commonutils.UrlEncode;
import com.belretor.module.modulebase.data.encrypt.CQEncrypt;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

public class ApiUser {
    /**
     * 退出登录
     */
    public static DataItemResult logout(String accountid, String key) {
        // accountid and key are appended exactly as passed, without URL-encoding, so they must
        // already be safe inside a query string.
        String strUrl = "user/logout.php?accountid="+ accountid +"&key="+ key;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 申请职位
     */
    public static DataItemResult apply_job(String userid, String jobids, String from, String fromtype, int isqPost) {

        // Uses an absolute URL with URLBuilder.appendUrl() at the end instead of a relative path.
        // jobids, from and fromtype go in unencoded, and isqPost is written as its int value, so 1
        // gives "&isqpost=1".
        String strUrl = "https://appapi.jobapp.example/miduoduo/my/apply_job.php?accountid=" + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey()
                + "&userid=" + userid + "&jobids=" + jobids + "&from=" + from + "&fromtype=" + fromtype + "&isqpost="+isqPost + "&format=json" + URLBuilder.appendUrl();

        // Loaded through the single-argument JSON overload and then converted with
        // toDataItemResult(), so callers get the same result type as the relative-path methods.
        DataJsonResult result = DataLoadAndParser.loadAndParseJSON(strUrl);

        return result.toDataItemResult();
    }

    /**
     * 添加收藏
     */
    public static DataItemResult add_favorite(String jobids) {
        // jobids is not URL-encoded, unlike jobid in get_resume_match, so a value holding several
        // ids must already be in a query-safe form.
        String strUrl = "user/add_favorite.php?accountid=" + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey()
                + "&jobids=" + jobids;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    // 获取职位匹配度
    public static DataItemResult get_resume_match(String userid, String jobid) {
        // userid is sent only when it is non-null and non-empty. For null or "" the second branch
        // builds the same request without the userid parameter. jobid is URL-encoded in both
        // branches.
        if (userid != null && userid.length() > 0) {
            String strUrl = "user/get_resume_match.php?jobid=" + UrlEncode.encode(jobid) + "&userid=" + userid + "&accountid=" + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey();
            return DataLoadAndParser.loadAndParseData(strUrl, 0);
        }
        else {
            String strUrl = "user/get_resume_match.php?jobid=" + UrlEncode.encode(jobid) + "&accountid=" + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey();
            return DataLoadAndParser.loadAndParseData(strUrl, 0);
        }
    }

    // 获取职位竞争力
    public static DataJsonResult get_resume_competition(String userid, String jobid) {
        // Both jobid and userid are URL-encoded here. The request asks for format=json, and the
        // raw DataJsonResult is returned without conversion.
        String strUrl = "user/get_resume_competition.php?format=json&jobid="
                + UrlEncode.encode(jobid)
                + "&userid="
                + UrlEncode.encode(userid)
                + "&accountid="
                + UserCoreInfo.getAccountid()
                + "&key="
                + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseJSON(strUrl, 0);
    }

    /**
     * 获取申请记录列表
     */
    public static DataItemResult get_cvlog_tab_list(int pageno, String type) {
        // type is appended unencoded, and Java string concatenation turns a null type into the
        // text "null" in the query.
        String strUrl = "user/get_cvlog_tab_list.php?accountid=" + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey()
                + "&pageno=" + pageno + "&type=" + type;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 获取收藏列表
     *
     * @param pageNo
     * @param pageSize
     */
    public static DataItemResult get_favorite(int pageNo, int pageSize) {
        // For pageNo 2 and pageSize 20 the query ends with "&pageno=2&pagesize=20". No bounds are
        // checked, so zero or negative values are sent as written.
        String strUrl = "user/get_favorite.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&pageno=" + pageNo + "&pagesize=" + pageSize;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);

    }

    /**
     * 删除收藏职位
     */
    public static DataItemResult del_favorite(String jobids) {
        // jobids is appended raw, as in add_favorite, so both calls take ids in the same form.
        String strUrl = "user/del_favorite.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&jobids=" + jobids;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 简历是否更新过
     */
    public static DataItemResult get_resumeview_new() {
        String strUrl = "user/get_resumeview_new.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 获取查看记录
     *
     * @param pageno
     * @param pageSize
     */
    public static DataItemResult get_resumeview_all(int pageno, int pageSize) {
        // Paging works as in get_favorite: both ints are written into the query as-is, with no
        // range check.
        String strUrl = "user/get_resumeview_all.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&pageno=" + pageno + "&pagesize=" + pageSize;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 设置查看记录为已读
     */
    public static DataItemResult get_resumeview_read(String companyid) {
        // The company id travels under the parameter name coid.
        String strUrl = "user/get_resumeview_read.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&coid=" + companyid;

        // Loaded as JSON and converted, so the result type matches the DataItemResult returned by
        // the list call above.
        DataJsonResult jsonResult = DataLoadAndParser.loadAndParseJSON(strUrl, 0);

        return jsonResult.toDataItemResult();
    }

    /**
     * 简历列表
     */
    public static DataItemResult get_resume_list(String opr) {
        // opr is passed through unencoded, and a null becomes "null" in the query.
        String strUrl = "user/get_resume_list.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&opr=" + opr;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    public static DataItemResult set_qpost_setting(String providerId, boolean isNotify) {
        // isNotify maps to status=1 when true and status=0 when false. providerId is sent as
        // userid, and the current language status from AppLanguageUtil is appended.
        String strUrl = "user/set_qpost_setting.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&userid=" + providerId + "&status=" + (isNotify ? 1 : 0) + "&language=" + AppLanguageUtil.getLanguageStatus();
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    public static DataItemResult refresh_resume(String userid) {
        // Starts empty so that a null or empty userid leaves the parameter out. Otherwise
        // "&userid=..." is spliced in between accountid and key, so userid "42" yields
        // "accountid=...&userid=42&key=...".
        String strUseId = "";
        if (!TextUtils.isEmpty(userid)) {
            strUseId = "&userid=" + userid;
        }
        String strUrl = "user/refresh_resume.php?accountid=" + UserCoreInfo.getAccountid() + strUseId
                + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 修改密码
     */
    public static DataItemResult modify_password(String oldpwd, String newpwd) {
        // Both passwords are URL-encoded into a form-style string that becomes the request body,
        // so they are kept out of the URL. getBytes() uses the platform default charset.
        String msg = "oldpwd=" + UrlEncode.encode(oldpwd) + "&newpwd=" + UrlEncode.encode(newpwd);
        String strUrl = "user/modify_password.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseData(strUrl, msg.getBytes(), 0);
    }

    /**
     * 获取屏蔽公司状态
     *
     * @param id
     */
    public static DataItemResult get_shieldco_status(String id) {
        // The id argument is sent under the parameter name coid, unencoded.
        String strUrl = "user/get_shieldco_status.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&coid=" + id;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 列表所有你屏蔽的公司信息
     */
    public static DataItemResult get_shieldco_info() {
        String strUrl = "user/get_shieldco_info.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 添加屏蔽公司
     *
     * @param coid
     */
    public static DataItemResult set_shieldco(String coid) {
        // coid is appended raw, matching get_shieldco_status and del_shieldco.
        String strUrl = "user/set_shieldco.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&coid=" + coid;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 删除屏蔽公司
     *
     * @param coid
     * @param cokey
     */
    public static DataItemResult del_shieldco(String coid, String cokey) {
        // coid goes in raw while cokey is URL-encoded, so cokey may contain characters that are
        // reserved in a query.
        String strUrl = "user/del_shieldco.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&coid=" + coid + "&cokey=" + UrlEncode.encode(cokey);
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }


    /**
     * 企聊消息列表
     *
     * @param pageno
     * @param pagesize
     */
    public static DataItemResult get_hrmessage(int pageno, int pagesize) {
        // pageno and pagesize are written into the query unchanged, as in the other paged calls.
        String strUrl = "user/get_hrmessage.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey() + "&pageno=" + pageno + "&pagesize=" + pagesize;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 企业消息详情
     *
     * @param hruid
     * @param create_date
     */
    public static DataItemResult get_hrmessage_detail(String hruid, String create_date) {
        // hruid and create_date are appended unencoded, so any spaces or colons in the date reach
        // the URL as-is.
        String strUrl = "user/get_hrmessage_detail.php?accountid="
                + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey() + "&hruid=" + hruid + "&create_date=" + create_date;
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    public static DataItemResult get_campus_notify_list() {
        String strUrl = "user/get_campus_notify_list.php?accountid="
                + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * email
     * verify_code
     */
    public static DataItemResult modify_user_email(String email, String verify_code) {
        // The email and verification code are URL-encoded into the body, as modify_password does,
        // and the session credentials stay in the URL.
        String msg = "email=" + UrlEncode.encode(email) + "&verify_code=" + UrlEncode.encode(verify_code);
        String strUrl = "user/modify_user_email.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseData(strUrl, msg.getBytes(), 0);
    }

    /**
     * mobilephone 修改后的手机号
     * verifycode
     * mobilenation
     */
    public static DataItemResult modify_user_phone(String mobilephone, String verifycode, String accountid, String key,String mobilenation) {
        // Only the three body fields are URL-encoded. The account id and key in the URL come from
        // the parameters rather than UserCoreInfo, so they need not match the stored session.
        String msg = "mobilephone=" + UrlEncode.encode(mobilephone) + "&verifycode=" + UrlEncode.encode(verifycode) +
                "&mobilenation=" + UrlEncode.encode(mobilenation);
        String strUrl = "user/modify_user_phone.php?accountid=" + accountid + "&key=" + key;
        return DataLoadAndParser.loadAndParseData(strUrl, msg.getBytes(), 0);
    }

    /**
     * 申请记录tab
     */
    public static DataItemResult get_cvlog_tab() {
        String strUrl = "user/get_cvlog_tab.php?accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 搜索可屏蔽的公司
     *
     * @param keyword
     */
    public static DataItemResult get_shieldco_company_search(String keyword) {
        // The keyword is URL-encoded, so free-text terms with spaces or non-ASCII characters
        // survive in the query.
        String strUrl = "user/get_shieldco_company_search.php?accountid="
                + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey() + "&keyword=" + UrlEncode.encode(keyword);
        return DataLoadAndParser.loadAndParseData(strUrl, 0);
    }

    /**
     * 获取申请状态
     *
     * @param userId
     * @param jobId
     * @param sendDate
     * @param cvLogId
     * @param passFilter
     */
    public static DataJsonResult get_apply_status(String userId, String jobId, String sendDate,
                                                  String cvLogId, String passFilter) {
        // String.format fills the placeholders in order: jobId, userId, the encoded sendDate,
        // cvLogId, passFilter, then the session account id and key. Only sendDate is encoded, and
        // a null argument is rendered as "null".
        String strUrl = String.format("user/get_apply_status.php?format=json&jobid=%s&userid=%s&senddate=%s&cvlogid=%s&passfilter=%s&accountid=%s&key=%s",
                jobId, userId, UrlEncode.encode(sendDate), cvLogId, passFilter, UserCoreInfo.getAccountid(), UserCoreInfo.getKey());
        return DataLoadAndParser.loadAndParseJSON(strUrl, 0);
    }

    public static DataJsonResult set_interest_data(String area, String funtype, String welfare, String salary, String salaryType) {

        // Session, format and language parameters travel in the URL, while the interest fields are
        // sent separately in the request body.
        String strUrl = "https://appapi.jobapp.example/miduoduo/my/set_interest_data.php?accountid="
                + UserCoreInfo.getAccountid()
                + "&key="
                + UserCoreInfo.getKey()
                + "&format=json"
                + "&language="
                + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl();

        // The body starts with "&" and every field is URL-encoded. salary is sent under the name
        // inputsalary and salaryType as salarytype.
        String msg = "&area=" + UrlEncode.encode(area) + "&funtype=" + UrlEncode.encode(funtype)
                + "&welfare=" + UrlEncode.encode(welfare)
                + "&inputsalary=" + UrlEncode.encode(salary)
                + "&salarytype=" + UrlEncode.encode(salaryType);

        DataJsonResult result = DataLoadAndParser.loadAndParseJSON(strUrl, msg.getBytes(), 0);

        return result;
    }

    public static DataJsonResult get_interest_data(int statistic) {

        // The same statistic value is written twice, as statistic and as upsalary, so 1 gives
        // "&statistic=1&upsalary=1".
        String strUrl = "https://appapi.jobapp.example/miduoduo/my/get_interest_data.php?accountid="
                + UserCoreInfo.getAccountid()
                + "&key="
                + UserCoreInfo.getKey()
                + "&statistic=" + statistic
                + "&upsalary=" + statistic
                + "&format=json"
                + "&language="
                + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl();

        DataJsonResult result = DataLoadAndParser.loadAndParseJSON(strUrl, 0);

        return result;
    }

    public static DataJsonResult guess_you_like(String getdata) {

        // getdata is appended last, after URLBuilder.appendUrl(), as the funtype parameter and
        // without encoding.
        String strUrl = "https://appapi.jobapp.example/miduoduo/my/guess_you_like.php?accountid="
                + UserCoreInfo.getAccountid()
                + "&key="
                + UserCoreInfo.getKey()
                + "&format=json"
                + "&language="
                + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl()
                + "&funtype=" + getdata;

        DataJsonResult result = DataLoadAndParser.loadAndParseJSON(strUrl, 0);

        return result;
    }

    public static DataJsonResult get_better_jobinfo() {

        String strUrl = "https://appapi.jobapp.example/miduoduo/my/get_better_jobinfo.php?accountid="
                + UserCoreInfo.getAccountid()
                + "&key="
                + UserCoreInfo.getKey()
                + "&format=json"
                + "&language="
                + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl();

        DataJsonResult result = DataLoadAndParser.loadAndParseJSON(strUrl, 0);

        return result;
    }

    /**
     * Passes empty strings for frequency and ismingqi, so the request still carries both
     * parameters with blank values.
     */
    public static DataJsonResult set_better_jobinfo(String swtch) {
        return set_better_jobinfo(swtch, "", "");
    }

    public static DataJsonResult set_better_jobinfo(String swtch, String frequency, String ismingqi) {

        // swtch is sent as the switch parameter, and none of swtch, frequency or ismingqi is
        // URL-encoded.
        String strUrl = "https://appapi.jobapp.example/miduoduo/my/set_better_jobinfo.php?accountid="
                + UserCoreInfo.getAccountid()
                + "&key="
                + UserCoreInfo.getKey()
                + "&format=json"
                + "&switch=" + swtch
                + "&frequency=" + frequency
                + "&ismingqi=" + ismingqi
                + "&language="
                + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl();

        DataJsonResult result = DataLoadAndParser.loadAndParseJSON(strUrl, 0);

        return result;
    }


    public static DataJsonResult get_verification_info(String verifyInfoType) {
        // Sends only the type, with no account id or key, so the call does not read UserCoreInfo.
        String strUrl = "user/get_verification_info.php?format=json&type=" + verifyInfoType;
        return DataLoadAndParser.loadAndParseJSON(strUrl, 0);
    }

    /**
     * type  发送验证码的类型
     * verifycode  验证码种类
     * mobilenation  国家地区码
     */
    public static DataJsonResult get_phone_verifycodeV2(String mobilephone, String type, String verifycode,
                                                      String accountId, String cNationCode, String key) {
        // Uses the "2/user/" path with the account id and key passed by the caller rather than
        // those in UserCoreInfo.
        String strUrl = "2/user/get_phone_verifycode.php?format=json" + "&accountid=" + accountId + "&key=" + key;
        // Every field is URL-encoded, and is_need_verification is always sent as "1".
        String msg = "mobilephone=" + UrlEncode.encode(mobilephone) + "&type=" + UrlEncode.encode(type)
                + "&verifycode=" + UrlEncode.encode(verifycode) + "&mobilenation=" + UrlEncode.encode(cNationCode)
                + "&is_need_verification=" + UrlEncode.encode("1");
        // The form body is passed through CQEncrypt.encrypt before sending, so the encrypted
        // bytes, not the plain string, become the request body.
        byte[] outs = CQEncrypt.encrypt(msg.getBytes(),false);
        return DataLoadAndParser.loadAndParseJSON(strUrl, outs, 0);
    }

    public static DataJsonResult auto_login(String accountId, String key) {
        // Only key is URL-encoded. accountId is appended as given.
        String strUrl = "user/auto_login.php?format=json&accountid=" + accountId + "&key=" + UrlEncode.encode(key);
        return DataLoadAndParser.loadAndParseJSON(strUrl, 0);
    }
}
