/*
 * Contract for the validation alerts a screen raises. Every method is a member extension on
 * Activity, so a caller needs an implementation in scope, for example inside with(manager), to
 * invoke one.
 */
package com.midabex.newhomebuh.domain.alerts

import android.app.Activity

/**
 * The validation alerts a screen shows, each an extension on the Activity that shows it.
 */
interface ValidateResultManagerI {
    /**
     * Positive and negative callbacks let the screen react to the user's answer, since the method
     * returns nothing.
     */
    fun Activity.showCopyOldBelarusCurrencyToNew(onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit)
    fun Activity.showSelectAccountError()
    fun Activity.showSelectAccountsError()
    fun Activity.showSelectCurrencyError()
    fun Activity.showEnterDifferentCurrenciesError()
    fun Activity.showEnterCurrencyFullNameError()
    fun Activity.showEnterCurrencyNameError()
    fun Activity.showEnterCurrencyShortNameError()
    fun Activity.showIncorrectSumError()
    fun Activity.showIncorrectCurrencyRateError()
    fun Activity.showIncorrectDiscountError()
    fun Activity.showIncorrectQuantityError()
    fun Activity.showIncorrectPeriodError()
    fun Activity.showSelectCategoryError()
    /**
     * The missing name is passed in so the alert can show it.
     */
    fun Activity.showCategoryNotExistError(category: String, onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit)
    fun Activity.showSubcategoryNotExistError(subcategory: String, onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit)
    fun Activity.showSelectNameCreditorError(messageId: Int)
    fun Activity.showNameCreditorsNotExistError(nameCreditors: String, onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit)
    fun Activity.showSelectPeriodError(messageId: Int)
    /**
     * Unlike the messageId variants, this one takes ready-made text.
     */
    fun Activity.showExistsBudgetError(message: String)
}
