/*
 * Gives a MotionButton a full-size rounded-rectangle outline whose radius scales with the button's
 * shorter side.
 */
package view.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class MotionButtonOutline extends ViewOutlineProvider {

    public final MotionButton button;

    public MotionButtonOutline(MotionButton button) {
        this.button = button;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        MotionButton button = this.button;
        int width = button.getWidth();
        int height = button.getHeight();
        int minSize = Math.min(width, height);
        // For a 100×60 button, minSize is 60 and the radius is 60 × d / 2.
        outline.setRoundRect(0, 0, width, height, minSize * button.d / 2);
    }
}
