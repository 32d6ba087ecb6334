/*
 * Exercises the collage editor through its real screens under Robolectric. A media-store provider
 * offers one picture to the fishbun picker, and the bottom list applies backgrounds, frames and
 * stickers from the app's assets. Sliders set the colour, spacing and text size, and the save menu
 * writes, shares or hands on a PNG of the square collage. Each test builds CollegeActivity with a
 * grid_item_no extra that picks the layout, then checks views, drawables, dialogs, toasts and
 * started intents. Posted work is let run before checks by calling idle after each step that shows
 * something new.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import static com.jalvomex.felizcumplebirthday.photocollage.Ui.centre;
import static com.jalvomex.felizcumplebirthday.photocollage.Ui.draw;
import static com.jalvomex.felizcumplebirthday.photocollage.Ui.idle;
import static com.jalvomex.felizcumplebirthday.photocollage.Ui.slide;
import static com.jalvomex.felizcumplebirthday.photocollage.Ui.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.photocollage.widget.HorizontalListView;
import com.sangcomz.fishbun.PickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The collage editor's jobs, driven through CollegeActivity as GridActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {

    /**
     * Robolectric's application for the current test, read when the test instance is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media store, holding the one picture at path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates can read it; a test must set it
         * before the provider is created.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1L, path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * grid_item_no picks the layout; as the first test checks, 2 gives two cells.
     */
    private CollegeActivity open(int gridItem) {
        CollegeActivity editor = Robolectric.buildActivity(CollegeActivity.class,
                new Intent(app, CollegeActivity.class).putExtra("grid_item_no", gridItem)).setup().get();
        idle();
        return editor;
    }

    /**
     * Returns the first view whose text or content description contains the given text, for
     * example a picker entry named after the file. findViewsWithText ignores case, and get(0)
     * throws when nothing matches.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void layoutTwoHasTwoCellsAndAPickedPictureLandsInTheTappedCell() throws Exception {
        // The red 60 by 40 picture is written to the cache and the provider is registered before
        // the editor and picker are built, so the picker's query finds it.
        MediaStoreProvider.path = Ui.png(app.getCacheDir(), "photo.png", Color.RED, 60, 40).getPath();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        CollegeActivity editor = open(2);
        assertNotNull(editor.findViewById(R.id.view2));
        assertNull(editor.findViewById(R.id.view3));

        // Tapping the second cell's placeholder starts the picker for a result. The picker is
        // built from that intent, the file and Done are clicked, and the picker's result is handed
        // back to the editor by hand.
        editor.findViewById(R.id.ivTwo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
        idle();
        View screen = picker.getWindow().getDecorView();
        find(screen, "photo.png").performClick();
        find(screen, "Done").performClick();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());

        // Only the tapped cell shows the picture; the other cell keeps its light grey.
        assertEquals(Color.RED, centre(draw(editor.findViewById(R.id.photoSortrViewTwo))));
        assertEquals(Color.LTGRAY, centre(draw(editor.findViewById(R.id.photoSortrViewOne))));
    }

    @Test
    public void theListsApplyTheChosenBackgroundFrameAndSticker() throws Exception {
        CollegeActivity editor = open(2);
        HorizontalListView list = editor.findViewById(R.id.hlvCustomList);
        View background = editor.findViewById(R.id.llBackground);
        editor.findViewById(R.id.tvBG).performClick();
        idle();
        // The list holds one entry per file in the bg asset folder.
        String[] backgrounds = app.getAssets().list("bg");
        assertEquals(backgrounds.length, list.getChildCount());
        int last = backgrounds.length - 1;
        Ui.touch(list, 300, 40, 200, 40, 0, 40, 0, 40);
        // The touch sequence must leave the list scrolled so its last child's right edge meets the
        // list's right edge, or unscrolled if every child already fits.
        assertEquals(Math.max(0, list.getChildAt(last).getRight() - list.getWidth()), list.getScrollX());
        tapItem(list, last);
        // Choosing the last entry sets that asset's bitmap as the background, compared here by the
        // centre pixel.
        assertEquals(centre(BitmapFactory.decodeStream(app.getAssets().open("bg/" + backgrounds[last]))),
                centre(((BitmapDrawable) background.getBackground()).getBitmap()));
        Ui.touch(list, 0, 40, 100, 40, 300, 40, 300, 40);
        tapItem(list, 0);
        // The first background entry sets a plain white colour instead of an image.
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());

        ImageView frame = editor.findViewById(R.id.ivFrame);
        editor.findViewById(R.id.tvFrame).performClick();
        idle();
        tapItem(list, 0);
        // Frame entry 0 clears the frame to transparent, and entry 1 sets an image.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) frame.getBackground()).getColor());
        tapItem(list, 1);
        assertNotNull(((BitmapDrawable) frame.getBackground()).getBitmap());

        ViewGroup square = editor.findViewById(R.id.squareFrameLayout);
        // The child count is read before adding, so the new sticker is the child at that index.
        int layers = square.getChildCount();
        editor.findViewById(R.id.txtAddSticker).performClick();
        idle();
        tapItem(list, 0);
        assertTrue(square.getChildAt(layers) instanceof StickerView);
    }

    @Test
    public void theColourSlidersColourTheBackgroundAndTheSpacingSliderSetsTheMargins() {
        CollegeActivity editor = open(2);
        editor.findViewById(R.id.tvColorPicker).performClick();
        idle();
        SeekBar red = editor.findViewById(R.id.redSeekBar);
        slide(red, 1f);
        slide(editor.findViewById(R.id.blueSeekBar), 0f);
        // Red is at its top and blue at its bottom; green is never touched and is expected to read
        // 0.
        assertEquals(Color.rgb(red.getProgress(), 0, 0),
                ((ColorDrawable) editor.findViewById(R.id.llBackground).getBackground()).getColor());
        // The red bar tops out at 255, the range of one colour channel.
        assertEquals(255, red.getProgress());

        editor.findViewById(R.id.tvShape).performClick();
        idle();
        SeekBar spacing = editor.findViewById(R.id.seekBarForDensity);
        slide(spacing, 0.5f);
        for (int id : new int[]{R.id.photoSortrViewOne, R.id.photoSortrViewTwo}) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) editor.findViewById(id).getLayoutParams();
            // With the spacing bar halfway, each cell's right margin is half the bar's progress.
            assertEquals(spacing.getProgress() / 2, params.rightMargin);
        }
        assertEquals(25, ((ViewGroup.MarginLayoutParams) editor.findViewById(R.id.photoSortrViewOne)
                .getLayoutParams()).leftMargin);
    }

    private Dialog openTextDialog(CollegeActivity editor) {
        editor.findViewById(R.id.txtAddText).performClick();
        idle();
        // Idling lets the add-text dialog show, and it is then taken as the latest dialog
        // Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textInTheColourChosenInTheColourDialogIsAddedAsASticker() {
        CollegeActivity editor = open(0);
        Dialog text = openTextDialog(editor);
        text.findViewById(R.id.llokbutton).performClick();
        // OK with an empty field must warn and leave the dialog open, so the same dialog is used
        // for the rest of the test.
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());

        EditText input = text.findViewById(R.id.tatootext);
        input.setText("Feliz");
        text.findViewById(R.id.textstypebold).performClick();
        // The bold button changes the field's typeface at once.
        assertTrue(input.getTypeface().isBold());
        text.findViewById(R.id.imgtextcolor).performClick();
        idle();
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        // The colour dialog's swatch is found by its text #00FF00 and confirmed with the positive
        // button; the field must then show Color.GREEN.
        find(colours.getWindow().getDecorView(), "#00FF00").performClick();
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, input.getCurrentTextColor());

        ViewGroup square = editor.findViewById(R.id.squareFrameLayout);
        int layers = square.getChildCount();
        text.findViewById(R.id.llokbutton).performClick();
        idle();
        assertFalse(text.isShowing());
        // The new layer is drawn and scanned for an exactly green pixel. Edges may blend colours,
        // so one exact match is enough.
        Bitmap sticker = draw(square.getChildAt(layers));
        int[] pixels = new int[sticker.getWidth() * sticker.getHeight()];
        sticker.getPixels(pixels, 0, sticker.getWidth(), 0, 0, sticker.getWidth(), sticker.getHeight());
        boolean green = false;
        for (int pixel : pixels) {
            green |= pixel == Color.GREEN;
        }
        assertTrue("the sticker shows the green text", green);
    }

    @Test
    public void movingTheSliderChangesTheTextSize() {
        Dialog text = openTextDialog(open(0));
        EditText input = text.findViewById(R.id.tatootext);
        SeekBar size = text.findViewById(R.id.seekbarbrightness);
        float before = input.getTextSize();
        slide(size, 0.9f);
        // The size must change, and it must equal the bar's progress read as sp and converted with
        // the display metrics. For example, progress 45 at a scaled density of 2 gives 90 px.
        assertNotEquals(before, input.getTextSize(), 0.01);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.getProgress(),
                app.getResources().getDisplayMetrics()), input.getTextSize(), 0.01);
    }

    /** Opens the save menu (closing an open panel first, as its first tap does) and picks item. */
    private Intent fromSaveMenu(CollegeActivity editor, int item) {
        // The popup is taken as the latest one shown, and its listener is called directly with the
        // item rather than through a click on the menu view.
        editor.findViewById(R.id.ivSave).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWritesTheSquareFrameAsPngAndOpensTheResult() throws Exception {
        CollegeActivity editor = open(2);
        editor.findViewById(R.id.tvColorPicker).performClick();
        idle();
        slide(editor.findViewById(R.id.redSeekBar), 1f);
        // The colour panel is still open here, so this click closes it and the click inside
        // fromSaveMenu opens the menu.
        editor.findViewById(R.id.ivSave).performClick();
        Intent result = fromSaveMenu(editor, R.id.action_save);

        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        File saved = new File(result.getStringExtra("imagepath"));
        assertEquals(AppConfig.getAppFolderPath(app), saved.getParent());
        // The saved file must sit directly in the app folder and be named image, then digits, then
        // .png.
        assertTrue(saved.getName().matches("image\\d+\\.png"));
        Bitmap png = Ui.read(saved.getPath());
        // The PNG has the square frame's width and is square.
        assertEquals(editor.findViewById(R.id.squareFrameLayout).getWidth(), png.getWidth());
        assertEquals(png.getWidth(), png.getHeight());
        // the gap between the cells shows the background; a cell's middle no longer shows its icon
        assertEquals(Color.RED, centre(png));
        assertEquals(Color.LTGRAY, png.getPixel(png.getWidth() / 4, png.getHeight() / 2));
        // The cell icon stays out of the saved picture but is visible on screen again after
        // saving.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ivOne).getVisibility());
    }

    @Test
    public void shareSendsTheSavedPngThroughTheFileProvider() throws Exception {
        Intent chooser = fromSaveMenu(open(2), R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.file_provider_authority), stream.getAuthority());
        // The shared URI must belong to the app's FileProvider authority and decode as an image
        // when read through the content resolver.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void addStickerSavesANewPngWithTheStickerAndOpensTheResult() throws Exception {
        Intent toStickers = fromSaveMenu(open(2), R.id.action_add_sticker);
        // Add sticker saves the collage first and passes its path on; the sticker screen lists one
        // entry per file in sticker/love.
        String collage = toStickers.getStringExtra("saved_file_path_for_sticker");
        AddStickerActivity stickers = Robolectric.buildActivity(AddStickerActivity.class, toStickers).setup().get();
        idle();
        HorizontalListView list = stickers.findViewById(R.id.hlvStickerList);
        assertEquals(app.getAssets().list("sticker/love").length, list.getChildCount());
        tapItem(list, 0);
        stickers.findViewById(R.id.ivSave).performClick();

        Intent result = shadowOf(stickers).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String saved = result.getStringExtra("imagepath");
        // Saving from the sticker screen writes a new file rather than overwriting the collage,
        // and that file's centre matches the first sticker's centre.
        assertNotEquals(collage, saved);
        Bitmap sticker = BitmapFactory.decodeStream(app.getAssets().open("sticker/love/"
                + app.getAssets().list("sticker/love")[0]));
        assertEquals(centre(sticker), centre(Ui.read(saved)));
    }

    @Test
    public void aStickerIsDraggedDeletedByItsHandleAndLetsOtherTouchesThrough() throws Exception {
        // The sticker screen is given a white 100 by 100 PNG as its collage.
        File collage = Ui.png(app.getCacheDir(), "collage.png", Color.WHITE, 100, 100);
        AddStickerActivity stickers = Robolectric.buildActivity(AddStickerActivity.class, new Intent(app,
                AddStickerActivity.class).putExtra("saved_file_path_for_sticker", collage.getPath())).setup().get();
        idle();
        tapItem(stickers.findViewById(R.id.hlvStickerList), 0);
        ViewGroup frame = stickers.findViewById(R.id.stickerFrameLayout);
        // The added sticker is child 1 of the frame.
        View sticker = frame.getChildAt(1);
        // A touch at (1, 1), away from the centred picture, must report false so that other views
        // get the touch.
        assertFalse(Ui.touch(sticker, 1, 1, 1, 1));

        Bitmap bitmap = BitmapFactory.decodeStream(app.getAssets().open("sticker/love/"
                + app.getAssets().list("sticker/love")[0]));
        // The handle is 24 dp in pixels. The picture shrinks but never grows to fit the view less
        // a handle on each side: a 300 px view with 48 px handles leaves 204 px, so a 408 px
        // picture gets scale 0.5.
        float handle = 24 * app.getResources().getDisplayMetrics().density;
        float scale = Math.min(1, Math.min((sticker.getWidth() - 2 * handle) / bitmap.getWidth(),
                (sticker.getHeight() - 2 * handle) / bitmap.getHeight()));
        // left and top give the picture's top-left corner after the drag below moves it 30 right
        // and 20 down from the centre, which is where the delete handle is expected.
        float left = (sticker.getWidth() - bitmap.getWidth() * scale) / 2 + 30;
        float top = (sticker.getHeight() - bitmap.getHeight() * scale) / 2 + 20;
        float x = sticker.getWidth() / 2f;
        float y = sticker.getHeight() / 2f;
        // A drag from the centre must be consumed and must leave the sticker in the frame.
        assertTrue(Ui.touch(sticker, x, y, x + 15, y + 10, x + 30, y + 20, x + 30, y + 20));
        assertEquals(sticker, frame.getChildAt(1));
        // Tapping the moved corner's handle removes the sticker, leaving one child.
        Ui.touch(sticker, left, top, left, top);
        assertEquals(1, frame.getChildCount());
    }
}
