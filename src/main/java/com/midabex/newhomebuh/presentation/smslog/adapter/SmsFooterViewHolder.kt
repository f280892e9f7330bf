/*
 * Shows the list's trailing footer row: a progress bar while a page is loading, a load-more button
 * when more pages are available, and neither otherwise. create inflates the footer layout with the
 * adapter's delegate, and the adapter then calls bind with its current state; a tap on the button
 * is passed to the delegate's loadMore.
 */
package com.midabex.newhomebuh.presentation.smslog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.presentation.smslog.adapter.SmsLogAdapter.Delegate
import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS

class SmsFooterViewHolder(
    view: View,
    private val mCallback: Delegate?
):
    RecyclerView.ViewHolder(view) {

    /**
     * The views are looked up on every bind; a null or unlisted state falls into the else branch
     * and hides both.
     */
    fun bind(sms: StateSMS?) {
        val progressBar = itemView.findViewById<ProgressBar>(R.id.footer_progress)
        val button = itemView.findViewById<Button>(R.id.footer_load_more)

        when (sms) {
            StateSMS.LOADING -> {
                button.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            StateSMS.MORE -> {
                button.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            else -> {
                button.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }

        // The listener is set whatever the state, even when the button is hidden; with a null
        // delegate a tap does nothing.
        button.setOnClickListener { mCallback?.loadMore() }
    }

    companion object {
        fun create(parent: ViewGroup, delegate: Delegate?): SmsFooterViewHolder {
            // The view is inflated with attachToRoot false because RecyclerView attaches the
            // holder's view itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_sms_log_footer_view, parent, false)
            return SmsFooterViewHolder(view, delegate)
        }
    }

}
