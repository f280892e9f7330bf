/*
 * Handles a dialog button by recording whether the field's text exactly equals the selected item's
 * note.
 */
package app.filter.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepCompareListener implements DialogInterface.OnClickListener {
    public final ExpIncRepFilter filter;
    public final EditText amountField;

    public ExpIncRepCompareListener(ExpIncRepFilter filter, EditText editText) {
        this.filter = filter;
        this.amountField = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The status dismiss listener reads this flag later; true marks the item done, and false
        // marks it not done and shows a warning.
        this.filter.amountMatches = Boolean.valueOf(this.amountField.getText().toString().equals(this.filter.selectedItem.note));
    }
}
