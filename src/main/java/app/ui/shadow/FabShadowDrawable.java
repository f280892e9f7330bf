/*
 * Oval drawable inset from the button's size by shadow margins worked out once in the constructor.
 * Each draw resets the bounds before painting the oval.
 */
package app.ui.shadow;

import android.graphics.Canvas;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.github.clans.fab.FloatingActionButton;

public final class FabShadowDrawable extends ShapeDrawable {

    public int shadowX;
    public int shadowY;
    public final FloatingActionButton button;


    public FabShadowDrawable(FloatingActionButton button, OvalShape shape) {
        super(shape);
        this.button = button;
        // When f() is true, the horizontal margin is d plus the magnitude of e, otherwise 0. For
        // example, d 4 and e -2 give 6, and with t set and u 3 it becomes 9.
        this.shadowX = button.f() ? button.d + Math.abs(button.e) : 0;
        this.shadowY = button.f() ? button.d + Math.abs(button.f) : 0;
        if (button.t) {
            this.shadowX += button.u;
            this.shadowY += button.u;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        PorterDuffXfermode xfermode = FloatingActionButton.F0;
        FloatingActionButton button = this.button;
        int i = this.shadowX;
        int i2 = this.shadowY;
        // The bounds are inset symmetrically: with a margin of 9 and c() of 60, the oval spans x
        // from 9 to 51.
        setBounds(i, i2, button.c() - i, button.b() - i2);
        super.draw(canvas);
    }
}
