package jobs.android.cloudarouter.cloudinterview;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * 类功能描述： 云面试功能接口
 */
public interface CloudInterviewService extends IProvider {
    /**
     * ARouter route path of this provider. ARouter takes the first path segment as the group, so
     * callers looking the service up by this constant and the implementation's route must use the
     * same string; changing it on one side only makes the lookup fail.
     */
    String PATH = "/jobscloudinterview/CloudInterviewService";
    /**
     * 启动云面试
     * @param userID  用户id
     * @param roomId  房间id
     * @param interviewId 面试id
     * @param token     当前用户 登录token
     * @param isHR      是否是hr
     * @param atContext    面试第一页页面
     * @param startCloudInterviewListener  启动云面试异常监听
     * @param strUserNmOfCandidate  被面试者姓名
     * @param strPositionNm  职位名称
     * @param strCompNmOfCompany 公司名称
     * @param companyLogoImg 公司logo
     */
    void startCloudInterview(String userID, String roomId, String interviewId, String token,
                             int isHR, Activity atContext, StartCloudInterviewListener
                                     startCloudInterviewListener, String strUserNmOfCandidate, String strPositionNm, String
                                     strCompNmOfCompany, String companyLogoImg);

    /**
     * 启动云面试，带面试间tab扩展按钮和结束监听
     * @param userID  用户id
     * @param roomId  房间id
     * @param interviewId 面试id
     * @param token     当前用户 登录token
     * @param isHR      是否是hr
     * @param atContext    面试第一页页面
     * @param startCloudInterviewListener  启动云面试异常监听
     * @param strUserNmOfCandidate  被面试者姓名
     * @param strPositionNm  职位名称
     * @param strCompNmOfCompany 公司名称
     * @param companyLogoImg 公司logo
     * @param tabicon              面试间tab扩展按钮
     * @param mCloudInterviewOverListener 云面试结束监听
     */
    void startCloudInterview(String userID,   String roomId,String interviewId, String token,
                             int isHR, Activity atContext,
                             StartCloudInterviewListener startCloudInterviewListener,
                             String strUserNmOfCandidate, String strPositionNm,
                             String strCompNmOfCompany, String companyLogoImg,
                             List<InterviewTabIcon> tabicon, CloudInterviewOverListener
                                     mCloudInterviewOverListener);

    //面试间tab扩展按钮 扩展
    abstract class InterviewTabIcon {
        /**
         * One extra button in the interview room tab, passed in the list given to
         * startCloudInterview. Returns an Android resource id for the icon image.
         */
        public abstract int getIconResourceId();

        /**
         * Label text of the button; onIconClick gets the icon and text views together with the
         * hosting Activity.
         */
        public abstract String getIconText();

        /**
         * 点击图标时回调
         *
         * @param iconView
         * @param iconText
         * @param mContext
         */
        public abstract void onIconClick(ImageView iconView, TextView iconText, Activity
                                                 mContext);
    }

    //启动云面试异常监听
    interface StartCloudInterviewListener {
        /**
         * 启动云面试 --成功
         */
        void startCloudInterviewSuccess();

        /**
         * 启动云面试 - 失败
         *
         * @param code
         * @param errMsg
         */
        void startCloudInterviewFailed(int code, String errMsg);

    }


    //云面试结束监听
    interface CloudInterviewOverListener {
        /**
         * 云面试结束
         */
        void onCloudInterviewOver();

    }
}
