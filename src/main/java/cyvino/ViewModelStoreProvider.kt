/*
 * Supplies the activity's view-model store, read from the activity again on every call instead of
 * cached.
 */
package cyvino

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity

class ViewModelStoreProvider(
    private val activity: CyviNoActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        activity.viewModelStore

}
