/*
 * Paints a label's rounded rectangle in two passes over the same rectangle and corner radius. The
 * first pass uses fillPaint, which carries label.i as its colour and a shadow layer. The second
 * uses maskPaint with the Xfermode from Label.s.
 */
package app.ui.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.github.clans.fab.Label;

/**
 * Draws the rounded background of a label together with its shadow.
 */
public final class ShadowDrawable extends Drawable {
  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public final Label label;

  public ShadowDrawable(Label label) {
    this.label = label;

    // Paint shadow layers on shapes are not drawn by hardware acceleration before API 28, so the
    // software layer lets the shadow render.
    this.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(label.i);

    maskPaint.setXfermode(Label.s);

    // In layout preview no shadow layer is set, so only the fill is drawn.
    if (!label.isInEditMode()) {
      fillPaint.setShadowLayer(
          label.a,
          label.b,
          label.c,
          label.d);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // The inset equals the shadow radius plus the absolute offset passed to setShadowLayer. For
    // example, a=4, b=-2, c=3 gives left 6 and top 7.
    float left = label.a + Math.abs(label.b);
    float top = label.a + Math.abs(label.c);
    float right = label.g;
    float bottom = label.h;

    RectF rectF = new RectF(left, top, right, bottom);
    canvas.drawRoundRect(rectF, label.l, label.l, fillPaint);
    canvas.drawRoundRect(rectF, label.l, label.l, maskPaint);
  }

  /**
   * Alpha and colour filters are ignored, and getOpacity reports UNKNOWN.
   */
  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
