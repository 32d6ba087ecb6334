/*
 * Stand-in for the colour picker library's colour-tapped listener
 * (com.flask.colorpicker.OnColorSelectedListener): told each colour the user taps in the dialog
 * that ColorPickerDialogBuilder builds.
 */
package com.flask.colorpicker;

/**
 * Hears each colour tapped.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
