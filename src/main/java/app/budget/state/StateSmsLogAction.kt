package app.budget.state

import androidx.lifecycle.A_2
import loading.state.LoadState

/**
 * isMore stays private yet still counts in equals, hashCode and toString.
 */
data class StateSmsLogAction(
    val stateSMS: LoadState,
    private val isMore: Boolean,
    val smsList: A_2<*>,
)
