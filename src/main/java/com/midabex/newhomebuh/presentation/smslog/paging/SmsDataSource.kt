package com.midabex.newhomebuh.presentation.smslog.paging

import androidx.lifecycle.D
import androidx.paging.m_2
import androidx.paging.n_2
import androidx.paging.p_2
import androidx.paging.q_2
import androidx.paging.r_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import repository.SmsRepository

/**
 * The page counter sits in the companion, so every instance shares it and nothing here resets it.
 * A source made by the factory goes on from the page the previous one reached.
 */
class SmsDataSource(
    private val smsRepository: SmsRepository
) : r_2<Int, News>() {

    companion object{
        var page = 1
    }

    var state: D<StateSMS> = D()
    private var retryLoadParams: q_2<Int>? = null
    private var retryLoadCallback: m_2<Int, News>? = null

    private fun setRetry(params: q_2<Int>, callback: m_2<Int, News>) {
        retryLoadCallback = callback
        retryLoadParams = params
    }

    // Publishes the new state on the main thread
    private fun updateState(smsState: StateSMS) {
        CoroutineScope(Dispatchers.Main).launch { state.j(smsState) }
    }

    override fun loadAfter(params: q_2<Int>, callback: m_2<Int, News>) {

        updateState(StateSMS.LOADING)

        try {
            val news = smsRepository.getMoreSms(page = page)
            if (news.isEmpty()) {
                setRetry(params, callback)
                // An empty later page is reported as MORE, not EMPTY, and kept for retry.
                updateState(StateSMS.MORE)
            } else {
                // Hands the next page as the key before advancing, so page 1 loaded gives key 2
                // and leaves page at 2. Empty or failed loads never advance, so a retry asks for
                // the same page again.
                callback.a(news, ++page)
                updateState(StateSMS.LOADED)
            }
        } catch (ex: Exception) {
            setRetry(params, callback)
            updateState(StateSMS.FAILED)
        }
    }


    override fun loadBefore(params: q_2<Int>, callback: m_2<Int, News>) {}

    override fun loadInitial(params: p_2<Int>, callback: n_2<Int, News>) {

        updateState(StateSMS.LOADING)

        try {

            val list = smsRepository.getInitialSms(page = page)

            if (list.isEmpty()) {
                updateState(StateSMS.EMPTY)
                callback.a(list, page)
            } else {
                callback.a(list, page)
                updateState(StateSMS.MORE)
            }

        } catch (exception: Exception) {
            // A failed initial load stores nothing, so retry() cannot repeat it.
            updateState(StateSMS.FAILED)
        }
    }

    /**
     * Does nothing unless a later load came back empty or failed.
     */
    fun retry() {
        retryLoadParams?.let {
            loadAfter(it, retryLoadCallback!!)
            retryLoadCallback = null
            retryLoadParams = null
        }
    }
}
