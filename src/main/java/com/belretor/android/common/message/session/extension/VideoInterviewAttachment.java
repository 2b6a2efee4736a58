/*
 * Carries a video-interview invitation, made of company name, job name, start time and room
 * number, as a custom chat attachment. parseData fills a new VideoInterviewBean from four JSON
 * string keys, and packData writes those keys back from the current bean. The start time is kept
 * as the raw string received, with no date parsing. The digest field is a preview label with a
 * replaceable default.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.common.message.session.bean.VideoInterviewBean;

public class VideoInterviewAttachment extends CustomAttachment {
    /**
     * These field names are shared by parseData and packData, so changing one affects both reading
     * and writing.
     */
    private static final String KEY_COMPANYNAME     = "companyName";
    private static final String KEY_JOBNAME         = "jobName";
    private static final String KEY_START_TIME      = "startTime";
    private static final String KEY_ROOMNUM         = "roomNum";

    private VideoInterviewBean videoInterviewBean;

    private String digest = "[视频面试邀请]";

    public VideoInterviewAttachment() {
        // Passes the literal type code 5; the bean-taking constructor uses the same value so both
        // paths yield one attachment kind.
        super(5);
    }


    public VideoInterviewAttachment(VideoInterviewBean videoInterviewBean) {
        super(5);
        this.videoInterviewBean = videoInterviewBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new bean replaces any earlier one, and missing keys leave fields null.
        videoInterviewBean = new VideoInterviewBean();
        videoInterviewBean.setCompanyName(data.getString(KEY_COMPANYNAME));
        videoInterviewBean.setJobName(data.getString(KEY_JOBNAME));
        videoInterviewBean.setStartTime(data.getString(KEY_START_TIME));
        videoInterviewBean.setRoomNum(data.getString(KEY_ROOMNUM));
    }

    @Override
    protected JSONObject packData() {
        // The bean must be non-null here, since all four getters are called on it.
        JSONObject data = new JSONObject();
        putDataIntoJSON(data, KEY_COMPANYNAME, videoInterviewBean.getCompanyName());
        putDataIntoJSON(data, KEY_JOBNAME, videoInterviewBean.getJobName());
        putDataIntoJSON(data, KEY_START_TIME, videoInterviewBean.getStartTime());
        putDataIntoJSON(data, KEY_ROOMNUM, videoInterviewBean.getRoomNum());
        return data;
    }

    public VideoInterviewBean getVideoInterviewBean() {
        return videoInterviewBean;
    }

    public void setVideoInterviewBean(VideoInterviewBean videoInterviewBean) {
        this.videoInterviewBean = videoInterviewBean;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
