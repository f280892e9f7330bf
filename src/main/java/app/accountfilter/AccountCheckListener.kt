package app.accountfilter

import android.widget.CompoundButton
import databinding.ItemAccountBinding
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel

class AccountCheckListener(
    private val accountAdapter: AccountAdapter,
    private val viewHandler: ItemAccountBinding,
    private val model:  AccountFilterModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, check: Boolean) {

        // In select-all mode, checking a box unchecks every item. It then leaves checked only the
        // box equal to viewHandler.checkBox.
        if (accountAdapter.selectAll && check) {
            accountAdapter.items.forEach { it.isChecked = false }
            accountAdapter.checkBoxes.forEach {
                it.isChecked = viewHandler.checkBox == it
            }
        }

        val item = accountAdapter.items.find { it.id == model.id }
        // Throws if no item in the adapter's full list has the model's id.
        item!!.isChecked = check
    }
}
