package expenseadapter

import android.view.View
import operationlist.adapter.ChildViewHolder

/**
 * Holder of one expense row; keeps the adapter whose filter text and currency the row shows.
 */
class ExpensesChildViewHolder(val adapter: ExpensesListAdapter, view: View) : ChildViewHolder(view)
