/*
 * Handles taps on list items for RenraLinActivity, depending on the class-level multi-select flag
 * on BaseDrawerActivity. Outside multi-select, a tap opens the item through the activity. Inside
 * it, a tap passes the item to the view model's updateSelectedItem. A long-press also turns the
 * flag on.
 */
package renralin

import android.content.ContentUris
import app.ui.base.BaseDrawerActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter

class RenraLinItemClickListener(private val activity: RenraLinActivity): BaseListChildAdapter.Delegate {
    override fun onClickItem(item: ListChildModel) {
        if (!BaseDrawerActivity.isMultiSelect) {
            // The item id is appended to the activity's intent data uri, so a base ending in
            // /items with id 7 gives /items/7. With no intent data, the uri is null and nothing
            // opens.
            val uri = activity.intent.data?.let {
                ContentUris.withAppendedId(it, item.id)
            }

            // Assumes every item in this list is a RenraLinChildModel.
            uri?.let { activity.openInfoElement(it, item as RenraLinChildModel) }
        } else {
            activity.viewModel.updateSelectedItem(item)
        }
    }

    override fun onMultiSelect(item: ListChildModel) {
        // The first long-press switches the flag on, so later plain taps select items instead of
        // opening them.
        if (!BaseDrawerActivity.isMultiSelect) BaseDrawerActivity.isMultiSelect = true

        activity.viewModel.updateSelectedItem(item)
    }

    override fun errorTypeCast() = Unit
}
