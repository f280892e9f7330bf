/*
 * Completes the work group's record for the date, then hides the alert.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

import state.HideAlert

internal suspend fun rateUpdateCoroutine(
    viewModel: VelvoRoViewModel,
    date: String
) {
    viewModel.velvoRoWorkGroup.completeRecord(date)
    viewModel.updateState(HideAlert)
}
