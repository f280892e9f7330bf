package currency.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity

/** Provides the activity’s default view-model creation extras. */
class ActivityCreationExtrasProvider(
    private val activity: CurrencyEditorActivity,
) : () -> CreationExtras {

    // -------------------------------------------------------------------------

    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
