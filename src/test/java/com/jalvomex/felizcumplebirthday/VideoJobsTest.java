/*
 * Drives the birthday video flow end to end through the app's screens under Robolectric. A
 * media-store provider lists JPEG pictures the test writes, the selection grid picks them, and the
 * image and video services are run by hand in the order their intents are queued. The helpers open
 * each screen from the intent the app started, run services and poll the main looper until a
 * result appears. The fake provider's static lists carry state between the app and the assertions,
 * so setUp clears them before each test. Decoded video frames are then checked by colour at chosen
 * seconds.
 */
package com.jalvomex.felizcumplebirthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvomex.felizcumplebirthday.activity.ImageSelectionActivity;
import com.jalvomex.felizcumplebirthday.activity.MainActivity;
import com.jalvomex.felizcumplebirthday.activity.ProgressVideoActivity;
import com.jalvomex.felizcumplebirthday.activity.VideoAlbumActivity;
import com.jalvomex.felizcumplebirthday.activity.VideoShareActivity;
import com.jalvomex.felizcumplebirthday.service.CreateImageService;
import com.jalvomex.felizcumplebirthday.service.CreateVideoService;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.Supplier;

/** The birthday video jobs of issue 8, driven through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest {

    /** The device's media store: lists the test's pictures and keeps what the app adds. */
    public static class Media extends ContentProvider {
        /**
         * Paths that query returns, in insertion order. makeVideo adds red then blue, so clicking
         * grid positions 1 then 0 selects blue before red.
         */
        static final ArrayList<String> images = new ArrayList<>();
        /**
         * Every ContentValues the app inserts, kept so tests can look for the video path; the
         * list's size also numbers the returned URIs.
         */
        static final ArrayList<ContentValues> added = new ArrayList<>();

        public boolean onCreate() { return true; }

        /**
         * Ignores projection, selection and sort order and returns one DATA column with a row per
         * listed path; an empty list gives an empty cursor.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String image : images) cursor.addRow(new Object[]{image});
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            added.add(values);
            // The returned URI ends in the 1-based insert count, so the first insert yields the
            // given URI with /1 appended.
            return Uri.withAppendedPath(uri, String.valueOf(added.size()));
        }

        public String getType(Uri uri) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    /* the intent that opened the share screen at the end of makeVideo */
    private Intent shareScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so screens that check these permissions behave as if
        // the user had allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The lists are static and outlive a single test, so each test starts them empty.
        Media.images.clear();
        Media.added.clear();
        // Registers the provider under the "media" authority that MediaStore URIs use, so the
        // app's queries and inserts reach it.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    @Test
    public void makesVideoFromTwoPictures() throws Exception {
        ProgressVideoActivity progress = makeVideo();
        String path = shareScreen.getStringExtra(Intent.EXTRA_TEXT);
        File video = new File(path);
        // A non-empty file shows the encoder wrote output before the colour checks decode it.
        assertTrue(video.length() > 0);
        // Selected blue first, then red; each held two seconds.
        assertEquals("blue", colourAt(video, 1.5));
        assertEquals("red", colourAt(video, 3.5));
        // The app must register the finished video in the media store under its file path.
        assertTrue(Media.added.stream().anyMatch(v -> path.equals(v.getAsString(MediaStore.MediaColumns.DATA))));
        // The frames directory in the cache must still exist and be empty: list() returns null for
        // a missing directory, and .length would then throw.
        assertEquals(0, new File(app.getCacheDir(), "frames").list().length);

        assertEquals("Create a video 100%", ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString());
        View ring = progress.findViewById(R.id.freshDownloadView);
        // The progress ring is measured and laid out at 100 by 100 pixels by hand, so its drawing
        // does not depend on the activity window's size.
        ring.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // Just left of the ring's top, where the fill ends: reached only near 100.
        assertEquals(app.getResources().getColor(R.color.colorAccent), bitmap.getPixel(45, 5));
    }

    @Test
    public void createWithNothingSelected() {
        // Pressing create with nothing picked must show the none-selected toast, start no service
        // and keep the selection screen open.
        ImageSelectionActivity select = openFromMain(R.id.linearStart, ImageSelectionActivity.class);
        select.findViewById(R.id.imgCreate).performClick();
        assertEquals(app.getString(R.string.video_select_none), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(select.isFinishing());
    }

    @Test
    public void albumListsVideoAndOpensIt() throws Exception {
        makeVideo();
        String path = shareScreen.getStringExtra(Intent.EXTRA_TEXT);
        // makeVideo has already consumed its started activities, so the next one in the queue is
        // the album opened here.
        VideoAlbumActivity album = openFromMain(R.id.linearAlbum, VideoAlbumActivity.class);
        AdapterView<?> list = album.findViewById(R.id.listVideos);
        // The new video is the first entry and is listed by file name, not by full path.
        assertEquals(new File(path).getName(), list.getAdapter().getItem(0));
        assertEquals(View.GONE, album.findViewById(R.id.tvNoVideos).getVisibility());
        shadowOf(list).performItemClick(0);
        // Tapping that entry must start the share screen carrying the full path.
        assertEquals(path, open(VideoShareActivity.class).getIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyAlbumShowsNoVideosText() {
        // Making the video folder without any files covers a folder that exists but is empty.
        CreateVideoService.getVideoFolder().mkdirs();
        VideoAlbumActivity album = openFromMain(R.id.linearAlbum, VideoAlbumActivity.class);
        assertEquals(View.VISIBLE, album.findViewById(R.id.tvNoVideos).getVisibility());
    }

    @Test
    public void shareSendsFileProviderUri() throws Exception {
        makeVideo();
        // The share screen is built from the intent makeVideo captured, so it sees the real video
        // path.
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, shareScreen).setup().get();
        share.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video travels as a content URI under the app's FileProvider authority, and the URI's
        // path ends in the video's file name.
        assertEquals("content", uri.getScheme());
        assertEquals(app.getString(R.string.file_provider_authority), uri.getAuthority());
        assertTrue(uri.getPath().endsWith(new File(shareScreen.getStringExtra(Intent.EXTRA_TEXT)).getName()));
    }

    /**
     * Start → select blue then red → create; runs both services as the device would and keeps the
     * share screen's intent. Returns the progress screen.
     */
    private ProgressVideoActivity makeVideo() throws Exception {
        // The two pictures differ in size and orientation; red is listed first and blue second.
        Media.images.add(picture("red.jpg", Color.RED, 640, 400));
        Media.images.add(picture("blue.jpg", Color.BLUE, 300, 500));
        ImageSelectionActivity select = openFromMain(R.id.linearStart, ImageSelectionActivity.class);
        AdapterView<?> grid = select.findViewById(R.id.gridImages);
        // Position 1 is clicked before 0, the reverse of the listing order, so the order of
        // selection, not the list order, decides the video's order.
        shadowOf(grid).performItemClick(1);
        shadowOf(grid).performItemClick(0);
        // Idling lets the grid redraw its cells with their selection numbers before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each selected picture shows its place in the video.
        assertEquals("1", mark(grid.getChildAt(1)));
        assertEquals("2", mark(grid.getChildAt(0)));
        // Create must close the selection screen and start the progress screen.
        select.findViewById(R.id.imgCreate).performClick();
        assertTrue(select.isFinishing());
        ProgressVideoActivity progress = open(ProgressVideoActivity.class);
        // Robolectric does not run started services itself. The image service's intent is already
        // queued, while the video service's intent is polled for because it appears only once the
        // image step has queued it.
        run(CreateImageService.class, shadowOf(app).getNextStartedService());
        run(CreateVideoService.class, await(() -> shadowOf(app).getNextStartedService()));
        // The share screen starts when the video is finished, so its intent is polled for in the
        // same way and kept in shareScreen.
        shareScreen = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(VideoShareActivity.class.getName(), shareScreen.getComponent().getClassName());
        return progress;
    }

    /* The number a grid cell shows, or "" when it shows none. */
    private String mark(View cell) {
        // A hidden number counts as no mark, whatever text it holds.
        TextView mark = cell.findViewById(R.id.tvSelectedNumber);
        return mark.getVisibility() == View.VISIBLE ? mark.getText().toString() : "";
    }

    private <T extends Activity> T openFromMain(int button, Class<T> screen) {
        // A fresh MainActivity is built each time and its button is clicked; the screen this
        // starts is then taken from the application's queue of started activities.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(button).performClick();
        return open(screen);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Takes the oldest started activity not yet consumed, so callers must already have
        // consumed any earlier ones. It checks the component class, then builds the screen from
        // that same intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void run(Class<? extends Service> service, Intent intent) {
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // Calls create() and then startCommand with flags 0 and start id 1, as for a first start
        // of the service.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /* Idles the main looper until the value shows, for at most 30 seconds. */
    private <T> T await(Supplier<T> value) throws InterruptedException {
        // The supplier is tried before the deadline is checked, so a value already present returns
        // at once without any idling.
        long end = System.currentTimeMillis() + 30000;
        T result;
        while ((result = value.get()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets work on other threads move on, and idling then runs whatever that work
            // posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private String picture(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Written to the external storage root so that the path listed by the media provider
        // points at a real file; JPEG quality 95 keeps a solid colour near its value.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /* The colour of the video's centre at that second: "red", "blue" or "other". */
    private String colourAt(File video, double second) throws Exception {
        // The grabbed frame is in whatever colour space the codec yields, so it is converted into
        // a packed RGB picture before its pixels are read.
        Picture frame = FrameGrab.getFrameAtSec(video, second);
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        byte[] data = rgb.getPlaneData(0);
        // Plane 0 holds three bytes per pixel, row by row. For a 640 by 400 frame, the centre
        // (column 320, row 200) starts at 3 × (640 × 200 + 320) = 384960.
        int i = 3 * (rgb.getWidth() * (rgb.getHeight() / 2) + rgb.getWidth() / 2);
        // jcodec keeps 8-bit samples as signed bytes shifted down by 128, so adding 128 brings
        // them back to 0–255.
        int r = data[i] + 128, g = data[i + 1] + 128, b = data[i + 2] + 128;
        // The thresholds leave room for compression error: red needs red above 180 with green and
        // blue below 80, blue is the mirror of that, and anything else is "other".
        return r > 180 && g < 80 && b < 80 ? "red" : b > 180 && r < 80 && g < 80 ? "blue" : "other";
    }
}
