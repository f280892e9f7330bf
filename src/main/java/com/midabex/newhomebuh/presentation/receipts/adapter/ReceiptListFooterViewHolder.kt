package com.midabex.newhomebuh.presentation.receipts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.core.f_2
import androidx.recyclerview.widget.RecyclerView

import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging

/**
 * Footer row at the end of the receipt list; its contents follow the paging state.
 */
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
        // A new binding is made from itemView on every bind.
        val binding = f_2.r(itemView)

        // Based on state, show loading progress or the "Load More" button
        when (state) {
            ReceiptStatePaging.LOADING -> {
                binding.c.visibility = View.GONE
                binding.b.visibility = View.VISIBLE
            }

            ReceiptStatePaging.MORE -> {
                binding.c.visibility = View.VISIBLE
                binding.b.visibility = View.GONE
            }

            else -> {
                binding.c.visibility = View.GONE
                binding.b.visibility = View.GONE
            }
        }
        // Set again on each bind; with a null delegate, taps do nothing.
        binding.c.setOnClickListener { delegate?.loadMore() }
    }
}
