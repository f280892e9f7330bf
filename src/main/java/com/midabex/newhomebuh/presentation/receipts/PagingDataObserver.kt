/*
 * Function object that casts each incoming paged list to QRCodeModel items, without checking them,
 * and submits it to the activity's list adapter.
 */
package com.midabex.newhomebuh.presentation.receipts

import androidx.paging.PagedList
import com.midabex.newhomebuh.domain.models.qr.QRCodeModel

class PagingDataObserver(private val activity: ReceiptListActivity) : (PagedList<Any>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(pagingData: PagedList<Any>) {
        activity.adapter.submitList(pagingData as PagedList<QRCodeModel>)
    }
}
