package finder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Views of group_item.xml that a group row binds: its date, expand icon, header and summary.
 */
class GroupItemBinding(
    val tvDate: TextView,
    val expandIcon: ImageView,
    val headerLayout: FrameLayout,
    val summaryLayout: View,
    val summaryText: TextView,
) {
    /**
     * The header, whose click expands or collapses the group.
     */
    val container: View
        get() = headerLayout
}
