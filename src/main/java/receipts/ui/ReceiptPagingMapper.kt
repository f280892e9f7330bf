/*
 * Returns a receipt store's state LiveData. As the switchMap function, it lets state observers
 * follow whichever store is current.
 */
package receipts.ui

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSource as ReceiptStore
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging

object ReceiptPagingMapper: (ReceiptStore) -> MutableLiveData<ReceiptStatePaging> {

    override fun invoke(store: ReceiptStore): MutableLiveData<ReceiptStatePaging> =
        store.state
}
