/*
 * Bundles a load state, a private more flag and a LiveData list.
 */
package app.budget.state

import androidx.lifecycle.LiveData
import loading.state.LoadState

data class StateSmsLogAction(
    val stateSMS: LoadState,
    private val isMore: Boolean,
    val smsList: LiveData<*>,
)
