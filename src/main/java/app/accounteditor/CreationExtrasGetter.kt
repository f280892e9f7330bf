package app.accounteditor

import app.viewmodel.b_2
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity

class CreationExtrasGetter(private val activity: AccountEditorActivity) : () -> b_2 {
    /**
     * Reads the activity's default extras on each call, not at construction.
     */
    override fun invoke(): b_2 {
        return activity.defaultViewModelCreationExtras
    }
}
