/*
 * Stand-in for AndroidX RecyclerView's GridLayoutManager: tells the RecyclerView stand-in how many
 * columns its grid has.
 */
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * A vertical grid of spanCount columns.
 */
public class GridLayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
