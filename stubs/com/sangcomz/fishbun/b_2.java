/*
 * Stand-in for the FishBun image picker's entry point (com.sangcomz.fishbun.b_2): b(activity)
 * names the activity that receives the picked pictures, a(loader) the thumbnail loader, and the
 * returned c_2 sets the picker up and opens it.
 */
package com.sangcomz.fishbun;

import android.app.Activity;

/**
 * Starts setting up a picker for an activity.
 */
public class b_2 {

    private final Activity activity;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    /**
     * The picker's result goes to this activity's onActivityResult.
     */
    public static b_2 b(Activity activity) {
        return new b_2(activity);
    }

    /**
     * The picker loads its thumbnails with this loader.
     */
    public c_2 a(com.sangcomz.fishbun.k.a.b.a loader) {
        PickerActivity.thumbnailLoader = loader;
        return new c_2(activity);
    }
}
