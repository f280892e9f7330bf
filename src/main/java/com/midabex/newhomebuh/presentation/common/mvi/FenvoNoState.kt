/*
 * Internal view states that show a chosen category or a category with a subcategory. They also
 * report a missing category, an incorrect sum or an existing budget, or finish.
 */
package com.midabex.newhomebuh.presentation.common.mvi

internal sealed class FenvoNoState : ViewState {
    class SetCategory(val category: String) : FenvoNoState()
    class SetCategories(val category: String, val subCategory: String) : FenvoNoState()

    data object ShowCategoryNotSelectedError : FenvoNoState()

    data object ShowIncorrectSumError : FenvoNoState()

    data object ShowExistsBudget : FenvoNoState()
    data object Finish : FenvoNoState()
}
