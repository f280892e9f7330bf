/*
 * Updates the period dropdown and redisplays the period whose id matches typePeriodId.
 */
package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.domain.models.credit.NameCreditor

internal class TypePeriodListHandler(private val activity: CreditEditorActivity): (List<NameCreditor>) -> Unit {
    override fun invoke(typePeriodList: List<NameCreditor>) {
        activity.typePeriodAdapter!!.updateItems(typePeriodList.map { it.name })
        // When there is no stored id or no matching item, initTypePeriod is not called.
        activity.viewModel.typePeriodId?.let { id ->
            typePeriodList
                .firstOrNull { it.id.toLong() == id }  // ищем по полю id
                ?.name                                // берём только имя
                ?.also { activity.initTypePeriod(it) }
        }
    }
}
