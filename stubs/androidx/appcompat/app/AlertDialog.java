/*
 * Stand-in for AndroidX AppCompat's AlertDialog: only its Builder is used, and the platform
 * android.app.AlertDialog.Builder builds and shows the dialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Holder of the Builder the app uses for its confirmation and permission dialogs.
 */
public class AlertDialog {

    private AlertDialog() {
    }

    /**
     * The platform builder (setTitle, setMessage, setPositiveButton, setNegativeButton, show), plus
     * the short names MainActivityPhotoCollage calls.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Whether back and a tap outside close the dialog.
         */
        public Builder d(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        /**
         * Sets the title.
         */
        public Builder p(CharSequence title) {
            setTitle(title);
            return this;
        }

        /**
         * Sets the message.
         */
        public Builder h(CharSequence message) {
            setMessage(message);
            return this;
        }

        /**
         * Sets the positive button's label and listener.
         */
        public Builder l(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        /**
         * Creates the dialog without showing it.
         */
        public android.app.AlertDialog a() {
            return create();
        }
    }
}
