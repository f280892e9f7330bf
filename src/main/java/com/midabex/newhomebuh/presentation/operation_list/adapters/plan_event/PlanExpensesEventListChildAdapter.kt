/*
 * Binds the plan-expense rows inside one date group. The group adapter builds this child adapter
 * from its child list, a currency short name and the currency list, and each bind fills an
 * expense_item view from a PlanExpensesEventListChildModel. Selection is worked out again on every
 * bind from the shared BaseListGroupAdapter.selectedItems, so a recycled holder shows the shared
 * selection rather than its previous item's state. Clicks and long clicks flip isSelected, repaint
 * the row and then report to the delegate. Text fields go through highlightText with filterText,
 * which the group adapter assigns after construction, so parts that match the current search are
 * coloured.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.plan_event

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.e_2
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.work.impl.q_2
import databinding.ExpenseItemBinding
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.presentation.common.BaseListActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter
import utils.AccountFormatter

/**
 * Every holder bind gets the delegate kept here. childList and currencyShort go to
 * BaseListChildAdapter, and getItemCount and onBindViewHolder read the list back from it as
 * dataList.
 */
class PlanExpensesEventListChildAdapter(private val delegate: BaseListChildAdapter.Delegate, childList: List<PlanExpensesEventListChildModel>, currencyShort: String, private val currencyList: List<CurrencyListModel>): BaseListChildAdapter<PlanExpensesEventListChildAdapter.PlanExpensesEventListChildHolder>(childList, currencyShort) {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: PlanExpensesEventListChildHolder, position: Int) {
        holder.bind(dataList[position], delegate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanExpensesEventListChildHolder {
        return PlanExpensesEventListChildHolder(LayoutInflater.from(parent.context).inflate(R.layout.expense_item, parent, false))
    }

    /**
     * It is an inner class so bind can read the adapter's currencyList and filterText directly.
     */
    inner class PlanExpensesEventListChildHolder(view: View) : BaseListChildHolder(view) {

        @SuppressLint("SetTextI18n")
        override fun bind(item: ListChildModel, delegate: Delegate,) {
            val itemView = itemView
            // The cast throws ClassCastException for any other ListChildModel subtype, so this
            // adapter relies on being given only plan-expense children.
            val item = item as PlanExpensesEventListChildModel

            val binding = ExpenseItemBinding.bind(itemView)
            with(binding) {
                val checkBox = multipleCheckBox

                checkBox.isVisible = BaseListActivity.isMultiSelect()

                // Selection is matched by id, so a different instance of the same item still
                // counts as selected.
                item.isSelected = BaseListGroupAdapter.selectedItems.find { it.id == item.id } != null
                changeBackgroundForItem(itemView.context, expenseItemLayout, checkBox, item)

                // The lookup result is converted with toInt before it is used as a drawable
                // resource id.
                val accountImage = AccountFormatter.ACCOUNT_IMAGES_GET(e_2.z(item.accountImagePosition))
                accountIcon.setImageResource(accountImage.toInt())

                accountText.text = itemView.context.highlightText(item.account, filterText)

                // A null or blank note hides the view. A note with text is trimmed before
                // highlighting, so leading spaces do not shift the coloured range.
                if (!item.note.isNullOrBlank()) {
                    noteText.isVisible = true
                    noteText.text = itemView.context.highlightText(item.note.trim(), filterText)
                }
                else noteText.isGone = true

                // If no currency has item.currencyId, currencyShortName is null and formatMoney
                // gets null. The !! below throws if formatMoney returns null.
                val currencyShortName = currencyList.find { it.id == item.currencyId }?.currencyShortName
                val summaText = AccountFormatter.formatMoney(item.money, currencyShortName, itemView.context, item.currencyId)

                moneyText.text = itemView.context.highlightText(summaText!!, filterText)

                // Quantity is shown only above 1, as "<quantity> <unit>" or the bare quantity when
                // there is no unit. A quantity of 1 gives an empty string, which hides the view.
                val quantityText = if (item.quantity > 1) {
                    if (item.unit !== null) "${item.quantity} ${item.unit}"
                    else item.quantity.toString()
                }
                else ""

                if (quantityText.isNotEmpty()) {
                    quantityUnitText.isVisible = true
                    quantityUnitText.text = itemView.context.highlightText(quantityText, filterText)
                }
                else quantityUnitText.isGone = true

                // In multi-select mode a tap toggles selection and repaints before the delegate
                // hears of it. Outside that mode the tap only reaches onClickItem.
                expenseItemLayout.setOnClickListener {
                    if (BaseListActivity.isMultiSelect()) {
                        item.isSelected = !item.isSelected
                        changeBackgroundForItem(itemView.context, binding.expenseItemLayout, binding.multipleCheckBox, item)
                    }
                    delegate.onClickItem(item)
                }
                // A long press always toggles selection and reports onMultiSelect. Returning true
                // consumes the event, so no normal click follows it.
                expenseItemLayout.setOnLongClickListener {
                    item.isSelected = !item.isSelected
                    changeBackgroundForItem(itemView.context, binding.expenseItemLayout, binding.multipleCheckBox, item)
                    delegate.onMultiSelect(item)
                    true
                }

                // Without a parent, only the category is shown and highlighted. With a parent,
                // "parent / child" is built so that each part containing the filter gets its own
                // colouring.
                if (item.categoryParent == null) categoryText.text = itemView.context.highlightText(item.category,
                    filterText)
                else {
                    // There are five branches. An empty filter gives plain text. When both parts
                    // match, each part goes through q_2.n. When only one part matches, its first
                    // occurrence is coloured. When neither matches, the result is plain text.
                    val text = if (filterText.isEmpty()) item.categoryParent + " / " + item.category
                    else if (item.categoryParent.contains(filterText, true) && item.category.contains(filterText, true)) SpannableStringBuilder().append(q_2.n(itemView.context, filterText, item.categoryParent)).append(" / ").append(q_2.n(itemView.context, filterText, item.category))
                    else if (item.categoryParent.contains(filterText, true)) {
                        val highlighted = SpannableString(item.categoryParent)
                        // The match is case-insensitive. For example, parent "Food" with filter
                        // "oo" gives index 1, so the span covers characters 1 to 3.
                        val index = item.categoryParent.indexOf(filterText, ignoreCase = true)
                        if (item.categoryParent.contains(filterText, true)) {
                            highlighted.setSpan(ForegroundColorSpan(itemView.context.getColor(R.color.contains_filter_match)), if (index != -1) index else 0,
                                filterText.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        SpannableStringBuilder().append(highlighted).append(" / ").append(item.category)
                    }
                    else if (item.category.contains(filterText, true)) {
                        // The parent and separator are appended unstyled, then the highlighted
                        // child. For example, "Food / Milk" with filter "mil" colours characters 0
                        // to 3 of "Milk".
                        val builder = SpannableStringBuilder().append(item.categoryParent).append(" / ")
                        val highlighted = SpannableString(item.category)
                        val index = item.category.indexOf(filterText, ignoreCase = true)
                        if (item.category.contains(filterText, true)) {
                            highlighted.setSpan(ForegroundColorSpan(itemView.context.getColor(R.color.contains_filter_match)), if (index != -1) index else 0,
                                filterText.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        builder.append(highlighted)
                    }
                    else item.categoryParent + " / " + item.category

                    categoryText.text = text
                }

                // Checkbox taps are routed through the row's click listener, so both paths share
                // the same toggle-and-notify logic.
                multipleCheckBox.setOnClickListener { binding.expenseItemLayout.performClick() }
            }
        }
    }
}
