package welvaro

import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import kotlin.jvm.internal.Ref

class ScrollToItemRunnable(
    val offset: Ref.FloatRef,
    val activity: ViewReceiptActivity,
    val pos1: Int
) : Runnable {

    /**
     * Targets half the y of child pos1; both scroll values are passed as offsets from the current
     * scroll position.
     */
    override fun run() {
        offset.element =
            (activity.binding.receiptList.getChildAt(pos1)).y / 2

        with(activity.binding.scrollView) {
            u(
                0 - scrollX,
                false,
                offset.element.toInt() - scrollY
            )
        }
    }
}
