/*
 * Stand-in for the FishBun image picker's entry point (com.sangcomz.fishbun.FishBun): with(activity)
 * names the activity that receives the picked pictures, setImageAdapter(adapter) the thumbnail
 * loader, and the returned FishBunCreator sets the picker up and opens it.
 */
package com.sangcomz.fishbun;

import android.app.Activity;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Starts setting up a picker for an activity.
 */
public class FishBun {

    private final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    /**
     * The picker's result goes to this activity's onActivityResult.
     */
    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /**
     * The picker loads its thumbnails with this loader.
     */
    public FishBunCreator setImageAdapter(GlideAdapter adapter) {
        PickerActivity.thumbnailLoader = adapter;
        return new FishBunCreator(activity);
    }
}
