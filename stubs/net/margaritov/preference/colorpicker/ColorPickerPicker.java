// Stand-in for the colour picker view of the margaritov ColorPickerPreference library (not served by
// any registry): a swatch of the chosen colour; a tap asks for a new colour as #AARRGGBB text.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

public class ColorPickerPicker extends android.view.View {
    /** The chosen colour (ARGB). */
    public int mValue = Color.BLACK;

    public ColorPickerPicker(Context context) {
        this(context, null);
    }

    public ColorPickerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(48);
        setMinimumWidth(48);
        setOnClickListener(v -> showDialog());
    }

    /** Shows mValue on the swatch. */
    public void setPreviewColor() {
        setBackgroundColor(mValue);
    }

    private void showDialog() {
        final EditText input = new EditText(getContext());
        input.setText(String.format("#%08X", mValue));
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        mValue = Color.parseColor(input.getText().toString().trim());
                        setPreviewColor();
                    } catch (IllegalArgumentException ignored) {
                        // not a colour: the old one stays
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
