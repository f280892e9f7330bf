/*
 * Copies a ShapeableImageView's outline from a drawable built from the view's l value. When l is
 * null, the outline is left untouched.
 */
package view.shape;

import app.data.ShapeOutlineDrawable;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeableImageViewOutline extends ViewOutlineProvider {

    public final ShapeableImageView imageView;

    public final Rect bounds = new Rect();

    public ShapeableImageViewOutline(ShapeableImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        ShapeableImageView imageView = this.imageView;
        if (imageView.l == null) {
            return;
        }
        if (imageView.k == null) {
            // The drawable is created once and kept in k, so later calls reuse it.
            imageView.k = new ShapeOutlineDrawable(imageView.l);
        }
        // bounds is a single Rect reused on every call, refilled from e before being applied to
        // the drawable.
        imageView.e.round(bounds);
        imageView.k.setBounds(bounds);
        imageView.k.getOutline(outline);
    }
}
