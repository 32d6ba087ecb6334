/*
 * Stand-in for AndroidX Core's ActivityCompat: hands the runtime-permission calls on to the
 * platform Activity.
 */
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission helpers; the answer arrives in the activity's onRequestPermissionsResult.
 */
public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /**
     * Whether the app should explain why it needs the permission before asking again.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Asks the user for the permissions; the result goes to activity.onRequestPermissionsResult
     * with requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
