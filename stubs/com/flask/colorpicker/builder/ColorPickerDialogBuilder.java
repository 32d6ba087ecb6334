/*
 * Stand-in for the colour picker library's dialog builder
 * (com.flask.colorpicker.builder.ColorPickerDialogBuilder): builds an AlertDialog
 * that offers a number of colours spread evenly around the hue wheel as round swatches, marks the
 * chosen one, and reports it through its buttons.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Sets up the colour dialog; build() builds it. The chosen colour starts as the initial colour and
 * becomes each colour the user taps.
 */
public class ColorPickerDialogBuilder {

    private static final int COLUMNS = 4;

    private final Context context;
    private String title;
    private int chosenColor;
    private ColorPickerView.WHEEL_TYPE wheelType;
    private Integer[] colors = new Integer[0];
    private OnColorSelectedListener tapListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private View chosenSwatch;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The colour chosen when the dialog opens.
     */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.chosenColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /**
     * Offers density colours at full saturation and brightness, their hues evenly apart from red.
     */
    public ColorPickerDialogBuilder density(int density) {
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        return this;
    }

    /**
     * Told each colour the user taps.
     */
    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.tapListener = listener;
        return this;
    }

    /**
     * The positive button, told the chosen colour and all offered colours.
     */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Builds the dialog: a grid of swatches, each described by its colour as #RRGGBB.
     */
    public AlertDialog build() {
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        for (final Integer color : colors) {
            View swatch = new View(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            swatch.setLayoutParams(params);
            swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            mark(swatch, color, color == chosenColor);
            if (color == chosenColor) {
                chosenSwatch = swatch;
            }
            swatch.setOnClickListener(v -> choose(v, color));
            grid.addView(swatch);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(positiveText,
                        (dialog, which) -> positiveListener.onClick(dialog, chosenColor, colors))
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    private void choose(View swatch, int color) {
        if (chosenSwatch != null) {
            mark(chosenSwatch, chosenColor, false);
        }
        chosenSwatch = swatch;
        chosenColor = color;
        mark(swatch, color, true);
        tapListener.onColorSelected(color);
    }

    /**
     * A swatch is a round petal (FLOWER) or a square of its colour; the chosen one has a dark
     * ring.
     */
    private void mark(View swatch, int color, boolean chosen) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(wheelType == ColorPickerView.WHEEL_TYPE.FLOWER ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setColor(color);
        if (chosen) {
            shape.setStroke(swatch.getLayoutParams().width / 10, Color.DKGRAY);
        }
        swatch.setBackground(shape);
    }
}
