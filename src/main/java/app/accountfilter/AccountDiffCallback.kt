package app.accountfilter

import androidx.recyclerview.widget.c_2
import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel

/**
 * Item identity is decided by equals on the models. The contents check answers false for every
 * pair of positions.
 */
class AccountDiffCallback(
    private val oldList: List<BaseFilterModel>,
    private val newList: List<BaseFilterModel>
) : c_2() {

    override fun i() = oldList.size

    override fun h() = newList.size

    override fun a(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun b(oldItemPosition: Int, newItemPosition: Int)  = false
}
