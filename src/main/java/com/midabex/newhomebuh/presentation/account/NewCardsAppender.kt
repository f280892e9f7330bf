/*
 * Appends one card-number button per string, in list order. It does no filtering and keeps the
 * existing buttons, and an empty list adds nothing.
 */
package com.midabex.newhomebuh.presentation.account

internal class NewCardsAppender(private val activity: AccountEditorActivity) :
    (java.util.ArrayList<String>) -> Unit {
    override fun invoke(numbers: ArrayList<String>) {
        if (numbers.isNotEmpty()) {
            for (number in numbers) {
                activity.binding.cardLayout.addView(activity.createNewCardNumberButton(number))
            }
        }
    }
}
