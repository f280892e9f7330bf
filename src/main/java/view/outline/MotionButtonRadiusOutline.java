/*
 * Rounds a MotionButton's full-size rectangle with the button's e value as the radius, independent
 * of the button's width and height.
 */
package view.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class MotionButtonRadiusOutline extends ViewOutlineProvider {

    public final MotionButton button;

    public MotionButtonRadiusOutline(MotionButton button) {
        this.button = button;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        MotionButton button = this.button;
        outline.setRoundRect(0, 0, button.getWidth(), button.getHeight(), button.e);
    }
}
