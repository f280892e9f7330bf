/*
 * Enables or disables the creditors filter's status spinner to follow the toggle, so a status can
 * only be picked while the toggle is checked.
 */
package app.filter.listeners;

import android.widget.CompoundButton;

import com.midabex.melvevel.filter.CreditorsFilter;

public final class CreditorsSecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CreditorsFilter creditorsFilter;

    public CreditorsSecondToggleListener(CreditorsFilter filter) {
        this.creditorsFilter = filter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.creditorsFilter.statusSpinner.setEnabled(z);
    }
}
