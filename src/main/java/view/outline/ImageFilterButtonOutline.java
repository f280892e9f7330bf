/*
 * Gives an ImageFilterButton a rounded-rectangle outline over its full size, reading size from the
 * stored button rather than the view argument.
 */
package view.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterButton;

public final class ImageFilterButtonOutline extends ViewOutlineProvider {

    public final ImageFilterButton button;

    public ImageFilterButtonOutline(ImageFilterButton button) {
        this.button = button;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        ImageFilterButton button = this.button;
        int width = button.getWidth();
        int height = button.getHeight();
        int minSize = Math.min(width, height);
        // For a 120×80 button, minSize is 80 and the radius is 80 × f / 2.
        outline.setRoundRect(0, 0, width, height, minSize * button.f / 2);
    }
}
