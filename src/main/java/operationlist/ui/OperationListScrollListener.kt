/*
 * Hides the activity's floating menu or insert button while the list scrolls down away from the
 * top, and shows it again otherwise. showMenuBtn wins over showInsertBtn, and if both flags are
 * false neither button is touched.
 */
package operationlist.ui

import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

class OperationListScrollListener(
    private val activity: OperationListActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // shouldShow is false only when the offset is at least 100, dy is zero or more and the
        // list has children. An offset of 40 keeps the button visible, and so does an offset of
        // 300 with dy of -5.
        val shouldShow = !(recyclerView.computeVerticalScrollOffset() >= 100 && dy >= 0 && recyclerView.childCount != 0)
        if (activity.showMenuBtn) {
            if (shouldShow) {
                val menu = activity.binding.actionMenu
                if (menu.isMenuButtonHidden()) {
                    menu.showMenuButton(true)
                }
            } else {
                activity.binding.actionMenu.hideMenuButton(true)
            }
        } else if (activity.showInsertBtn) {
            if (shouldShow) {
                activity.binding.secondFab.show(true)
            } else {
                activity.binding.secondFab.hide(true)
            }
        }
    }
}
