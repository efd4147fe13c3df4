// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (analytics service): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** Analytics are not collected, so the scenario is not kept. */
    public static void setScenarioType(Context context, EScenarioType type) {
    }
}
