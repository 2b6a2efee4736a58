/*
 * Carries a quick-interview job invitation as a custom chat-message attachment built around one
 * QuickInterviewBean. parseData builds a new bean from a JSON object using twelve string keys.
 * packData writes the same twelve keys back from the current bean. The shared key constants keep
 * both directions in step. The digest field holds a short preview label that has a default and can
 * be replaced through its setter.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.common.message.session.bean.QuickInterviewBean;

public class QuickInterviewAttachment extends CustomAttachment {
    /**
     * These values are the JSON field names on the wire for both reading and writing. Changing one
     * renames that field in both directions, and peers still using the previous name would stop
     * matching.
     */
    private static final String KEY_JOB_NAME            = "jobName";
    private static final String KEY_JOB_SALARY          = "jobSalary";
    private static final String KEY_COMPANY_NAME        = "companyName";
    private static final String KEY_AREA                = "area";
    private static final String KEY_DEGREE              = "degree";
    private static final String KEY_WORK_YEAR           = "workYear";
    private static final String KEY_JOB_ID              = "jobId";
    private static final String KEY_COMPANY_LOGO_URL    = "companyLogoUrl";
    private static final String KEY_COMPANY_TYPE        = "companyType";
    private static final String KEY_COMPANY_SIZE        = "companySize";
    private static final String KEY_COMPANY_INDUSTRY    = "companyIndustry";
    private static final String KEY_LINK                = "link";
    /**
     * This stays null after the no-argument constructor until parseData or setQuickInterviewBean
     * supplies a bean.
     */
    private QuickInterviewBean quickInterviewBean;

    /**
     * Default preview label; setDigest can replace it per instance.
     */
    private String digest = "[51闪面邀请]";

    public QuickInterviewAttachment() {
        // Passes the literal type code 4 to the superclass; the other constructor must pass the
        // same value so both construction paths produce the same attachment kind.
        super(4);
    }

    public QuickInterviewAttachment(QuickInterviewBean quickInterviewBean) {
        super(4);
        this.quickInterviewBean = quickInterviewBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each parse creates a fresh bean and replaces any earlier one instead of merging into it.
        // With fastjson, a missing key makes getString return null, so that field is left null.
        quickInterviewBean = new QuickInterviewBean();
        quickInterviewBean.setJobName(data.getString(KEY_JOB_NAME));
        quickInterviewBean.setJobSalary(data.getString(KEY_JOB_SALARY));
        quickInterviewBean.setCompanyName(data.getString(KEY_COMPANY_NAME));
        quickInterviewBean.setArea(data.getString(KEY_AREA));
        quickInterviewBean.setDegree(data.getString(KEY_DEGREE));
        quickInterviewBean.setWorkYear(data.getString(KEY_WORK_YEAR));
        quickInterviewBean.setJobId(data.getString(KEY_JOB_ID));
        quickInterviewBean.setCompanyLogoUrl(data.getString(KEY_COMPANY_LOGO_URL));
        quickInterviewBean.setCompanyType(data.getString(KEY_COMPANY_TYPE));
        quickInterviewBean.setCompanySize(data.getString(KEY_COMPANY_SIZE));
        quickInterviewBean.setCompanyIndustry(data.getString(KEY_COMPANY_INDUSTRY));
        quickInterviewBean.setLink(data.getString(KEY_LINK));
    }

    @Override
    protected JSONObject packData() {
        // The bean must be non-null here, because every line below calls a getter on it.
        JSONObject data = new JSONObject();
        putDataIntoJSON(data, KEY_JOB_NAME, quickInterviewBean.getJobName());
        putDataIntoJSON(data, KEY_JOB_SALARY, quickInterviewBean.getJobSalary());
        putDataIntoJSON(data, KEY_COMPANY_NAME, quickInterviewBean.getCompanyName());
        putDataIntoJSON(data, KEY_AREA, quickInterviewBean.getArea());
        putDataIntoJSON(data, KEY_DEGREE, quickInterviewBean.getDegree());
        putDataIntoJSON(data, KEY_WORK_YEAR, quickInterviewBean.getWorkYear());
        putDataIntoJSON(data, KEY_JOB_ID, quickInterviewBean.getJobId());
        putDataIntoJSON(data, KEY_COMPANY_LOGO_URL, quickInterviewBean.getCompanyLogoUrl());
        putDataIntoJSON(data, KEY_COMPANY_TYPE, quickInterviewBean.getCompanyType());
        putDataIntoJSON(data, KEY_COMPANY_SIZE, quickInterviewBean.getCompanySize());
        putDataIntoJSON(data, KEY_COMPANY_INDUSTRY, quickInterviewBean.getCompanyIndustry());
        putDataIntoJSON(data, KEY_LINK, quickInterviewBean.getLink());
        return data;
    }

    public QuickInterviewBean getQuickInterviewBean() {
        return quickInterviewBean;
    }

    public void setQuickInterviewBean(QuickInterviewBean quickInterviewBean) {
        this.quickInterviewBean = quickInterviewBean;
    }

    /**
     * The digest is never written by parseData or packData, so it is kept only on this instance.
     */
    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
