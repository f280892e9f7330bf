package app.budget.list

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.q0_2
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

class BudgetScrollListener(
    private val activity: BudgetListActivity
) : q0_2() {

    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
        // g(true) runs only when scrolled at least 100px, not moving upward, with children
        // present; every other case calls m(true).
        if (100 <= verticalScrollOffset && dy >= 0 && recyclerView.childCount != 0) {
            activity.binding.addButton.g(true)
        } else {
            activity.binding.addButton.m(true)
        }
    }
}
