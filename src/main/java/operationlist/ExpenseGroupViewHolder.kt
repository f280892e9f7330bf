/*
 * Binds a date group header as the base GroupViewHolder does, then always hides income_text_view,
 * so these group headers show no income figure.
 */
package operationlist

import android.view.View
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import operationlist.adapter.GroupViewHolder
import operationlist.adapter.OperationGroupAdapter

internal class ExpenseGroupViewHolder(adapter: OperationGroupAdapter, view: View) :
    GroupViewHolder(adapter, view) {
    override fun bind(item: ListGroupModel, position: Int) {
        super.bind(item, position)
        val income = itemView.findViewById<View>(R.id.income_text_view)
        income.visibility = View.GONE
    }
}
