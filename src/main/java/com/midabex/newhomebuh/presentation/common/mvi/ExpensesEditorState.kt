/*
 * Lists the view states an expense editor can be sent: category text to fill in, one error per
 * missing or invalid field, and two ways of closing.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class ExpensesEditorState : ViewState {
    /**
     * These are plain classes, so two instances with the same text are not equal.
     */
    class SetCategory(val category: String): ExpensesEditorState()
    class SetCategories(val category: String, val subCategory: String): ExpensesEditorState()
    class ShowCategoryNotExistError(val category: String) : ExpensesEditorState()
    /**
     * Errors without payload are single data objects, while errors naming a rejected category or
     * subcategory carry that name.
     */
    data object ShowAccountNotSelectedError : ExpensesEditorState()
    data object ShowCategoryNotSelectedError : ExpensesEditorState()
    class ShowSubcategoryNotExistError(val subcategory: String) : ExpensesEditorState()
    data object ShowIncorrectSumError : ExpensesEditorState()
    data object ShowCurrencyNotSelectedError : ExpensesEditorState()
    data object ShowIncorrectCurrencyRateError : ExpensesEditorState()
    data object ShowIncorrectDiscountError : ExpensesEditorState()
    data object ShowIncorrectQuantityError : ExpensesEditorState()
    class FinishWithResult(val action: String) : ExpensesEditorState()
    data object Finish : ExpensesEditorState()
}
