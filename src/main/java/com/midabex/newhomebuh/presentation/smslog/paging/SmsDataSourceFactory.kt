/*
 * Builds a fresh SmsDataSource each time the paging library calls create() and posts it to
 * newsDataSourceLiveData. Observers can then reach the current source to call retry() or watch its
 * state.
 */
package com.midabex.newhomebuh.presentation.smslog.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.backup.SmsJournal
import com.midabex.newhomebuh.domain.models.sms.JournalSMS

import javax.inject.Inject
import javax.inject.Singleton


@Singleton
class SmsDataSourceFactory @Inject constructor(
    private val smsRepository: SmsJournal
) : DataSource.Factory<Int, JournalSMS>() {

    val newsDataSourceLiveData = MutableLiveData<SmsDataSource>()

    override fun create(): DataSource<Int, JournalSMS> {

        val smsSmsDataSource = SmsDataSource(smsRepository)

        // postValue delivers later on the main thread, so observers receive the source after
        // create() has already returned it.
        newsDataSourceLiveData.postValue(smsSmsDataSource)


        return smsSmsDataSource
    }

}
