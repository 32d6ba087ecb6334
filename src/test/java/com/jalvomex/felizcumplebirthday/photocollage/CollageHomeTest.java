/*
 * Robolectric tests that drive the collage screens through their views. Each test clicks buttons,
 * then checks the started intents, requested permissions, dialogs and toasts. The home is always
 * opened through its launcher entry by openHome, and clickAndGetStarted turns a click into the
 * class name it started. The Ui helpers settle the main looper, tap grid cells and read centre
 * pixels. Permission and rationale state is set on the shadows before the home is asked, so each
 * click takes the path that state selects.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The collage home, its frame grid and the result screen, driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageHomeTest {

    /**
     * The permission the home asks for before it opens the grid or my work.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the collage home as the device's launcher does: through its launcher entry. */
    private MainActivityPhotoCollage openHome() {
        // Restricting the launcher query to this package means only the app's own entries resolve.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first launcher entry must be MainActivity, so the collage home can only be a later
        // entry, which the loop finds.
        assertEquals(MainActivity.class.getName(), entries.get(0).activityInfo.name);
        for (ResolveInfo entry : entries) {
            if (entry.activityInfo.name.equals(MainActivityPhotoCollage.class.getName())) {
                assertEquals(app.getString(R.string.collage_title), entry.loadLabel(app.getPackageManager()).toString());
                // The intent keeps ACTION_MAIN and CATEGORY_LAUNCHER and gains the resolved class,
                // so the home starts as a launcher would start it.
                launch.setClassName(app, entry.activityInfo.name);
                // setup() takes the activity from create through resume and makes it visible, so
                // its views are ready to click.
                return Robolectric.buildActivity(MainActivityPhotoCollage.class, launch).setup().get();
            }
        }
        // Reached only when no launcher entry names MainActivityPhotoCollage.
        throw new AssertionError("the collage home has no launcher entry");
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so a later call sees only later
     * starts; null means the click started nothing.
     */
    private static String clickAndGetStarted(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void withThePermissionGridAndMyWorkOpenTheirScreens() {
        // With the permission held before the home opens, each click starts its screen at once
        // instead of asking.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivityPhotoCollage home = openHome();
        assertEquals(GridActivity.class.getName(), clickAndGetStarted(home, R.id.relativeGrid));
        assertEquals(MyWorkActivity.class.getName(), clickAndGetStarted(home, R.id.relativeMyWork));
    }

    /** Taps the button, which asks for the permission; returns the request's code. */
    private static int requestCodeOf(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Drops whatever the click started, so the next check sees only what the permission answer
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        // Throws if the tap requested nothing, since getLastRequestedPermission is then null.
        return shadowOf(screen).getLastRequestedPermission().requestCode;
    }

    @Test
    public void withoutItTheRequestGoesOutAndTheAnswerDecides() {
        MainActivityPhotoCollage home = openHome();
        // My work asks with request code 11; the grid asks with 12, as checked below.
        assertEquals(11, requestCodeOf(home, R.id.relativeMyWork));
        // Empty arrays are what a cancelled request delivers; the home answers them with the
        // denial toast too.
        home.onRequestPermissionsResult(11, new String[0], new int[0]); // the request was cancelled
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(11, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        home = openHome();
        assertEquals(12, requestCodeOf(home, R.id.relativeGrid));
        // The app shadow is granted too, so the permission state agrees with the GRANTED answer
        // passed next.
        shadowOf(app).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(12, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(GridActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterARefusalTheReasonIsShownBeforeAsking() {
        // With the rationale flag set, the grid button shows an explanation dialog instead of
        // asking straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        MainActivityPhotoCollage home = openHome();
        home.findViewById(R.id.relativeGrid).performClick();
        // Nothing is requested until the dialog's positive button is pressed.
        assertNull(shadowOf(home).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button's click queued on the main thread before the request
        // is checked.
        Ui.idle();
        assertEquals(12, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void moreAppsAndRateUsStartTheirViewIntents() {
        MainActivityPhotoCollage home = openHome();
        // No app resolves the more-apps link yet, so nothing starts and the home shows a toast.
        // The text is matched exactly as the app shows it.
        assertNull(clickAndGetStarted(home, R.id.relativeMoreApp));
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());

        // With a browser registered for the link, the same click now starts a view intent carrying
        // the more-apps URL.
        Ui.addBrowserForMoreApps();
        home.findViewById(R.id.relativeMoreApp).performClick();
        assertEquals(AppConfig.moreAppsUrl, shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.relativeRateUs).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us opens the Play Store page for this package, and it starts even though no
        // resolver was registered for it.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void theGridShowsOneCellPerFrameAndATapOpensTheEditorOnIt() throws Exception {
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        // Lets the grid lay out, so its cells exist as child views.
        Ui.idle();
        ViewGroup cells = grid.findViewById(R.id.imageListRecycler);
        int frames = 0;
        // Counts the .webp files under college_frame; a README beside ten .webp files would still
        // give 10. The grid must list one frame per such file.
        for (String name : app.getAssets().list("college_frame")) {
            frames += name.endsWith(".webp") ? 1 : 0;
        }
        assertEquals(frames, GridActivity.frameNames.size());
        assertTrue(((BitmapDrawable) ((ImageView) cells.getChildAt(0).findViewById(R.id.ivIcon))
                .getDrawable()).getBitmap() != null);

        // Taps the centre of the fourth cell; Ui.tapItem sends a down and an up to the recycler.
        Ui.tapItem(cells, 3);
        Intent editor = shadowOf(grid).getNextStartedActivity();
        assertEquals(CollegeActivity.class.getName(), editor.getComponent().getClassName());
        // The tapped index travels in grid_item_no; the default of -1 would show a missing extra.
        assertEquals(3, editor.getIntExtra("grid_item_no", -1));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theEditorsGridButtonChoosesANewLayoutThroughTheGrid() {
        CollegeActivity editor = Robolectric.buildActivity(CollegeActivity.class).setup().get();
        // The editor's default layout has no view2.
        assertNull(editor.findViewById(R.id.view2));
        editor.findViewById(R.id.tvGrid).performClick();
        // The grid button starts the grid for a result with request code 3.
        ShadowActivity.IntentForResult choose = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, choose.requestCode);

        // The grid is built from the exact intent the editor sent.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, choose.intent).setup().get();
        Ui.idle();
        Ui.tapItem(grid.findViewById(R.id.imageListRecycler), 1);
        assertTrue(grid.isFinishing());
        // Delivers the grid's result code and intent back to the editor for the request it made.
        shadowOf(editor).receiveResult(choose.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        // Picking cell 1 swaps the layout to one that has view2 but no view3.
        assertNotNull(editor.findViewById(R.id.view2));
        assertNull(editor.findViewById(R.id.view3));
    }

    @Test
    public void theResultShowsTheImageAndItsButtonsStartWhatTheyName() throws Exception {
        // A 40 by 40 blue PNG in the app folder; its path reaches the result screen in the
        // imagepath extra.
        File image = Ui.png(new File(AppConfig.getAppFolderPath(app)), "image1.png", Color.BLUE, 40, 40);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(app, ResultActivity.class).putExtra("imagepath", image.getPath())).setup().get();
        ImageView shown = result.findViewById(R.id.iv_dis);
        assertEquals(Color.BLUE, Ui.centre(((BitmapDrawable) shown.getDrawable()).getBitmap()));

        result.findViewById(R.id.relativeShare).performClick();
        // The started intent carries the SEND intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared Uri through the content resolver must give back the same blue
        // picture.
        assertEquals(Color.BLUE, Ui.centre(BitmapFactory.decodeStream(
                app.getContentResolver().openInputStream(stream))));

        assertEquals(GridActivity.class.getName(), clickAndGetStarted(result, R.id.relativeCreateVideo));
        assertEquals(MainActivity.class.getName(), clickAndGetStarted(result, R.id.relativeHome));
        // The home button also finishes the result screen.
        assertTrue(result.isFinishing());
    }
}
