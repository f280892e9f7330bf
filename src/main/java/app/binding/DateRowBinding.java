package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of one start-balance row (row_account_editor), found by the adapter and kept together
 * for the row's listeners: the sum field, the date button, the currency label and the date field.
 */
public final class DateRowBinding {
    public final TextInputEditText nameField;
    public final ImageView dateButton;
    public final TextView currencyView;
    public final TextInputEditText dateEdit;

    public DateRowBinding(TextInputEditText nameField, ImageView dateButton, TextView currencyView,
                          TextInputEditText dateEdit) {
        this.nameField = nameField;
        this.dateButton = dateButton;
        this.currencyView = currencyView;
        this.dateEdit = dateEdit;
    }
}
