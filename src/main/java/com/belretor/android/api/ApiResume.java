/*
 * Sends resume requests for the signed-in account: setting whether a resume is public, fetching a
 * list of featured resumes, and downloading a resume photo. Each request carries the account id
 * and key from UserCoreInfo.
 */
package com.belretor.android.api;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.belretor.module.modulebase.net.http.DataHttpConnection;
import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

/**
 * 简历类接口数据存储
 *
 */
public class ApiResume {

    //执行简历是否公开
    public static DataItemResult set_resume_openstatus(String userid,String resumeopenstatus) {
        // resumeopenstatus is sent under the key resumestatus, and both values are inserted as
        // given.
        return DataLoadAndParser.loadAndParseData("resume/set_resume_openstatus.php?accountid=" + UserCoreInfo.getAccountid() + "&key="
                + UserCoreInfo.getKey() + "&userid=" + userid + "&resumestatus=" + resumeopenstatus, 0);
    }

    //获取优质简历列表
    public static DataJsonResult get_better_resume() {
        return DataLoadAndParser.loadAndParseJSON("https://api.recruit.example/app/resume/get_better_resume.php?accountid=" + UserCoreInfo.getAccountid() + "&key="
                + UserCoreInfo.getKey() + "&format=json&language="+ AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
    }

    //获取简历照片（图片的字节，无照片时为空）
    public static byte[] get_photo(String userid) {
        // Skips DataLoadAndParser and returns the raw response bytes from
        // DataHttpConnection.request, so no parsing happens here.
        return new DataHttpConnection().request("resume/get_photo.php?accountid=" + UserCoreInfo.getAccountid() + "&key="
                + UserCoreInfo.getKey() + "&userid=" + userid);
    }


}
