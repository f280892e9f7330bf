/*
 * Animation listener that hides a view the moment an animation starts and ignores the end and
 * repeat callbacks.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnAnimationStart implements Animation.AnimationListener {
    public final View view;

    public HideOnAnimationStart(View root) {
        this.view = root;
    }

    @Override
    public final void onAnimationStart(Animation progressAnimation) {
        // 8 is View.GONE, so the view also gives up its layout space.
        this.view.setVisibility(8);
    }

    @Override
    public final void onAnimationEnd(Animation progressAnimation) {
    }

    @Override
    public final void onAnimationRepeat(Animation progressAnimation) {
    }
}
