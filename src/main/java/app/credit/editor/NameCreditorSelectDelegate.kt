/*
 * Handles a creditor name pick. It selects the name in the view model, drops focus, hides the
 * keyboard, then fills and closes the field.
 */
package app.credit.editor

import app.textformat.ItemViewInflater
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

internal class NameCreditorSelectDelegate(

    private val activity: CreditEditorActivity

): StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {

        activity.viewModel.selectCreditorByName(selectedItem)

        activity.binding.nameCreditor.run {

            clearFocus()
            ItemViewInflater.hideKeyboard(this)
            // This uses the one-argument setText, so filtering may run again; dismissDropDown then
            // closes the list.
            setText(selectedItem)
            dismissDropDown()
        }

        // Nothing is marked when the activity has no adapter.
        activity.nameCreditorAdapter?.setIsSelected(true)

    }
}
