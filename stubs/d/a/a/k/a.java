/*
 * Stand-in for the colour picker library's positive-button listener (d.a.a.k.a): told the chosen
 * colour and every colour the dialog offered.
 */
package d.a.a.k;

import android.content.DialogInterface;

/**
 * Hears the positive button of the colour dialog.
 */
public interface a {

    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
