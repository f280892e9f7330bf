/*
 * Passed to awaitClose by produceTextChanges, it detaches the TextChangeWatcher from the EditText
 * once the producer channel closes.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import android.widget.EditText
import app.filter.TextChangeWatcher

/**
 * Отключение слушателя изменения текста.
 */
internal class TextWatcherRemover(
    private val text: EditText,
    private val listener: TextChangeWatcher,
) : () -> Unit {
    override fun invoke() {
        text.removeTextChangedListener(listener)
    }
}
