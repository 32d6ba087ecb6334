package com.jalvomex.felizcumplebirthday.photocollage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the collage tests do as a user would: let the screen lay itself out, touch, slide, and
 * look at pixels.
 */
public final class Ui {

    private Ui() {
    }

    /** Runs what the main thread has queued, layout and drawing passes included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's path over the view: down at the first point, moving 10 ms a step, up at the last.
     * Returns whether the view took the touch (its answer to the down).
     */
    static boolean touch(View view, float... xy) {
        long start = SystemClock.uptimeMillis();
        boolean taken = false;
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 5L * i, action, xy[i], xy[i + 1], 0);
            boolean handled = view.dispatchTouchEvent(event);
            taken |= i == 0 && handled;
            event.recycle();
        }
        idle();
        return taken;
    }

    /** Taps the item at index of a list or grid in the middle, as it is now scrolled. */
    static void tapItem(ViewGroup list, int index) {
        View item = list.getChildAt(index);
        float x = item.getLeft() + item.getWidth() / 2f - list.getScrollX();
        float y = item.getTop() + item.getHeight() / 2f;
        touch(list, x, y, x, y);
    }

    /** Drags the slider's thumb to the given fraction of its track. */
    static void slide(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, x, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
    }

    /** The view as it draws itself. */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Decodes the picture file at path. */
    static Bitmap read(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Writes a picture of one colour as a PNG. */
    static File png(File folder, String name, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets a browser answer the "more apps" link, so opening it starts that browser. */
    public static void addBrowserForMoreApps() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.moreAppsUrl)), browser);
    }
}
