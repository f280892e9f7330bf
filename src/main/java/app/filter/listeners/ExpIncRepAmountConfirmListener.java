/*
 * Handles a dialog button by comparing the field's text with the selected item's category and,
 * when they match, copying the item's note into the filter's error message.
 */
package app.filter.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepAmountConfirmListener implements DialogInterface.OnClickListener {
    public final ExpIncRepFilter filter;
    public final EditText amountField;

    public ExpIncRepAmountConfirmListener(ExpIncRepFilter filter, EditText editText) {
        this.filter = filter;
        this.amountField = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The comparison uses String.equals, so it is exact and case-sensitive; without a match,
        // errorMessage keeps its previous value.
        if (this.amountField.getText().toString().equals(this.filter.selectedItem.category)) {
            this.filter.errorMessage = this.filter.selectedItem.note;
        }
    }
}
