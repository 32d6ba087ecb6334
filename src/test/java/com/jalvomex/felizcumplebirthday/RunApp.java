/*
 * Launches the app's home screen under Robolectric with native graphics and renders the window's
 * decor view into an ARGB bitmap saved as target/home.png. It then prints the text found inside
 * each of six home-screen buttons. Storage permissions are granted before the activity is built,
 * so the screen starts as it would once the user has allowed them.
 */
package com.jalvomex.felizcumplebirthday;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.felizcumplebirthday.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would: Robolectric makes MyApplication from the manifest and launches
 * MainActivity. The home screen is drawn into target/home.png and its buttons' labels are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        View decor = home.getWindow().getDecorView();
        // The decor view has a size only after setup() has laid the window out; a width or height
        // of zero would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        int[] buttons = {R.id.linearStart, R.id.linearPhotoCollage, R.id.linearAlbum,
                R.id.linearviewcollage, R.id.linearRateUs, R.id.linearMoreApps};
        for (int id : buttons) {
            System.out.println(label(home.findViewById(id)));
        }
    }

    /**
     * Collects text depth-first: a TextView gives its own text, a ViewGroup gives its children's
     * labels joined in child order, and any other view gives the empty string. A null view fails
     * both instanceof checks, so it also gives the empty string.
     */
    private static String label(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(label(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
