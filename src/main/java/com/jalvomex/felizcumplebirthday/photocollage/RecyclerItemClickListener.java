/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks without consuming any
 * touch. Each intercepted event goes to a GestureDetector. A completed single tap reports the
 * child under the finger with its adapter position. A long press, caught by the detector's own
 * callback, reports the child with its layout position.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public interface OnItemClickListener {
         void onItemClick(View view, int position);

         void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context,final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true is the signal onInterceptTouchEvent checks before firing
                // onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(childView, recyclerView.getChildLayoutPosition(childView));
                }
            }
        });
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Fires only when a child lies under the touch, a listener exists and the detector reports
        // a single tap up.
        if (!(childView == null || this.listener == null || !this.gestureDetector.onTouchEvent(e))) {
            this.listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // Always false, so the RecyclerView and its children still handle scrolling and clicks
        // themselves.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
