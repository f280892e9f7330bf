package app.budgetlist.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one budget row; keeps its adapter so a bind can read the filter text and currency.
 */
class BudgetItemBinder(val adapter: BudgetListAdapter, view: View) : RecyclerView.ViewHolder(view)
