/*
 * Draws a grey track ring, a coloured arc for the progress and the percentage text. The geometry
 * is recomputed from the view's current size on each draw. updateProgress stores the value and
 * requests a redraw.
 */
package com.jalvomex.felizcumplebirthday.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvomex.felizcumplebirthday.R;

import java.util.Locale;

/**
 * Progress ring: a grey circle filled clockwise from the top in the accent colour, with the
 * percentage in the middle.
 */
public class FreshDownloadView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    /**
     * Expected to be 0 to 100 and not clamped; each unit sweeps 3.6 degrees of arc.
     */
    private int progress;

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The arc takes the app's accent colour resource.
        progressPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the given progress, 0 to 100.
     */
    public void updateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fills the largest centred square; its stroke is a tenth of that square.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        // The oval is inset by half the stroke so the stroke stays inside the square. For a
        // 200×300 view: size 200, stroke 20, bounds from (10, 60) to (190, 240).
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        ringBounds.set(left, top, left + size - stroke, top + size - stroke);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        canvas.drawOval(ringBounds, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 sweeps 90 degrees, a
        // quarter.
        canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, progressPaint);

        textPaint.setTextSize(size / 5);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down just enough to centre the glyphs vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.format(Locale.getDefault(), "%d%%", progress), getWidth() / 2f, baseline, textPaint);
    }
}
