/*
 * Adapts the activity into a function that reads its default view model creation extras anew on
 * each call.
 */
package app.accounteditor

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity

class CreationExtrasGetter(private val activity: AccountEditorActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
