/*
 * Shows validation feedback for Activities by implementing the Activity extension functions
 * declared in ValidateResultManagerI. Each public extension picks a string resource, or takes one
 * from its caller, and passes it to one of three private helpers. Simple input errors go to a long
 * toast. Confirmations go to a yes/no dialog whose button lambdas are handed back to the caller. A
 * ready-made message goes to a dialog with a single neutral button. The object keeps no state, so
 * the calls can be made in any order, each using its receiver Activity as the context.
 */
package com.midabex.newhomebuh.presentation.common.alerts

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import androidx.annotation.StringRes

import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.alerts.ValidateResultManagerI

object ValidateResultManager: ValidateResultManagerI {
    /**
     * The lambda for the pressed button is invoked from the dialog's click listener, so the
     * caller's code runs on that click rather than when this method returns.
     */
    private fun showAlertDialogWithPositiveAndNegativeButtons(
        activity: Activity,
        @StringRes messageId: Int,
        param: String? = null,
        onPositiveButtonPressed: () -> Unit,
        onNegativeButtonPressed: () -> Unit
    ) {
        // The resource text is used as a format pattern with one argument, and getText's styling
        // is lost by toString; a pattern without a specifier ignores the argument, while a "%s"
        // with a null param prints "null", e.g. "%s?" with "Food" gives "Food?".
        val message = String.format(activity.getText(messageId).toString(), param)
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.caption_yes) { _, _ ->
                onPositiveButtonPressed()
            }
            .setNegativeButton(R.string.caption_no) { _, _ ->
                onNegativeButtonPressed()
            }
            .show()
    }

    /**
     * The message is shown as given rather than read from resources, and the neutral button has a
     * null listener, so pressing it only closes the dialog.
     */
    private fun showAlertDialogWithNeutralButton(activity: Activity, message: String) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNeutralButton(activity.getString(R.string.neutral_ok), null)
            .show()
    }

    private fun showToast(activity: Activity, @StringRes messageId: Int) {
        Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show()
    }

    /**
     * Passes null as the parameter, so the resource is shown without any substitution.
     */
    override fun Activity.showCopyOldBelarusCurrencyToNew(onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit) {
        showAlertDialogWithPositiveAndNegativeButtons(this, R.string.alert_copy_old_belarus_to_new, null, onPositiveButtonPressed, onNegativeButtonPressed)
    }

    override fun Activity.showSelectAccountError() {
        showToast(this, R.string.caption_select_account)
    }

    override fun Activity.showSelectAccountsError() {
        showToast(this, R.string.caption_select_accounts)
    }

    override fun Activity.showSelectCurrencyError() {
        showToast(this, R.string.caption_select_currency)
    }

    override fun Activity.showEnterDifferentCurrenciesError() {
        showToast(this, R.string.alert_enter_different_currencies)
    }

    override fun Activity.showEnterCurrencyFullNameError() {
        showToast(this, R.string.alert_enter_currency_full_name)
    }

    override fun Activity.showEnterCurrencyNameError() {
        showToast(this, R.string.alert_enter_currency_name)
    }

    override fun Activity.showEnterCurrencyShortNameError() {
        showToast(this, R.string.alert_enter_currency_short_name)
    }

    override fun Activity.showIncorrectSumError() {
        showToast(this, R.string.alert_incorrect_sum)
    }

    override fun Activity.showIncorrectCurrencyRateError() {
        showToast(this, R.string.alert_incorrect_currency_rate)
    }

    override fun Activity.showIncorrectDiscountError() {
        showToast(this, R.string.alert_incorrect_discount)
    }

    override fun Activity.showIncorrectQuantityError() {
        showToast(this, R.string.alert_incorrect_quantity)
    }

    override fun Activity.showIncorrectPeriodError() {
        showToast(this, R.string.alert_incorrect_period)
    }

    override fun Activity.showSelectCategoryError() {
        showToast(this, R.string.caption_select_category)
    }

    /**
     * The category name is substituted into the message, and the caller decides through the two
     * lambdas what each answer does.
     */
    override fun Activity.showCategoryNotExistError(category: String, onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit) {
        showAlertDialogWithPositiveAndNegativeButtons(this, R.string.alert_category_not_exist, category, onPositiveButtonPressed, onNegativeButtonPressed)
    }

    override fun Activity.showSubcategoryNotExistError(subcategory: String, onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit) {
        showAlertDialogWithPositiveAndNegativeButtons(this, R.string.alert_subcategory_not_exist, subcategory, onPositiveButtonPressed, onNegativeButtonPressed)
    }

    /**
     * Unlike the fixed-message errors above, the caller chooses which resource the toast shows.
     */
    override fun Activity.showSelectNameCreditorError(@StringRes messageId: Int) {
        showToast(this, messageId)
    }

    override fun Activity.showNameCreditorsNotExistError(nameCreditors: String, onPositiveButtonPressed: () -> Unit, onNegativeButtonPressed: () -> Unit) {
        showAlertDialogWithPositiveAndNegativeButtons(this, R.string.alert_name_creditors_not_exist, nameCreditors, onPositiveButtonPressed, onNegativeButtonPressed)
    }

    override fun Activity.showSelectPeriodError(@StringRes messageId: Int) {
        showToast(this, messageId)
    }

    /**
     * The text arrives already built, and it is shown in a dialog the user must acknowledge
     * instead of a toast.
     */
    override fun Activity.showExistsBudgetError(message: String) {
        showAlertDialogWithNeutralButton(this, message)
    }
}
