/*
 * Interpolator that treats values as equally spaced samples over 0 to 1 and interpolates between
 * the two around the input. Inputs at or beyond the ends return exactly 0 or 1. At least two
 * values are needed; with fewer, inputs strictly inside the range throw
 * ArrayIndexOutOfBoundsException.
 */
package interpolator;

import android.view.animation.Interpolator;

import com.midabex.melvevel.provider.ProjectionUtil;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override // android.view.animation.Interpolator
    public final float getInterpolation(float input) {
        int length;
        float step;
        float lower;
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        length = this.values.length;
        // The clamp keeps pos + 1 a valid index. With 5 values the step is 0.25, so input 0.6
        // gives pos 2 and a fraction of (0.6 - 0.5) / 0.25 = 0.4.
        int pos = Math.min((int) ((length - 1) * input), this.values.length - 2);
        step = this.step;
        lower = this.values[pos];
        return ProjectionUtil.interpolate(this.values[pos + 1], lower, (input - pos * step) / step, lower);
    }
}
