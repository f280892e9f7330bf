/*
 * Fills the unit adapter with the loaded unit names after a default label, then restores the view
 * model's preselected unit into the filter and the text field.
 */
package com.midabex.newhomebuh.presentation.expenses

import app.model.UnitModel

internal class UnitListLoadedCallback(
    private val activity: ExpensesEditorActivity,
    private val defaultUnitLabel: String
) : (List<UnitModel>) -> Unit {
    override fun invoke(units: List<UnitModel>) {
        // unitAdapter must be set before the units arrive, or !! throws.
        val adapter = activity.unitAdapter!!
        val unitNames: MutableList<String> = units.map { it.unit }.toMutableList()
        // The default label always comes first, so units kg and l become [defaultUnitLabel, kg,
        // l].
        unitNames.add(0, defaultUnitLabel)
        adapter.replaceItems(unitNames)
        val preselected = activity.viewModel.getSelectedUnit()
        if (preselected != null) {
            val text: String = preselected.unit
            // The filter text and the field text both take the preselected name, and keepAllItems
            // is switched on last.
            activity.unitAdapter!!.updateFilterText(text)
            activity.unitTextView?.setText(text as CharSequence)
            activity.unitAdapter?.keepAllItems = true
        }
    }
}
