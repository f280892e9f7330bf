/*
 * Feeds a forward-only paged list of journal SMS from SmsJournal, using a page counter kept in the
 * companion object, so every SmsDataSource instance shares one position. loadInitial fetches the
 * current page with loadRecentSms, and loadAfter fetches with loadPage, moving the counter on only
 * when the page is non-empty. Each step publishes a StateSMS through state. Empty or failed loads
 * store what retry() needs to run them again.
 */
package com.midabex.newhomebuh.presentation.smslog.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.backup.SmsJournal
import com.midabex.newhomebuh.domain.models.sms.JournalSMS

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


class SmsDataSource(
    private val smsRepository: SmsJournal
) : PageKeyedDataSource<Int, JournalSMS>() {

    companion object{
        /**
         * Creating a new source does not reset this counter. For example, the initial load reads
         * page 1 and returns next key 1, then the first loadAfter reads loadPage(1) and leaves
         * page at 2.
         */
        var page = 1

        /** Starts the shared page counter over, so the next source loads from the first page. */
        fun clear() {
            page = 1
        }

        fun invalidate() = clear()
    }

    var state: MutableLiveData<StateSMS> = MutableLiveData()
    /**
     * setRetry sets this and retryLoadCallback together, which is why retry() can use !! on the
     * callback.
     */
    private var retryLoadParams: PageKeyedDataSource.LoadParams<Int>? = null
    private var retryLoadCallback: PageKeyedDataSource.LoadCallback<Int, JournalSMS>? = null
    private var retryInitial: (() -> Unit)? = null

    private fun setRetry(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, JournalSMS>) {
        retryLoadCallback = callback
        retryLoadParams = params
    }

    // Publishes the new state on the main thread
    private fun updateState(smsState: StateSMS) {
        CoroutineScope(Dispatchers.Main).launch { state.postValue(smsState) }
    }

    /**
     * Reads the shared page counter rather than params.key.
     */
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, JournalSMS>) {

        updateState(StateSMS.LOADING)

        try {
            val news = smsRepository.loadPage(page)
            // An empty page leaves the callback uncalled and page unchanged, so the list waits
            // until retry() asks for the same page again.
            if (news.isEmpty()) {
                setRetry(params, callback)
                updateState(StateSMS.MORE)
            } else {
                // The prefix increment passes the new value as the next key, so page 1 becomes 2
                // and key 2 goes to the callback.
                callback.onResult(news, ++page)
                updateState(StateSMS.LOADED)
            }
        } catch (ex: Exception) {
            setRetry(params, callback)
            updateState(StateSMS.FAILED)
        }
    }


    /**
     * Left empty because the list only grows forward.
     */
    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, JournalSMS>) {}

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, JournalSMS>) {

        updateState(StateSMS.LOADING)

        try {

            val list = smsRepository.loadRecentSms(page)

            // An empty first page still reaches the callback, so the list gets an initial result
            // and the EMPTY state.
            if (list.isEmpty()) {
                updateState(StateSMS.EMPTY)
                callback.onResult(list, null, page)
            } else {
                callback.onResult(list, null, page)
                updateState(StateSMS.MORE)
            }

        } catch (exception: Exception) {
            // A failed initial load is kept, so retry() repeats it and its callback still gets the list.
            retryInitial = { loadInitial(params, callback) }
            updateState(StateSMS.FAILED)
        }
    }

    /**
     * Does nothing unless the initial load failed or a later load came back empty or failed.
     */
    fun retry() {
        // The field is cleared before the call, so a new failure inside loadInitial can store a
        // fresh retry.
        retryInitial?.let {
            retryInitial = null
            it()
        }
        // Both fields are cleared before loadAfter runs, so that call can store them again if it
        // comes back empty or fails.
        retryLoadParams?.let {
            val callback = retryLoadCallback!!
            retryLoadCallback = null
            retryLoadParams = null
            loadAfter(it, callback)
        }
    }
}
