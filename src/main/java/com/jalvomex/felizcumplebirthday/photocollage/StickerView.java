package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.photocollage.widget.PhotoSortrView;

/**
 * A sticker laid over the collage: a bitmap the user drags with one finger and scales with a
 * pinch. The view fills its parent; touches outside the bitmap pass through to what lies beneath.
 * In edit it shows a frame around the bitmap and a delete handle on its top-left corner.
 */
public class StickerView extends View {

    /**
     * Told what the user does to the sticker, so the owner can remove it, reorder it, and keep one
     * sticker in edit.
     */
    public interface StickerOperationListener {
        /** The delete handle was tapped; the owner takes the view away. */
        void onRemoved();

        /** A sticker not in edit was touched and goes in front of the others. */
        void onMoveToFront(StickerView stickerView);

        /** A sticker not in edit was touched and becomes the one in edit. */
        void onSelected(StickerView stickerView);
    }

    private Bitmap bitmap;
    /** Maps the bitmap onto the view: its place and scale. */
    private final Matrix matrix = new Matrix();
    /** False until the bitmap has been centred in the view. */
    private boolean placed;
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path framePath = new Path();
    private final Drawable deleteIcon;
    /** Side of the delete handle, in pixels. */
    private final int handleSize;
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleSize = (int) (24 * density);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deleteIcon = context.getDrawable(R.drawable.delete);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        invalidate();
                        return true;
                    }
                });
    }

    /** Shows the bitmap, centred when the view is next drawn or touched. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    /** In edit the frame and the delete handle are drawn; out of it only the bitmap. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Centres the bitmap at its own size, shrunk when needed so that it and its handle fit in the
     * view.
     */
    private void place() {
        float room = getWidth() - 2f * handleSize;
        float scale = Math.min(1f, Math.min(room / bitmap.getWidth(),
                (getHeight() - 2f * handleSize) / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        if (!placed) {
            place();
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] corners = corners();
            framePath.reset();
            framePath.moveTo(corners[0], corners[1]);
            for (int i = 2; i < corners.length; i += 2) {
                framePath.lineTo(corners[i], corners[i + 1]);
            }
            framePath.close();
            canvas.drawPath(framePath, framePaint);
            int x = (int) corners[0] - handleSize / 2;
            int y = (int) corners[1] - handleSize / 2;
            deleteIcon.setBounds(x, y, x + handleSize, y + handleSize);
            deleteIcon.draw(canvas);
        }
    }

    /** The bitmap's corners on the view, clockwise from the top-left: x0, y0, x1, y1, ... */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onDeleteHandle(float x, float y) {
        float[] corners = corners();
        return Math.abs(x - corners[0]) <= handleSize / 2f && Math.abs(y - corners[1]) <= handleSize / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    /**
     * A touch that starts on the delete handle of a sticker in edit removes it; one that starts on
     * the bitmap selects the sticker (when not in edit) and then drags and pinches it; any other
     * touch is left to the views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (!placed) {
            place();
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (inEdit && onDeleteHandle(event.getX(), event.getY())) {
                if (operationListener != null) {
                    operationListener.onRemoved();
                }
                return true;
            }
            if (!onBitmap(event.getX(), event.getY())) {
                return false;
            }
            if (!inEdit && operationListener != null) {
                operationListener.onSelected(this);
                operationListener.onMoveToFront(this);
            }
        }
        scaleDetector.onTouchEvent(event);
        // Drags by the movement of the fingers' midpoint, taken afresh when a finger goes down or
        // up so the sticker does not jump.
        PointF focus = PhotoSortrView.focus(event);
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(focus.x - lastX, focus.y - lastY);
            invalidate();
        }
        lastX = focus.x;
        lastY = focus.y;
        return true;
    }
}
