package cyvino

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Reads the activity's ViewModelStore anew on every invoke.
 */
class ViewModelStoreProvider(
    private val activity: CyviNoActivity
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke() =
        activity.viewModelStore

}
