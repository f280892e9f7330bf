/*
 * Hides the insert button while the list is scrolled down past a small offset, and shows it
 * otherwise.
 */
package app.budget.list

import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

class BudgetScrollListener(
    private val activity: BudgetListActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
        // For example, offset 250 with dy 5 hides the button, while offset 50, an upward scroll
        // (dy below 0) or a list with no children shows it.
        if (100 <= verticalScrollOffset && dy >= 0 && recyclerView.childCount != 0) {
            activity.binding.insertBtn.hide(true)
        } else {
            activity.binding.insertBtn.show(true)
        }
    }
}
