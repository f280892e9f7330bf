package currency.viewmodel

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import kotlin.jvm.functions.Function0

/** Provides the activity’s [ViewModelStore]. */
class ActivityViewModelStoreProvider(
    private val activity: CurrencyEditorActivity,
) : Function0<ViewModelStore> {

    // -------------------------------------------------------------------------

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
