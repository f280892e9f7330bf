/*
 * Supplies the editor activity's view model store on demand, as a no-argument function.
 */
package app.expenses.di

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity

class EditorViewModelStoreProvider(
    private val activity: ExpensesEditorActivity
) : Function0<ViewModelStore> {
    /**
     * Read on every call rather than cached when this object is built.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
