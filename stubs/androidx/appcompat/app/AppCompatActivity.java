/*
 * Stand-in for AndroidX AppCompat's AppCompatActivity: the app's activities extend it and use only
 * what android.app.Activity offers, so the platform Activity does all the work.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Base class of the app's screens; everything comes from android.app.Activity.
 */
public class AppCompatActivity extends Activity {
}
