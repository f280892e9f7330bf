/*
 * Adapts the activity into a function returning its view model store, read on each call.
 */
package app.accounteditor

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity

class ViewModelStoreGetter(private val activity: AccountEditorActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
