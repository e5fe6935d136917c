/*
 * Wraps a drawable and samples an AnimationSet at the current animation clock on each draw. It
 * applies the resulting matrix before drawing the drawable. Alpha, colour filter and opacity pass
 * straight to the wrapped drawable.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws a drawable moved and scaled by an animation at the current animation time.
 */
public class AnimatedSprite extends Drawable {

    private final Drawable drawable;
    private final AnimationSet animation;
    private final Transformation transformation = new Transformation();

    public AnimatedSprite(Drawable drawable, AnimationSet animation) {
        this.drawable = drawable;
        this.animation = animation;
    }

    @Override
    public void draw(Canvas canvas) {
        // Clearing first resets the matrix, so transforms from the previous frame do not pile up.
        transformation.clear();
        animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        // Save and restore keep the animation matrix from reaching whatever the canvas draws next.
        canvas.save();
        canvas.concat(transformation.getMatrix());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }
}
