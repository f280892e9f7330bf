/*
 * Tracks the chosen category and subcategory ids and publishes category and subcategory lists read
 * from DatabaseRepository. A selection is restored by ids with setCategories, changed by name with
 * setCategory, or set after an insert with updateCategoriesAfterInsert; each path refreshes the
 * subcategories of the current parent. setCategory by category name matches only after an
 * updateCategoryList overload has loaded the list. List updates use setValue on the main thread
 * and postValue elsewhere, except the private no-argument refresh, which always posts.
 */
package com.midabex.newhomebuh.presentation.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.isMainThread
import com.midabex.melvevel.CategoryContract
import com.midabex.newhomebuh.domain.models.CategoryModel
import app.backup.DatabaseRepository
import javax.inject.Inject

class CategoryHelper @Inject constructor(
    private val databaseRepository: DatabaseRepository
) {

    private val _categoryList = MutableLiveData<List<CategoryModel>>()
    private val _subCategoryList = MutableLiveData<List<CategoryModel>>()

    /**
     * A null subcategory id means the parent category itself is the selection.
     */
    var currentCategoryId: Long? = null
        private set
    var currentSubCategoryId: Long? = null
        private set

    val categoryList: LiveData<List<CategoryModel>>
        get() = _categoryList

    val subCategoryList: LiveData<List<CategoryModel>>
        get() = _subCategoryList

    /**
     * A null id leaves its stored value unchanged, and a subcategory id of 0 is stored as null.
     * Example: (5, 0) refreshes the children of 5 and returns (name of 5, null), with "" if 5 is
     * not found. (5, 12) returns both names, or null if either lookup fails. A null categoryId
     * returns null.
     */
    fun setCategories(categoryId: Long?, subCategoryId: Long?): Pair<String, String?>? {
        categoryId?.let { currentCategoryId = it }
        subCategoryId?.let { currentSubCategoryId = it.takeIf { id -> id != 0L } }
        return when {
            categoryId != null && (subCategoryId == null || subCategoryId == 0L) -> {
                updateSubCategoryList(categoryId)
                getCategoryNameById(categoryId).orEmpty()
                    .let { Pair(it, null) }
            }
            categoryId != null && subCategoryId != null -> {
                // If 12 is not a child of 5, currentSubCategoryId becomes null here, yet both
                // names are still returned.
                updateSubCategoryList(categoryId, subCategoryId)
                val categoryName = getCategoryNameById(categoryId) ?: return null
                val subCategoryName = getCategoryNameById(subCategoryId) ?: return null
                Pair(categoryName, subCategoryName)
            }
            else -> null
        }
    }

    /**
     * Matches the exact name in the already loaded list, and an unmatched name stores a null id.
     * Choosing a category clears the subcategory and reloads the children. If the needed list has
     * not been loaded yet, nothing changes.
     */
    fun setCategory(categoryName: String, isCategory: Boolean) {
        if (isCategory) {
            val category = _categoryList.value ?: return
            val selectedCategory = category.firstOrNull { it.category == categoryName }
            currentCategoryId = selectedCategory?.id?.toLong()
            currentSubCategoryId = null
            updateSubCategoryList()
        } else {
            val subCategory = _subCategoryList.value ?: return
            val selectedCategory = subCategory.firstOrNull { it.category == categoryName }
            currentSubCategoryId = selectedCategory?.id?.toLong()
        }
    }

    fun getCategoryById(categoryId: Long): CategoryModel? {
        return databaseRepository.getCategoryById(categoryId)
    }

    private fun getSubcategory(parentCategoryId: Long?): List<CategoryModel>  =
        if (parentCategoryId == null) emptyList()
        else databaseRepository.getSubcategories(parentCategoryId.toInt())

    fun getCategoryNameById(id: Long): String? = getCategoryById(id)?.category

    /**
     * Prefers the subcategory, which is the more specific selection.
     */
    fun currentCategoryId(): Long? = currentSubCategoryId ?: currentCategoryId

    fun getSelectedCategory(): CategoryModel? =
        if (currentSubCategoryId != null) getCategoryById(currentSubCategoryId!!)
        else if (currentCategoryId != null) getCategoryById(currentCategoryId!!)
        else null

    /**
     * Reads every row of the category content provider and returns the _id of the first row whose
     * Category equals the name. Returns null when nothing matches or the cursor is null. Both
     * categories and subcategories are found this way.
     */
    private fun getCategoryIdByName(name: String): Long? {
        var id: Long? = null
        databaseRepository.context.contentResolver
            .query(CategoryContract.CONTENT_URI, arrayOf("_id", "Category"), null, null, null)
            .use {cursor ->
                cursor?.let {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(1) == name) {
                            id = cursor.getLong(0)
                            break
                        }
                    }
                }
            }
        return id

    }

    /**
     * A blank name returns null and changes nothing. A new top-level category is selected, the
     * subcategory is cleared and both lists are reloaded. A new subcategory is selected under the
     * current category, which must not be null. Returns the name and the isCategory flag.
     */
    fun updateCategoriesAfterInsert(categoryHolder: CategoryHolder, isExpense: Boolean): Pair<String, Boolean>? {
        return if (!categoryHolder.nameNewCategory.isBlank()) {
            if (categoryHolder.isCategory) {
                val curCategoryId = getCategoryIdByName(categoryHolder.nameNewCategory)
                currentCategoryId = curCategoryId
                currentSubCategoryId = null
                updateSubCategoryList()
                updateCategoryList(isExpense)
            } else {
                currentSubCategoryId = getCategoryIdByName(categoryHolder.nameNewCategory)
                updateSubCategoryList(currentCategoryId!!, currentSubCategoryId)
            }
            Pair(categoryHolder.nameNewCategory, categoryHolder.isCategory)
        } else null
    }

    fun updateCategoryList(isExpense: Boolean) {
        val updatedList = getCategoryList(
            if (isExpense) CategoryType.CATEGORY_TYPE_EXPENSE.id else CategoryType.CATEGORY_TYPE_INCOME.id
        )
        // LiveData permits setValue only on the main thread, so other threads post.
        if (Thread.currentThread().isMainThread) _categoryList.value = updatedList
        else _categoryList.postValue(updatedList)
    }

    fun updateSubCategoryList(categoryId: Long) {
        updateSubCategoryList(categoryId, null)
    }

    /**
     * The child list is read synchronously, so the subcategory check works even when the update is
     * posted. An id that is not among the fresh children becomes null.
     */
    private fun updateSubCategoryList(categoryId: Long, subCategoryId: Long?) {
        currentCategoryId = categoryId
        val updatedList = databaseRepository.getSubcategories(categoryId.toInt())
        if (Thread.currentThread().isMainThread) _subCategoryList.value = updatedList
        else _subCategoryList.postValue(updatedList)
        subCategoryId?.let { subCategoryIdNotNull ->
            currentSubCategoryId = updatedList.firstOrNull { it.id.toLong() == subCategoryIdNotNull }?.id?.toLong()
        }
    }

    fun getCategoryList(incomeExpenseType: Int): ArrayList<CategoryModel> =
        databaseRepository.getCategoryList(incomeExpenseType)

    /**
     * With no current category this posts an empty list.
     */
    private fun updateSubCategoryList() {
        val updatedList = getSubcategory(currentCategoryId)
        _subCategoryList.postValue(updatedList)
    }

    /**
     * Only 0 (expense) or 1 (income) is accepted; any other value returns and leaves the list
     * unchanged.
     */
    fun updateCategoryList(incomeExpenseType: Int) {
        val type = when {
            CategoryType.CATEGORY_TYPE_EXPENSE.id == incomeExpenseType -> CategoryType.CATEGORY_TYPE_EXPENSE.id
            CategoryType.CATEGORY_TYPE_INCOME.id == incomeExpenseType -> CategoryType.CATEGORY_TYPE_INCOME.id
            else -> return
        }
        val updatedList = getCategoryList(type)
        if (Thread.currentThread().isMainThread) _categoryList.value = updatedList
        else _categoryList.postValue(updatedList)
    }

    enum class CategoryType(val id: Int) {
        CATEGORY_TYPE_EXPENSE(0),
        CATEGORY_TYPE_INCOME(1),
    }
}
