package operationlist

import android.view.View
import operationlist.adapter.ChildViewHolder

/**
 * Holder of one plan-event child row; keeps the adapter that binds it.
 */
internal class BudgetItemBinder(val adapter: ExpenseChildAdapter, view: View) : ChildViewHolder(view)
