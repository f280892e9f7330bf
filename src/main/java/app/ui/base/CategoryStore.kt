/*
 * Keeps the selection state of a two-level category picker, with top-level categories and their
 * subcategories, on top of MelveVelRepository. The select methods record the chosen parent and
 * child IDs and reload that parent's subcategories, and the load methods fill the top-level list.
 * Both lists are LiveData: they are set directly on the main thread and posted from other threads,
 * except in selectByName, which always posts. getSelectedCategory resolves the child ID first and
 * falls back to the parent.
 */
package app.ui.base

import androidx.lifecycle.MutableLiveData
import app.backup.MelveVelRepository
import app.ui.base.CategoryType.CATEGORY_TYPE_EXPENSE
import app.ui.base.CategoryType.CATEGORY_TYPE_INCOME
import app.util.isMainThread
import com.midabex.newhomebuh.domain.models.CategoryModel
import javax.inject.Inject

class CategoryStore @Inject constructor(private val databaseRepository: MelveVelRepository) {
    /**
     * Null means no subcategory is chosen. The value 0 passed to select is also stored as null.
     */
    private var selectedCategoryId: Long? = null
    private var selectedParentId: Long? = null
    private val categories = MutableLiveData<List<CategoryModel>>()
    private val subcategories = MutableLiveData<List<CategoryModel>>()
    /**
     * Records parentId as the selected parent even when no child is given. A given categoryId is
     * kept only if it matches one of the loaded subcategories.
     */
    private fun loadSubcategories(parentId: Long, categoryId: Long?) {
        selectedParentId = parentId
        val subs = databaseRepository.getSubCategories(parentId.toInt())
        // setValue on the main thread, postValue from any other thread
        if (Thread.currentThread().isMainThread) subcategories.value = subs
        else subcategories.postValue(subs)
        if (categoryId != null) {
            // For example, parent 5 with categoryId 12 leaves the selection null when 12 is not
            // among parent 5's children.
            selectedCategoryId = subs.find { it.id.toLong() == categoryId }?.id?.toLong()
        }
    }

    fun findCategory(categoryId: Long): CategoryModel? {
        return databaseRepository.getCategory(categoryId)
    }

    fun getCategories(): MutableLiveData<List<CategoryModel>> {
        return categories
    }

    fun getCategoriesByType(type: Int): ArrayList<CategoryModel> {
        return databaseRepository.getCategories(type)
    }

    fun getCategoryName(categoryId: Long): String? {
        return databaseRepository.getCategory(categoryId)?.category
    }

    fun getSelectedParentId(): Long? {
        return selectedParentId
    }

    fun getSelectedCategoryId(): Long? {
        return selectedCategoryId
    }

    /**
     * Returns null only when neither ID is set.
     */
    fun getSelectedCategory(): CategoryModel? {
        if (selectedCategoryId != null) {
            return databaseRepository.getCategory(selectedCategoryId!!)
        }
        if (selectedParentId != null) {
            return databaseRepository.getCategory(selectedParentId!!)
        }
        return null
    }

    fun getSubcategories(): MutableLiveData<List<CategoryModel>> {
        return subcategories
    }

    fun select(parentId: Long?, categoryId: Long?): Pair<String, String?>? {
        parentId?.let { selectedParentId = parentId }
        // A null categoryId keeps the previous child selection, while 0 clears it.
        categoryId?.let { selectedCategoryId = if (categoryId == 0L) null else categoryId }
        // For example, select(5, 0) loads parent 5's children and returns its name with a null
        // second value, and a missing name becomes "".
        if (parentId != null && (categoryId == null || categoryId == 0L)) {
            loadSubcategories(parentId, null)
            return Pair(getCategoryName(parentId) ?: "", null)
        } else if (parentId != null && categoryId != null) {
            loadSubcategories(parentId, categoryId)
            // If either name lookup fails, the whole call returns null, but the selection and
            // subcategories have already been updated.
            return Pair(
                first = getCategoryName(parentId) ?: return null,
                second = getCategoryName(categoryId) ?: return null
            )
        }
        // Reached when parentId is null, yet a non-null categoryId has already been stored above.
        return null
    }

    fun selectByName(categoryName: String, isTopLevel: Boolean) {
        if (isTopLevel) {
            // Does nothing until the top-level list has been loaded.
            val list = categories.value ?: return
            // An unmatched name sets the parent to null, and the subcategory list is then emptied.
            selectedParentId = list.find { it.category == categoryName }?.id?.toLong()
            selectedCategoryId = null
            val pid = selectedParentId
            // Posting is asynchronous, so subcategories.value can still hold the old list right
            // after this call.
            subcategories.postValue(if (pid != null) databaseRepository.getSubCategories(pid.toInt()) else emptyList())
        } else {
            val list = subcategories.value ?: return
            selectedCategoryId = list.find { it.category == categoryName }?.id?.toLong()
        }
    }

    fun loadCategoriesByType(type: Int) {
        // Types other than expense and income return early and leave the list unchanged.
        val selectedType = when (type) {
            CATEGORY_TYPE_EXPENSE.value -> CATEGORY_TYPE_EXPENSE.value
            CATEGORY_TYPE_INCOME.value -> CATEGORY_TYPE_INCOME.value
            else -> return
        }
        val list = databaseRepository.getCategories(selectedType)
        if (Thread.currentThread().isMainThread) categories.value = list
        else categories.postValue(list)
    }

    fun loadTopCategories(isExpense: Boolean) {
        val type = if (isExpense) CATEGORY_TYPE_EXPENSE.value
        else CATEGORY_TYPE_INCOME.value
        val list = databaseRepository.getCategories(type)
        if (Thread.currentThread().isMainThread) categories.value = list
        else categories.postValue(list)
    }

    fun loadSubcategoriesOf(parentId: Long) {
        loadSubcategories(parentId, null)
    }
}
