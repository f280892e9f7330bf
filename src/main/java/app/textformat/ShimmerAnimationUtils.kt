/*
 * Sets up a 500 ms slide in which the shimmer list leaves to the left while the shimmer layout
 * slides in from the right. One Ref.BooleanRef is shared by a ContentSwapObserver and a
 * ShimmerSwapListener, and the listener is added to the set. The caller must still start the set.
 */
package app.textformat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import androidx.recyclerview.widget.RecyclerView
import app.animation.ContentSwapObserver
import app.animation.ShimmerSwapListener
import app.ui.base.BaseDrawerActivity
import com.facebook.shimmer.ShimmerFrameLayout
import kotlin.jvm.internal.Ref

internal fun BaseDrawerActivity<*, *>.startShimmerTransition(
    animatorSet: AnimatorSet,
    shimmerLayout: ShimmerFrameLayout,
    contentList: RecyclerView,
    shimmerList: RecyclerView,
    translationDistance: Float,
    onFinished: () -> Unit
) {
    val loadingState = Ref.BooleanRef()
    // During the transition the shimmer list shows the content list's adapter.
    shimmerList.adapter = contentList.adapter

    // The layout starts translationDistance to the right and ends at 0. The list starts at 0 and
    // ends at -translationDistance.
    shimmerLayout.translationX = translationDistance
    shimmerList.translationX = 0f

    val animateOut = ObjectAnimator.ofFloat(shimmerList, "translationX", -translationDistance).apply {
        duration = 500
    }
    val animateIn = ObjectAnimator.ofFloat(shimmerLayout, "translationX", 0f).apply {
        duration = 500
    }
    animatorSet.playTogether(animateOut, animateIn)

    // The observer is registered with the content adapter only later, by the listener when the
    // animation starts.
    val contentObserver = ContentSwapObserver(loadingState, contentList, shimmerList, shimmerLayout)
    animatorSet.addListener(
        ShimmerSwapListener(
            loadingState = loadingState,
            contentList = contentList,
            contentObserver = contentObserver,
            shimmerList = shimmerList,
            shimmerLayout = shimmerLayout,
            onFinished = onFinished
        )
    )
}
