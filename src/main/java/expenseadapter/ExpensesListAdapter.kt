/*
 * Binds expense entries into entry_row rows inside one date group of the operation list. Each bind
 * reads the shared selection set, the multi-select flag, and the owning adapter's filterText and
 * currency through the view holder, so a row redraws correctly when any of these change. Matching
 * parts of the account, note, amount, quantity and category texts are coloured through
 * ChildViewHolder.highlightFilter, TextUiUtils.highlightMatches or a ForegroundColorSpan. Clicks
 * and long clicks go to ItemClickListener and ItemLongClickListener, which report to the given
 * ChildDelegateBridge.
 */
package expenseadapter

import com.midabex.melvevel.R
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.RecyclerView
import app.listeners.RepeatPeriod
import app.textformat.AccountImageMapper
import app.textformat.TextUiUtils
import app.textformat.ItemViewInflater
import util.AccountFormatter
import app.ui.base.BaseDrawerActivity
import app.ui.binding.EntryRowBinding
import compat.AppUtils
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildListAdapter
import operationlist.adapter.ChildViewHolder
import operationlist.adapter.OperationGroupAdapter

class ExpensesListAdapter(delegate: ChildDelegateBridge, childList: List<ListChildModel>,  currencyShort: String) : ChildListAdapter<ExpensesChildViewHolder>(childList,  currencyShort) {
    /**
     * Passed to every row's click listeners, and told when an item is not an
     * ExpensesListChildModel.
     */
    private val delegate: ChildDelegateBridge = delegate

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onBindViewHolder(holder: ExpensesChildViewHolder, position: Int) {
        val holder = holder as ExpensesChildViewHolder
        val item: ListChildModel = children[position]
        if (item is ExpensesListChildModel) {
            val b = EntryRowBinding.bind(holder.itemView)
            b.apply {
                selectCheckBox.visibility =
                    if (BaseDrawerActivity.Companion.isMultiSelect) View.VISIBLE else View.GONE
                // Selection is recomputed by id from OperationGroupAdapter.sharedChildren on every
                // bind and written back into the item, so a recycled row or a fresh item copy
                // shows the same state as the shared selection.
                val isContainedIn =
                    OperationGroupAdapter.sharedChildren.any { x: ListChildModel ->
                        item.id == x.id
                    }
                item.isSelected = (isContainedIn)
                ChildViewHolder.applySelection(
                    holder.itemView.context,
                    rootLayout,
                    selectCheckBox,
                    item
                )

                iconImage.setImageResource(
                    AccountFormatter.ACCOUNT_IMAGES_GET(
                        AccountImageMapper.toImageKey(item.accountImagePosition)
                    )
                )
                titleText.text = ChildViewHolder.highlightFilter(
                    holder.itemView.context,
                    item.account,
                    holder.adapter.filterText
                )
                // Only a non-blank note is shown, trimmed; otherwise amountText is hidden.
                if(item.note != null && item.note.isNotBlank()) {
                    amountText.visibility = View.VISIBLE
                    val note = item.note.trim()
                    amountText.text = ChildViewHolder.highlightFilter(holder.itemView.context, note, holder.adapter.filterText)
                } else {
                    amountText.visibility = View.GONE
                }
                var moneyString = AppUtils.formatAmountWithCurrency(item.money.toDouble(), holder.adapter.currency, holder.itemView.context, item.currencyId)
                noteText.text = ChildViewHolder.highlightFilter(holder.itemView.context, moneyString, holder.adapter.filterText)
                with(item){
                    // Whole quantities lose their fraction and the decimal point becomes a comma:
                    // 2.0 gives "2" and 1.5 gives "1,5".
                    var unitStr = (if(quantity %1 == 0.0) quantity.toInt() else quantity).toString().replace(".",",")
                    // With a unit, the text is shown with the unit appended, e.g. "2 kg". Without
                    // a unit, it is shown only when the quantity is not exactly 1, so a plain
                    // quantity of 1 hides the view.
                    if(unit != null) {
                        unitStr += " $unit"
                        categoryText.visibility = View.VISIBLE
                    }
                    else if(quantity < 1 || quantity > 1) {
                        categoryText.visibility = View.VISIBLE
                    } else {
                        unitStr = ""
                        categoryText.visibility = View.GONE
                    }
                    // Only non-empty text is written; a hidden view keeps whatever text it had
                    // before.
                    if (unitStr.isNotEmpty()) {
                        categoryText.text = ChildViewHolder.highlightFilter(
                            holder.itemView.context,
                            unitStr,
                            holder.adapter.filterText
                        )
                    }
                }
                // A tap on the checkbox is routed to the row, so both taps go through
                // ItemClickListener.
                selectCheckBox.setOnClickListener { rootLayout.performClick() }
                rootLayout.setOnClickListener(ItemClickListener(item, holder, holder.itemView, b, delegate ))
                rootLayout.setOnLongClickListener(ItemLongClickListener(item, holder, holder.itemView, b, delegate ))
                // This local value shadows the binding's categoryText view from here on and holds
                // the subtitle. The subtitle is either the category alone or "parent / category",
                // with the filter text highlighted in whichever part contains it.
                val categoryText = if(item.categoryParent == null) {
                    ChildViewHolder.highlightFilter(holder.itemView.context, item.category, holder.adapter.filterText)
                } else {
                    // With no filter, the combined subtitle is plain text with no highlighting.
                    if(holder.adapter.filterText.isEmpty()){
                        item.categoryParent + " / " + item.category
                    } else {
                        // When both parts contain the filter, TextUiUtils.highlightMatches
                        // highlights each of them. The next two branches colour only the first
                        // occurrence in the single part that matches.
                        if(item.categoryParent.contains(holder.adapter.filterText, true) && item.category.contains(holder.adapter.filterText, true)){
                            val categoryts = SpannableStringBuilder()
                                .append(TextUiUtils.highlightMatches(holder.itemView.context, holder.adapter.filterText, item.categoryParent))
                                .append(" / ")
                                .append(TextUiUtils.highlightMatches(holder.itemView.context, holder.adapter.filterText, item.category))
                            categoryts
                        } else if(item.categoryParent.contains(holder.adapter.filterText, true)) {
                            val categoryts = SpannableStringBuilder()
                            val filterText = holder.adapter.filterText
                            val parentText = SpannableString(item.categoryParent)
                            // contains already holds in this branch, so start is the index of the
                            // first case-insensitive match. For parent "Food" and filter "oo", the
                            // span covers indices 1 to 3.
                            val start = item.categoryParent.indexOf(filterText, ignoreCase = true)
                            if (item.categoryParent.contains(filterText, true)) {
                                parentText.setSpan(
                                    ForegroundColorSpan(holder.itemView.context.getColor(R.color.contains_filter_match)),
                                    if (start != -1) start else 0,
                                    filterText.length + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            categoryts
                                .append(parentText)
                                .append(" / ")
                                .append(item.category)
                            categoryts
                        } else if(item.category.contains(holder.adapter.filterText, true)) {
                            val categoryts = SpannableStringBuilder()
                                .append(item.categoryParent)
                                .append(" / ")
                            val filterText = holder.adapter.filterText
                            val categorySpan = SpannableString(item.category)
                            // The same first-occurrence colouring as above, applied to the
                            // category after the plain parent prefix.
                            val start = item.category.indexOf(filterText, ignoreCase = true)
                            if (item.category.contains(filterText, true)) {
                                categorySpan.setSpan(
                                    ForegroundColorSpan(holder.itemView.context.getColor(R.color.contains_filter_match)),
                                    if (start != -1) start else 0,
                                    filterText.length + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            categoryts.append(categorySpan)
                            categoryts
                        } else item.categoryParent + " / " + item.category
                    }
                }
                subtitleText.text = categoryText
                // A null period hides dateText.
                if (item.period == null) dateText.visibility = View.GONE
                item.period?.let {
                    dateText.visibility = View.VISIBLE
                    // Period values map to positions in RepeatPeriod.entries: 0, 1, 7, -30, -91
                    // and -365 take positions 0 to 5, and any other value takes 6. RepeatPeriod
                    // therefore needs at least seven entries in this order.
                    val index = when (it) {
                        0 -> 0
                        1 -> 1
                        7 -> 2
                        -30 -> 3
                        -91 -> 4
                        -365 -> 5
                        else -> 6
                    }
                    val label = holder.itemView.context.getString(RepeatPeriod.entries[index].labelResId)
                    dateText.text = label
                }
            }
        } else {
            // Rows for other item types are left unbound; the delegate is told and the position is
            // logged.
            delegate.errorTypeCast()
            Log.e("ExpenListChildAdapter", "Unknown item type at position $position")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExpensesChildViewHolder {
        // The holder keeps a reference to this adapter, which is how the bind reads filterText and
        // currency.
        val view = ItemViewInflater.inflate(parent, R.layout.entry_row)
        return ExpensesChildViewHolder(this, view)
    }
}
