/*
 * Stores the caller's session parameters in the shared AiInterviewManager singleton, then opens
 * one of two screens depending on whether the job id text parses to a positive number. The
 * ten-argument overload delegates with no lifecycle listener. When a listener is given, its start
 * callback fires right after the screen is requested, and it is kept in the manager, whose
 * clearAll later calls its over callback and drops it. A public static flag is set last to mark an
 * interview as running.
 */
package com.cysanix.aiinterview;

import android.app.Activity;
import android.text.TextUtils;

import com.cysanix.aiinterview.pages.AiInterviewAttentionActivity;
import com.cysanix.aiinterview.pages.AiInterviewStartActivity;

public class AiInterview {
    /**
     * Set to true at the end of every startAiInterview call.
     */
    public static boolean aiInterviewOnTheAirNow = false;
    
    public static void startAiInterview(Activity context, String accountId, String key, String productName, String partner,
                                        String uuid, String version, int aiInterviewCategoryId, String jobId, String source)
    {
        startAiInterview(context, accountId, key, productName, partner, uuid, version, aiInterviewCategoryId, jobId, source, null);
    }
    
    public static void startAiInterview(Activity activity, String accountId, String key, String productName, String partner,
                                        String uuid, String version, int aiInterviewCategoryId, String jobId, String source,
                                        AiInterviewLifecycleListener lifecycleListener)
    {
        // 将重要参数保存到接口类中
        AiInterviewManager.getInstance().setContext(activity);
        AiInterviewManager.getInstance().setAccountId(accountId);
        AiInterviewManager.getInstance().setKey(key);
        AiInterviewManager.getInstance().setProductName(productName);
        AiInterviewManager.getInstance().setPartner(partner);
        AiInterviewManager.getInstance().setUuid(uuid);
        AiInterviewManager.getInstance().setVersion(version);
        AiInterviewManager.getInstance().setAiInterviewCategoryId(aiInterviewCategoryId);
        AiInterviewManager.getInstance().setSource(source);

        // 将职位id 转换为int
        int jobIdInt = 0;
        // A null or empty jobId, or text that fails to parse (for example "abc" or "12a"), leaves
        // jobIdInt at 0, which selects the attention page below.
        if (!TextUtils.isEmpty(jobId)) {
            try {
                jobIdInt = Integer.valueOf(jobId);
            }catch (NumberFormatException nfe) {
                jobIdInt = 0;
            }
        }
        // The raw text is stored, not the parsed number, and a null jobId becomes the text "null"
        // through String.valueOf.
        AiInterviewManager.getInstance().setJobId(String.valueOf(jobId));
        // Only a positive id such as "42" goes to the start page, while "0" or "-5" go to the
        // attention page.
        if (jobIdInt > 0) {  // 申请职位
            AiInterviewStartActivity.showActivity(activity);  // 跳转到 开始面试 页面
        }else {
            AiInterviewAttentionActivity.showActivity(activity);  // 跳转到 开启提示 页面
        }
        
        // 设置生命周期回调监听
        if (lifecycleListener != null) {
            // The start callback runs after the screen launch is requested and before the listener
            // is stored.
            lifecycleListener.onAiInterviewStart();
            AiInterviewManager.getInstance().setLifecycleListener(lifecycleListener);
        }
        
        // 表示当前有AI面试在进行中
        aiInterviewOnTheAirNow = true;
    }
    
    /**
     * AI Interview Lifecycle Listener
     */
    public interface AiInterviewLifecycleListener {
        /**
         * AI面试开始时回调
         */
        void onAiInterviewStart();
        
        /**
         * AI面试结束时回调
         */
        void onAiInterviewOver();
    }
}
