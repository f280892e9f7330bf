/*
 * Refills the editor's unit adapter with the default unit followed by each unit name. Then it
 * shows the selected unit in the adapter's filter and in the text view.
 */
package com.midabex.newhomebuh.presentation.plan

import app.model.UnitModel

internal class UnitListLambda(
    private val activity: PlanEditorActivity,
    private val defaultUnit: String
) : (List<UnitModel>) -> Unit {
    override fun invoke(unitList: List<UnitModel>) {
        activity.unitAdapter?.run {
            val unitData = ArrayList(unitList.map { it.unit }).toMutableList()
            // The default goes first, so units [kg, l] become [default, kg, l].
            unitData.add(0, defaultUnit)
            replaceItems(unitData)
        }

        val unitId = activity.viewModel.getSelectedUnitId() ?: return

        // A selected id that is not in the list falls back to the default unit. With no selected
        // id, the method returns before any text is set.
        val unitName = unitList
            .find { it.id == unitId } ?.unit ?: defaultUnit

        activity.unitAdapter?.updateFilterText(unitName)
        activity.unitTextView?.setText(unitName)
        activity.unitAdapter?.setKeepAllItems(true)
    }
}
