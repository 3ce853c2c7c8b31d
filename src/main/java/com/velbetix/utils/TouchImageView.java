/*
 * Applies pinch gestures to the view's own scaleX and scaleY. The factor is clamped so that the
 * image never shrinks below its laid-out size and never grows past four times it.
 */
package com.velbetix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image that zooms with a pinch (1x to 4x).
 */
public class TouchImageView extends NetworkImageView {
    private final ScaleGestureDetector scaleDetector;
    /**
     * The running zoom factor, carried across gestures so that each pinch continues from the last
     * one.
     */
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplying keeps zoom steps relative. For example, 3 × 1.5 = 4.5 is clamped to
                // 4, and 1 × 0.8 = 0.8 is clamped to 1.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the later MOVE and UP events keep reaching
        // the detector.
        return true;
    }
}
