/*
 * Pages SMS journal entries into a RecyclerView and adds one footer row after the loaded items.
 * Data rows are counted with super.getItemCount, and the footer is added only when at least one
 * item is loaded and the state is LOADING or MORE. setState checks whether the footer exists
 * before and after the change, then inserts, removes or refreshes that row. The delegate has to be
 * attached before any holders are created, because onCreateViewHolder passes the current mCallback
 * into each one. The selection is kept in a companion list that SmsViewHolder reads on every bind.
 */
package com.midabex.newhomebuh.presentation.smslog.adapter

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS

class SmsLogAdapter:
    PagedListAdapter<JournalSMS, RecyclerView.ViewHolder>(DIFF_CALLBACK)
{

    private var mCallback: Delegate? = null
    /**
     * The state starts as LOADING, so a spinner footer appears as soon as the first items arrive.
     */
    private var state = StateSMS.LOADING

    interface Delegate {
        fun onItemClick(journalSms: JournalSMS)
        fun onLongClick(journalSms: JournalSMS): Boolean
        fun loadMore()
    }

    /**
     * With 0 loaded items there is no footer, whatever the state.
     */
    private fun hasFooter(): Boolean {
        return super.getItemCount() != 0 &&
                (state == StateSMS.LOADING || state == StateSMS.MORE)
    }

    fun attachCallback(delegate: Delegate) {
        this.mCallback = delegate
    }

    /**
     * For example, 20 items with state MORE gives 21 rows.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // In that example positions 0 to 19 are data rows and position 20 is the footer.
        return if (position < super.getItemCount()) DATA_VIEW_TYPE else FOOTER_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == DATA_VIEW_TYPE) {
            val dataHolder = holder as SmsViewHolder
            // The cast needs an item to be loaded at this position; getItem returns null for a
            // placeholder.
            dataHolder.bind(getItem(position) as JournalSMS)
        } else {
            val footerHolder = holder as SmsFooterViewHolder
            footerHolder.bind(state)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            DATA_VIEW_TYPE -> SmsViewHolder.create(parent, mCallback)
            FOOTER_VIEW_TYPE -> SmsFooterViewHolder.create(parent, mCallback)
            else -> throw IllegalArgumentException("unknown view type")
        }
    }

    /**
     * The contents of data are copied into the shared list, and every row is rebound because any
     * row's highlight or checkbox may have changed.
     */
    fun setSelected(data: ArrayList<JournalSMS>) {
        selectedItems.clear()
        selectedItems.addAll(data)
        notifyDataSetChanged()
    }

    fun setState(state: StateSMS) {
        val oldState = this.state
        val oldFooter = hasFooter()
        this.state = state
        val newFooter = hasFooter()

        if (oldFooter != newFooter) {
            // The footer sits at the index equal to the data count, for example position 20 after
            // 20 items.
            if (oldFooter) notifyItemRemoved(super.getItemCount())
            else notifyItemInserted(super.getItemCount())
        } else if (newFooter && oldState != state) {
            // The footer stays in place but shows a different state, so only the last row is
            // rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

    companion object {

        private const val DATA_VIEW_TYPE = 1
        private const val FOOTER_VIEW_TYPE = 2

        /**
         * This list is shared by all adapter instances; rows test membership with contains, which
         * relies on JournalSMS equality.
         */
        var selectedItems = arrayListOf<JournalSMS>()

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<JournalSMS>() {
            override fun areItemsTheSame(oldList: JournalSMS, newList: JournalSMS): Boolean {
                // Items count as the same when their ids match; their contents are compared with
                // equals, so a row is rebound when any compared field changes.
                return oldList.id == newList.id
            }

            override fun areContentsTheSame(oldList: JournalSMS, newList: JournalSMS): Boolean {
                return oldList == newList
            }
        }
    }

}
