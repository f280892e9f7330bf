/*
 * Enables the skip-done checkbox only while the toggle is checked. Unchecking disables the box but
 * keeps its checked state, which submit still reports.
 */
package app.filter.listeners;

import android.widget.CompoundButton;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ExpIncRepFilter filter;

    public ExpIncRepToggleListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.filter.skipDoneCheckBox.setEnabled(z);
    }
}
