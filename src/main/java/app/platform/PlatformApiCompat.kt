/*
 * Gathers single-call wrappers around newer Android APIs: fling velocities per input source and
 * axis, predictive back events, line height with a unit, and the background start mode for pending
 * intents. Each wrapper forwards its arguments unchanged.
 */
package app.platform

import android.app.ActivityOptions
import android.view.ViewConfiguration
import android.widget.TextView
import android.window.BackEvent

/**
 * These platform methods exist only on recent Android releases, so callers must check the SDK
 * level before calling any of them.
 */
object PlatformApiCompat {
    fun getMaxFlingVelocity(
        configuration: ViewConfiguration,
        source: Int,
        axis: Int,
        targetSdkVersion: Int,
    ): Int = configuration.getScaledMaximumFlingVelocity(source, axis, targetSdkVersion)

    fun getMinFlingVelocity(
        configuration: ViewConfiguration,
        source: Int,
        axis: Int,
        targetSdkVersion: Int,
    ): Int = configuration.getScaledMinimumFlingVelocity(source, axis, targetSdkVersion)

    fun getBackProgress(backEvent: BackEvent): Float = backEvent.progress

    fun setTextLineHeight(textView: TextView, unit: Int, lineHeight: Float) {
        textView.setLineHeight(unit, lineHeight)
    }

    fun setBackgroundActivityStartMode(options: ActivityOptions, mode: Int) {
        options.setPendingIntentBackgroundActivityStartMode(mode)
    }

    fun getBackSwipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge

    fun getBackTouchX(backEvent: BackEvent): Float = backEvent.touchX

    fun getBackTouchY(backEvent: BackEvent): Float = backEvent.touchY
}
