/*
 * Forwards each finished edit of one editor row to the adapter's delegate. After every change it
 * reads the row's nameField text and passes it to onMoneyChangedListener, together with the row
 * position captured at construction. The other two TextWatcher callbacks are empty, so only the
 * completed text is reported.
 */
package account.editor;

import android.text.Editable;
import android.text.TextWatcher;

import app.binding.DateRowBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.midabex.newhomebuh.presentation.account.adapters.AccountEditorAdapter;

public final class EditorAfterTextWatcher implements TextWatcher {
    final AccountEditorViewHolder owner;
    final DateRowBinding holder;
    final int position;

    public EditorAfterTextWatcher(AccountEditorViewHolder owner,
                                  DateRowBinding holder,
                                  int position) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delegate is looked up through the owning view holder on every event and is not
        // cached in this watcher.
        AccountEditorAdapter.AccountEditorDelegate delegate = AccountEditorViewHolder.getDelegate(owner);
        // The text is read from the field itself rather than from s, and String.valueOf turns a
        // null getText() into the text "null".
        String text = String.valueOf(((TextInputEditText) holder.nameField).getText());
        delegate.onMoneyChangedListener(text, position);
    }
}
