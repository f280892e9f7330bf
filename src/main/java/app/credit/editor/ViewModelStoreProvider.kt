/*
 * Returns the editor activity's view-model store each time it is invoked as a zero-argument
 * function.
 */
package app.credit.editor

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity

internal class ViewModelStoreProvider(

    private val activity: CreditEditorActivity

)  : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
