/*
 * Rounds an ImageFilterButton's full-size rectangle using the button's g value as radius, so the
 * corners do not change with its width or height.
 */
package view.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterButton;

public final class ImageFilterButtonRadiusOutline extends ViewOutlineProvider {

    public final ImageFilterButton button;

    public ImageFilterButtonRadiusOutline(ImageFilterButton button) {
        this.button = button;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        ImageFilterButton button = this.button;
        outline.setRoundRect(0, 0, button.getWidth(), button.getHeight(), button.g);
    }
}
