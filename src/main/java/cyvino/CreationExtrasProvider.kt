package cyvino

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Returns the activity's default ViewModel creation extras, read anew on every invoke.
 */
class CreationExtrasProvider(
    private val activity: CyviNoActivity
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke() =
        activity.defaultViewModelCreationExtras

}
