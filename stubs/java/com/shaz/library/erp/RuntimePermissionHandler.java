package com.shaz.library.erp;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the runtime-permission helper library (not served): asks for permissions and tells
 * the listener whether they were allowed, denied, denied for good, or need a rationale first.
 */
public class RuntimePermissionHandler {
    public enum DENIED_REASON {USER}

    public interface PermissionListener {
        void onAllowed(int requestCode, @NonNull String[] permissions);

        void onDenied(@NonNull PermissionRequest request, Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, DENIED_REASON reason);

        void onNeverAsk(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        void onRationale(@NonNull PermissionRequest request, Activity activity, int requestCode, @NonNull String[] permissions);
    }

    /** Lets a listener ask again. */
    public static class PermissionRequest {
        public void proceed(Activity activity, int requestCode, String[] permissions) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private static final Map<Integer, PermissionListener> listeners = new HashMap<>();

    public static void requestPermission(int requestCode, Activity activity, PermissionListener listener, String... permissions) {
        listeners.put(requestCode, listener);
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (granted) {
            listener.onAllowed(requestCode, permissions);
        } else if (rationale) {
            listener.onRationale(new PermissionRequest(), activity, requestCode, permissions);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        boolean neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (granted) {
            listener.onAllowed(requestCode, permissions);
        } else if (neverAsk) {
            listener.onNeverAsk(requestCode, permissions, grantResults);
        } else {
            listener.onDenied(new PermissionRequest(), activity, requestCode, permissions, grantResults, DENIED_REASON.USER);
        }
    }
}
