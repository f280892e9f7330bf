/*
 * Binds a list of AccountStartBalance entries to editable rows showing the currency, a starting
 * sum and a date, and reports each edit to AccountEditorDelegate along with the row position. A
 * row shows text the user already typed (moneyString, dateString) and falls back to formatting the
 * stored money and date when those are empty. Each view holder keeps its own two TextWatchers, so
 * a rebind can detach the previous ones before new text is set.
 */
package com.midabex.newhomebuh.presentation.account.adapters

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.textformat.DateFormatter
import app.textformat.ItemViewInflater
import app.textformat.TextUiUtils
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance
import databinding.ItemEditorAccountBinding
import util.AccountFormatter

class AccountEditorAdapter(
    private val delegate: AccountEditorDelegate
) : RecyclerView.Adapter<AccountEditorAdapter.AccountEditorViewHolder>() {

    /**
     * Assigning a list equal to the current one returns without replacing the reference.
     */
    var dataList: List<AccountStartBalance> = ArrayList()
        set(value) {
            if (value == field) return

            field = value
        }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: AccountEditorViewHolder, position: Int) {
        holder.bind(dataList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountEditorViewHolder {
        return AccountEditorViewHolder(
            delegate,
            ItemViewInflater.inflate(parent, R.layout.item_editor_account)
        )
    }

    class AccountEditorViewHolder(private val delegate: AccountEditorDelegate, view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Watchers attached by the last bind, kept only so the next bind can remove them.
         */
        private var sumWatcher: TextWatcher? = null
        private var dateWatcher: TextWatcher? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: AccountStartBalance, position: Int) {

            val viewBinding = ItemEditorAccountBinding.bind(itemView)
            // These removals must come before any setText. Otherwise setting this row's text on a
            // recycled view would fire the old watchers and report a change under the previous
            // item's position.
            sumWatcher?.let { viewBinding.editTextSum.removeTextChangedListener(it) }
            dateWatcher?.let { viewBinding.dateEdit.removeTextChangedListener(it) }
            viewBinding.textViewCurrency.text = item.currency
            TextUiUtils.restrictDigitInput(viewBinding.editTextSum, true)

            // An empty moneyString means this sum has not been edited, so the numeric money is
            // formatted for its currency; a non-empty one is shown exactly as typed.
            viewBinding.editTextSum.setText(
                if (item.moneyString == "")
                    AccountFormatter.formatMoney(
                        itemView.context,
                        item.currencyId,
                        item.money,
                        false
                    )
                else
                    item.moneyString
            )

            viewBinding.editTextSum.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Reports the whole field text, not just the change, with the position
                    // captured when this row was bound.
                    delegate.onMoneyChangedListener(viewBinding.editTextSum.text.toString(), position)
                }
            }.also { sumWatcher = it })

            viewBinding.dateEdit.setText(
                if (item.dateString == "")
                    AccountFormatter.formatDate(itemView.context, item.date)
                else
                    item.dateString
            )

            viewBinding.dateEdit.setOnClickListener {
                val context = itemView.context
                DateFormatter.showDatePicker(context, viewBinding.dateEdit)
            }

            viewBinding.dateEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Unlike the sum watcher, this one reports from onTextChanged, again with the
                    // full text and the bound position.
                    delegate.onDateChangedListener(viewBinding.dateEdit.text.toString(), position)
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }.also { dateWatcher = it })

            // The button opens the same picker as tapping the date field, with dateEdit as the
            // target in both cases.
            viewBinding.imageButton.setOnClickListener {
                val context = itemView.context
                DateFormatter.showDatePicker(context, viewBinding.dateEdit)
            }
        }
    }
    /**
     * Both callbacks receive the field's raw text and the row position; any parsing is left to the
     * implementer.
     */
    interface AccountEditorDelegate {
        fun onDateChangedListener(date: String, position: Int)
        fun onMoneyChangedListener(moneyValue: String, position: Int)
    }
}
