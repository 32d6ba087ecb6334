/*
 * Stand-in for the colour picker library's dialog builder (d.a.a.k.b_2): builds an AlertDialog
 * that offers a number of colours spread evenly around the hue wheel as round swatches, marks the
 * chosen one, and reports it through its buttons.
 */
package d.a.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import d.a.a.c_2;
import d.a.a.e;

/**
 * Sets up the colour dialog; b() builds it. The chosen colour starts as the initial colour and
 * becomes each colour the user taps.
 */
public class b_2 {

    private static final int COLUMNS = 4;

    private final Context context;
    private String title;
    private int chosenColor;
    private c_2.c_3 wheelType;
    private Integer[] colors = new Integer[0];
    private e tapListener;
    private String positiveText;
    private a positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private View chosenSwatch;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 n(Context context) {
        return new b_2(context);
    }

    public b_2 l(String title) {
        this.title = title;
        return this;
    }

    /**
     * The colour chosen when the dialog opens.
     */
    public b_2 g(int initialColor) {
        this.chosenColor = initialColor;
        return this;
    }

    public b_2 m(c_2.c_3 wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /**
     * Offers count colours at full saturation and brightness, their hues evenly apart from red.
     */
    public b_2 c(int count) {
        colors = new Integer[count];
        for (int i = 0; i < count; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / count, 1f, 1f});
        }
        return this;
    }

    /**
     * Told each colour the user taps.
     */
    public b_2 j(e listener) {
        this.tapListener = listener;
        return this;
    }

    /**
     * The positive button, told the chosen colour and all offered colours.
     */
    public b_2 k(String text, a listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public b_2 i(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Builds the dialog: a grid of swatches, each described by its colour as #RRGGBB.
     */
    public AlertDialog b() {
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
                        (dialog, which) -> positiveListener.a(dialog, chosenColor, colors))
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
        tapListener.a(color);
    }

    /**
     * A swatch is a round petal (FLOWER) or a square of its colour; the chosen one has a dark
     * ring.
     */
    private void mark(View swatch, int color, boolean chosen) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(wheelType == c_2.c_3.FLOWER ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setColor(color);
        if (chosen) {
            shape.setStroke(swatch.getLayoutParams().width / 10, Color.DKGRAY);
        }
        swatch.setBackground(shape);
    }
}
