package app.animation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import kotlin.jvm.internal.Ref

/**
 * AdapterDataObserver that swaps the shimmer list back for the content list the first time it fires.
 */
class ContentSwapObserver(
    private val loadingState: Ref.BooleanRef,
    private val contentList: RecyclerView,
    private val shimmerList: RecyclerView,
    private val shimmerLayout: ShimmerFrameLayout
) : RecyclerView.AdapterDataObserver() {
    /**
     * The flag makes the swap run once per transition; ShimmerSwapListener sets it back to false
     * at start and on cancel.
     */
    override fun onChanged() {
        if (!loadingState.element) {
            loadingState.element = true
            contentList.visibility = View.VISIBLE
            shimmerList.visibility = View.GONE
            // Releases the adapter shared with the content list.
            shimmerList.adapter = null
            shimmerLayout.visibility = View.GONE
            shimmerLayout.stopShimmer()
        }
    }
}
