/*
 * Tells DiffUtil how the shown and new filter lists differ: items match by equals, and because
 * contents never count as the same, every matched item is reported as changed on each update.
 */
package app.accountfilter

import androidx.recyclerview.widget.DiffUtil
import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel

class AccountDiffCallback(
    private val oldList: List<BaseFilterModel>,
    private val newList: List<BaseFilterModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)  = false
}
