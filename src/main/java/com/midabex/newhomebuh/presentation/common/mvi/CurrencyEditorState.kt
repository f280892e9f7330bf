/*
 * Lists what a currency editor screen can show: an error object per empty name field, a prompt to
 * copy an old Belarus currency to a new one, and finishing with or without a uri.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

sealed class CurrencyEditorState : ViewState {

    data object ShowNameCurrencyIsEmptyError : CurrencyEditorState()

    data object ShowFullNameIsEmptyError : CurrencyEditorState()

    data object ShowShortNameIsEmptyError : CurrencyEditorState()

    /**
     * Carries the uri and old currency id together as one Pair.
     */
    class ShowCopyOldBelarusCurrencyToNew(
        val uriAndOldBelarusCurrencyId: Pair<*, *>
    ) : CurrencyEditorState()

    data object Finish : CurrencyEditorState()

    class FinishWithResult(val uri: Uri?) :
        CurrencyEditorState()
}
