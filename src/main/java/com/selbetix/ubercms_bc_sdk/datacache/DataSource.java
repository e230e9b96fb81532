package com.selbetix.ubercms_bc_sdk.datacache;

import android.content.Context;

import com.obvoria.utils.PreferenceManager;

/** What the SDK reads of the host's stored session: USERNAME_PREF is the logged-in agent. */
public class DataSource {
    public final Preferences sharedPreferences = new Preferences();

    /**
     * The context is unused, because reads go to PreferenceManager.
     */
    public DataSource(Context context) {
    }

    public static class Preferences {
        public String getValue(String key) {
            // Every other key reads as "", never null.
            return "USERNAME_PREF".equals(key) ? PreferenceManager.getKCode() : "";
        }
    }
}
