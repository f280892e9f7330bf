package com.midabex.newhomebuh.presentation.common.mvi

import app.budget.state.ReceiptState

/** The receipt review screen shows its progress while the chosen items are saved. */
object ShowLoadingAction : ReceiptState()

/** The receipt review screen hides its progress once the receipt's items were saved. */
object HideLoadingAction : ReceiptState()

/** An item was picked: the receipt review screen asks for its category. */
class ShowCategoryDialogAction : ReceiptState()
