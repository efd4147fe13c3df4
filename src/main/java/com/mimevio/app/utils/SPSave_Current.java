package com.mimevio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide preference file, shared by every member: the current member's "mobile" (which
 * names the member's own file in SharedPreferencesUtils), "GasStationType", "isGuide" and the
 * first-run flags.
 */
public class SPSave_Current {
    private static final String FILE_NAME = "mimevio_current";
    private final SharedPreferences sp;

    private SPSave_Current(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPSave_Current getSPSave_Current(Context context) {
        return new SPSave_Current(context);
    }

    /**
     * A missing key yields "".
     */
    public String getSP(String key) {
        return sp.getString(key, "");
    }

    public void setSP(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
