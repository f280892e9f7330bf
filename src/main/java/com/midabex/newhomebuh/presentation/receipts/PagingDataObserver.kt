package com.midabex.newhomebuh.presentation.receipts

import androidx.paging.PagingData
import com.midabex.newhomebuh.domain.models.ListChildModel

/**
 * Forwards each paging snapshot to the list adapter.
 */
class PagingDataObserver(private val activity: ReceiptListActivity) : (PagingData<ListChildModel>) -> Unit {
    override fun invoke(pagingData: PagingData<ListChildModel>) {
        activity.adapter.submitData(pagingData)
    }
}
