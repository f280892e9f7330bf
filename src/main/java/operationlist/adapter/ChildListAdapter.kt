package operationlist.adapter

import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.domain.models.ListChildModel

/**
 * Base adapter for the child items of a group.
 *
 * Holds the children, the short currency name and the current filter text.
 */
@Suppress("UNUSED")
abstract class ChildListAdapter<Holder : ChildViewHolder> constructor(childList: List<ListChildModel>,  currencyShort: String) : RecyclerView.Adapter<Holder>() {
    /**
     * toMutableList makes a new list, so later changes to childList are not seen here.
     */
    val children: List<ListChildModel> = childList.toMutableList()
    val currency: String = currencyShort

    var filterText: String = ""
}
