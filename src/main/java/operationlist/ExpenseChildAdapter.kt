/*
 * Binds the expense entries of one date group into entry_row views for a RecyclerView. Each bind
 * casts the item to PlanExpensesEventListChildModel and restores its selection from
 * OperationGroupAdapter.sharedChildren. It then fills the icon, account, note, amount with
 * currency, quantity and category path, highlighting the adapter's filterText in each. It also
 * attaches fresh click and long-click listeners that report to the delegate bridge.
 */
package operationlist

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import compat.AppUtils
import app.ui.binding.EntryRowBinding
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildListAdapter
import operationlist.adapter.ChildViewHolder
import operationlist.adapter.OperationGroupAdapter
import app.textformat.AccountImageMapper
import app.textformat.ItemViewInflater
import app.textformat.TextUiUtils
import app.ui.base.BaseDrawerActivity

internal class ExpenseChildAdapter(
    private val delegate: ChildDelegateBridge,
    childList: List<ListChildModel>,
    currencyShort: String,
    currencyList: List<CurrencyListModel>
) : ChildListAdapter<BudgetItemBinder>(childList, currencyShort) {
    /**
     * Searched by currency id on each bind to get the short name shown with the amount.
     */
    private val currencyList: List<CurrencyListModel>

    init {
        this.currencyList = currencyList
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BudgetItemBinder {
        // Each holder keeps this adapter, so bind reads filterText and currencyList from it.
        return BudgetItemBinder(this, ItemViewInflater.inflate(parent, R.layout.entry_row))
    }

    public override fun onBindViewHolder(holder: BudgetItemBinder, position: Int) {
        // Positions index children directly, and getItemCount returns children.size, so positions
        // stay in range.
        val item = children[position] as ListChildModel
        val itemView = holder.itemView
        val adapter = holder.adapter
        bind(item, holder, itemView, adapter)
    }

    override fun getItemCount(): Int {
        return children.size
    }

    private fun bind(model: ListChildModel, holder: BudgetItemBinder, itemView: View, adapter: ExpenseChildAdapter) {
        model as PlanExpensesEventListChildModel
        val binding = EntryRowBinding.bind(itemView)
        val ctx: Context = itemView.getContext()
        // The checkbox shows only while multi-select mode is on.
        binding.selectCheckBox.visibility = if (BaseDrawerActivity.isMultiSelect) View.VISIBLE else View.GONE

        // Selection is recomputed by id on every bind, so a recycled view never keeps the previous
        // row's state. A model absent from sharedChildren is shown unselected.
        val selectedModel = OperationGroupAdapter.sharedChildren.stream()
            .filter { ch -> ch.id == model.id }
            .findFirst()
            .orElse(null)

        model.isSelected = selectedModel != null
        ChildViewHolder.applySelection(ctx, binding.rootLayout, binding.selectCheckBox, model)

        // getIconResId must return non-null for the mapped account image position, or the !!
        // throws.
        binding.iconImage.setImageResource(
            AppUtils.getIconResId(
                AccountImageMapper.mapPosition(
                    model.accountImagePosition
                )
            )!!
        )
        // The account name goes into titleText, with filter matches highlighted.
        binding.titleText.text =
            ChildViewHolder.highlightFilter(ctx, model.account, adapter.filterText)

        // The trimmed note is shown in amountText; a null or blank note hides that view.
        if (model.note != null && !model.note!!.isBlank()) {
            binding.amountText.visibility = View.VISIBLE
            binding.amountText.text = ChildViewHolder.highlightFilter(
                ctx, model.note!!.trim(),
                adapter.filterText
            )
        } else {
            binding.amountText.visibility = View.GONE
            binding.amountText.text = ""
        }

        // If no currency has the model's id, the short name is null and is passed on to
        // formatAmountWithCurrency as is.
        val currencyShortName = adapter.currencyList.stream()
            .filter { m: CurrencyListModel -> m.id == model.currencyId }
            .findFirst()
            .map<String?> { currency: CurrencyListModel -> currency.currencyShortName }
            .orElse(null)

        // The formatted amount is shown in noteText.
        binding.noteText.text = ChildViewHolder.highlightFilter(
            ctx,
            AppUtils.formatAmountWithCurrency(
                model.money,
                currencyShortName,
                itemView.context,
                model.currencyId
            ),
            adapter.filterText
        )

        // Quantity shows only above 1. For example, 3 with unit "kg" gives "3 kg", 3 with no unit
        // gives "3", and 1 or less gives an empty string, which hides categoryText.
        val quantityUnit = if (model.quantity > 1) {
            binding.categoryText.visibility = View.VISIBLE
            if (model.unit != null) model.quantity.toString() + " " + model.unit else model.quantity.toString()
        } else {
            ""
        }

        if (quantityUnit.length > 0) {
            binding.categoryText.visibility = View.VISIBLE
            binding.categoryText.text = ChildViewHolder.highlightFilter(
                ctx, quantityUnit,
                adapter.filterText
            )
        } else {
            binding.categoryText.visibility = View.GONE
        }

        // New listeners are created on every bind, so they capture this row's current model and
        // binding rather than a recycled row's.
        binding.rootLayout.setOnClickListener(ChildClickListener(model, holder, itemView, binding, delegate))
        binding.rootLayout.setOnLongClickListener(ChildLongClickListener(model, holder, itemView, binding, delegate))
        // A checkbox tap is routed through the row's click listener, so both act the same.
        binding.selectCheckBox.setOnClickListener { binding.rootLayout.performClick() }

        // Top-level entries show only their category. The listeners are set above this early
        // return so these rows still respond to taps.
        if (model.categoryParent == null) {
            binding.subtitleText.text = ChildViewHolder.highlightFilter(
                ctx, model.category,
                adapter.filterText
            )
            return
        }

        // With a non-empty filter, "parent / category" is built with highlights on whichever side
        // matches. For example, filter "food" with parent "Food" and category "Fast food"
        // highlights both parts through TextUiUtils.highlightMatches.
        val highlightedTitle: CharSequence = if (adapter.filterText.length != 0) {
            if (model.categoryParent.contains(adapter.filterText, true) && model.category.contains(
                    adapter.filterText,
                    true
                )
            ) {
                SpannableStringBuilder()
                    .append(
                        TextUiUtils.highlightMatches(
                            ctx,
                            adapter.filterText,
                            model.categoryParent
                        )
                    )
                    .append(" / ")
                    .append(TextUiUtils.highlightMatches(ctx, adapter.filterText, model.category))
            } else if (model.categoryParent.contains(adapter.filterText, true)) {
                // Only the parent matches, so only its first case-insensitive occurrence is
                // coloured with colorFilterFont. For example, "od" in "Food" starts at 2 and spans
                // 2 to 4, and the category stays plain.
                val builder = SpannableStringBuilder()
                val queryP = adapter.filterText
                val textP = model.categoryParent
                val spannableP = SpannableString(textP)
                val startP = textP.indexOf(queryP, 0, true)
                if (textP.contains(queryP, true)) {
                    spannableP.setSpan(
                        ForegroundColorSpan(
                            ctx.getColor(R.color.colorFilterFont)
                        ),
                        if (startP != -1) startP else 0, startP + queryP.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                builder.append(spannableP).append(" / ").append(model.category)
            } else if (model.category.contains(adapter.filterText, true)) {
                // Only the category matches, so the parent stays plain and the first occurrence in
                // the category is coloured.
                val builderC = SpannableStringBuilder().append(model.categoryParent).append(" / ")
                val queryC = adapter.filterText
                val textC = model.category
                val spannableC = SpannableString(textC)
                val startC = textC.indexOf(queryC, 0, true)
                if (textC.contains(queryC, true)) {
                    spannableC.setSpan(
                        ForegroundColorSpan(
                            ctx.getColor(R.color.colorFilterFont)
                        ),
                        if (startC != -1) startC else 0, startC + queryC.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                builderC.append(spannableC)
            } else {
                // The filter matches neither name, so the path is shown without highlights.
                model.categoryParent + " / " + model.category
            }
        } else {
            model.categoryParent + " / " + model.category
        }

        binding.subtitleText.text = highlightedTitle
    }
}
