/*
 * Mirrors the toggled button's checked state onto the transfer filter's accountOutSpinner,
 * enabling it when checked and disabling it when cleared.
 */
package app.filter.listeners;

import android.widget.CompoundButton;

import com.midabex.melvevel.filter.TransferFilter;

public final class TransferOtherCheckedListener implements CompoundButton.OnCheckedChangeListener{
    public final TransferFilter filter;

    public TransferOtherCheckedListener(TransferFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        filter.accountOutSpinner.setEnabled(isChecked);
    }
}
