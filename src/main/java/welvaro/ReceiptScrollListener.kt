/*
 * Watches adapter insertions. After any insert, it posts a ScrollToItemRunnable to the items list
 * so the scroll view moves toward a row chosen from the view model's receiptId.
 */
package welvaro

import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import kotlin.jvm.internal.Ref

class ReceiptScrollListener(
    private val activity: ViewReceiptActivity,
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(dx: Int, dy: Int) {
        // A receiptId of 0 targets child 0, and any other value n targets child n - 1, so
        // receiptId 3 targets the third child.
        val firstChildScrollOffset =
            if (activity.viewModel.receiptId == 0) 0 else activity.viewModel.receiptId!! - 1
        // A new holder is passed for the runnable to store the offset it computes.
        val offset = Ref.FloatRef()
        activity.binding.itemsList.post(ScrollToItemRunnable(offset, activity, firstChildScrollOffset))
    }
}
