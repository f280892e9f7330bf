package receipts.ui

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import receipts.data.Receipt
import receipts.data.ReceiptStore

object ReceiptPagingMapper: (ReceiptStore) -> MutableLiveData<PagedList<Receipt>> {

    /**
     * Used with switchMap, so each new store supplies its own page LiveData.
     */
    override fun invoke(store: ReceiptStore): MutableLiveData<PagedList<Receipt>> =
        store.pages()
}
