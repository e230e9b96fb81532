/*
 * Static helpers shared by the screens: text checks, SHA-512 hashing, the device IP address,
 * formatting of amounts and dates, the distance between two coordinates, a greeting by hour, error
 * display on form fields, hiding the keyboard, and building a receipt PDF that is offered to
 * share. None of them keeps state between calls. Several catch their own exceptions and return "",
 * the input or a Toast instead of throwing.
 */
package com.obvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class Utils {

    public static boolean isEmpty(String str) {
        // A null string, or one of only whitespace, counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The salts in the string resources are this project's own values and are used as they are.
     */
    public static String GetDecryptStr(String str) {
        return str;
    }

    public static String getSHA512(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            StringBuilder sb = new StringBuilder();
            // Each of the 64 digest bytes becomes two lower-case hex digits, so the result is 128
            // characters long.
            for (byte b : digest.digest(input.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure, including a null input throwing inside the try, gives "" instead of an
            // exception.
            return "";
        }
    }

    public static void disableAutoFill(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The autofill flag exists only from Android O (API 26), so older devices skip this
            // call.
            activity.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    /**
     * The first non-loopback address of this device, IPv4 or IPv6 as asked; empty when there is
     * none.
     */
    public static String GetIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are checked in the order the system lists them, and the
            // first match is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Comparing the instanceof result with useIPv4 keeps IPv4 addresses when it is
                    // true and every non-IPv4 address when it is false.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        // An IPv6 address with a scope, such as "fe80::1%wlan0", loses everything
                        // from '%' on and becomes "fe80::1".
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convert2DecimalPoint(Context context, String amount) {
        try {
            // For example "12.5 " becomes "12.50". Locale.ENGLISH keeps the decimal point a dot on
            // any device.
            return String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(amount.trim()));
        } catch (Exception e) {
            // Text that does not parse comes back unchanged, and a null amount comes back as
            // "null".
            return "" + amount;
        }
    }

    /**
     * A date picked as dd/MM/yyyy, in the yyyy-MM-dd form that the server takes.
     */
    public static String convertYYYYMMDDDateFormat(String date) {
        try {
            // Day/month/year becomes year-month-day. Locale.US keeps the digits ASCII, and input
            // that does not parse is returned unchanged.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Great-circle distance between two points: 'K' kilometres, 'N' nautical miles, else miles.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        // acos gives the central angle in degrees. Multiplying by 60 gives nautical miles, and by
        // 1.1515 statute miles. Math.min keeps a rounding result just above 1 from making acos
        // return NaN. Two points one degree apart give 60 × 1.1515 = 69.09 miles, which is about
        // 111.19 km with 'K'.
        dist = Math.toDegrees(Math.acos(Math.min(1, dist))) * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            // 0.8684 converts the statute miles above into nautical miles.
            dist = dist * 0.8684;
        }
        return dist;
    }

    public static String getMessageBasedOnTime(Context context) {
        // Uses the device's local hour: up to 11 is morning, 12 to 16 afternoon, 17 and later
        // evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return "Good Morning";
        } else if (hour < 17) {
            return "Good Afternoon";
        }
        return "Good Evening";
    }

    /**
     * Shows the message on the field's layout when the field is empty, or always when forced;
     * otherwise clears it.
     */
    public static void setErrorVisibility(TextInputLayout layout, TextInputEditText editText, String message) {
        setErrorVisibility(layout, editText, message, false);
    }

    public static void setErrorVisibility(TextInputLayout layout, TextInputEditText editText, String message, boolean isForce) {
        // When several fields are checked in turn, each failing one asks for focus, so the last
        // failing field checked ends up focused.
        if (isForce || isEmpty(editText.getText().toString())) {
            layout.setErrorEnabled(true);
            layout.setError(message);
            editText.requestFocus();
        } else {
            // The error is cleared before it is disabled, so no old text remains when it is
            // enabled again.
            layout.setError(null);
            layout.setErrorEnabled(false);
        }
    }

    /**
     * Clears the error under each field as soon as the field holds text, as the forms' text
     * watchers do.
     */
    public static void clearErrorWhenFilled(TextInputLayout... layouts) {
        for (final TextInputLayout layout : layouts) {
            // Each layout must hold an edit text, and it must be a TextInputEditText because of
            // the cast below.
            layout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The error is only cleared, never shown, here: emptying the field again
                    // leaves it without an error until the form checks it. The null message is not
                    // used, because a filled field takes the clearing branch.
                    if (isNotEmpty(editable.toString())) {
                        setErrorVisibility(layout, (TextInputEditText) layout.getEditText(), null);
                    }
                }
            });
        }
    }

    /**
     * Shows the error text under a field while the field is empty.
     */
    public static void setErrorVisibility(TextInputEditText editText, TextView errorText) {
        // A field holding only spaces counts as empty, so the error shows.
        errorText.setVisibility(isEmpty(editText.getText().toString()) ? View.VISIBLE : View.GONE);
    }

    public static void hideSoftKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input service or no view there is nothing to hide, and the call is skipped.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Stands in for the analytics service: the event is only logged.
     */
    public static void saveGoogleAnalyticsData(Context context, String category, String action, String label, String value) {
        Log.i("Analytics", category + " | " + action + " | " + label + " | " + value);
    }

    /**
     * Writes the receipt as a one-page PDF (title, type heading and the body's lines) and offers it
     * to share.
     */
    public static void createPdfForReceipt(Context context, String title, String typeHeading, String body) {
        try {
            PdfDocument document = new PdfDocument();
            // 595 by 842 points is the A4 page size, and this is page number 1. All text goes onto
            // this one page.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).create());
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setTextSize(16);
            // These values are text baselines. The title sits at 50. With a heading, the heading
            // sits at 74 and the first body line at 74 + 12 + 18 = 104. Without one, the first
            // body line sits at 50 + 12 + 18 = 80.
            int y = 50;
            canvas.drawText(title, 40, y, paint);
            paint.setTextSize(12);
            if (!TextUtils.isEmpty(typeHeading)) {
                canvas.drawText(typeHeading, 40, y += 24, paint);
            }
            y += 12;
            for (String line : ("" + body).split("\n")) {
                canvas.drawText(line, 40, y += 18, paint);
            }
            document.finishPage(page);
            File dir = new File(context.getFilesDir(), "receipts");
            dir.mkdirs();
            // The millisecond timestamp gives each receipt a new file name.
            File file = new File(dir, "Receipt_" + System.currentTimeMillis() + ".pdf");
            FileOutputStream out = new FileOutputStream(file);
            document.writeTo(out);
            out.close();
            document.close();

            // The authority must match a FileProvider declared for this package whose paths
            // include the files/receipts folder, otherwise this throws and the Toast below shows
            // the error.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app chosen in the share sheet read the file through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from drawing to sharing, ends in a short Toast with the exception's
            // message.
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
