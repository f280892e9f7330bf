/*
 * Holds the colors, gradient stops and Paint objects used to draw a shadow. setShadowColor derives
 * three alpha levels of one color, and the constructor starts with opaque black.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowDrawer {
	/**
	 * These static arrays are shared by all instances, and each color array is as long as its
	 * position array, 3 and 4 entries.
	 */
	public static final int[] shadowColors = new int[3];
	public static final float[] shadowPositions = { 0f, 0.50f, 1f };
	public static final int[] gradientColors = new int[4];
	public static final float[] gradientPositions = { 0f, 0f, 0.50f, 1f };

	public int strongShadowColor;
	public int mediumShadowColor;
	public int clearShadowColor;

	public final Path shadowPath = new Path();
	public final Paint transparentPaint = new Paint();
	public final Paint shadowPaint = new Paint();
	public final Paint cornerPaint;
	public final Paint edgePaint;

	public ShadowDrawer() {
		setShadowColor(0xff000000);

		transparentPaint.setColor(0x00000000);

		cornerPaint = new Paint(Paint.DITHER_FLAG);
		cornerPaint.setStyle(Paint.Style.FILL);

		// edgePaint is copied from cornerPaint, so it starts with the same dither flag and fill
		// style.
		edgePaint = new Paint(cornerPaint);
	}

	public final void setShadowColor(int shadow) {
		// Keeps the RGB of the given color and replaces only its alpha with 0x44 (68 of 255), 0x14
		// (20) or 0x00. For black this gives 0x44000000, 0x14000000 and fully transparent.
		strongShadowColor = ColorUtils.setAlphaComponent(shadow, 0x44);
		mediumShadowColor = ColorUtils.setAlphaComponent(shadow, 0x14);
		clearShadowColor = ColorUtils.setAlphaComponent(shadow, 0x00);
		shadowPaint.setColor(strongShadowColor);
	}
}
