/*
 * Stand-in for AndroidX Core's ContextCompat: hands each call on to the platform Context.
 */
package androidx.core.content;

import android.content.Context;

/**
 * Colour and permission look-ups through the Context.
 */
public class ContextCompat {

    protected ContextCompat() {
    }

    /**
     * The colour resource's value in the context's theme.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) if the app holds the permission, else
     * PERMISSION_DENIED (-1).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
