/*
 * Handles a tap on a parent category by giving the activity's category adapter that parent's
 * subcategories, with any that appear in the saved filter marked as checked. It reads the view
 * model's subcategory data, so that data must be loaded before clicks arrive.
 */
package app.filter

import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity

class CategorySelectionDelegate(private val activity: OperationFilterActivity) {
    fun onCategoryClick(parentId: Long) {
        val subcategories = activity.viewModel.getSubcategoriesByParent(parentId)

        // With no saved subcategories and no adapter children yet, the adapter gets every
        // subcategory group and parentId is ignored.
        if (activity.viewModel.savedFilter?.subcategories.isNullOrEmpty() &&
            activity.categoryAdapter?.childItems.isNullOrEmpty()) {

            activity.viewModel.getSubcategoriesData().value?.let {

                activity.categoryAdapter!!.childItems = ArrayList(it)
            }
            return
        }

        val checkedItems = ArrayList<CategoryFilterModel>()
        for (item in subcategories) {
            for (category in activity.viewModel.savedFilter?.subcategories.orEmpty()) {
                if (category.id == item.id) {
                    val checked = item.copy(isChecked = true)
                    checkedItems.add(checked)
                    break
                }
            }
        }
        // Items already copied as checked are left out by id, so each subcategory appears once.
        // Example: subcategories 1, 2 and 3 with 2 saved give checked [2] and unchecked [1, 3],
        // then all three are sorted by name.
        val uncheckedItems = subcategories.filter { category ->
            checkedItems.none { it.id == category.id }
        }

        val mergedItems =
            (uncheckedItems + checkedItems).sortedWith(CategoryNameComparator<CategoryFilterModel>())
        activity.categoryAdapter!!.addChildItems(ArrayList(mergedItems))
    }
}
