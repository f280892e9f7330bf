/*
 * Puts the creditor names into the dropdown, then restores the selected creditor.
 */
package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.domain.models.credit.NameCreditor

internal class NameCreditorListHandler(private val activity: CreditEditorActivity): (List<NameCreditor>) -> Unit {
    /**
     * The selected creditor comes from getSelectedCreditor, so an id-1 index fallback can also
     * pick it.
     */
    override fun invoke(nameCreditorList: List<NameCreditor>){
        // Установим список кредиторов
        activity.nameCreditorAdapter!!.updateItems(nameCreditorList.map {it.name  })
        // Установим контрагента
        activity.viewModel.getSelectedCreditor()?.let { creditor ->
            activity.nameCreditorAdapter!!.setFilterText(creditor.name)
            // The name is written to both the filter and the text field, and the adapter is then
            // marked as selected.
            activity.binding.nameCreditor.setText(creditor.name)
            activity.nameCreditorAdapter?.setIsSelected(true)
        }
    }
}
