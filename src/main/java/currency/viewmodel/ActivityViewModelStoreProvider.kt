package currency.viewmodel

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity

/** Provides the activity’s [ViewModelStore]. */
class ActivityViewModelStoreProvider(
    private val activity: CurrencyEditorActivity,
) : () -> ViewModelStore {

    // -------------------------------------------------------------------------

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
