/*
 * Builds a photo collage screen: a grid layout picked by a grid item number is inflated into a
 * square frame, and each cell holds a PhotoSortrView that receives one picked image. Toolbar
 * labels switch the activity between background, frame, sticker, color and shape modes, and the
 * horizontal options list and onItemClick act according to whichever mode flag is set. Text and
 * asset stickers become StickerView children of the square frame, so one capture of that frame
 * holds photos, background, stickers and whatever else it draws. The save menu writes that capture
 * to a PNG and then opens a result screen, a share chooser or a sticker editor, while banner and
 * interstitial ads load during setup when enabled.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.photocollage.widget.CircleImageView;
import com.jalvomex.felizcumplebirthday.photocollage.widget.HorizontalListView;
import com.jalvomex.felizcumplebirthday.photocollage.widget.PhotoSortrView;
import com.jalvomex.felizcumplebirthday.photocollage.widget.ScaledBitmapLoader;
import com.jalvomex.felizcumplebirthday.photocollage.widget.SquareFrameLayout;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Acts as click listener for the toolbar labels and photo cells, item listener for the options
 * list, and listener for the three RGB sliders; the spacing slider has its own anonymous listener.
 */
public class CollegeActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Stickers in the stacking order tracked by the operation listener, where the last entry
     * counts as the front one. addStickerView appends entries and a sticker's removal callback
     * takes them out.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * Sticker currently in edit state, or null before the first sticker is added. Photo touches,
     * cell clicks and mode switches turn its edit state off but keep the reference.
     */
    private StickerView selectedSticker;
    
    /**
     * resetModes clears bgMode, colorPickerMode, frameMode, shapeMode, stickerMode and
     * addStickerMode together, and each toolbar action sets at most one afterwards; onItemClick,
     * onBackPressed and the save click branch on them.
     */
    boolean bgMode = false;
    boolean colorPickerMode = false;
    boolean frameMode = false;
    boolean shapeMode = false;
    /**
     * resetModes leaves this flag alone; each save or share choice in the popup sets it
     * explicitly, and saveAndOpen reads it only when addStickerMode is false.
     */
    boolean shareAfterSave = false;
    /**
     * Set only from the save popup, after resetModes has run, so saveAndOpen still sees it and
     * opens the sticker editor; saveAndOpen then clears it.
     */
    boolean addStickerMode = false;
    boolean stickerMode = false;

    RelativeLayout colorPickerLayout;
    RelativeLayout shapeLayout;
    RelativeLayout screenshotLayout;

    /**
     * Asset paths for each option list, filled lazily by loadOptions on first use of a mode and
     * reused afterwards; onItemClick indexes them by list position and treats position 0 as the
     * reset entry.
     */
    String[] bgAssets;
    String[] frameAssets;
    String[] stickerAssets;

    TextView gridLabel;
    TextView bgLabel;
    TextView frameLabel;
    TextView shapeLabel;
    TextView colorPickerLabel;
    TextView addTextLabel;
    TextView addStickerLabel;

    /**
     * Color last applied to the background, -1 in every channel until a slider first reports a
     * change.
     */
    int selectedRed = -1;
    int selectedGreen = -1;
    int selectedBlue = -1;

    ImageView frameImage;
    /**
     * Last chosen option positions, -1 until chosen; background and frame record only positions
     * above 0, stickers record any position.
     */
    int bgIndex = -1;
    int frameIndex = -1;
    int stickerIndex = -1;

    /**
     * Only checked for null in onItemClick; when the content view lacks this view, sticker taps
     * add nothing.
     */
    PhotoSortrView stickerSorter;

    ImageView backButton;
    ImageView saveButton;

    ViewStub layoutStub;
    /**
     * Layout that initViews inflates into the stub; applyGridLayout overwrites it, and a grid
     * number without a case keeps the value from before, starting with R.layout.one.
     */
    int layoutResId = R.layout.one;
    HorizontalListView optionsList;
    LinearLayout adsLayout;
    /**
     * Add-photo icons of the cells; initViews fills indexes 0 to 8, and an entry stays null for a
     * cell the layout lacks, which every loop over the array skips.
     */
    ImageView[] photoIcons = new ImageView[10];

    AdView facebookBanner;
    com.google.android.gms.ads.AdView adMobBanner;

    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    InterstitialAd facebookInterstitial;
    /**
     * Cell containers, each null when the content view has no such cell; initViews wires only the
     * non-null ones.
     */
    View containerOne, containerTwo, containerThree, containerFour,
            containerFive, containerSix, containerSeven, containerEight, containerNine;

    /**
     * Left padding of the red slider, used to place the red and blue tooltips over their thumbs.
     */
    int seekBarPaddingLeft;
    /**
     * Bounds of the thumb that moved last, overwritten on each RGB slider callback.
     */
    Rect thumbBounds;

    SeekBar redSlider;
    SeekBar greenSlider;
    SeekBar blueSlider;
    TextView redToolTip;
    TextView greenToolTip;
    TextView blueToolTip;
    /**
     * Current value of each RGB slider; any slider change copies all three into the selected color
     * fields.
     */
    int red;
    int green;
    int blue;

    /**
     * Cell that receives the next loaded image; a cell click sets it just before the picker opens
     * and onActivityResult reads it.
     */
    PhotoSortrView selectedSorter;
    /**
     * Root of the inflated grid layout; the RGB sliders and the background list change its
     * background.
     */
    LinearLayout backgroundLayout;

    /**
     * Last spacing value reported by the slider; margins are applied straight from the callback
     * argument.
     */
    int spacingProgress;
    SeekBar spacingSlider;
    SquareFrameLayout squareFrame;


    /**
     * Source for request code 888888: the camera branch of loadBitmap reads the file at imagePath
     * and writes it back rotated.
     */
    String imagePath;
    Uri imageUri;

    /**
     * Latest photo decoded by decodeScaledBitmap, kept between calls.
     */
    Bitmap workingBitmap;
    /**
     * Returns the field rather than a local. When uriString is null or loading throws, the caller
     * gets the bitmap from the previous call, or null if there was none.
     */
    private Bitmap decodeScaledBitmap(String uriString) {
        // Loads the image scaled to the screen height.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int screenHeight = outMetrics.heightPixels ;

        if (uriString != null) {
            try {
                workingBitmap =
                        ScaledBitmapLoader.load(getApplicationContext(),
                                Uri.parse(uriString),
                                screenHeight
                        );
                if(workingBitmap != null) {
                    // Scaling to the bitmap's own width and height keeps its size; the copy after
                    // it always yields a mutable ARGB_8888 bitmap, whatever config and mutability
                    // the loader returned.
                    workingBitmap = Bitmap.createScaledBitmap(workingBitmap,
                            workingBitmap.getWidth(), workingBitmap.getHeight(), false);
                    workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return workingBitmap;
    }



    /**
     * Hides every add-photo icon so that saveImageToFile's capture shows only the photos;
     * showFrameViews has to follow to bring them back.
     */
    public void hideFrameViews() {
        for(int i=0; i<photoIcons.length; i++) {
            if(photoIcons[i]!=null) {
                photoIcons[i].setVisibility(ImageView.GONE);
            }
        }
    }

    /**
     * Shows the icons again after a capture; saveAndOpen calls it whether or not the save
     * succeeded.
     */
    public void showFrameViews() {
        for(int i=0; i<photoIcons.length; i++) {
            if(photoIcons[i]!=null) {
                photoIcons[i].setVisibility(ImageView.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // While any panel mode is active, Back works like the OK button: it restores the save
        // icon, closes the options list and both panels, and clears the modes without leaving.
        // Otherwise it starts GridActivity; this activity is not finished here.
        if (bgMode || frameMode || stickerMode || colorPickerMode || shapeMode) {
            saveButton.setImageResource(R.drawable.save);
            optionsList.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.GONE);
            shapeLayout.setVisibility(View.GONE);
            resetModes();
        } else {
            startActivity(new Intent(this, GridActivity.class));
        }

    }

    /**
     * applyGridLayout calls setContentView and then initViews, so no view can be looked up before
     * it runs. A launch without the extra uses grid 0, which maps to R.layout.one and the default
     * frame that initViews sets for grid 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Toast.makeText(this, getString(R.string.select), Toast.LENGTH_LONG).show();
        int gridItemNo = getIntent().getIntExtra("grid_item_no", 0);

        applyGridLayout(gridItemNo);

    }

    /**
     * Fills the horizontal list from the folder of whichever mode flag is set, so a caller sets
     * the flag first; with none set, the list only becomes visible with its previous adapter. Each
     * mode's folder is listed once and cached in its field, and after that folderName is no longer
     * read for that mode.
     */
    private void loadOptions(String folderName) {
        optionsList.setVisibility(View.VISIBLE);

        if (frameMode) {
            if(frameAssets == null) { frameAssets = listAssets(folderName); }
            optionsList.setAdapter(new HorizontalImageAdapter(this, frameAssets));
        } else if (stickerMode) {
            if(stickerAssets == null) { stickerAssets = listAssets(folderName);}
            optionsList.setAdapter(new HorizontalImageAdapter(this, stickerAssets));
        } else if (bgMode) {
            if(bgAssets == null) { bgAssets = listAssets(folderName); }
            optionsList.setAdapter(new HorizontalImageAdapter(this, bgAssets));
        }
    }

    /**
     * Returns an array as long as the folder listing. Each entry whose name contains .png, .webp
     * or .jpg gets the folder prefix (folder bg with x.png gives bg/x.png), and any other entry
     * stays null at its index, so indexes follow the listing order. Any exception gives null.
     */
    private String[] listAssets(String folderName) {
        try {
            String[] files = getResources().getAssets().list(folderName);

            String[] fileNames = new String[files.length];

            if(files == null) return fileNames;
            for (int i = 0; i < files.length; i++) {

                if(files[i].contains(".png") || files[i].contains(".webp") ||
                        files[i].contains(".jpg"))
                    fileNames[i] = folderName + File.separator + files[i];

                Log.d("", files[i]);
            }
            return fileNames;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks a power-of-two inSampleSize against a target width of two thirds of the screen's short
     * side in portrait (long side in landscape) and a target height of two thirds of that width.
     * It keeps doubling while both halved source dimensions, divided by the current size, are
     * above the targets. Example: portrait 1080x1920 gives 720x480; a 4000x3000 image has halves
     * 2000 and 1500, which pass at 1 and 2, but 1500/4 = 375 is not above 480, so 4 is returned
     * and about 1000x750 is decoded.
     */
    private int calculateSampleSize(BitmapFactory.Options options) {

        final Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        final int baseDimension = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
                .max(metrics.widthPixels, metrics.heightPixels) : Math
                .min(metrics.widthPixels, metrics.heightPixels);

        int requiredWidth = (int) (baseDimension / 1.5);
        int requiredHeight = (int) (requiredWidth / 1.5);

        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = 1;
        // An image already within both targets returns 1 and is decoded at full size.
        if (originalHeight > requiredHeight || originalWidth > requiredWidth) {
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;
            while ((halfHeight / inSampleSize) > requiredHeight
                    && (halfWidth / inSampleSize) > requiredWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;

    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight
     * for calculateSampleSize, and the second decodes the sampled pixels. With camera true it
     * reads imagePath and not imgUri; otherwise the Uri's string form is handed to decodeFile as a
     * path. Any exception, including a failed EXIF read or a failed write, makes the result null.
     */
    private Bitmap loadBitmap(Uri imgUri, boolean camera) {

        Bitmap pic = null;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            if (camera) {
                BitmapFactory.decodeFile(imagePath, options);
                options.inSampleSize = calculateSampleSize(options);
                options.inJustDecodeBounds = false;
                pic = BitmapFactory.decodeFile(imagePath, options);
                // The camera branch turns the image upright from its EXIF orientation tag and then
                // overwrites imagePath with the rotated pixels as JPEG at quality 90, so the file
                // matches the bitmap returned.
                ExifInterface exif = new ExifInterface(imagePath);
                String orientationTag = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                if (orientationTag != null) orientation = Integer.parseInt(orientationTag);
                int rotationAngle = 0;
                // Only the three pure rotations are mapped. Every other orientation value,
                // including a missing tag (treated as normal), leaves the angle at 0.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
                System.out.println("ROTATION ANGLE  =   " + rotationAngle);
                Matrix matrix = new Matrix();
                // Rotation is about the bitmap's centre; createBitmap applies the matrix with
                // filtering on to build the rotated result.
                matrix.setRotate(rotationAngle, (float) pic.getWidth() / 2, (float) pic.getHeight()
                        / 2);
                pic = Bitmap.createBitmap(pic, 0, 0, options.outWidth, options.outHeight, matrix,
                        true);
                FileOutputStream fOut = new FileOutputStream(imagePath);
                pic.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.close();
            } else {

                BitmapFactory.decodeFile(imgUri + "", options);
                options.inSampleSize = calculateSampleSize(options);
                options.inJustDecodeBounds = false;
                pic = BitmapFactory.decodeFile(imgUri + "", options);

            }

        } catch (Exception e) {
            e.printStackTrace();
            pic = null;
        }

        return pic;

    }

    /**
     * Opens the album picker for exactly one image, with the camera off and without closing
     * automatically at the limit. The chosen image comes back in onActivityResult, whose picker
     * branch reads a Uri list under intent_path.
     */
    private void pickImage() {

        Toast.makeText(this, getString(R.string.select_instructions), Toast.LENGTH_LONG)
                .show();
        FishBunCreator pick = FishBun.with(this).setImageAdapter(new GlideAdapter());
        pick.setActionBarColor(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorPrimaryDark), true);
        pick.setAlbumThumbnailSize(150);
        pick.setMaxCount(1);
        pick.setMinCount(1);
        pick.setCamera(false);
        pick.textOnImagesSelectionLimitReached("Limit Reached!");
        pick.textOnNothingSelected("Nothing Selected");
        pick.setReachLimitAutomaticClose(false);
        pick.startAlbum();


    }

    /**
     * Clears every mode flag but not shareAfterSave, which keeps its value until the next popup
     * choice sets it again.
     */
    private void resetModes() {


        bgMode = false;
        frameMode = false;
        stickerMode = false;
        colorPickerMode = false;
        shapeMode = false;
        addStickerMode = false;
    }

    @Override
    public void onClick(View v) {

        // Built up front because two branches use it: Back starts it plainly, and the grid label
        // adds the chooser extra and starts it for a result.
        Intent gridIntent = new Intent(this, GridActivity.class);
        switch (v.getId()) {
            // Each cell click records that cell's sorter as the target before opening the picker,
            // so onActivityResult loads the image into the tapped cell. Only the first cell also
            // ends sticker editing here; every present cell does so on touch through the listeners
            // set in initViews.
            case R.id.ivOne:
                selectedSorter = photoSorterOne;
                pickImage();

                if(selectedSticker != null) selectedSticker.setInEdit(false);

                break;

            case R.id.ivTwo:

                selectedSorter = photoSorterTwo;
                pickImage();

                break;

            case R.id.ivThree:

                selectedSorter = photoSorterThree;
                pickImage();

                break;

            case R.id.ivFour:
                selectedSorter = photoSorterFour;
                pickImage();

                break;

            case R.id.ivFive:

                selectedSorter = photoSorterFive;
                pickImage();

                break;

            case R.id.ivSix:
                selectedSorter = photoSorterSix;
                pickImage();

                break;

            case R.id.ivSeven:

                selectedSorter = photoSorterSeven;
                pickImage();

                break;

            case R.id.ivEight:

                selectedSorter = photoSorterEight;
                pickImage();

                break;

            case R.id.ivNine:
                selectedSorter = photoSorterNine;
                pickImage();


                break;

            // A tap on the frame outside any sticker ends editing of the selected sticker.
            case R.id.squareFrameLayout:

                if(selectedSticker != null) selectedSticker.setInEdit(false);
                break;


            case R.id.ivBack:
                startActivity(gridIntent);
                break;

            case R.id.ivSave:
                // Save always closes the panels first. The popup appears only outside the panel
                // modes; inside one, the press just confirms and leaves the mode, matching the ok
                // icon that deselectSticker set.
                saveButton.setImageResource(R.drawable.save);
                optionsList.setVisibility(View.GONE);
                shapeLayout.setVisibility(View.GONE);
                colorPickerLayout.setVisibility(View.GONE);
                if (!bgMode && !colorPickerMode && !frameMode && !shapeMode) {

                    PopupMenu savePopUpMenu = new PopupMenu(this, saveButton, Gravity.NO_GRAVITY,
                            R.attr.actionOverflowMenuStyle, 0);
                    savePopUpMenu.getMenuInflater().inflate(R.menu.popup_menu, savePopUpMenu.getMenu());
                    // Each handled item clears the modes, records where the result goes and saves;
                    // any other item returns without saving. addStickerMode is set after
                    // resetModes so that saveAndOpen still sees it.
                    savePopUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_save:
                                    resetModes();
                                    shareAfterSave = false;
                                    break;
                                case R.id.action_share:
                                    resetModes();
                                    shareAfterSave = true;
                                    break;
                                case R.id.action_add_sticker:
                                    resetModes();
                                    addStickerMode = true;
                                    break;
                                default:
                                    return true;
                            }
                            saveAndOpen();
                            return true;
                        }
                    });
                    savePopUpMenu.show();
                }

                // Runs right after show, before the user picks an item, so it cannot clear the
                // flags the menu handler sets later.
                resetModes();
                break;

            case R.id.txtAddText:

                // Text goes through a dialog whose OK button hands the rendered text to
                // addStickerView as a sticker.
                deselectSticker();
                resetModes();
                new FontEditorDialog(this).show();

                break;

            case R.id.txtAddSticker:
                deselectSticker();
                resetModes();
                stickerMode = true;
                // Sticker options always come from the sticker/love asset folder, and once cached
                // that list is reused.
                loadOptions("sticker/love");

                break;

            case R.id.tvBG:

                deselectSticker();
                resetModes();
                bgMode = true;
                loadOptions("bg");

                break;
            case R.id.tvColorPicker:
                deselectSticker();
                resetModes();
                colorPickerMode = true;
                colorPickerLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.tvFrame:
                deselectSticker();
                resetModes();
                frameMode = true;
                loadOptions("frame");

                break;
            case R.id.tvGrid:
                // The grid opens in chooser mode; onActivityResult applies the chosen layout.
                gridIntent.putExtra("show_chooser_from_grid_click", true);
                // Request code 3 is the one onActivityResult treats as a new grid choice.
                startActivityForResult(gridIntent, 3);

                break;
            case R.id.tvShape:
                // Shape mode is entered only when the layout has the shape panel; the selected
                // sticker leaves edit state either way.
                if (shapeLayout != null) {
                    shapeLayout.setVisibility(View.VISIBLE);
                    deselectSticker();
                    resetModes();
                    shapeMode = true;
                }
                deselectSticker();
                break;

        }
    }



    /**
     * Makes each present cell fill its container and gives it half the spacing on every side, so
     * two neighbouring cells end up the full spacing apart. Example: a value of 10 gives 5 px per
     * side and 10 px between cells. Cells without saved params, because the layout lacks them, are
     * skipped.
     */
    private void applyMargins(int margins) {


        if (paramsOne != null) {

            paramsOne.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsOne.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsOne.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            // Reassigning the params requests a new layout, which is what makes the new margins
            // take effect.
            photoSorterOne.setLayoutParams(paramsOne);


            photoSorterOne.invalidate();
        }

        if (paramsTwo != null) {
            paramsTwo.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsTwo.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsTwo.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterTwo.setLayoutParams(paramsTwo);

        }

        if (paramsThree != null) {
            paramsThree.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsThree.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsThree.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterThree.setLayoutParams(paramsThree);

        }

        if (paramsFour != null) {
            paramsFour.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsFour.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsFour.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterFour.setLayoutParams(paramsFour);

        }

        if (paramsFive != null) {
            paramsFive.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsFive.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsFive.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterFive.setLayoutParams(paramsFive);

        }

        if (paramsSix != null) {
            paramsSix.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsSix.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsSix.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterSix.setLayoutParams(paramsSix);

        }

        if (paramsSeven != null) {
            paramsSeven.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsSeven.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsSeven.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterSeven.setLayoutParams(paramsSeven);

        }

        if (paramsEight != null) {
            paramsEight.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsEight.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsEight.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterEight.setLayoutParams(paramsEight);

        }

        if (paramsNine != null) {
            paramsNine.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsNine.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsNine.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
            photoSorterNine.setLayoutParams(paramsNine);

        }

    }


    /**
     * Maps a grid item number to a collage layout, often several numbers to one layout, then
     * rebuilds the whole content view. A number without a case keeps the previous layoutResId.
     * Because setContentView runs on every call, initViews has to look up every view again each
     * time.
     */
    private void applyGridLayout(int gridItemNo) {

        System.out.println("Selected ID is : - " + gridItemNo);

        switch (gridItemNo) {

            // others
            case 0:
            case 9:
            case 12:
            case 14:
            case 16:
            case 17:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 95:
                layoutResId = R.layout.one;
                break;


            // double
            case 1:
            case 2:
            case 3:
            case 4:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 96:
                layoutResId = R.layout.two;
                break;


            // triple
            case 5:
            case 6:
            case 7:
            case 31:
            case 32:
            case 33:
            case 97:

                layoutResId = R.layout.three;
                break;


            // 4
            case 15:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 98:
                layoutResId = R.layout.four;
                break;

            case 99:
                layoutResId = R.layout.five;
                break;

            case 100:
                layoutResId = R.layout.six;
                break;

            case 101:
                layoutResId = R.layout.seven;
                break;
            case 102:
                layoutResId = R.layout.eight;
                break;

            case 103:

                layoutResId = R.layout.nine;
                break;


            case 8:
            case 10:
            case 13:
                layoutResId = R.layout.ten;
                break;

            case 11:
            case 34:
                layoutResId = R.layout.eleven;
                break;

            case 104:
                layoutResId = R.layout.ten;
                break;
            case 105:
                layoutResId = R.layout.eleven;
                break;


            case 106:
                layoutResId = R.layout.twelve;
                break;

            case 18:
            case 19:
                layoutResId = R.layout.thrteen;
                break;

            case 107:
                layoutResId = R.layout.thrteen;
                break;

            case 108:
                layoutResId = R.layout.fourteen;
                break;

            case 109:
                layoutResId = R.layout.fifteen;
                break;

            case 110:
                layoutResId = R.layout.sixteen;
                break;

            case 111:
                layoutResId = R.layout.seventeen;
                break;

            case 112:
                layoutResId = R.layout.eighteen;
                break;

            case 113:
                layoutResId = R.layout.nineteen;
                break;

            case 114:
                layoutResId = R.layout.tweenty;
                break;

            case 115:
                layoutResId = R.layout.tweenty_one;
                break;

            case 20:
            case 65:
                layoutResId = R.layout.fourty_one;
                break;

            case 46:
                layoutResId = R.layout.tweenty_two;
                break;

            case 47:
                layoutResId = R.layout.twenty_three;
                break;


            case 48:
                layoutResId = R.layout.twenty_four;
                break;


            case 49:
                layoutResId = R.layout.twenty_five;
                break;

            case 50:
                layoutResId = R.layout.twenty_six;
                break;


            case 51:
                layoutResId = R.layout.twenty_seven;
                break;


            case 52:
                layoutResId = R.layout.twenty_eight;
                break;


            case 53:
                layoutResId = R.layout.twenty_nine;
                break;


            case 54:
                layoutResId = R.layout.thirty;
                break;


            case 55:
                layoutResId = R.layout.thirty_one;
                break;


            case 56:
                layoutResId = R.layout.thirty_two;
                break;


            case 57:
                layoutResId = R.layout.thirty_three;
                break;


            case 58:
                layoutResId = R.layout.thirty_four;
                break;


            case 59:
                layoutResId = R.layout.thirty_five;
                break;


            case 60:
                layoutResId = R.layout.thirty_six;

                break;


            case 61:
                layoutResId = R.layout.thirty_seven;
                break;


            case 62:
                layoutResId = R.layout.thirty_eight;
                break;


            case 63:
                layoutResId = R.layout.thirty_nine;
                break;


            case 64:
                layoutResId = R.layout.fourty;
                break;


            case 66:
                layoutResId = R.layout.fourty_two;
                break;


            case 67:
                layoutResId = R.layout.fourty_three;
                break;


            case 68:
                layoutResId = R.layout.fourty_four;
                break;


            case 69:
                layoutResId = R.layout.fourty_five;
                break;


            case 70:
                layoutResId = R.layout.fourty_six;
                break;


            case 71:
                layoutResId = R.layout.fourty_seven;
                break;


            case 72:
                layoutResId = R.layout.fourty_eight;
                break;


            case 73:
                layoutResId = R.layout.fourty_nine;
                break;


            case 74:
                layoutResId = R.layout.fifty;
                break;


            case 75:
                layoutResId = R.layout.fifty_one;
                break;

            case 76:
                layoutResId = R.layout.fifty_two;
                break;


            case 77:
                layoutResId = R.layout.fifty_three;
                break;


            case 78:
                layoutResId = R.layout.fifty_four;
                break;


            case 79:
                layoutResId = R.layout.fifty_five;
                break;


            case 80:
                layoutResId = R.layout.fifty_six;
                break;


            case 81:
                layoutResId = R.layout.fifty_seven;
                break;


            case 82:
                layoutResId = R.layout.fifty_eight;
                break;


            case 83:

                layoutResId = R.layout.fifty_nine;
                break;


            case 84:
                layoutResId = R.layout.sixty;
                break;


            case 85:

                layoutResId = R.layout.sixty_one;
                break;


            case 86:
                layoutResId = R.layout.sixty_two;
                break;


            case 87:
                layoutResId = R.layout.sixty_three;
                break;


            case 88:
                layoutResId = R.layout.sixty_four;
                break;


            case 89:
                layoutResId = R.layout.sixty_five;
                break;

            case 90:
                layoutResId = R.layout.sixty_six;
                break;


            case 91:
                layoutResId = R.layout.sixty_seven;
                break;


            case 92:

                layoutResId = R.layout.sixty_eight;
                break;


            case 93:
                layoutResId = R.layout.sixty_nine;
                break;


            case 94:
                layoutResId = R.layout.seventy;
                break;

        }
        // The grid layout is inflated into the stub inside college_main during initViews, so the
        // content view has to be set first.
        setContentView(R.layout.college_main);
        initViews();
    }

    /**
     * Loads ads, inflates the chosen grid into the stub, looks up every control, sets the grid's
     * default frame, wires each present cell and listener, and applies the starting spacing. It
     * runs after each setContentView, so the fields it sets refer to the current view tree.
     */
    private void initViews() {

        adsLayout = findViewById(R.id.linearAds);

        // Ads load only with a network and ads enabled, and only for the network named in
        // AppConfig; an exception in either loader is logged and the screen still builds.
        if(AppConfig.isNetworkAvailable(this) && AppConfig.adsEnabled)
        {
            if(AppConfig.adNetwork.equals("admob"))
            {
                try {
                    loadAdMobBanner();
                    loadAdMobInterstitial();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(AppConfig.adNetwork.equals("facebook"))
            {
                try {
                    loadFacebookBanner();
                    loadFacebookInterstitial();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The default frame follows the grid number of the launching intent, even when
        // applyGridLayout received a different number from a later grid choice.
        int gridItemNo = getIntent().getIntExtra("grid_item_no", 0);

        squareFrame = findViewById(R.id.squareFrameLayout);
        layoutStub = findViewById(R.id.changeLayout);
        // The stub has to be inflated before the lookups below so ids inside the chosen layout can
        // be found; a ViewStub can be inflated only once, so each layout change goes through
        // setContentView again.
        layoutStub.setLayoutResource(layoutResId);
        View layoutView = layoutStub.inflate();

        backgroundLayout = layoutView.findViewById(R.id.llBackground);

        stickerSorter = findViewById(R.id.photoSorterStickerView);
        screenshotLayout = findViewById(R.id.rlScreenShot);
        shapeLayout = findViewById(R.id.rlSliderShapeView);
        colorPickerLayout = findViewById(R.id.rlColorPicker);
        optionsList = findViewById(R.id.hlvCustomList);
        saveButton = findViewById(R.id.ivSave);
        backButton = findViewById(R.id.ivBack);
        gridLabel = findViewById(R.id.tvGrid);
        shapeLabel = findViewById(R.id.tvShape);
        bgLabel = findViewById(R.id.tvBG);
        frameLabel = findViewById(R.id.tvFrame);
        colorPickerLabel = findViewById(R.id.tvColorPicker);
        addTextLabel = findViewById(R.id.txtAddText);
        addStickerLabel = findViewById(R.id.txtAddSticker);
        containerOne = findViewById(R.id.view1);
        containerTwo = findViewById(R.id.view2);
        containerThree = findViewById(R.id.view3);
        containerFour = findViewById(R.id.view4);
        containerFive = findViewById(R.id.view5);
        containerSix = findViewById(R.id.view6);
        containerSeven = findViewById(R.id.view7);
        containerEight = findViewById(R.id.view8);
        containerNine = findViewById(R.id.view9);
        frameImage = findViewById(R.id.ivFrame);

        spacingSlider = findViewById(R.id.seekBarForDensity);
        spacingSlider.setProgress(10);

        colorOne = findViewById(R.id.cIvOne);
        colorTwo = findViewById(R.id.cIvTwo);

        colorPickerLayout.setAlpha(1f);

        // Default frame for the selected grid item.
        switch (gridItemNo) {

            // Grid numbers 0 to 45 each get a preset overlay image from the frame or multiple
            // asset folders, loaded synchronously; other numbers set none here.
            case 0:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/43.webp")));
                break;

            case 1:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/16.webp")));
                break;

            case 2:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/10.webp")));
                break;
            case 3:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/11.webp")));
                break;

            case 4:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/12.webp")));
                break;

            case 5:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/13.webp")));
                break;

            case 6:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/9.webp")));
                break;

            case 7:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/1.webp")));
                break;

            case 8:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/27.webp")));
                break;
            case 9:

                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/23.webp")));
                break;
            case 10:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/15.webp")));
                break;
            case 11:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/2.webp")));
                break;

            case 12:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/18.webp")));
                break;

            case 13:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/37.webp")));
                break;

            case 14:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/14.webp")));
                break;

            case 15:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/20.webp")));
                break;

            case 16:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/17.webp")));
                break;

            case 17:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/21.webp")));
                break;

            case 18:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/54.webp")));
                break;

            case 19:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/63.webp")));
                break;

            case 20:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/79.webp")));
                break;


            case 21:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/86.webp")));
                break;



            case 22:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/15.webp")));
                break;


            case 23:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/4.webp")));
                break;
            case 24:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/3.webp")));
                break;

            case 25:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/98.webp")));
                break;
            case 26:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/13.webp")));
                break;

            case 27:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/16.webp")));
                break;

            case 28:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/97.webp")));
                break;

            case 29:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/17.webp")));
                break;

            case 30:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/12.webp")));
                break;

            case 31:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/1.webp")));
                break;

            case 32:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/2.webp")));
                break;

            case 33:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/5.webp")));
                break;

            case 34:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/7.webp")));
                break;

            case 35:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/10.webp")));
                break;

            case 36:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/6.webp")));
                break;

            case 37:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/8.webp")));
                break;

            case 38:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/9.webp")));
                break;

            case 39:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://multiple/11.webp")));
                break;

            case 40:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/80.webp")));
                break;
            case 41:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/81.webp")));
                break;

            case 42:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/82.webp")));
                break;
            case 43:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/83.webp")));
                break;
            case 44:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/84.webp")));
                break;
            case 45:
                frameImage.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("assets://frame/85.webp")));
                break;

        }

        // Each present cell gets a light gray placeholder, has its params saved for applyMargins,
        // registers its icon in photoIcons and ends sticker editing on any touch. The touch
        // listener returns false, so the sorter still handles the gesture itself.
        if(containerOne != null) {
            photoSorterOne = containerOne.findViewById(R.id.photoSortrViewOne);
            photoSorterOne.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
            photoSorterOne.setBackgroundColor(Color.LTGRAY);
            paramsOne = (RelativeLayout.LayoutParams) photoSorterOne.getLayoutParams();
            photoIcons[0] = containerOne.findViewById(R.id.ivOne);
        }

        if(containerTwo != null) {
            photoSorterTwo = containerTwo.findViewById(R.id.photoSortrViewTwo);
            photoSorterTwo.setBackgroundColor(Color.LTGRAY);
            paramsTwo = (RelativeLayout.LayoutParams) photoSorterTwo.getLayoutParams();
            photoIcons[1] = containerTwo.findViewById(R.id.ivTwo);
            photoSorterTwo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        if(containerThree != null) {
            photoSorterThree = containerThree.findViewById(R.id.photoSortrViewThree);
            photoSorterThree.setBackgroundColor(Color.LTGRAY);
            paramsThree = (RelativeLayout.LayoutParams) photoSorterThree.getLayoutParams();
            photoIcons[2] = containerThree.findViewById(R.id.ivThree);
            photoSorterThree.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        if(containerFour != null) {
            photoSorterFour = containerFour.findViewById(R.id.photoSortrViewFour);
            photoSorterFour.setBackgroundColor(Color.LTGRAY);
            paramsFour = (RelativeLayout.LayoutParams) photoSorterFour.getLayoutParams();
            photoIcons[3] = containerFour.findViewById(R.id.ivFour);
            photoSorterFour.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        if(containerFive != null) {
            photoSorterFive = containerFive.findViewById(R.id.photoSortrViewFive);
            photoSorterFive.setBackgroundColor(Color.LTGRAY);
            paramsFive = (RelativeLayout.LayoutParams) photoSorterFive.getLayoutParams();
            photoIcons[4] = containerFive.findViewById(R.id.ivFive);
            photoSorterFive.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        if(containerSix != null) {
            photoSorterSix = containerSix.findViewById(R.id.photoSortrViewSix);
            photoSorterSix.setBackgroundColor(Color.LTGRAY);
            paramsSix = (RelativeLayout.LayoutParams) photoSorterSix.getLayoutParams();
            photoIcons[5] = containerSix.findViewById(R.id.ivSix);
            photoSorterSix.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        if(containerSeven != null) {
            photoSorterSeven = containerSeven.findViewById(R.id.photoSortrViewSeven);
            photoSorterSeven.setBackgroundColor(Color.LTGRAY);
            paramsSeven = (RelativeLayout.LayoutParams) photoSorterSeven.getLayoutParams();
            photoIcons[6] = containerSeven.findViewById(R.id.ivSeven);
            photoSorterSeven.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        if(containerEight != null) {
            photoSorterEight = containerEight.findViewById(R.id.photoSortrViewEight);
            photoSorterEight.setBackgroundColor(Color.LTGRAY);
            paramsEight = (RelativeLayout.LayoutParams) photoSorterEight.getLayoutParams();
            photoIcons[7] = containerEight.findViewById(R.id.ivEight);
            photoSorterEight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        if(containerNine != null) {
            photoSorterNine = containerNine.findViewById(R.id.photoSortrViewNine);
            photoSorterNine.setBackgroundColor(Color.LTGRAY);
            paramsNine = (RelativeLayout.LayoutParams) photoSorterNine.getLayoutParams();
            photoIcons[8] = containerNine.findViewById(R.id.ivNine);
            photoSorterNine.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(selectedSticker != null) selectedSticker.setInEdit(false);
                    return false;
                }
            });
        }

        backButton.setOnClickListener(this);

        redSlider = findViewById(R.id.redSeekBar);
        greenSlider = findViewById(R.id.greenSeekBar);
        blueSlider = findViewById(R.id.blueSeekBar);
        redToolTip = findViewById(R.id.redToolTip);
        greenToolTip = findViewById(R.id.greenToolTip);
        blueToolTip = findViewById(R.id.blueToolTip);
        redSlider.setOnSeekBarChangeListener(this);
        greenSlider.setOnSeekBarChangeListener(this);
        blueSlider.setOnSeekBarChangeListener(this);
        // The listeners are registered first, so these calls can reach onProgressChanged, which
        // relies on backgroundLayout having been found above.
        redSlider.setProgress(0);
        greenSlider.setProgress(0);
        blueSlider.setProgress(0);

        // Read once here; the red and blue tooltips are offset by this value.
        seekBarPaddingLeft = redSlider.getPaddingLeft();

        for (int i = 0; i < photoIcons.length; i++) {
            if(photoIcons[i]!=null)
                photoIcons[i].setOnClickListener(this);
        }

        if(colorOne != null) {
            colorTwo.setOnClickListener(this);
        }


        if (gridLabel != null)
            gridLabel.setOnClickListener(this);

        if (frameLabel != null)
            frameLabel.setOnClickListener(this);

        if (bgLabel != null)
            bgLabel.setOnClickListener(this);

        if (shapeLabel != null)
            shapeLabel.setOnClickListener(this);

        if (colorPickerLabel != null)
            colorPickerLabel.setOnClickListener(this);

        squareFrame.setOnClickListener(this);

        if (addTextLabel != null)
            addTextLabel.setOnClickListener(this);

        if (addStickerLabel != null)
            addStickerLabel.setOnClickListener(this);

        if (optionsList != null)
            optionsList.setOnItemClickListener(this);

        if (saveButton != null)
            saveButton.setOnClickListener(this);

        if (spacingSlider != null) {
            // The starting 10 is applied directly through applyMargins, since the listener is only
            // attached afterwards.
            spacingSlider.incrementProgressBy(10);
            spacingSlider.setProgress(10);
            spacingSlider.setMax(100);
            applyMargins(10);
            spacingSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Spacing follows the slider live; the range 0 to 100 gives 0 to 50 px on each
                    // side of a cell.
                    applyMargins(progress);
                    spacingProgress = progress;

                }
            });
        }
    }

    /**
     * Creates an interstitial for the configured placement and starts loading it with empty
     * listener callbacks; onDestroy releases it.
     */
    void loadFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(this, AppConfig.facebookInterstitialId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Creates an interstitial for the configured ad unit and loads it with a default request.
     */
    void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AppConfig.admobInterstitialId);
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Adds a banner only while the ad container is empty, so repeated calls cannot stack banners
     * in the same container.
     */
    void loadAdMobBanner() {
        if (AppConfig.isNetworkAvailable(this) && adsLayout.getChildCount() <= 0) {
            adMobBanner = new com.google.android.gms.ads.AdView(this);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBanner.setAdUnitId(AppConfig.admobBannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adsLayout.addView(adMobBanner);
            adMobBanner.loadAd(adRequest);
        }
    }

    /**
     * Same empty-container check as the other banner loader, so at most one banner sits in the
     * container.
     */
    void loadFacebookBanner() {
        if (AppConfig.isNetworkAvailable(this) && adsLayout.getChildCount() <= 0) {
            facebookBanner = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adsLayout.addView(facebookBanner);
            facebookBanner.loadAd();
        }
    }

    /**
     * Decodes a path relative to the assets root, in the form listAssets produces. An open or read
     * error gives null, and so does a stream the decoder cannot read.
     */
    public Bitmap loadAssetBitmap(String assetPath) {
        AssetManager assetManager = getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = assetManager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            // an unreadable asset yields null
        }
        return bitmap;
    }

    /**
     * Wraps the bitmap in a StickerView, adds it on top of squareFrame and at the end of
     * stickerViews, and puts it in edit state. The listener keeps stickerViews in step when a
     * sticker is removed or brought to the front.
     */
    private void addStickerView(Bitmap addBit) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(addBit);
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onRemoved() {
                stickerViews.remove(stickerView);
                squareFrame.removeView(stickerView);
            }

            @Override
            public void onMoveToFront(StickerView stickerView) {
                int currentIndex = stickerViews.indexOf(stickerView);
                // Already in front, do nothing.
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                // Removing the entry and appending it makes it the last, front entry of
                // stickerViews.
                StickerView lastView = (StickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), lastView);
            }

            @Override
            public void onSelected(StickerView stickerView) {
                // Moves edit state from the previously selected sticker to the one that was
                // tapped.
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }
        });
        // Each sticker fills the square frame and is a child of squareFrame, so it is included when
        // that frame is captured for saving.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        squareFrame.addView(stickerView, lp);
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }

    /**
     * Keeps at most one sticker in edit state by switching the previous one off first.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        selectedSticker.setInEdit(true);
    }

    /**
     * Ends sticker editing and swaps the save icon to ok, so Save now confirms the mode being
     * entered; onBackPressed and the save click put the save icon back.
     */
    private void deselectSticker() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        saveButton.setImageResource(R.drawable.ok);
    }


    /**
     * Swatch views looked up in initViews; colorTwo gets this activity as click listener, and only
     * when colorOne exists.
     */
    CircleImageView colorOne,colorTwo;




    /**
     * Handles the three RGB sliders: stores the moved channel, moves its tooltip over the thumb
     * and pads the label to three characters, then paints backgroundLayout from all three
     * channels. Example: 7 shows as two spaces and 7, 42 as one space and 42, and 100 or more
     * without padding.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.redSeekBar) {
            red = progress;
            thumbBounds = seekBar.getThumb().getBounds();

            redToolTip.setX(seekBarPaddingLeft + thumbBounds.left);
            redToolTip.setText(progress < 10 ? "  " + red : progress >= 100 ? String.valueOf(red)
                    : " " + red);

        } else if (seekBar.getId() == R.id.greenSeekBar) {
            green = progress;
            thumbBounds = seekBar.getThumb().getBounds();

            // The green tooltip is offset by its own slider's padding, whereas red and blue use
            // the value read from the red slider.
            greenToolTip.setX(seekBar.getPaddingLeft() + thumbBounds.left);
            greenToolTip.setText(progress < 10 ? "  " + green : progress >= 100 ? String.valueOf(green)
                    : " " + green);

        } else if (seekBar.getId() == R.id.blueSeekBar) {
            blue = progress;
            thumbBounds = seekBar.getThumb().getBounds();

            blueToolTip.setX(seekBarPaddingLeft + thumbBounds.left);
            blueToolTip.setText(progress < 10 ? "  " + blue : progress >= 100 ? String.valueOf(blue)
                    : " " + blue);

        }

        selectedRed = red;
        selectedGreen = green;
        selectedBlue = blue;

        // Every slider move recolors the background with a plain color, replacing any background
        // image chosen from the options list.
        backgroundLayout.setBackgroundColor(Color.rgb(selectedRed, selectedGreen, selectedBlue));

    }



    /**
     * Saves the collage and shows the add-photo icons again, then opens exactly one follow-up: the
     * sticker editor when addStickerMode is set, else the share chooser when shareAfterSave is
     * set, else the result screen. A failed save shows a toast and opens nothing.
     */
    private void saveAndOpen() {

        File savedFile = saveImageToFile();
        showFrameViews();
        if (savedFile == null) {
            Toast.makeText(this, getString(R.string.collage_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        String filePath = savedFile.getAbsolutePath();
        if (addStickerMode) {
            // The sticker editor gets the saved path under saved_file_path_for_sticker, and
            // clearing the flag sends the next save down the other branches.
            Intent stickerIntent = new Intent(this, AddStickerActivity.class);
            stickerIntent.putExtra("saved_file_path_for_sticker", filePath);
            startActivity(stickerIntent);
            addStickerMode = false;

        } else if (shareAfterSave) {
            // The file is shared as a content Uri built by FileProvider with the authority from
            // resources, not as a file path.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(
                        Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(filePath))
                                       );
            startActivity(Intent.createChooser(share, "Share Image Using"));

        } else {
            // The result screen gets the saved path under the imagepath extra.
            Intent resultIntent = new Intent(this, ResultActivity.class);
            resultIntent.putExtra("imagepath", filePath);
            startActivity(resultIntent);
        }
    }

    /**
     * Ends sticker editing and hides the add-photo icons so neither edit handles nor placeholders
     * appear in the capture, then writes squareFrame as a PNG named image plus the current epoch
     * milliseconds into the app folder. The quality 90 has no effect on lossless PNG. After the
     * write the media scanner is asked to index the file. Any exception, a zero-sized frame in
     * captureView included, returns null, and the caller has to show the icons again.
     */
    private File saveImageToFile() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        hideFrameViews();
        String fileName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";

        File file = new File(AppConfig.getAppFolderPath(this), fileName);


        try {

            FileOutputStream ostream = new FileOutputStream(file);
            Bitmap capturedBitmap = captureView(squareFrame);
            capturedBitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);
            ostream.flush();
            ostream.close();

            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                            file.getAbsolutePath()
                    }, null, new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Writing failed: no image stands at the path, so null is returned.
            return null;
        }

        return file;

    }

    /**
     * Cells of the layout, set by initViews only for cells whose container exists.
     */
    PhotoSortrView photoSorterOne, photoSorterTwo, photoSorterThree, photoSorterFour, photoSorterFive, photoSorterSix, photoSorterSeven,
            photoSorterEight, photoSorterNine;

    /**
     * Layout params of each cell, captured in initViews so applyMargins can edit and reassign
     * them.
     */
    RelativeLayout.LayoutParams paramsOne, paramsTwo, paramsThree, paramsFour,
            paramsFive, paramsSix, paramsSeven, paramsEight, paramsNine;

    /**
     * Renders the view and its children, such as the stickers, into a new ARGB_8888 bitmap at the
     * view's laid-out size. The view needs a nonzero width and height, or createBitmap throws.
     */
    public Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Ignores any result but RESULT_OK. Requests 888888 and 27 replace the target cell's image
     * after clearing it; request 3 zeroes the RGB sliders and rebuilds the screen for the returned
     * grid number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // image at imagePath
                case 888888:
                    if (selectedSorter != null) {
                        selectedSorter.clearImages();
                        // This branch decodes from imagePath; the camera branch of loadBitmap does
                        // not read the imageUri argument.
                        selectedSorter.loadImage(this, loadBitmap(imageUri, true), false);
                    }
                    break;

                // image picker result
                case 27:
                    // Only the first Uri is loaded, and pickImage limits the picker to one image.
                    ArrayList<Uri> selectedUris = data.getParcelableArrayListExtra(
                            "intent_path"
                    );
                    if (selectedSorter != null) {

                        selectedSorter.clearImages();
                        selectedSorter.loadImage
                                (this, decodeScaledBitmap(selectedUris.get(0).toString()), false);
                    }
                    break;


                // grid layout chosen
                case 3:
                    if(data != null) {

                        // Zeroing a slider that was not at zero reports through onProgressChanged,
                        // so the channel fields drop to zero as well.
                        redSlider.setProgress(0);
                        greenSlider.setProgress(0);
                        blueSlider.setProgress(0);
                        // A result without the extra falls back to grid 0.
                        applyGridLayout(data.getIntExtra("grid_item_no", 0));
                    }
                    break;

            }

        }

    }

    /**
     * Destroys the ad views created by the loaders before the activity itself is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    /**
     * Acts on the tapped entry by mode: background and frame treat position 0 as a reset to white
     * or transparent and load the asset at any other position, while sticker mode decodes the
     * asset and adds it as a sticker. Errors in sticker mode are logged and the tap adds nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bgMode) {
            if (backgroundLayout != null) {
                if (position == 0) {
                    backgroundLayout.setBackgroundColor(Color.WHITE);
                } else {
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                            ImageLoader.getInstance().loadImageSync("assets://" + bgAssets[position])));
                    // Only positions above 0 are recorded.
                    bgIndex = position;
                }
            }
        } else if (frameMode) {
            if (squareFrame != null) {
                if (position == 0) {
                    frameImage.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    frameImage.setBackground(new BitmapDrawable(getResources(),
                            ImageLoader.getInstance().loadImageSync("assets://" + frameAssets[position])));
                    frameIndex = position;
                }
            }
        } else if (stickerMode && stickerSorter != null) {
            try {
                addStickerView(loadAssetBitmap(stickerAssets[position]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recorded even when the sticker failed to load.
            stickerIndex = position;
        }
    }

    /**
     * Pauses the AdMob banner together with the activity; onResume resumes it.
     */
    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Dialog for composing a text sticker: the font from the spinner, the style and alignment
     * buttons, the size slider and the color picker all act on textInput, and OK turns the preview
     * area into a bitmap for addStickerView.
     */
    private class FontEditorDialog extends Dialog implements View.OnClickListener {

        Activity activity;
        TextView okButton, cancelButton;
        ImageView textColorButton;
        ImageView boldButton, italicButton, boldItalicButton, normalButton;
        ImageView alignLeftButton, alignCenterButton, alignRightButton;
        DiscreteSeekBar textSizeSlider;
        EditText textInput;
        RelativeLayout imageLayout;
        Spinner fontSpinner;
        Typeface typeface;

        private FontEditorDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.aright) {
                textInput.setGravity(Gravity.RIGHT);
            } else if (v.getId() == R.id.alignleft) {
                textInput.setGravity(Gravity.LEFT);
            } else if (v.getId() == R.id.acenter) {
                textInput.setGravity(Gravity.CENTER);
            } else if (v.getId() == R.id.llokbutton) {

                // Empty text shows a toast and keeps the dialog open.
                if (textInput.getText().toString().equals("")) {
                    Toast.makeText(this.activity, "Please write text.", Toast.LENGTH_SHORT).show();
                } else {

                    textInput.setCursorVisible(false);
                    addStickerView(renderText(textInput.getText().toString(), textInput.getTextSize(),
                            textInput.getCurrentTextColor(), textInput.getTypeface()));
                    dismiss();

                }

            } else if (v.getId() == R.id.llcancelbutton) {

                dismiss();

            } else if (v.getId() == R.id.imgtextcolor) {
                showColorPicker();
            } else if (v.getId() == R.id.textstypebold) {
                // Style buttons reapply the font last chosen in the spinner with the given style;
                // before any choice typeface is null and the platform default family is used.
                textInput.setTypeface(typeface, Typeface.BOLD);
            } else if (v.getId() == R.id.textstypeitalik) {
                textInput.setTypeface(typeface, Typeface.ITALIC);
            } else if (v.getId() == R.id.textstypebolditalik) {
                textInput.setTypeface(typeface, Typeface.BOLD_ITALIC);
            } else if (v.getId() == R.id.textstypenormal) {
                textInput.setTypeface(typeface, Typeface.NORMAL);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);
            // Font file names come from the fontcategory array; both the spinner rows and the
            // chosen typeface load them by name from the fonts asset folder.
            final List<String> fontFiles = Arrays.asList(CollegeActivity.this.getResources().getStringArray(R.array.fontcategory));
            imageLayout = findViewById(R.id.imglayout);
            okButton = findViewById(R.id.llokbutton);
            textInput = findViewById(R.id.tatootext);
            textColorButton = findViewById(R.id.imgtextcolor);
            cancelButton = findViewById(R.id.llcancelbutton);
            boldButton = findViewById(R.id.textstypebold);
            italicButton = findViewById(R.id.textstypeitalik);
            boldItalicButton = findViewById(R.id.textstypebolditalik);
            normalButton = findViewById(R.id.textstypenormal);
            alignLeftButton = findViewById(R.id.alignleft);
            alignCenterButton = findViewById(R.id.acenter);
            alignRightButton = findViewById(R.id.aright);

            fontSpinner = findViewById(R.id.buttonchange);
            fontSpinner.setAdapter(new FontListAdapter(this.activity, fontFiles));
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                    // Each selection rebuilds the typeface from assets and keeps it for the style
                    // buttons.
                    typeface = Typeface.createFromAsset(CollegeActivity.this.getAssets(),
                           "fonts/" + fontFiles.get(position));
                    textInput.setTypeface(typeface);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });
            alignRightButton.setOnClickListener(this);
            alignLeftButton.setOnClickListener(this);
            alignCenterButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            textColorButton.setOnClickListener(this);
            boldButton.setOnClickListener(this);
            italicButton.setOnClickListener(this);
            boldItalicButton.setOnClickListener(this);
            normalButton.setOnClickListener(this);
            textSizeSlider = findViewById(R.id.seekbarbrightness);
            // Set before the listener is attached, so the starting 25 does not reach textInput
            // through it; each later change sets the text size in sp.
            textSizeSlider.setProgress(25);
            textSizeSlider.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                    textInput.setTextSize(progress);

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

        }

        /**
         * Snapshots imageLayout at its laid-out size into an ARGB_8888 bitmap; whatever that
         * layout draws at this moment becomes the sticker image.
         */
        private Bitmap renderText(String text, float textSize, int textColor,
                                  Typeface typeface) {

            Bitmap textBitmap = Bitmap.createBitmap(imageLayout.getWidth(),
                    imageLayout.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(textBitmap);
            imageLayout.draw(canvas);

            return textBitmap;
        }

        /**
         * Flower-style color wheel starting at white; only the ok button applies the color, while
         * live selections and cancel change nothing.
         */
        private void showColorPicker() {
            ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(this.activity);
            colorPicker.setTitle("Choose color");
            colorPicker.initialColor(Color.WHITE);
            colorPicker.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
            colorPicker.density(12);
            colorPicker.setOnColorSelectedListener(new OnColorSelectedListener() {

                @Override
                public void onColorSelected(int selectedColor) {

                }
            });
            colorPicker.setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor,
                              Integer[] allColors) {

                    applyTextColor(selectedColor);

                }
            });
            colorPicker.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            colorPicker.build().show();

        }

        private void applyTextColor(int color) {
            textInput.setTextColor(color);

        }
    }

    /**
     * Spinner adapter over the font file names, where each row shows its name drawn in its own
     * font.
     */
    private class FontListAdapter extends BaseAdapter {

        Activity activity;
        List fontFiles;

        private FontListAdapter(Activity activity, List fontFiles) {
            this.activity = activity;
            this.fontFiles = fontFiles;
        }

        @Override
        public int getCount() {
            return fontFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return fontFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call.
            view = LayoutInflater.from(activity).inflate(R.layout.spinneritem, null);
            TextView textView = view.findViewById(R.id.txttype);
            // The label drops the first character and the last four, so an entry such as xSans.ttf
            // shows as Sans; each entry needs at least five characters for these bounds to hold.
            textView.setText(((String)fontFiles.get(position)).substring(1,((String)fontFiles.get(position)).length()-4));
            textView.setTypeface(Typeface.createFromAsset(CollegeActivity.this.getAssets(), "fonts/"+fontFiles.get(position)));
            return view;
        }
    }
}
