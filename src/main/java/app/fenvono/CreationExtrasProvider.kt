/*
 * Supplies the activity's default creation extras, read afresh on each invoke.
 */
package app.fenvono

import androidx.lifecycle.viewmodel.CreationExtras

import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity


class CreationExtrasProvider(private val activity: FenvoNoActivity) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
