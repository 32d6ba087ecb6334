/*
 * Robolectric tests of the my-work screen over two pictures saved before each test: a red
 * image1.png and a blue image2.png in the app folder. One test shares and deletes from a cell. The
 * other opens the full-screen viewer and swipes between the pictures. Colours, not positions,
 * identify which file is shown, because the order comes from the folder listing.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvomex.felizcumplebirthday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My work: the saved collages, their share and delete buttons, and the full-screen viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app folder, set again by saveTwoCollages before each test.
     */
    private File folder;

    @Before
    public void saveTwoCollages() throws Exception {
        folder = new File(AppConfig.getAppFolderPath(app));
        Ui.png(folder, "image1.png", Color.RED, 40, 40);
        Ui.png(folder, "image2.png", Color.BLUE, 40, 40);
    }

    private ViewGroup openGrid(MyWorkActivity work) {
        // Lets the recycler lay out, so its cells exist before they are read.
        Ui.idle();
        return work.findViewById(R.id.recycleImages);
    }

    /**
     * The colour saveTwoCollages wrote into the named file; any name other than image1.png maps to
     * blue.
     */
    private int colourOf(String name) {
        return name.equals("image1.png") ? Color.RED : Color.BLUE;
    }

    @Test
    public void theSavedPicturesAreListedSharedAndDeleted() {
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        ViewGroup grid = openGrid(work);
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(0);

        cell.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(work).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri's path is the file's absolute path, which the deletion check below relies
        // on.
        assertEquals(app.getString(R.string.file_provider_authority), stream.getAuthority());

        cell.findViewById(R.id.imgDelete).performClick();
        // Confirms the delete dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(new File(stream.getPath()).exists());
        assertEquals(1, folder.list().length);
        // The grid drops the deleted picture's cell.
        assertEquals(1, grid.getChildCount());
        assertEquals("Image deleted susccessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOpensThePictureFullScreenAndASwipeShowsTheNext() {
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        openGrid(work).getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));
        // The expected colours assume the viewer orders the pictures as folder.list does.
        List<String> names = new ArrayList<>(Arrays.asList(folder.list()));

        FullscreenImageActivity viewer = Robolectric.buildActivity(FullscreenImageActivity.class, open).setup().get();
        Ui.idle();
        ImageView image = viewer.findViewById(R.id.ivFullscreen);
        assertEquals(colourOf(names.get(0)), shown(image));
        // Every drag stays at mid height, so it moves only sideways.
        float y = image.getHeight() / 2f;
        // A right-to-left drag from x 250 to 50 shows the next picture.
        Ui.touch(image, 250, y, 150, y, 50, y);
        assertEquals(colourOf(names.get(1)), shown(image));
        // The same drag on the last picture leaves it shown.
        Ui.touch(image, 250, y, 150, y, 50, y);
        assertEquals(colourOf(names.get(1)), shown(image));
        // A left-to-right drag goes back to the first picture.
        Ui.touch(image, 50, y, 150, y, 250, y);
        assertEquals(colourOf(names.get(0)), shown(image));
    }

    /**
     * The centre pixel of the bitmap the viewer shows.
     */
    private static int shown(ImageView image) {
        return Ui.centre(((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
