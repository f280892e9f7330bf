/*
 * Handles a view click by asking the filter activity to show dialog id 5.
 */
package app.filter.listeners;

import android.view.View;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepShowDialogListener implements View.OnClickListener {
    public final ExpIncRepFilter filter;

    public ExpIncRepShowDialogListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        this.filter.showDialog(5);
    }
}
