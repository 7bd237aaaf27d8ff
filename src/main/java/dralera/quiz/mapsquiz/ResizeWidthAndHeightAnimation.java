/*
 * Animates a view's layout width and height linearly between two sizes by writing its layout
 * params on each frame.
 */
package dralera.quiz.mapsquiz;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Sizes a view from one width and height to another over the animation's duration. */
public class ResizeWidthAndHeightAnimation extends Animation {

    private final View view;
    private final float fromWidth;
    private final float fromHeight;
    private final float toWidth;
    private final float toHeight;

    public ResizeWidthAndHeightAnimation(View view, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At interpolatedTime 0.25, a width going from 100 to 200 is set to 125; rounding keeps
        // whole pixels.
        view.getLayoutParams().width = Math.round(fromWidth + (toWidth - fromWidth) * interpolatedTime);
        view.getLayoutParams().height = Math.round(fromHeight + (toHeight - fromHeight) * interpolatedTime);
        // Changed layout params take effect only after a new layout pass.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
