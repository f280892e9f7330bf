/*
 * Enables or disables the creditors filter's person spinner to follow the toggle, so a person can
 * only be picked while the toggle is checked.
 */
package app.filter.listeners;

import android.widget.CompoundButton;

import com.midabex.melvevel.filter.CreditorsFilter;

public final class CreditorsFirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CreditorsFilter creditorsFilter;

    public CreditorsFirstToggleListener(CreditorsFilter filter) {
        this.creditorsFilter = filter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.creditorsFilter.personSpinner.setEnabled(z);
    }
}
