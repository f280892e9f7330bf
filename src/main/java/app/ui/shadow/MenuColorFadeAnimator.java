/*
 * Same update logic as MenuColorAnimator: each frame takes the animator's Integer as the alpha
 * channel, with the stored alpha, red and green fields used as argb's red, green and blue. For
 * example, 0 with 255, 0, 0 sets a fully transparent red background. Non-Integer animated values
 * throw ClassCastException.
 */
package app.ui.shadow;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.github.clans.fab.FloatingActionMenu;

public final class MenuColorFadeAnimator implements ValueAnimator.AnimatorUpdateListener {
    
    public final FloatingActionMenu menu;
    public final int alpha;
    public final int red;
    public final int green;

    public MenuColorFadeAnimator(FloatingActionMenu menu, int alpha, int red, int green) {
        this.menu = menu;
        this.alpha = alpha;
        this.red = red;
        this.green = green;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        this.menu.setBackgroundColor(Color.argb(((Integer) animatedValue).intValue(), this.alpha, this.red, this.green));
    }
}
