/*
 * Shows a paged list of QRCodeModel receipts with an optional footer row after the data rows.
 * Whether the footer shows depends on the paging state held in `state`. getItemCount,
 * getItemViewType and setState all treat super.getItemCount() as the data count and the position
 * just past it as the footer. The selection lives in the companion list selectedItems, which every
 * adapter instance shares and ReceiptListViewHolder reads during bind. The delegate is handed to
 * each view holder when it is created, so attachDelegate must run before the first holders are
 * made.
 */
package com.midabex.newhomebuh.presentation.receipts.adapter

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.midabex.newhomebuh.domain.models.qr.QRCodeModel
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging

class ReceiptListAdapter :
    PagedListAdapter<QRCodeModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    private var delegate: Delegate? = null
    private var state: ReceiptStatePaging = ReceiptStatePaging.LOADING

    companion object {
        private const val DATA_VIEW_TYPE = 1
        private const val FOOTER_VIEW_TYPE = 2
        /**
         * Replaced only through setSelected; holders test membership with contains, which relies
         * on QRCodeModel equality.
         */
        var selectedItems = ArrayList<QRCodeModel>()
        // DiffUtil callback for comparing items
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<QRCodeModel>() {
            override fun areItemsTheSame(
                oldItem: QRCodeModel,
                newItem: QRCodeModel
            ): Boolean {
                // Matching ids mark the same receipt, so DiffUtil can move or update its row
                // instead of removing and inserting it.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: QRCodeModel,
                newItem: QRCodeModel
            ): Boolean {
                // Uses QRCodeModel's equals, so any field change rebinds the row.
                return oldItem == newItem
            }
        }
    }



    interface Delegate {
        fun onItemClick(receipt: QRCodeModel)
        fun loadMore()

        fun onLongClick(receipt: QRCodeModel)
    }

    private fun hasFooter(): Boolean {
        // An empty list never gets a footer, even while loading; a footer appears only with at
        // least one data row in LOADING or MORE.
        return super.getItemCount() != 0 && (state == ReceiptStatePaging.LOADING || state == ReceiptStatePaging.MORE)
    }

    fun attachDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With 20 data rows and a footer, positions 0 to 19 are data and position 20 is the
            // footer.
            position >= super.getItemCount() -> FOOTER_VIEW_TYPE
            else -> DATA_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            DATA_VIEW_TYPE -> (holder as ReceiptListViewHolder).bind(getItem(position) as QRCodeModel)
            else -> (holder as ReceiptListFooterViewHolder).bind(state)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The holder keeps the delegate it gets here; a later attachDelegate call does not
            // reach holders that already exist.
            DATA_VIEW_TYPE -> ReceiptListViewHolder.create(parent, delegate)
            FOOTER_VIEW_TYPE -> ReceiptListFooterViewHolder.create(parent, delegate)
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }


    fun setSelected(receiptList: java.util.ArrayList<QRCodeModel>) {
        selectedItems.clear()
        selectedItems.addAll(receiptList)
        notifyDataSetChanged()
    }
    /**
     * Footer presence is read before and after the state change so the right notification is sent
     * instead of a full refresh.
     */
    fun setState(state: ReceiptStatePaging) {
        val previousState = this.state
        val hadFooter = hasFooter()
        this.state = state
        val hasFooter = hasFooter()
        if (hadFooter != hasFooter) {
            if (hadFooter) {
                // The footer always sits at the data count, so 20 data rows means position 20 is
                // removed or inserted.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasFooter && previousState != state) {
            // The footer stays but its content changes, for example from LOADING to MORE with 20
            // rows, which rebinds position 20.
            notifyItemChanged(itemCount - 1)
        }
    }

}
