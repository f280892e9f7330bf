/*
 * Tints an ImageView when an animation ends. It uses the accent color when tintInverted is true,
 * and otherwise white or black depending on whether the application reports a black theme.
 */
package app.animation

import android.view.animation.Animation
import android.widget.ImageView
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R

/**
 * Listener for applying theme (black/white) color to ImageView after animation.
 */
class ThemeTintListener(
    private val imageView: ImageView,
    private val tintInverted: Boolean
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        // This replaces any existing color filter. The application context must be an HBApp, or
        // the cast throws.
        imageView.setColorFilter(
            if (tintInverted)
                imageView.context.getColor(R.color.accent)
            else
                imageView.context.getColor(if ((imageView.context.applicationContext as HBApp).isBlackTheme()) R.color.white else R.color.black)
        )
    }

    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
