/*
 * View animation helpers for an ImageView. Two of them fade it out or in from animation resources.
 * The third rotates an arrow 180 degrees about its center over 250 ms and tints it through
 * ThemeTintListener when the rotation ends.
 */
package app.textformat

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import app.animation.EmptyAnimationListener
import app.animation.SilentAnimationListener
import app.animation.ThemeTintListener
import com.midabex.melvevel.R

fun ImageView.hideWithAnimation() {
    visibility = View.GONE
    val fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    // fillAfter keeps the animation's final frame applied after it ends.
    fadeOut.fillAfter = true
    fadeOut.setAnimationListener(EmptyAnimationListener())
    startAnimation(fadeOut)
}

fun ImageView.showWithAnimation() {
    visibility = View.VISIBLE
    val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    fadeIn.fillAfter = true
    fadeIn.setAnimationListener(SilentAnimationListener())
    startAnimation(fadeIn)
}

fun ImageView.rotateArrow(isActive: Boolean) {
    // True rotates 0 to 180 degrees and false rotates 180 back to 0, so the end angle matches the
    // state.
    val fromDegrees = if (isActive) 0f else 180f
    val toDegrees = if (isActive) 180f else 0f

    val rotate = RotateAnimation(
        fromDegrees,
        toDegrees,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 250
        interpolator = LinearInterpolator()
        fillAfter = true
    }

    startAnimation(rotate)

    // isActive is passed as tintInverted, so an active arrow ends in the accent color.
    rotate.setAnimationListener(ThemeTintListener(this, isActive))
}
