package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import kotlin.jvm.internal.Ref

/**
 * AnimatorListener that shows the shimmer in place of the content list during the transition
 * and restores the content list when the transition is cancelled.
 */
internal class ShimmerSwapListener(
    private val loadingState: Ref.BooleanRef,
    private val contentList: RecyclerView,
    private val contentObserver: ContentSwapObserver,
    private val shimmerList: RecyclerView,
    private val shimmerLayout: ShimmerFrameLayout,
    private val onFinished: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        // Reset so the content observer swaps back on its next call for this transition.
        loadingState.element = false
        contentList.visibility = View.GONE
        contentList.adapter?.registerAdapterDataObserver(contentObserver)
        shimmerList.visibility = View.VISIBLE
        shimmerLayout.visibility = View.VISIBLE
        // Starts the shimmer only if it is not running and the drawable is attached
        shimmerLayout.startShimmer()
    }

    /**
     * Only reports completion; the content list stays hidden until ContentSwapObserver brings it
     * back.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        onFinished()
    }

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        loadingState.element = false
        shimmerList.visibility = View.GONE
        // Drops the content adapter that startShimmerTransition lent to the shimmer list.
        shimmerList.adapter = null
        shimmerLayout.visibility = View.GONE
        shimmerLayout.stopShimmer()
        // Zeroed so a cancelled slide leaves no offset for the next transition.
        shimmerList.translationX = 0f
        shimmerLayout.translationX = 0f
        contentList.visibility = View.VISIBLE
    }
}
