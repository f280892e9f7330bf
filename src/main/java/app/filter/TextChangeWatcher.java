/*
 * Feeds edited text into a coroutine producer: after every change the full current text is offered
 * as a String, and the other two callbacks do nothing.
 */
package app.filter;

import android.text.Editable;
import android.text.TextWatcher;

import kotlinx.coroutines.channels.ProducerScope;

public final class TextChangeWatcher implements TextWatcher {
    final ProducerScope producer;

    public TextChangeWatcher(ProducerScope producerScope) {
        this.producer = producerScope;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // offer does not suspend and its result is ignored, so text the channel cannot take at
        // once is not delivered. A null Editable becomes the string "null".
        this.producer.offer(String.valueOf(editable));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
}
