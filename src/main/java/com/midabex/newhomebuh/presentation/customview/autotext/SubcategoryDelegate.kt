/*
 * Handles callbacks from the layout's second auto-complete field, which holds a subcategory under
 * the layout's current category. A submit does nothing unless a category is set. A trimmed name
 * that does not match is saved under that parent's id, and the second field is reloaded from
 * getSubcategories for the same id before it is looked up again. The result becomes the layout's
 * subcategory, and listeners are notified only when it differs from the previous one. Clearing the
 * field nulls the subcategory without notifying.
 */
package com.midabex.newhomebuh.presentation.customview.autotext

import com.midabex.newhomebuh.domain.models.CategoryModel

class SubcategoryDelegate(private val categoryLayout: CategoryLayout) : SubKeepSoftAutoText.Delegate {

    override fun onTextSubmitted(text: String) {
        // With no current category the whole submit is ignored, including setIsSelected.
        categoryLayout.getCategoryOf()?.let {
            val parent = it
            // Match + prevention on empty string
            if (!text.isBlank()) {
                val trimmedText = text.trim()
                // find category by submitText
                val foundCategory = categoryLayout.getBindingOf().secondAutoText.findCategory(trimmedText)

                // If doesn't exist - create and reload
                if (foundCategory == null) {
                    // The new subcategory is saved under the parent's id, so it appears only after
                    // reloading that parent's list.
                    categoryLayout.getDelegateOf()?.let {
                        it.saveSubcategory(
                            categoryLayout.getCategoryTypeOf(),
                            trimmedText,
                            parent.id)
                    }
                    // Reloading happens only if getSubcategories returns a list; otherwise the
                    // second lookup can miss and the subcategory becomes null.
                    categoryLayout.getDelegateOf()?.let {
                        it.getSubcategories(parent.id)?.let { item ->
                            categoryLayout.getBindingOf().secondAutoText.replaceCategories(
                                item
                            )
                        }
                    }
                }

                // finds the category again in the reloaded list
                val subCategory = foundCategory ?: categoryLayout.getBindingOf().secondAutoText.findCategory(trimmedText)

                // Read before setting so that notification fires only on an actual change.
                val previousSubCategory = categoryLayout.getSubCategoryOf()
                categoryLayout.setSubCategory(subCategory)
                if (subCategory != previousSubCategory) {
                    categoryLayout.notifyCategorySelected()
                }

                // Reads the value back from the layout instead of the local result before showing
                // its stored spelling.
                categoryLayout.getSubCategoryOf()?.let {
                    categoryLayout.getBindingOf().secondAutoText.setCategoryText(it.category)
                }
            }

            categoryLayout.getBindingOf().secondAutoText.setIsSelected(true)
        }
    }

    override fun onCategorySelected(currentCategory: CategoryModel) {
        // The same change-only rule applies to picks from the list.
        if (currentCategory != categoryLayout.getSubCategoryOf()) {
            categoryLayout.setSubCategory(currentCategory)
            categoryLayout.notifyCategorySelected()
        }

        categoryLayout.getBindingOf().secondAutoText.setIsSelected(true)
    }

    /**
     * Clearing does not notify, unlike a change made by submit or pick.
     */
    override fun onCleared() {
        categoryLayout.setSubCategory(null)
        categoryLayout.getBindingOf().secondAutoText.setIsSelected(false)
    }
}
