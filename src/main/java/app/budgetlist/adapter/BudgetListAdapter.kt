/*
 * Shows budget models in a RecyclerView, keeping the full list in items and the rows actually
 * shown in filteredItems, which drives the item count and binding. The text in filterText narrows
 * the rows through matches and also decides which parts of each row's text are highlighted.
 * setItems merges new data into an active filter result, so filterText should be set before new
 * data arrives. Each bind finds the row's views, bundles them into a BudgetItemHolder for the
 * click listeners, reads selection state from OperationGroupAdapter.sharedChildren, and fills the
 * texts and colours. The query string feeds amount formatting, and setting it rebinds every row.
 */
package app.budgetlist.adapter

import com.midabex.melvevel.R
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.BudgetItemHolder
import app.budget.list.BudgetListItemDelegate
import app.melvevel.ui.DelegatingClickListener
import app.textformat.ItemViewInflater
import app.textformat.TextUiUtils
import app.textformat.ViewFinder
import app.ui.base.BaseDrawerActivity
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import compat.AppUtils
import operationlist.adapter.OperationGroupAdapter
import operationlist.adapter.ChildViewHolder

/**
 * delegate is handed to each row's click and long-click listeners.
 */
class BudgetListAdapter(private val delegate: BudgetListItemDelegate) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * When filterText is blank, setItems makes items and filteredItems the same list object, so a
     * change to one shows in the other.
     */
    internal var items: ArrayList<BudgetListModel> = ArrayList()
    internal var filteredItems: ArrayList<BudgetListModel> = ArrayList()
    /**
     * Read by matches as its default argument and by onBindViewHolder, through holder.adapter, to
     * pick the text to highlight.
     */
    internal var filterText = ""
    /**
     * Passed to AppUtils.formatAmountWithCurrency for each amount, so changing it redraws all
     * rows.
     */
    var query = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Built once with this adapter, and getFilter returns this same instance every time.
     */
    private val filter = BudgetListFilter(this)

    /**
     * With an active filter the shown rows are merged by id instead of replaced. For example,
     * shown ids [1,3] and new ids [1,2,3] where 2 matches and 3 no longer does: 1 is swapped for
     * its new model, 2 is appended giving [1,3,2], then 3 is removed, leaving [1,2].
     */
    fun setItems(newItems: ArrayList<BudgetListModel>) {
        items = newItems
        if (filterText.isNotBlank()) {
            // Drops shown rows whose id no longer exists in the new data.
            filteredItems.removeAll { old -> items.none { it.id == old.id } }
            outer@ for (model in items) {
                for (existing in filteredItems) {
                    if (existing.id == model.id) {
                        if (matches(model))
                            filteredItems[filteredItems.indexOf(existing)] = model
                        else
                            filteredItems.removeAt(filteredItems.indexOf(existing))
                        // Leaves the inner loop right away, because filteredItems was just changed
                        // while it was being iterated.
                        continue@outer
                    }
                }
                // New matching models go to the end, after the rows that were kept.
                if (!filteredItems.contains(model) && matches(model))
                    filteredItems.add(model)
            }
        } else {
            filteredItems = newItems
        }
        notifyDataSetChanged()
    }

    fun getItems(): List<BudgetListModel> = items

    /** Регистронезависимый поиск текста фильтра в полях элемента */
    fun matches(item: BudgetListModel, text: String = filterText): Boolean {
        item.category.contains(text, true).let { if (it) return true }
        if (item.categoryParent != null && item.categoryParent!!.contains(text, true)) return true
        if (item.note != null && item.note!!.contains(text, true)) return true
        item.money.toString().let { if (it.contains(text, true)) return true }
        item.actual.toString().let { if (it.contains(text, true)) return true }
        item.executed.toString().let { if (it.contains(text, true)) return true }
        return false
    }

    /**
     * The count comes from the filtered list, so positions in onBindViewHolder index
     * filteredItems, not items.
     */
    override fun getItemCount() = filteredItems.size

    override fun getFilter(): Filter = filter

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only creates BudgetItemBinder instances.
        val holder = baseHolder as BudgetItemBinder

        val model = filteredItems[position] as BudgetListModel

        val delegate = delegate

        val itemView = holder.itemView
        val adapter = holder.adapter

        // Сообщает об отсутствии обязательного view в разметке элемента
        fun missingView(id: Int): Nothing {
            val resourceName = itemView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Each lookup result is cast to a nullable type, and a missing view throws through
        // missingView. The results of the two lookups at 105 and 108 are discarded; those lines
        // only check that the views are present.
        val factSumText = ViewFinder.findChildView<android.view.View>(R.id.budget_fact_sum, itemView) as TextView? ?: missingView(R.id.budget_fact_sum)
        val mainLayout = itemView as ConstraintLayout
        val categoryTxt = ViewFinder.findChildView<android.view.View>(R.id.budget_category, itemView) as TextView? ?: missingView(R.id.budget_category)
        val execText = ViewFinder.findChildView<android.view.View>(R.id.budget_exec, itemView) as TextView? ?: missingView(R.id.budget_exec)
        ViewFinder.findChildView<android.view.View>(R.id.credit_item_content, itemView) as ConstraintLayout? ?: missingView(R.id.credit_item_content)
        val checkBox = ViewFinder.findChildView<android.view.View>(R.id.credit_item_check, itemView) as AppCompatCheckBox? ?: missingView(R.id.credit_item_check)
        val bottomVariants = ViewFinder.findChildView<android.view.View>(R.id.credit_item_note, itemView) as TextView? ?: missingView(R.id.credit_item_note)
        ViewFinder.findChildView<android.view.View>(R.id.separatorLine, itemView) ?: missingView(R.id.separatorLine)
        val budgetSumText = ViewFinder.findChildView<android.view.View>(R.id.credit_item_money, itemView) as TextView? ?: missingView(R.id.credit_item_money)

        // Gathers the row's views into one object shared by the click listener, the long-click
        // listener and the checkbox listener.
        val holder2 = BudgetItemHolder(
            factSumText,
            mainLayout,
            categoryTxt,
            execText,
            checkBox,
            bottomVariants,
            budgetSumText
        )
        val context = itemView.context

        // The checkbox shows only while multi-select mode is on; recycled rows must have it reset
        // on every bind.
        checkBox.visibility = if (BaseDrawerActivity.isMultiSelect) View.VISIBLE else View.GONE

        // Selection is recomputed on every bind by matching ids against the shared list and
        // written to model.isSelected before applySelection reads the model.
        val sharedList = OperationGroupAdapter.sharedChildren
        var isSelected = false
        for (item in sharedList) {
            if (model.id == item.id) {
                isSelected = true
                break
            }
        }
        model.isSelected = isSelected

        ChildViewHolder.applySelection(
            context,
            mainLayout,
            checkBox,
            model
        )

        // New listeners are made on every bind so they carry the model now shown in this recycled
        // view.
        mainLayout.setOnClickListener(
            BudgetItemClickListener(
                model,
                holder,
                itemView,
                holder2,
                delegate
            )
        )

        mainLayout.setOnLongClickListener(
            BudgetItemLongClickListener(
                model,
                holder,
                itemView,
                holder2,
                delegate
            )
        )

        checkBox.setOnClickListener(
            DelegatingClickListener(
                2,
                holder2
            )
        )

        // Without a parent, only the category is shown and highlighted.
        if (model.categoryParent == null) {
            categoryTxt.text = ChildViewHolder.highlightFilter(itemView.context, model.category, adapter.filterText)
        } else {
            // With a parent the text reads "parent / category": plain when there is no filter,
            // both halves highlighted when both contain it, only the matching half highlighted
            // otherwise, and plain when neither matches.
            categoryTxt.text = when {
                adapter.filterText.isEmpty() -> "${model.categoryParent} / ${model.category}"

                model.categoryParent!!.contains(adapter.filterText, true)
                        && model.category.contains(adapter.filterText, true) -> {


                    SpannableStringBuilder()
                        .append(
                            TextUiUtils.highlightMatches(
                                itemView.context,
                                adapter.filterText,
                                model.categoryParent!!
                            )
                        )
                        .append(" / ")
                        .append(
                            TextUiUtils.highlightMatches(
                                itemView.context,
                                adapter.filterText,
                                model.category
                            )
                        )

                }

                model.categoryParent!!.contains(adapter.filterText, true) -> {
                    val searchText = adapter.filterText
                    val categoryParent = model.categoryParent!!
                    val highlighted = SpannableString(categoryParent)
                    // The first case-insensitive match is coloured. For parent "Food" and filter
                    // "oo", start is 1 and the span covers indices 1 to 3.
                    val start = categoryParent.indexOf(searchText, 0, true)
                    if (categoryParent.contains(searchText, true)) {
                        highlighted.setSpan(
                            ForegroundColorSpan(itemView.context.getColor(R.color.contains_filter_match)),
                            if (start != -1) start else 0,
                            searchText.length + start,
                            33
                        )
                    }
                    SpannableStringBuilder()
                        .append(highlighted)
                        .append(" / ${model.category}")
                }

                // Here only the category holds the filter text, so the parent prefix is appended
                // plain and the highlight goes on the category part.
                model.category.contains(adapter.filterText, true) -> {
                    val builder = SpannableStringBuilder()
                        .append("${model.categoryParent} / ")
                    val searchText = adapter.filterText
                    val category = model.category
                    val highlighted = SpannableString(category)
                    val start = category.indexOf(searchText, 0, true)
                    if (category.contains(searchText, true)) {
                        highlighted.setSpan(
                            ForegroundColorSpan(itemView.context.getColor(R.color.contains_filter_match)),
                            if (start != -1) start else 0,
                            searchText.length + start,
                            33
                        )
                    }
                    builder.append(highlighted)
                }

                else -> "${model.categoryParent} / ${model.category}"
            }
        }

        // Both branches set visibility because row views are reused; a blank note hides the line.
        if (model.note != null && !model.note!!.isBlank()) {
            bottomVariants.visibility = View.VISIBLE
            bottomVariants.text = ChildViewHolder.highlightFilter(itemView.context, model.note!!.trim(), adapter.filterText)
        } else bottomVariants.visibility = View.GONE

        // The amount is formatted with query and the model's currency first; only then is the
        // filter text highlighted in the result.
        val money = AppUtils.formatAmountWithCurrency(model.money, adapter.query, itemView.context, model.currencyId)
        holder2.moneyView.text = ChildViewHolder.highlightFilter(itemView.context, money, adapter.filterText)

        val actual = AppUtils.formatAmountWithCurrency(model.actual, adapter.query, itemView.context, model.currencyId)
        // The executed percentage is shown in parentheses with a percent sign and is highlighted
        // like the amounts, so numeric filter text also lights up here.
        val executed = "(${AppUtils.formatNumberWithDecimals(2, model.executed)}%)"
        factSumText.text    = ChildViewHolder.highlightFilter(itemView.context, actual,   adapter.filterText)
        execText.text = ChildViewHolder.highlightFilter(itemView.context, executed, adapter.filterText)

        // Цвет процента выполнения и фактической суммы зависит от типа бюджета
        val execColor: Int
        // A zero plan with a nonzero actual always uses budget_over. For expenses, above 100 is
        // over and up to 100 is within; for the other type, below 100 is over and 100 or more is
        // within. The else arms run only when executed is NaN, since every comparison with NaN is
        // false; they then fall back to the theme text colour. For example, expenses with plan
        // 1000, actual 1200 and executed 120 give budget_over.
        if (model.money != 0.0 || model.actual == 0.0) {
            if (BudgetListActivity.isExpenses) {
                execColor = when {
                    model.executed > 100.0 -> {
                        // Бюджет превышен
                        context.resources.getColor(R.color.budget_over, null)
                    }
                    model.executed <= 100.0 -> {
                        // В пределах бюджета
                        context.resources.getColor(R.color.budget_within, null)
                    }
                    else -> {
                        // Процент не является числом
                        TypedValue().run {
                            context.theme.resolveAttribute(
                                android.R.attr.textColor,
                                this,
                                true
                            )
                            data
                        }
                    }
                }
            } else {
                execColor = when {
                    model.executed < 100.0 -> {
                        // Ещё не выполнено
                        context.resources.getColor(R.color.budget_over, null)
                    }
                    model.executed >= 100.0 -> {
                        // План выполнен
                        context.resources.getColor(R.color.budget_within, null)
                    }
                    else -> {
                        // Процент не является числом
                        TypedValue().run {
                            context.theme.resolveAttribute(
                                android.R.attr.textColor,
                                this,
                                true
                            )
                            data
                        }
                    }
                }
            }
        } else {
            execColor = context.resources.getColor(R.color.budget_over, null)
        }

        execText.setTextColor(execColor)
        // Repeats the same colour choice, so the actual sum and the percentage always share one
        // colour.
        factSumText.setTextColor( if (model.money != 0.0 || model.actual == 0.0)
        {
            if (BudgetListActivity.isExpenses) {
                when {
                    model.executed > 100.0 -> {
                        context.resources.getColor(R.color.budget_over, null)
                    }
                    model.executed <= 100.0 ->{
                        context.resources.getColor(R.color.budget_within, null)
                    }
                    else -> {
                        TypedValue().run {
                            context.theme.resolveAttribute(
                                android.R.attr.textColor,
                                this,
                                true
                            )
                            data
                        }
                    }
                }
            } else {
                when {
                    model.executed < 100.0 -> {
                        context.resources.getColor(R.color.budget_over, null)
                    }
                    model.executed >= 100.0 ->{
                        context.resources.getColor(R.color.budget_within, null)
                    }
                    else -> {
                        TypedValue().run {
                            context.theme.resolveAttribute(
                                android.R.attr.textColor,
                                this,
                                true
                            )
                            data
                        }
                    }
                }
            }
        } else{
            context.resources.getColor(R.color.budget_over, null)
        })
    }

    /**
     * The adapter passes itself to each holder, which is how onBindViewHolder reaches filterText
     * and query through holder.adapter.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return BudgetItemBinder(this, ItemViewInflater.inflate(parent, R.layout.budget_item))
    }
}
