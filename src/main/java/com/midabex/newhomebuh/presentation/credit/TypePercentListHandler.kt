package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.domain.models.credit.NameCreditor

/**
 * Тип процентов.
 */
internal class TypePercentListHandler(private val activity: CreditEditorActivity) : (List<NameCreditor>) -> Unit {
    override fun invoke(typePercentList: List<NameCreditor>) {
        // Список типов процентов
        activity.typePercentAdapter!!.updateItems(typePercentList.map { it.name })
        // The percent list is matched against typeRateId; there is no separate percent id.
        activity.viewModel.typeRateId?.let { id ->
            typePercentList
                .firstOrNull { it.id.toLong() == id }   // ищем по полю id
                ?.name                         // берём только имя
                ?.also(activity::initTypePercent) // вызываем метод с параметром
            // Runs whenever typeRateId is set, even when no list entry matched it.
            activity.checkForTypeRate()
        }
    }
}
