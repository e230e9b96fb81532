/*
 * Writes error-level log lines, but only while DEBUG is true.
 */
package com.obvoria.utils;

import android.util.Log;

public class Debug {
    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, "" + msg);
        }
    }
}
