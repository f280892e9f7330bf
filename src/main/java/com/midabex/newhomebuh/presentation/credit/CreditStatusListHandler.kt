/*
 * Fills the status dropdown with names whenever the list changes, then shows the status matching
 * the stored creditStatusId.
 */
package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.domain.models.credit.NameCreditor

/**
 * Установка списка доступных статусов.
 */
internal class CreditStatusListHandler(private val activity: CreditEditorActivity): (List<NameCreditor>) -> Unit {
    override fun invoke(creditStatusList: List<NameCreditor>) {
        // creditStatusAdapter must exist before the first list arrives, or !! throws.
        activity.creditStatusAdapter!!.updateItems(creditStatusList.map { it.name })
        // If no item has that id, the view stays unchanged.
        activity.viewModel.creditStatusId?.let { id ->
            creditStatusList
                .firstOrNull { it.id.toLong() == id }  // ищем по полю id
                ?.name                                // берём только имя
                ?.also { activity.initCreditStatus(it) }
        }
    }
}
