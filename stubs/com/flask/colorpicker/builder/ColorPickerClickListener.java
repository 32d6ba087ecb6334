/*
 * Stand-in for the colour picker library's positive-button listener
 * (com.flask.colorpicker.builder.ColorPickerClickListener): told the chosen colour and every colour
 * the dialog offered.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Hears the positive button of the colour dialog.
 */
public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
