package app.textformat

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.midabex.melvevel.R

/**
 * Animation that slides the "yesterday" shortcut up into the date field above it and fades it out.
 */
object DateYesterdayAnimator {
    fun createAnimation(context: Context, dateView: View): Animation =
        AnimationSet(true).apply {
            addAnimation(TranslateAnimation(0f, 0f, 0f, -dateView.height.toFloat()))
            addAnimation(AlphaAnimation(1f, 0f))
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            // Once the shortcut has reached the date field, the field shows yesterday.
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    (dateView as? TextView)?.setText(R.string.yesterday)
                }
            })
        }
}
