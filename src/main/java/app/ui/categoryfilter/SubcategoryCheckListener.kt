/*
 * Mirrors a subcategory checkbox change into the nested adapter's items and into the first child
 * with the same id across the category adapter's childItems.
 */
package app.ui.categoryfilter

import android.widget.CompoundButton
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel

class SubcategoryCheckListener(
    val adapter: SubcategoryAdapter,
    val item: CategoryFilterModel,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(checkBox: CompoundButton, b: Boolean) {
        adapter.items.firstOrNull { it.id == item.id }?.apply {
            isChecked = b
        }
        val id = item.id.toInt()
        (adapter.delegate as SubcategoryDelegate).apply {
            // The search stops at the first list that holds the id, so only one copy is updated.
            for (children in this.adapter.childItems) {
                val found = children.firstOrNull { it.id == id.toLong() }
                if (found != null) {
                    found.isChecked = b
                    break
                }
            }
        }
    }

}
