/*
 * Stand-in for the colour picker library's colour wheel (com.flask.colorpicker.ColorPickerView);
 * here it only names the wheel types (WHEEL_TYPE) that ColorPickerDialogBuilder.wheelType takes.
 */
package com.flask.colorpicker;

/**
 * Holds the wheel types.
 */
public final class ColorPickerView {

    private ColorPickerView() {
    }

    /**
     * How the offered colours are laid out. FLOWER shows each colour as a round petal.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
