package app.melvevel.ui;

import android.view.View;
import android.widget.TextView;

import com.midabex.melvevel.ui.activity.BaseActivity;

/**
 * actionType picks the handler and target is cast to match: 0 closes the plan event list, 1 clicks
 * the target TextView.
 */
public final class ViewClickListener2 implements View.OnClickListener {

    public final Object target;

    public final int actionType;

    public ViewClickListener2(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        switch (actionType) {
            case 0:
                final ExpenseSyncTask sync = (ExpenseSyncTask) target;
                // Closes without inserting rows or applying plan changes.
                sync.activity.finish();
                break;
            case 1:
                BaseActivity.performClickOn((TextView) target, view);
                break;
            // The other kinds served screens that now set their own click handlers.
        }
    }
}
