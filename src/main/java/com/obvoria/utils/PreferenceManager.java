/*
 * Stores the session and settings as strings in one private SharedPreferences file that every
 * caller shares. init must run before any other call. Each pair of a getter and a putter shares
 * one key string, reading through get and writing through put.
 */
package com.obvoria.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session and settings, on one SharedPreferences file; init runs once from the
 * Application.
 */
public class PreferenceManager {
    /**
     * null until init; any read or write before it throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("obvoria_prefs", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A key that was never written reads as "", not null.
        return preferences.getString(key, "");
    }

    private static void put(String key, String value) {
        // apply() writes to disk in the background, and the new value can be read back from memory
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public static void clearAll() {
        // Removes every key in the file, including the session and device values.
        preferences.edit().clear().apply();
    }

    /**
     * The key string is the stored name. Renaming it makes earlier saved values unreadable.
     */
    public static String getKCode() { return get("KCode"); }
    public static void putKCode(String value) { put("KCode", value); }

    public static String getSessionId() { return get("SessionId"); }
    public static void putSessionId(String value) { put("SessionId", value); }

    public static String getDeviceIdentifier() { return get("DeviceIdentifier"); }
    public static void putDeviceIdentifier(String value) { put("DeviceIdentifier", value); }

    public static String getUserType() { return get("UserType"); }
    public static void putUserType(String value) { put("UserType", value); }

    public static String getShowBalance() { return get("ShowBalance"); }
    public static void putShowBalance(String value) { put("ShowBalance", value); }

    public static String getDatabaseLatitude() { return get("DatabaseLatitude"); }
    public static void putDatabaseLatitude(String value) { put("DatabaseLatitude", value); }

    public static String getDatabaseLongitude() { return get("DatabaseLongitude"); }
    public static void putDatabaseLongitude(String value) { put("DatabaseLongitude", value); }

    public static String getCurLatitude() { return get("CurLatitude"); }
    public static void putCurLatitude(String value) { put("CurLatitude", value); }

    public static String getCurLongitude() { return get("CurLongitude"); }
    public static void putCurLongitude(String value) { put("CurLongitude", value); }

    public static String getCurrentDateForKYCAlert() { return get("CurrentDateForKYCAlert"); }
    public static void putCurrentDateForKYCAlert(String value) { put("CurrentDateForKYCAlert", value); }

    /**
     * These two keys are only written here, and nothing in this class reads them back.
     */
    public static void putLastNotificationURL(String value) { put("LastNotificationURL", value); }

    public static void putMATM_ICICI_TOKEN(String value) { put("MATM_ICICI_TOKEN", value); }
}
