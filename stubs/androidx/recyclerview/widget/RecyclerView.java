/*
 * Stand-in for AndroidX RecyclerView: a scrolling grid of an Adapter's item views. The platform
 * GridView lays out, scrolls and recycles the views; a ListAdapter bridge creates and binds the
 * ViewHolders, item decorations pad each item, and item touch listeners see every touch.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the adapter's items in as many columns as the GridLayoutManager gives.
 */
public class RecyclerView extends GridView {

    /**
     * The position of a view or holder that is not bound to an item.
     */
    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final State state = new State();
    /**
     * The holder of every item view made for the current adapter.
     */
    private final Map<View, ViewHolder> holders = new HashMap<>();
    /**
     * The touch listener that claimed the current gesture, if any.
     */
    private OnItemTouchListener interceptingListener;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the number of columns.
     */
    public void setLayoutManager(GridLayoutManager layout) {
        setNumColumns(layout.spanCount);
    }

    /**
     * Shows adapter's items, replacing the previous adapter's.
     */
    public void setAdapter(Adapter<?> adapter) {
        holders.clear();
        setAdapter(new Bridge(adapter));
    }

    /**
     * Item sizes do not depend on the adapter's contents; nothing to do here.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Adds a decoration whose offsets space every item.
     */
    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /**
     * Adds a listener that sees every touch on the grid before its items do.
     */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /**
     * The topmost item view containing the point (in this view's coordinates), or null.
     */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    /**
     * The adapter position of an item view, or NO_POSITION.
     */
    public int getChildAdapterPosition(View child) {
        ViewHolder holder = holders.get(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    /**
     * The layout position of an item view; the same as its adapter position here.
     */
    public int getChildLayoutPosition(View child) {
        return getChildAdapterPosition(child);
    }

    /**
     * Offers each touch to the item touch listeners first. One that intercepts a touch gets the
     * rest of that gesture through onTouchEvent, and the grid and its items get none of it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptingListener == null) {
            for (OnItemTouchListener listener : touchListeners) {
                if (listener.onInterceptTouchEvent(this, ev)) {
                    interceptingListener = listener;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    break;
                }
            }
        } else {
            interceptingListener.onTouchEvent(this, ev);
        }
        int action = ev.getActionMasked();
        boolean gestureEnds = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (interceptingListener != null) {
            if (gestureEnds) {
                interceptingListener = null;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tells the item touch listeners too, as a child asks.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Presents an Adapter to the GridView: makes a holder per item view and binds it to each
     * position shown, padding the item view by the decorations' offsets.
     */
    private class Bridge extends BaseAdapter {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        Bridge(Adapter<?> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : holders.get(convertView);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                holders.put(holder.itemView, holder);
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            Rect total = new Rect();
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this, state);
                total.left += offsets.left;
                total.top += offsets.top;
                total.right += offsets.right;
                total.bottom += offsets.bottom;
            }
            holder.itemView.setPadding(holder.basePadding.left + total.left, holder.basePadding.top + total.top,
                    holder.basePadding.right + total.right, holder.basePadding.bottom + total.bottom);
            return holder.itemView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.observers.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.observers.unregisterObserver(observer);
        }
    }

    /**
     * Makes and binds the views of a RecyclerView's items.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observers = new DataSetObservable();

        /**
         * A new holder with its item view, inflated into parent's layout params.
         */
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        /**
         * Shows the item at position in the holder's views.
         */
        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebinds every item shown in the grids showing this adapter.
         */
        public final void notifyDataSetChanged() {
            observers.notifyChanged();
        }
    }

    /**
     * An item view and the position it is bound to.
     */
    public abstract static class ViewHolder {
        public final View itemView;
        /**
         * The item view's own padding, to which the decorations' offsets are added.
         */
        private final Rect basePadding;
        private int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.basePadding = new Rect(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                    itemView.getPaddingRight(), itemView.getPaddingBottom());
        }

        /**
         * The adapter position this holder is bound to, or NO_POSITION.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /**
     * Spaces the items of a RecyclerView.
     */
    public abstract static class ItemDecoration {
        /**
         * Sets in outRect the space to leave around view on each side; none by default.
         */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * The state passed to decorations; it carries nothing the callers read.
     */
    public static class State {
    }

    /**
     * Sees the grid's touches before its items do.
     */
    public interface OnItemTouchListener {
        /**
         * Sees every touch until it returns true, which claims the rest of the gesture.
         */
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        /**
         * Gets the rest of a gesture this listener claimed.
         */
        void onTouchEvent(RecyclerView rv, MotionEvent e);

        /**
         * Told when an item asks its parents not to intercept its touches.
         */
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
