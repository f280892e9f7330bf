/*
 * View states that set the category and subcategory together, or either one alone, as plain
 * strings.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class PlanEditorState : ViewState {
    class SetCategories(val category: String, val subCategory: String): PlanEditorState()
    class SetCategory(val category: String): PlanEditorState()
    class SetSubCategory(val subcategory: String): PlanEditorState()
}
