/*
 * Stand-in for the FishBun image picker's options (com.sangcomz.fishbun.FishBunCreator): the bar
 * colours, thumbnail size, how many pictures may and must be chosen, the two messages, and
 * startAlbum() to open PickerActivity for request code 27.
 */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

/**
 * The picker's settings; startAlbum() opens the picker with them.
 */
public class FishBunCreator {

    /* request code the picker's result comes back with */
    private static final int REQUEST_CODE = 27;

    private final Activity activity;
    private int barColor;
    private int statusBarColor;
    private int thumbnailSize;
    private int maxCount;
    private int minCount;
    private String limitMessage;
    private String emptyMessage;

    FishBunCreator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Colours of the picker's action bar and status bar. A light status bar is an option this
     * picker does not offer (the editor passes true); it is ignored.
     */
    public FishBunCreator setActionBarColor(int barColor, int statusBarColor, boolean isStatusBarLight) {
        this.barColor = barColor;
        this.statusBarColor = statusBarColor;
        return this;
    }

    /**
     * Thumbnails are square, this many pixels a side.
     */
    public FishBunCreator setAlbumThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        return this;
    }

    /**
     * A camera tile, which this picker does not offer (the editor passes false); accepted and
     * ignored.
     */
    public FishBunCreator setCamera(boolean isCamera) {
        return this;
    }

    /**
     * Most pictures the user may choose.
     */
    public FishBunCreator setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Fewest pictures the user must choose.
     */
    public FishBunCreator setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    /**
     * Closing by itself once the most are chosen, which this picker does not offer (the editor
     * passes false); accepted and ignored.
     */
    public FishBunCreator setReachLimitAutomaticClose(boolean isAutomaticClose) {
        return this;
    }

    /**
     * Shown when the user tries to choose more than the most.
     */
    public FishBunCreator textOnImagesSelectionLimitReached(String limitMessage) {
        this.limitMessage = limitMessage;
        return this;
    }

    /**
     * Shown when the user is done with fewer than the fewest.
     */
    public FishBunCreator textOnNothingSelected(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return this;
    }

    /**
     * Opens the picker. Its result arrives in the activity's onActivityResult with request code
     * 27 and, on RESULT_OK, the chosen pictures as an ArrayList of Uri in extra "intent_path".
     */
    public void startAlbum() {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_BAR_COLOR, barColor);
        intent.putExtra(PickerActivity.EXTRA_STATUS_BAR_COLOR, statusBarColor);
        intent.putExtra(PickerActivity.EXTRA_THUMBNAIL_SIZE, thumbnailSize);
        intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(PickerActivity.EXTRA_MIN_COUNT, minCount);
        intent.putExtra(PickerActivity.EXTRA_LIMIT_MESSAGE, limitMessage);
        intent.putExtra(PickerActivity.EXTRA_EMPTY_MESSAGE, emptyMessage);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
