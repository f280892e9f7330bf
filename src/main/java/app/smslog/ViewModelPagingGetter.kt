/*
 * Maps an SMS paging data source to its state LiveData; the one shared instance serves as the
 * switchMap function.
 */
package app.smslog

import androidx.lifecycle.LiveData
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSource

internal class ViewModelPagingGetter : (SmsDataSource) -> LiveData<*> {
    override fun invoke(factory: SmsDataSource): LiveData<*> = factory.state
    companion object {
        val instance = ViewModelPagingGetter()
    }
}
