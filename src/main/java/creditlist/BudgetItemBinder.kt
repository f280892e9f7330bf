package creditlist

import android.view.View
import operationlist.adapter.ChildViewHolder

/**
 * Holder of one credit or debt row; keeps the adapter that binds it.
 */
class BudgetItemBinder(val adapter: CreditListAdapter, view: View) : ChildViewHolder(view)
