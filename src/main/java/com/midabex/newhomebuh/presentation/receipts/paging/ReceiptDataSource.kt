/*
 * Loads receipts from the database repository page by page for the paging library and reports each
 * load's outcome through the state LiveData. The page counter and the retry flag live in the
 * companion object, so every instance shares them, and clear() puts the counter back to page 1.
 * When a later load ends without delivering receipts, its params and callback are stored so that
 * retry() can replay it.
 */
package com.midabex.newhomebuh.presentation.receipts.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.backup.DatabaseRepository

class ReceiptDataSource (
    private val databaseRepository: DatabaseRepository
) : PageKeyedDataSource<Int, Any>() {
    /**
     * Every load first posts LOADING, then one of LOADED, MORE, EMPTY or FAILED.
     */
    var state = MutableLiveData<ReceiptStatePaging>()
    /**
     * Set only after a load that did not deliver; null means retry() has nothing to replay.
     */
    private var retryLoadParams: LoadParams<Int>? = null
    private var retryLoadCallback: LoadCallback<Int, Any>? = null

    private fun setRetryParams(retryLoadParams: LoadParams<Int>, retryLoadCallback: LoadCallback<Int, Any>) {
        this.retryLoadParams = retryLoadParams
        this.retryLoadCallback = retryLoadCallback
    }

    /**
     * Loads may run off the main thread, so the value is assigned in a coroutine on the main
     * dispatcher.
     */
    private fun updateState(paging: ReceiptStatePaging) {
        CoroutineScope(Dispatchers.Main).launch {
            state.value = paging
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Any>) {
        updateState(ReceiptStatePaging.LOADING)
        try {
            // Reads the shared page counter, not params.key.
            val listReceipts = databaseRepository.getReceiptsPage(page)
            // An empty page stores the request for retry and reports LOADED without calling the
            // callback.
            if (listReceipts.isEmpty()) {
                setRetryParams(params, callback)
                updateState(ReceiptStatePaging.LOADED)
            } else if (listReceipts.size % 15 <= 0 && listReceipts.size % 15 != 0 || isRetry) {
                // After retry(), a full page of 15 reports MORE and clears the flag. The counter
                // is advanced before it is handed on as the next key: with page 2, onResult gets
                // 3.
                if (listReceipts.size % 15 == 0 && isRetry) {
                    isRetry = false
                    callback.onResult(listReceipts, ++page)
                    updateState(ReceiptStatePaging.MORE)
                } else {
                    callback.onResult(listReceipts, ++page)
                    updateState(ReceiptStatePaging.LOADED)
                }
            } else {
                // Otherwise the request is stored for retry and MORE is reported, and the callback
                // is not called.
                setRetryParams(params, callback)
                updateState(ReceiptStatePaging.MORE)
            }
        } catch (e: Exception) {
            // Any exception from the repository stores the request and reports FAILED.
            setRetryParams(params, callback)
            updateState(ReceiptStatePaging.FAILED)
        }
    }

    /**
     * Receipts are only appended, so nothing is loaded before the first page.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Any>) { }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Any>
    ) {
        updateState(ReceiptStatePaging.LOADING)
        try {
            val listReceipts = databaseRepository.getFirstReceiptsPage(page)
            if (listReceipts.isEmpty()) {
                updateState(ReceiptStatePaging.EMPTY)
                // With no next key, loadAfter is never requested.
                callback.onResult(listReceipts, null, null)
            } else if (listReceipts.size % 15 == 0) {
                // A full page of 15 receipts means more may follow
                callback.onResult(listReceipts, null, page)
                updateState(ReceiptStatePaging.MORE)
                // Clears the flag so that a later loadAfter is not treated as a replay.
                isRetry = false
            } else {
                // A short first page is the only page, and the null next key ends paging.
                callback.onResult(listReceipts, null, null)
                updateState(ReceiptStatePaging.LOADED)
            }
        } catch (e: Exception) {
            // An initial failure stores nothing, so retry() has nothing to replay.
            updateState(ReceiptStatePaging.FAILED)
        }
    }

    /**
     * Does nothing unless loadAfter stored a request. It sets isRetry so that the replay is
     * handled as a retry.
     */
    fun retry() {
        retryLoadParams?.let {
            isRetry = true
            val callback = retryLoadCallback!!
            // Stored params are cleared before the replay, so the replay can store new ones.
            retryLoadParams = null
            retryLoadCallback = null
            loadAfter(it, callback)
        }
    }

    companion object {
        /**
         * Shared by all instances and kept when the source is recreated.
         */
        var page = 1
        private var isRetry = false

        /** Starts the next source from the first page again. */
        fun clear() {
            page = 1
        }
    }
}
