/*
 * Item decoration that gives every RecyclerView item zero space on all four sides, so cells sit
 * edge to edge.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.felizcumplebirthday.R;

public class NoOffsetDecoration extends RecyclerView.ItemDecoration {

    public NoOffsetDecoration(Context context) {
        // The looked-up dimension is not used; offsets are always zero.
        context.getResources().getDimensionPixelSize(R.dimen._2sdp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Setting every side to 0 replaces whatever value outRect held when passed in.
        outRect.set(0, 0, 0, 0);
    }


}
