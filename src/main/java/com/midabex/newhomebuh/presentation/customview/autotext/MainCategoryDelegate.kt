/*
 * Handles the three callbacks from the layout's first auto-complete field, which chooses the main
 * category. A submitted name is trimmed and matched against the field's categories. When nothing
 * matches, the layout's delegate saves the name and the field's list is reloaded before a second
 * lookup. The result becomes the layout's category. Whenever the main category changes, the
 * subcategory is reset to null first. Submit and pick end by turning on setIsSelected on the
 * field, and clearing turns it off.
 */
package com.midabex.newhomebuh.presentation.customview.autotext

import com.midabex.newhomebuh.domain.models.CategoryModel

class MainCategoryDelegate(
    private val categoryLayout: CategoryLayout
) : SubKeepSoftAutoText.Delegate {

    override fun onTextSubmitted(text: String) {
        // Match + prevention on empty string
        if (!text.isBlank()) {
            // Trimming here matters only for saving, since findCategory also trims and ignores
            // case, so " food" still matches a stored "Food".
            val trimmedText = text.trim()
            // find category by submitText
            val foundCategory =
                categoryLayout.getBindingOf().firstAutoText.findCategory(trimmedText)

            // If doesn't exist - create and reload
            if (foundCategory == null) {
                // Saving happens only when no match exists; with no layout delegate nothing is
                // saved, the second lookup misses and the category becomes null.
                categoryLayout.getDelegateOf()?.let {
                    it.saveCategory(
                        categoryLayout.getCategoryTypeOf(),
                        trimmedText
                    )
                }
                // The reload must come after the save so that the second findCategory below can
                // see the new entry.
                categoryLayout.getCategoriesOf()?.let {
                    categoryLayout.getBindingOf().firstAutoText.replaceCategories(it)
                }
            }

            // finds the category again in the reloaded list
            val category = foundCategory ?: categoryLayout.getBindingOf().firstAutoText.findCategory(trimmedText)

            // Compared before setCategory so the subcategory is dropped only on a real change;
            // resubmitting the same category keeps it.
            if (categoryLayout.getCategoryOf() != category) {
                categoryLayout.setSubCategory(null)
            }
            categoryLayout.setCategory(category)

            // Show the category as it is stored
            category?.let {
                // Replaces the typed spelling with the stored one, e.g. "food" becomes "Food".
                categoryLayout.getBindingOf().firstAutoText.setCategoryText(it.category)
            }

            // Fires on every non-blank submit, even when the category did not change, unlike
            // onCategorySelected.
            categoryLayout.notifyCategorySelected()

            categoryLayout.getBindingOf().firstAutoText.setIsSelected(true)
        }
    }

    /**
     * Picking from the list updates and notifies only when the picked model differs from the
     * current category.
     */
    override fun onCategorySelected(currentCategory: CategoryModel) {
        if (categoryLayout.getCategoryOf() != currentCategory) {
            categoryLayout.setSubCategory(null)

            categoryLayout.setCategory(currentCategory)
            categoryLayout.notifyCategorySelected()
        }

        // Runs even when nothing changed.
        categoryLayout.getBindingOf().firstAutoText.setIsSelected(true)
    }

    /**
     * Reached when the field's text becomes empty, so setItems, clearText, setEnabled(false) and a
     * failed selectCategoryById on the field all end up here.
     */
    override fun onCleared() {
        categoryLayout.disableSubcategoryOf()
        categoryLayout.clearCategory()
        categoryLayout.setSubCategory(null)

        categoryLayout.getBindingOf().firstAutoText.setIsSelected(false)
    }
}
