/*
 * Supplies the activity's default view-model creation extras, read from the activity again on
 * every call.
 */
package cyvino

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity

class CreationExtrasProvider(
    private val activity: CyviNoActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        activity.defaultViewModelCreationExtras

}
