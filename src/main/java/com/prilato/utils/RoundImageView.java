/*
 * Draws an ImageView clipped to the largest circle centred in the view.
 */
package com.prilato.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    /**
     * Kept as a field and reset on each draw, so onDraw allocates no new Path.
     */
    private final Path path = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Clipping the canvas instead of the bitmap keeps any Drawable round, including Glide's
    // cross-fade TransitionDrawable.
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        // In a 200×100 view the circle is centred at (100, 50) with radius 50, so the left and
        // right ends are cut off.
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving and restoring around the draw confines the clip to the image, so drawing done
        // later on the same canvas is not cut.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
