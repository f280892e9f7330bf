/*
 * Gives a MotionLabel a full-size rounded-rectangle outline whose radius scales with its shorter
 * side.
 */
package view.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionLabel;

public final class MotionLabelOutline extends ViewOutlineProvider {

    public final MotionLabel label;

    public MotionLabelOutline(MotionLabel label) {
        this.label = label;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        MotionLabel label = this.label;
        int width = label.getWidth();
        int height = label.getHeight();
        int minSize = Math.min(width, height);
        // The float cast makes the expression floating point, so an odd product such as 81 halves
        // to 40.5 rather than 40.
        outline.setRoundRect(0, 0, width, height, (float) minSize * label.f / 2);
    }
}
