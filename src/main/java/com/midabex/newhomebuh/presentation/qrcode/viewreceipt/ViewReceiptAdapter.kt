/*
 * Feeds receipt items to a RecyclerView through ListAdapter, which diffs each submitted list
 * against the previous one by id and then by equality. The row whose 1-based number equals
 * selectedItemNumber, fixed at construction, is bound as selected.
 */
package com.midabex.newhomebuh.presentation.qrcode.viewreceipt

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItem

class ViewReceiptAdapter(
    private val selectedItemNumber: Int
) : ListAdapter<ReceiptItem, ReceiptItemViewHolder>(
    ReceiptItemDiffCallback()
) {

    fun updateItems(list: List<ReceiptItem>) =
        submitList(list)

    /**
     * position + 1 turns the 0-based position into the row number, so selectedItemNumber 3
     * highlights position 2.
     */
    override fun onBindViewHolder(holder: ReceiptItemViewHolder, position: Int) =
        holder.bind(getItem(position), position, position + 1 == selectedItemNumber)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReceiptItemViewHolder.from(parent)

    class ReceiptItemDiffCallback : DiffUtil.ItemCallback<ReceiptItem>() {
        // Equal ids mark the same row, so an edited item is updated in place instead of being
        // removed and reinserted.
        override fun areItemsTheSame(oldItem: ReceiptItem, newItem: ReceiptItem) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ReceiptItem, newItem: ReceiptItem) =
            oldItem == newItem
    }

}
