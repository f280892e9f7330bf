/*
 * Adapts the category bottom dialog to the SMS log screen by forwarding each callback to the
 * activity's view model; onDialogReady subscribes the dialog to the category and subcategory
 * LiveData under the activity's lifecycle.
 */
package app.smslog

import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.presentation.dialogs.CategoryBottomDialog
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity

class SmsLogCategoryDelegate(private val activity: SmsLogActivity) :
    CategoryBottomDialog.Delegate {

    override fun getCategories(type: Int): ArrayList<CategoryModel> {
        return activity.viewModel.getCategories(type)
    }

    override fun getCategoryById(id: Long): CategoryModel? {
        return activity.viewModel.getCategoryById(id)
    }

    override fun getSubcategories(accountId: Int): ArrayList<CategoryModel> {
        return activity.viewModel.getSubcategories(accountId)
    }

    override fun saveCategory(accountId: Int, name: String) {
        activity.viewModel.createCategory(accountId, name)
    }

    override fun saveSubcategory(accountId: Int, name: String, type: Int) {
        activity.viewModel.saveSubcategory(accountId, name, type)
    }

    override fun categorySelected(item: CategoryModel?, isChecked: Boolean) {
        val viewModel = activity.viewModel
        // The toggle is keyed by the category name string, not by its id.
        viewModel.setCategoryEnabled(item!!.category, isChecked)
    }

    override fun onDialogReady() {
        // Each emission is copied into a new ArrayList before it is handed to the dialog.
        activity.viewModel.categoriesState.observe(activity) { result ->
            activity.categoryDialog.setCategories(ArrayList(result))
        }
        activity.viewModel.subcategoriesState.observe(activity) { result ->
            activity.categoryDialog.setSubcategories(ArrayList(result))
        }
    }

    override fun onCancel() {
        // Null clears both the parent and child filter ids and closes the dialog.
        activity.viewModel.filterByCategory(null)
    }

    override fun onSubmit(item: CategoryModel?) {
        // Applies the category to the SMS picked earlier through selectSms, if there is one.
        activity.viewModel.assignCategory(item)
    }
}
