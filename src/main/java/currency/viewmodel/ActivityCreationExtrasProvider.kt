package currency.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import kotlin.jvm.functions.Function0

/** Provides the activity’s default view-model creation extras. */
class ActivityCreationExtrasProvider(
    private val activity: CurrencyEditorActivity,
) : Function0<CreationExtras> {

    // -------------------------------------------------------------------------

    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
