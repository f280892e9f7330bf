/*
 * Draws two concentric circles centred in the button with the same radius: first with an
 * anti-aliased fill paint carrying the button's shadow layer, then with a paint using the button's
 * shared transfer mode. The radius is half of FloatingActionButton.a, widened by u when both t and
 * D0 are set. Alpha and colour filter calls are ignored.
 */
package app.ui.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;

public final class FabCircleDrawable extends Drawable {

    public final FloatingActionButton button;
    public final Paint fillPaint;
    public final Paint shadowPaint;
    public final float radius;

    @Override
    public final void draw(Canvas canvas) {
        PorterDuffXfermode xfermode = FloatingActionButton.F0;
        View button = this.button;
        // Integer division happens before the float conversion, so an odd measured width of 57
        // gives a centre of 28.0, not 28.5.
        float centerX = button.getMeasuredWidth() / 2;
        float centerY = button.getMeasuredHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(button.getMeasuredWidth() / 2, button.getMeasuredHeight() / 2, radius, shadowPaint);
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public FabCircleDrawable(FloatingActionButton button) {
        this.fillPaint = new Paint(1);
        this.shadowPaint = new Paint(1);
        this.button = button;
        // Layer type 1 is the software layer, which lets the fill paint's setShadowLayer render on
        // shapes when hardware acceleration would not.
        this.button.setLayerType(1, null);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.button.g);
        this.shadowPaint.setXfermode(FloatingActionButton.F0);
        // In the layout editor the fill is drawn without a shadow.
        if (!this.button.isInEditMode()) {
            this.fillPaint.setShadowLayer(this.button.d, this.button.e, this.button.f, this.button.c);
        }
        float radius = FloatingActionButton.a(this.button) / 2;
        // Both flags must be set for the extra u to be added; with only one of them the radius
        // stays at half of a().
        if (this.button.t && this.button.D0) {
            radius += this.button.u;
        }
        this.radius = radius;
    }
}
