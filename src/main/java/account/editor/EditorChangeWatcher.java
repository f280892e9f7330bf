/*
 * Reports date edits of one editor row to the adapter's delegate while the text is changing.
 * onTextChanged reads the row's dateEdit text and passes it to onDateChangedListener, together
 * with the row position fixed at construction. Because it fires from onTextChanged, the delegate
 * sees each change before any afterTextChanged handlers run.
 */
package account.editor;

import android.text.Editable;
import android.text.TextWatcher;

import app.binding.DateRowBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.midabex.newhomebuh.presentation.account.adapters.AccountEditorAdapter;

public final class EditorChangeWatcher implements TextWatcher {
    final AccountEditorViewHolder owner;
    final DateRowBinding holder;
    final int position;

    public EditorChangeWatcher(AccountEditorViewHolder owner,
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
        AccountEditorAdapter.AccountEditorDelegate delegate = AccountEditorViewHolder.getDelegate(owner);
        // String.valueOf makes a null getText() arrive as the text "null", not as null.
        String text = String.valueOf(((TextInputEditText) holder.dateEdit).getText());
        delegate.onDateChangedListener(text, position);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
