/*
 * Stand-in for AndroidX AppCompat's AlertDialog: only its Builder is used, and the platform
 * android.app.AlertDialog.Builder builds and shows the dialog.
 */
package androidx.appcompat.app;

import android.content.Context;

/**
 * Holder of the Builder the app uses for its confirmation and permission dialogs.
 */
public class AlertDialog {

    private AlertDialog() {
    }

    /**
     * The platform builder (setCancelable, setTitle, setMessage, setPositiveButton,
     * setNegativeButton, create, show).
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
