/*
 * Stand-in for the DiscreteSeekBar library (org.adw.library.widgets.discreteseekbar.DiscreteSeekBar):
 * a platform SeekBar whose changes are reported to a DiscreteSeekBar.g listener.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar, inflated from layouts, with setOnProgressChangeListener.
 */
public class DiscreteSeekBar extends SeekBar {

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the start of a drag (a), each change of value (b) and the end of a drag (c).
     */
    public void setOnProgressChangeListener(final g listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(DiscreteSeekBar.this);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                listener.b(DiscreteSeekBar.this, value, fromUser);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.c(DiscreteSeekBar.this);
            }
        });
    }

    /**
     * Hears a DiscreteSeekBar's drags and changes.
     */
    public interface g {

        void a(DiscreteSeekBar seekBar);

        void b(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void c(DiscreteSeekBar seekBar);
    }
}
