/*
 * Sets creditBackItemsOf to the work group's items for creditId, or to null without a creditId.
 */
package com.midabex.newhomebuh.presentation.credit.back.list

import renralin.RenraLinViewModel

private suspend fun RenraLinViewModel.loadListByKeyCoroutine() {
    creditBackItemsOf.value = creditId?.let {
        workGroup.loadItems(it)
    }
}
