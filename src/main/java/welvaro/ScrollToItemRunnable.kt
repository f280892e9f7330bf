/*
 * Smooth-scrolls the scroll view to x 0 and to a y of half the top of the items list's child at
 * pos1. Both deltas subtract the current scroll position, so a child at y 800 with scrollY 100
 * scrolls by 300.
 */
package welvaro

import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import kotlin.jvm.internal.Ref

class ScrollToItemRunnable(
    val offset: Ref.FloatRef,
    val activity: ViewReceiptActivity,
    val pos1: Int
) : Runnable {

    override fun run() {
        offset.element =
            (activity.binding.itemsList.getChildAt(pos1)).y / 2

        with(activity.binding.scrollView) {
            smoothScrollBy(
                0 - scrollX,
                offset.element.toInt() - scrollY
            )
        }
    }
}
