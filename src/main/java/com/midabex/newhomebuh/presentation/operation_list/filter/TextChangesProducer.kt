package com.midabex.newhomebuh.presentation.operation_list.filter

import android.widget.EditText
import app.filter.TextChangeWatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Передаёт изменения текста EditText в канал, пока он не закрыт.
 */
internal suspend fun ProducerScope<String>.produceTextChanges(
    text: EditText,
) {
    // The watcher sends into this scope, and awaitClose keeps it attached until the channel
    // closes.
    val listener = TextChangeWatcher(this)
    text.addTextChangedListener(listener)
    awaitClose(TextWatcherRemover(text, listener))
}
