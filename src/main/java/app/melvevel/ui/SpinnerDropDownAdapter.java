/*
 * Renders the backup-mode spinner's drop-down. The entry at the spinner's current selection is
 * drawn in the paid color, and every other entry uses the theme's text color. Each item comes from
 * simple_spinner_item, which is a TextView.
 */
package app.melvevel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midabex.melvevel.R;

import java.util.ArrayList;

public final class SpinnerDropDownAdapter extends SimpleAdapter {

    public final BackupFragment owner;

    public SpinnerDropDownAdapter(
            final BackupFragment context,
            final Context context2,
            final ArrayList data,
            final String[] from,
            final int[] to) {
        super(context2, data, android.R.layout.simple_spinner_item, from, to);
        this.owner = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        BackupFragment owner = this.owner;
        // The selection is read on each call, so the highlight follows the spinner's current
        // choice.
        int selected = owner.modeSpinner.getSelectedItemPosition();

        if (position == selected) {
            ((TextView) view).setTextColor(owner.activity.getColor(R.color.paid_color));
        } else {
            // Get color from theme
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = owner.activity.getTheme();
            // Passing true resolves references, so typedValue holds the final value of the theme's
            // text color.
            theme.resolveAttribute(android.R.attr.textColor, typedValue, true);
            ((TextView) view).setTextColor(typedValue.data);
        }
        return view;
    }
}
