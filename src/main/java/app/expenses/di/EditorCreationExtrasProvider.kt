/*
 * Supplies the editor activity's default view model creation extras on demand, as a no-argument
 * function.
 */
package app.expenses.di

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity

class EditorCreationExtrasProvider(
    private val activity: ExpensesEditorActivity
) : Function0<CreationExtras> {
    /**
     * Read on every call, so it returns the activity's extras at that moment, not at construction.
     */
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
