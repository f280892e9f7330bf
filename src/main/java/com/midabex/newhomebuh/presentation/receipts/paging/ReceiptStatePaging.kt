/*
 * Load outcomes that ReceiptDataSource reports through its state LiveData.
 */
package com.midabex.newhomebuh.presentation.receipts.paging

enum class ReceiptStatePaging {
    LOADING,
    LOADED,
    FAILED,
    MORE,
    EMPTY
}
