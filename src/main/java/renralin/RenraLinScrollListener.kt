/*
 * Hides the activity's add button once the list is scrolled down far enough, and shows it again in
 * every other case.
 */
package renralin

import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity

class RenraLinScrollListener(private val activity: RenraLinActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val offset = recyclerView.computeVerticalScrollOffset()

        // Hiding needs all three conditions: an offset of at least 100, a dy of zero or more, and
        // a non-empty list. Any upward scroll shows the button.
        if (offset >= 100 && dy >= 0 && recyclerView.childCount != 0) {
            activity.binding.addButton.hide(true)
        } else {
            activity.binding.addButton.show(true)
        }
    }
}
