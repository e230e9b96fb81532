/*
 * Sends each message to Android's log under one fixed tag, each method using the Log level of its
 * name.
 */
package unnamed;

import android.util.Log;

/** The library's log, at four levels. */
public class LogUtil {
    private static final String TAG = "unnamed";

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
