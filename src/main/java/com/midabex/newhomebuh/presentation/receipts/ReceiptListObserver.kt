/*
 * Casts each selected-items list from the view model to QRCodeModel items and hands it to the
 * activity's updateList.
 */
package com.midabex.newhomebuh.presentation.receipts

import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.qr.QRCodeModel

class ReceiptListObserver(private val activity: ReceiptListActivity) : (ArrayList<ListChildModel>?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: ArrayList<ListChildModel>?) {
        activity.updateList(list as ArrayList<QRCodeModel>)
    }
}
