/*
 * Adds a card-number button to the card layout for each card that belongs to the view model's
 * current account, is not marked deleted and has a number without any excluded prefix.
 */
package com.midabex.newhomebuh.presentation.account

import android.util.Log
import app.parcel.CardNumberEntry

internal class CardButtonsBuilder(private val activity: AccountEditorActivity) :
    (java.util.ArrayList<CardNumberEntry>) -> Unit {
    override fun invoke(cards: ArrayList<CardNumberEntry>) {
        if (cards.isNotEmpty()) {
            for (card in cards) {
                // deleted must be exactly 0. Any other value skips the card.
                if (card.accountId != activity.viewModel.accountId.value || !(card.deleted == 0)
                ) continue
                val number = card.cardNumber
                // Numbers with any of these prefixes get no button, even when they belong to the
                // current account.
                if (number.startsWith("CARD_EMPTY_")
                    || number.startsWith("ACCOUNT_")
                    || number.startsWith("EMPTY")
                ) continue
                Log.d("card", "номер карты текущего счета = $number")
                activity.binding.cardLayout.addView(activity.createNewCardNumberButton(number))
            }
        }
    }
}
