package app.melvevel.ui;

import android.view.View;



/**
 * The kind picks the action, and target must have the matching type or the cast throws
 * ClassCastException.
 */
public final class SwitchClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object target;

    public SwitchClickListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view)
    {
        switch (kind)
        {
            // Kind 0 expects a CursorTreeListFragment as target.
            case 0:
            {
                // clear the current filter and reload the list
                CursorTreeListFragment fragment = (CursorTreeListFragment) target;
                fragment.filterArgs = null;
                fragment.applyFilter(null);
                fragment.onResultRefresh();
                break;
            }
            // The other kinds served screens that now set their own click handlers.
        }
    }
}
