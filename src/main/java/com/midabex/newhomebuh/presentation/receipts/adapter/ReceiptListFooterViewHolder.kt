/*
 * Inflates the list's footer row and, on each bind, shows a progress bar for LOADING, a load-more
 * button for MORE, and neither for any other state. Tapping the button calls the delegate's
 * loadMore. The adapter reuses this one holder as the state changes, so bind sets the visibility
 * of both views every time.
 */
package com.midabex.newhomebuh.presentation.receipts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging

class ReceiptListFooterViewHolder(view: View, private val delegate: ReceiptListAdapter.Delegate?) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup, delegate: ReceiptListAdapter.Delegate?): ReceiptListFooterViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.holder_ad_footer, parent, false)

            return ReceiptListFooterViewHolder(view, delegate)
        }
    }

    fun bind(state: ReceiptStatePaging) {
        val progressBar = itemView.findViewById<View>(R.id.footer_progress)
        val loadMoreButton = itemView.findViewById<View>(R.id.footer_load_more)

        // Based on state, show loading progress or the "Load More" button
        when (state) {
            ReceiptStatePaging.LOADING -> {
                loadMoreButton.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }

            ReceiptStatePaging.MORE -> {
                loadMoreButton.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }

            else -> {
                loadMoreButton.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }
        // The listener is set again on every bind; with a null delegate the tap does nothing.
        loadMoreButton.setOnClickListener { delegate?.loadMore() }
    }
}
