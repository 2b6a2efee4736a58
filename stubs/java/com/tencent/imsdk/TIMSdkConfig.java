// Stand-in for Tencent IM TIMSdkConfig.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public final int appId;

    public TIMSdkConfig(int appId) {
        this.appId = appId;
    }

    /**
     * The flag is ignored here, as are the two log setters below; the real config keeps these log
     * settings.
     */
    public TIMSdkConfig enableLogPrint(boolean enable) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        return this;
    }
}
