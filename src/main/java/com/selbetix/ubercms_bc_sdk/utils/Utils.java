/*
 * Provides static helpers shared by the SDK screens. The progress dialog lives in a single static
 * slot. getProgressDialog overwrites that slot without closing what it held; dismissProgressDialog
 * closes the dialog and clears the slot. Callers therefore dismiss before showing a new dialog, or
 * the old one loses its reference and stays up. parseResponse reads a reply stream into the
 * requested class with Gson, and the caller casts the result.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The SDK screens' helpers: checks, formats, dialogs, the reply parser and the result sound. */
public class Utils {
    private static final String TAG = "UberCMS";
    private static ProgressDialog progressDialog;

    /** Text that holds something other than blanks or the word "null". */
    public static boolean isValidString(String str) {
        // The string is trimmed before both checks. For example, null, "   " and " Null " are all
        // invalid, while " x " is valid.
        return str != null && str.trim().length() > 0 && !"null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void logD(String msg) {
        // String concatenation turns a null message into the text "null" rather than passing null
        // to Log.
        Log.d(TAG, "" + msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void dismissKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSimpleAlert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDate(Date date, String format) {
        // Locale.ENGLISH keeps month and day names in English whatever the device language. A new
        // SimpleDateFormat is made per call because that class is not thread-safe.
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure of the lookup yields an empty string instead of an exception.
            return "";
        }
    }

    /** The device's identifier, sent with a scan and a repayment. */
    public static String getImei(Context context) {
        // Returns the Settings.Secure ANDROID_ID string; from API 26 Android scopes this value per
        // app signing key and user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The JSON reply read into the given type; null when there is none. */
    public static Object parseResponse(InputStream in, Class<?> type) throws Exception {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Gson returns null when the stream holds no JSON at all, which callers report as
            // response_null; malformed JSON throws instead. Closing the reader also closes the
            // connection's stream.
            return new Gson().fromJson(reader, type);
        }
    }

    /** Shows the one progress dialog (dismissProgressDialog closes it). */
    public static void getProgressDialog(Context context) {
        // Replaces the static reference without dismissing the old dialog, so call
        // dismissProgressDialog first, as InitPaymentTask.onPreExecute does.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        // Dismissing can throw once the dialog's window is gone. The error is only logged, and the
        // reference is cleared either way so the next call starts from an empty slot.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            logE(e.toString());
        }
        progressDialog = null;
    }

    public static String getFormattedPrice(double price, String pattern) {
        return new DecimalFormat(pattern).format(price);
    }

    public static String getFormattedPrice(double price) {
        // DecimalFormat uses only the last grouping interval, so this pattern groups by threes.
        // Under a locale with comma grouping and a dot decimal point, 1234567.5 gives
        // 1,234,567.50.
        return getFormattedPrice(price, "#,##,##,##0.00");
    }

    /** Plays the sound once, releasing the player when it ends. */
    public static void playAudioList(Context context, int audioId) {
        // create returns null when the resource cannot be prepared; nothing plays in that case.
        // Otherwise the completion listener releases the player after one play.
        MediaPlayer player = MediaPlayer.create(context, audioId);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
