/*
 * Supplies the activity's ViewModelStore, reading the property again on each invocation.
 */
package app.currency.exchange

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity

class ExchangeViewModelStoreFunction(private val editorActivity: ExchangeEditorActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return editorActivity.viewModelStore
    }
}
