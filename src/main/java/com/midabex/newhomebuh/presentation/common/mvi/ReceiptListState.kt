/*
 * View states for a paged receipt list: adapter updates with a ReceiptStatePaging, loading, loaded
 * and empty indicators, navigation carrying a Bundle, action mode, and opening or closing a delete
 * dialog.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.os.Bundle
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging

sealed class ReceiptListState : ViewState {
   class UpdateAdapterState(val state: ReceiptStatePaging): ReceiptListState()
   data object ShowLoading : ReceiptListState()
   data object ShowLoaded : ReceiptListState()
   data object ShowEmptyList : ReceiptListState()
    class NavigateToViewReceiptActivity(val bundle: Bundle) : ReceiptListState()
    data object ShowActionMode : ReceiptListState()
    data object ShowDeleteDialog : ReceiptListState()
    data object CloseDeleteDialog : ReceiptListState()
}
