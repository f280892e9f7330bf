/*
 * Animation listener that shows a view the moment an animation starts and ignores the end and
 * repeat callbacks.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;

public final class ShowOnAnimationStart implements Animation.AnimationListener {
    public final View view;

    public ShowOnAnimationStart(View root) {
        this.view = root;
    }

    @Override
    public final void onAnimationStart(Animation progressAnimation) {
        // 0 is View.VISIBLE, so the view appears as the animation begins.
        this.view.setVisibility(0);
    }

    @Override
    public final void onAnimationEnd(Animation progressAnimation) {
    }

    @Override
    public final void onAnimationRepeat(Animation progressAnimation) {
    }
}
