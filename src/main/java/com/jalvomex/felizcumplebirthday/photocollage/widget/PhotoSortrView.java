package com.jalvomex.felizcumplebirthday.photocollage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * One collage cell's photo. The photo is centred and scaled to the cell, then the user can drag
 * it with one finger and pinch-zoom it with two; whatever falls outside the cell is cut off. An
 * empty cell ignores touches, so they reach the views beneath it.
 */
public class PhotoSortrView extends View {

    private Bitmap image;
    /** True shows the whole photo inside the cell; false fills the cell, cutting the overflow. */
    private boolean fitWhole;
    /** Where the user has dragged the photo's centre, in pixels from the cell's centre. */
    private float offsetX, offsetY;
    /** The user's zoom on top of the scale that fits the photo to the cell. */
    private float zoom = 1f;
    private float lastX, lastY;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    /**
                     * Zooms about the fingers' midpoint, so the part of the photo under the
                     * fingers stays under them.
                     */
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float centreX = getWidth() / 2f + offsetX;
                        float centreY = getHeight() / 2f + offsetY;
                        offsetX = detector.getFocusX() + (centreX - detector.getFocusX()) * factor
                                - getWidth() / 2f;
                        offsetY = detector.getFocusY() + (centreY - detector.getFocusY()) * factor
                                - getHeight() / 2f;
                        zoom *= factor;
                        invalidate();
                        return true;
                    }
                });
    }

    /**
     * Shows the bitmap centred in the cell, with no drag or zoom. A null bitmap (a picture that
     * failed to decode) leaves the cell empty.
     */
    public void loadImage(Context context, Bitmap bitmap, boolean fitWhole) {
        this.image = bitmap;
        this.fitWhole = fitWhole;
        offsetX = 0;
        offsetY = 0;
        zoom = 1f;
        invalidate();
    }

    /** Empties the cell. */
    public void clearImages() {
        image = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        float scaleX = getWidth() / (float) image.getWidth();
        float scaleY = getHeight() / (float) image.getHeight();
        float scale = (fitWhole ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY)) * zoom;
        matrix.setTranslate(-image.getWidth() / 2f, -image.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f + offsetX, getHeight() / 2f + offsetY);
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(image, matrix, paint);
        canvas.restore();
    }

    /**
     * Drags by the movement of the fingers' midpoint and passes the touch to the pinch detector.
     * The midpoint is taken afresh whenever a finger goes down or up, so the photo does not jump.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        PointF focus = focus(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offsetX += focus.x - lastX;
            offsetY += focus.y - lastY;
            invalidate();
        }
        lastX = focus.x;
        lastY = focus.y;
        return true;
    }

    /**
     * The midpoint of the fingers that stay down: a finger going up is left out.
     */
    public static PointF focus(MotionEvent event) {
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        return new PointF(sumX / count, sumY / count);
    }
}
