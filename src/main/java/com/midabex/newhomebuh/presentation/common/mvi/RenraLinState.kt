/*
 * List view states: delete the selected items, or mark that deletion as finished.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class RenraLinState : ViewState {
    data object DeleteSelectedItems : RenraLinState()

    data object DeleteSelectedItemsFinish : RenraLinState()
}
