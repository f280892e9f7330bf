package currency.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.N_2
import androidx.lifecycle.a0_2
import androidx.lifecycle.b_2
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Assisted-inject factory for [CurrencyEditorViewModel]; [owner] and [uri]
 * are supplied at runtime.
 */
class CurrencyEditorViewModelFactory @AssistedInject constructor(
    @Assisted private val owner: SavedStateRegistryOwner,
    @Assisted private val uri: Uri?,
    private val context: Context,
    private val workGroup: CurrencyEditorWorkGroup,
) : b_2(owner) {

    // -------------------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    override fun <T : a0_2> create(
        key: String,
        modelClass: Class<T>,
        handle: N_2,
    ): T {
        // Any other model class fails with IllegalArgumentException. The unchecked cast below
        // holds only because of this check.
        require(modelClass == CurrencyEditorViewModel::class.java)
        // The saved-state handle comes from the framework per request; uri is the runtime value
        // given at assisted creation and may be null.
        return CurrencyEditorViewModel(
            handle,
            uri,
            context,
            workGroup,
        ) as T
    }
}
