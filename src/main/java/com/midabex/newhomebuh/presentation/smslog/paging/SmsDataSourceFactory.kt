package com.midabex.newhomebuh.presentation.smslog.paging

import androidx.lifecycle.D
import androidx.paging.i_2
import androidx.paging.j_2

import javax.inject.Inject
import javax.inject.Singleton

import repository.SmsRepository

@Singleton
class SmsDataSourceFactory @Inject constructor(
    private val smsRepository: SmsRepository
) : i_2<Int, News>() {

    val newsDataSourceLiveData = D<SmsDataSource>()

    /**
     * Each call builds a fresh source, but the page counter carries over between them.
     */
    override fun create(): j_2<Int, News> {

        val smsSmsDataSource = SmsDataSource(smsRepository)

        // Published so observers always hold the source currently in use.
        newsDataSourceLiveData.j(smsSmsDataSource)


        return smsSmsDataSource
    }

}
