/*
 * Stand-in for AndroidX AppCompat's PopupMenu: the platform android.widget.PopupMenu does the work
 * (getMenuInflater, getMenu, show, setOnMenuItemClickListener and its OnMenuItemClickListener).
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

/**
 * A menu popped up over an anchor view (CollegeActivity's save menu).
 */
public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
    }
}
