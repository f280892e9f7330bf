package app.common

import android.view.GestureDetector
import android.view.MotionEvent

import kotlin.math.abs

/**
 * A GestureDetector.SimpleOnGestureListener implementation for detecting left/right swipe gestures.
 *
 * @param onSwipeLeft Callback to invoke when a left swipe gesture is detected.
 * @param onSwipeRight Callback to invoke when a right swipe gesture is detected.
 */
class SwipeGestureListener(
    @JvmField val onSwipeLeft: () -> Unit,
    @JvmField val onSwipeRight: () -> Unit
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * MotionEvent coordinates are in pixels, so these thresholds are 100 px and 100 px per second.
     */
    @JvmField
    val minDistance = 100
    @JvmField
    val minVelocity = 100

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A missing e1 counts as a start at 0. Example: e1.x=500, e2.x=300 gives diffX=200.
        val diffX = (e1?.x ?: 0f) - e2.x
        val diffY = (e1?.y ?: 0f) - e2.y

        // Check if the fling is predominantly horizontal and meets the minimum distance and velocity criteria
        if (abs(diffX) > abs(diffY) &&
            abs(diffX) > minDistance &&
            abs(velocityX) > minVelocity) {
            // A positive diffX means the finger moved left.
            if (diffX > 0) {
                onSwipeLeft()
            } else {
                onSwipeRight()
            }
            return true
        }
        return false
    }
}
