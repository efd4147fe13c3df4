// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMSdkConfig (IM messaging service).
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private boolean logPrint;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    int getSdkAppId() {
        return sdkAppId;
    }

    /** True when messages at this level go to the Android log. */
    boolean logs(TIMLogLevel level) {
        return logPrint && logLevel != TIMLogLevel.OFF && level.ordinal() <= logLevel.ordinal();
    }
}
