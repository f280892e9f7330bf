/*
 * Sealed set of ViewState values for the receipt screen. Each subclass carries just the data the
 * view needs for one change: a chosen category, a dialog's preselected values, a warning, or a
 * loaded Receipt.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI

sealed class ReceiptState: ViewState {
    /**
     * This is a plain class, so two SetCategory values with the same text are not equal, unlike
     * the data objects below.
     */
    class SetCategory(val category: String): ReceiptState()
    class SetSubCategory(val subcategory: String): ReceiptState()
    /**
     * Both values are nullable, so the dialog can open with nothing preselected.
     */
    class ShowCategoryDialog(val category: String?, val subcategory: String?): ReceiptState()
    data object CloseCategoryDialog: ReceiptState()
    class ShowWarningDialog(val message: Int): ReceiptState()
    /**
     * The list may be null.
     */
    class CloseWarningDialog(val list: List<ReceiptItemUI>?): ReceiptState()
    class ShowReceipt(val receipt: Receipt): ReceiptState()
    data object ShowLoading: ReceiptState()
    data object HideLoading: ReceiptState()
}
