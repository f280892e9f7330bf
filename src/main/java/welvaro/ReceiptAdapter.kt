/*
 * Shows receipt items in a RecyclerView and diffs lists with
 * ViewReceiptAdapter.ReceiptItemDiffCallback. Each row is inflated from receipt_item, and its four
 * text views are looked up and packed into a ReceiptItemViews for the holder. lastPosition works
 * as a 1-based count: the row whose position plus one equals it is bound as the last one.
 */
package welvaro

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import app.textformat.ViewFinder
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItem
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptAdapter
import v7.ReceiptItemViews

class ReceiptAdapter(
    private val lastPosition: Int
) : ListAdapter<ReceiptItem, ReceiptItemViewHolder>(ViewReceiptAdapter.ReceiptItemDiffCallback()) {

    override fun onBindViewHolder(holder: ReceiptItemViewHolder, position: Int) {
        val item = getItem(position)
        // With lastPosition 5, only position 4 gets isLast true; a lastPosition of 0 or larger
        // than the item count marks no row.
        holder.bind(item, position, (position + 1) == lastPosition)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReceiptItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.receipt_item, parent, false)
        // Look up each row view in turn; the first missing one is reported.
        var missingId = 2131297601
        val numberText = ViewFinder.findChildViewById(2131297601, view) as TextView?
        if (numberText != null) {
            missingId = 2131297603
            val nameText = ViewFinder.findChildViewById(2131297603, view) as TextView?
            if (nameText != null) {
                missingId = 2131297606
                val quantityText = ViewFinder.findChildViewById(2131297606, view) as TextView?
                if (quantityText != null) {
                    missingId = 2131297607
                    val sumText = ViewFinder.findChildViewById(2131297607, view) as TextView?
                    if (sumText != null) {
                        // The inflated root is cast to LinearLayout, so a layout with another root
                        // type throws ClassCastException here.
                        val layout = view as LinearLayout
                        val views = ReceiptItemViews(0)
                        views.layout = layout
                        views.numberText = numberText
                        views.nameText = nameText
                        views.quantityText = quantityText
                        views.sumText = sumText
                        return ReceiptItemViewHolder(views)
                    }
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the numeric id into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
