/*
 * Binds the expense entries of one date group into RecyclerView rows. Each ExpensesListChildModel
 * becomes account, note, amount, quantity, category and period text, with the current filter text
 * highlighted. The adapter passes its Delegate to every holder. bind restores selection from the
 * shared isMultiSelect flag on BaseListActivity and the shared selectedItems on
 * BaseListGroupAdapter, then wires click and long-click handlers that toggle selection and report
 * to the delegate. filterText and currentCurrencyShort are read only while a row binds, so
 * changing them takes effect when rows are bound again.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.expenses

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.e_2
import androidx.core.view.isVisible
import androidx.work.impl.q_2
import databinding.ExpenseItemBinding
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.presentation.common.BaseListActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter
import com.midabex.newhomebuh.presentation.plan.PeriodType
import utils.ACCOUNT_IMAGES_GET
import utils.formatToString

/**
 * childList and currencyShort go straight to BaseListChildAdapter; the rows bound here are read
 * from its dataList.
 */
class ExpensesListChildAdapter(
    private val delegate: Delegate,
    childList: List<ExpensesListChildModel>,
    currencyShort: String
) : BaseListChildAdapter<ExpensesListChildAdapter.ExpensesListChildHolder>(childList, currencyShort) {

    override fun getItemCount(): Int = dataList.size

    /**
     * Only ExpensesListChildModel items are bound. For any other type the delegate's errorTypeCast
     * is called and an error is logged, and nothing is bound for that row.
     */
    override fun onBindViewHolder(holder: ExpensesListChildHolder, position: Int) {
        val item = dataList[position]
        when (item) {
            is ExpensesListChildModel -> holder.bind(item, delegate)
            else -> {
                delegate.errorTypeCast()
                Log.e("ExpenListChildAdapter", "Unknown item type at position $position")
            }
        }
    }

    /**
     * The row is inflated without attaching it to the parent, because RecyclerView attaches it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpensesListChildHolder =
        ExpensesListChildHolder(LayoutInflater.from(parent.context).inflate(R.layout.expense_item, parent, false))

    /**
     * Declared inner so that bind can read the adapter's filterText and currentCurrencyShort.
     */
    inner class ExpensesListChildHolder(view: View) : BaseListChildAdapter<ExpensesListChildAdapter.ExpensesListChildHolder>.
    BaseListChildHolder(view) {

        @SuppressLint("SetTextI18n")
        override fun bind(item: ListChildModel, delegate: Delegate) {
            with(itemView) {
                // This cast throws if another ListChildModel subtype arrives; onBindViewHolder
                // passes only ExpensesListChildModel.
                item as ExpensesListChildModel
                val binding = ExpenseItemBinding.bind(this)

                val selectCheckBox = binding.multipleCheckBox
                selectCheckBox.isVisible = BaseListActivity.isMultiSelect

                // Selection is recomputed from the shared selectedItems on every bind, because
                // holders are recycled and the item's own flag can be stale. Matching is by id, so
                // a different object with the same id counts as selected.
                item.isSelected = BaseListGroupAdapter.selectedItems.firstOrNull { item.id == it.id } != null

                // This must run after isSelected is refreshed, so that the background and checkbox
                // show the current state.
                changeBackgroundForItem(context, binding.expenseItemLayout, selectCheckBox, item)

                // Avatar
                val accountImagePosition = ACCOUNT_IMAGES_GET(e_2.z(item.accountImagePosition))
                // The image resource id comes from the item's stored image position, passed
                // through e_2.z and ACCOUNT_IMAGES_GET.
                binding.accountImage.setImageResource(accountImagePosition)

                // Header section
                binding.accountText.text = context.highlightText(item.account, filterText)

                // A null or blank note hides noteText. Otherwise the note is trimmed first, so
                // highlight positions refer to the trimmed text.
                if (!item.note.isNullOrBlank()) {
                    binding.noteText.apply {
                        isVisible = true
                        text = context.highlightText(item.note.trim(), filterText)
                    }
                } else {
                    binding.noteText.isVisible = false
                }

                // Body section
                // Money
                val moneyValue = item.money.formatToString(
                    currencyShort = currentCurrencyShort,
                    context = context,
                    currencyId = item.currencyId
                )

                // The non-null assertion throws if formatToString returns null.
                binding.moneyText.text = context.highlightText(moneyValue!!, filterText)

                // Quintity
                val quintity =
                    if (item.quantity.mod(1.0) == 0.0) item.quantity.toInt().toString().replace(".", ",") else
                        item.quantity.toString().replace(".", ",")
                // quintity drops the fraction of whole numbers and swaps the decimal point for a
                // comma: 3.0 gives "3" and 2.5 gives "2,5".
                var stringFull: String = quintity
                // With a unit, the text is "quantity unit" and is always shown, so 1.0 with "kg"
                // gives "1 kg". Without a unit, it is shown only when the quantity is not exactly
                // 1: 2.0 gives "2", while 1.0 hides the view.
                item.unit?.let {
                    binding.quantityText.apply {
                        isVisible = true
                        stringFull = "$quintity ${item.unit}"
                    }

                } ?: if (item.quantity < 1.0 || item.quantity > 1.0) {
                    binding.quantityText.isVisible = true
                } else {
                    binding.quantityText.isVisible = false
                    // Clearing stringFull makes the highlight step below skip this row, so
                    // quantityText keeps whatever text it last had while it is hidden.
                    stringFull = ""
                }

                // Highlight
                if (stringFull.isNotEmpty()) binding.quantityText.text = context.highlightText(
                    stringFull,
                    filterText
                )

                // Click handler
                binding.expenseItemLayout.setOnClickListener {
                    // In multi-select mode a tap toggles selection and redraws before the delegate
                    // is told. Outside that mode, only onClickItem fires.
                    if (BaseListActivity.isMultiSelect) {
                        item.isSelected = !item.isSelected
                        changeBackgroundForItem(context, binding.expenseItemLayout, binding.multipleCheckBox, item)
                    }
                    delegate.onClickItem(item)
                }
                // A long press toggles selection whatever the mode. Returning true consumes the
                // event, so no click follows.
                binding.expenseItemLayout.setOnLongClickListener {
                    item.isSelected = !item.isSelected
                    changeBackgroundForItem(context, binding.expenseItemLayout, binding.multipleCheckBox, item)
                    delegate.onMultiSelect(item)
                    true
                }
                // The checkbox forwards to the row's click, so both go through the same toggle
                // path.
                selectCheckBox.setOnClickListener { binding.expenseItemLayout.performClick() }

                // Bottom section
                // Category / SubCategory
                if (item.categoryParent == null) {
                    binding.categoryText.text = context.highlightText(item.category, filterText)
                } else {
                    // The branches are chosen by where the filter matches. An empty filter gives
                    // plain "Parent / Child". A match in both parts passes each part to q_2.n. A
                    // match only in the parent colours that match. A match only in the child
                    // colours that match. No match gives plain text. Example: parent "Food", child
                    // "Bread", filter "oo" gives "Food / Bread" with characters 1 to 3 of "Food"
                    // coloured.
                    val categoryName = if (filterText.isEmpty()) {
                        "${item.categoryParent}$CATEGORY_AND_SUBCATEGORY_SEPARATOR${item.category}"
                    } else if (item.categoryParent.contains(filterText, true) && item.category.contains(
                            filterText, true
                        )
                    ) {
                        // Highlight filtered text in categoryName
                        SpannableStringBuilder().apply {
                            append(
                                q_2.n(
                                    context, filterText, item.categoryParent!!
                                )
                            )
                            append(CATEGORY_AND_SUBCATEGORY_SEPARATOR)
                            append(
                                q_2.n(
                                    context, filterText, item.category
                                )
                            )
                        }
                    } else if (item.categoryParent.contains(filterText, true)) {
                        SpannableStringBuilder().apply {
                            val spannedCat = SpannableString(item.categoryParent).apply {
                                val startCategoryParentIndex =
                                    item.categoryParent.indexOf(filterText, 0, true)
                                // The colour covers filterText.length characters from the first
                                // case-insensitive match. For "Groceries" with filter "CER", the
                                // span runs from index 3 to 6. EXCLUSIVE_EXCLUSIVE means text
                                // inserted at either edge is not coloured.
                                if (item.categoryParent.contains(filterText, true)) {
                                    setSpan(
                                        ForegroundColorSpan(
                                            context.getColor(
                                                R.color.selected_filtered_text_color
                                            )
                                        ),
                                        if (startCategoryParentIndex != -1) startCategoryParentIndex else 0,
                                        if (startCategoryParentIndex != -1) startCategoryParentIndex + filterText.length else 0 + filterText.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                            // The parent keeps its span when appended; the child follows as plain
                            // text.
                            append(spannedCat)
                            append(CATEGORY_AND_SUBCATEGORY_SEPARATOR)
                            append(item.category)
                        }
                    } else if (item.category.contains(filterText, true)) {
                        SpannableStringBuilder().apply {
                            // Here the parent is plain and only the child carries the colour span.
                            append(item.categoryParent)
                            append(CATEGORY_AND_SUBCATEGORY_SEPARATOR)
                            val spannedCat = SpannableString(item.category).apply {
                                val startCategoryIndex = item.category.indexOf(filterText, 0, true)
                                if (item.category.contains(filterText, true)) {
                                    setSpan(
                                        ForegroundColorSpan(
                                            context.getColor(
                                                R.color.selected_filtered_text_color
                                            )
                                        ),
                                        if (startCategoryIndex != -1) startCategoryIndex else 0,
                                        if (startCategoryIndex != -1) startCategoryIndex + filterText.length else 0 + filterText.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                            append(spannedCat)
                        }

                    } else "${item.categoryParent}$CATEGORY_AND_SUBCATEGORY_SEPARATOR${item.category}"

                    // categoryName is either a String or a SpannableStringBuilder; both are
                    // CharSequence, which the TextView accepts.
                    binding.categoryText.text = categoryName
                }

                // Period
                item.period?.let {
                    binding.periodText.run {
                        isVisible = true
                        // Period values pick PeriodType entries by position (0, 1, 7, -30, -91,
                        // -365 give entries 0 to 5), and any other value gives entry 6. Reordering
                        // PeriodType changes these labels. A null period hides periodText.
                        val textPeriod = when (item.period) {
                            0 -> context.getString(PeriodType.entries[0].nameResourceId)
                            1 -> context.getString(PeriodType.entries[1].nameResourceId)
                            7 -> context.getString(PeriodType.entries[2].nameResourceId)
                            -30 -> context.getString(PeriodType.entries[3].nameResourceId)
                            -91 -> context.getString(PeriodType.entries[4].nameResourceId)
                            -365 -> context.getString(PeriodType.entries[5].nameResourceId)
                            else -> context.getString(PeriodType.entries[6].nameResourceId)
                        }
                        text = textPeriod
                    }
                } ?: run { binding.periodText.isVisible = false }
            }
        }
    }

    companion object {
        /**
         * The same separator builds both the plain and the spanned category text, so changing it
         * changes both.
         */
        const val CATEGORY_AND_SUBCATEGORY_SEPARATOR = " / "
    }

}
