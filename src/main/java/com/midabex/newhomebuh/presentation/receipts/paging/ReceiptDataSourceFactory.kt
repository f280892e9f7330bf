/*
 * Builds a new ReceiptDataSource over the injected repository whenever paging asks for one. It
 * posts each source to dataSourceLiveData so that callers can reach the current source's state and
 * retry().
 */
package com.midabex.newhomebuh.presentation.receipts.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import javax.inject.Inject
import javax.inject.Singleton
import app.backup.DatabaseRepository

@Singleton
class ReceiptDataSourceFactory @Inject constructor(
    private val databaseRepository: DatabaseRepository
) : DataSource.Factory<Int, Any>() {
    val dataSourceLiveData = MutableLiveData<ReceiptDataSource>()
    override fun create(): DataSource<Int, Any> {
        val receiptDataSource = ReceiptDataSource(databaseRepository)
        dataSourceLiveData.postValue(receiptDataSource)
        return receiptDataSource
    }
}
