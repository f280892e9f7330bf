/*
 * Fetches the activity-scoped ReceiptListViewModel through ViewModelProvider with the activity's
 * factory, so repeated calls reuse one instance.
 */
package receipts.ui

import androidx.lifecycle.ViewModelProvider
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity

class ViewModelInitializer(private val activity: ReceiptListActivity): () -> ReceiptListViewModel {
    override fun invoke(): ReceiptListViewModel {
        return ViewModelProvider(activity, activity.viewModelFactory).get(ReceiptListViewModel::class.java)
    }
}
