/*
 * States an account editor emits: an empty or duplicate name error, or finishing.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class AccountEditorState: ViewState {
    data object ShowAccountNameEmptyError: AccountEditorState()
    data object ShowAccountNameExistError: AccountEditorState()
    data object Finish: AccountEditorState()
}
