package app.melvevel.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.midabex.melvevel.ui.activity.AccountEditor;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

import app.melvevel.widget.PasswordHost;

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
            case 1:
                QReaderActivity.onActionClick((QReaderActivity) target, view);
                break;
            case 2:
            {
                // toggle password visibility, keeping the cursor position
                PasswordHost host = (PasswordHost) target;
                EditText passwordField = host.passwordField;
                if (passwordField != null)
                {
                    // The selection end is read before the transformation method is swapped, so it
                    // can be restored afterwards.
                    int selectionEnd = passwordField.getSelectionEnd();
                    if (host.passwordField != null && host.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod)
                        host.passwordField.setTransformationMethod(null);
                    else
                        host.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // A negative selection end means there is no cursor, so nothing is restored.
                    if (selectionEnd >= 0)
                        host.passwordField.setSelection(selectionEnd);
                    host.updateToggleState();
                }
                break;
            }
            // Every kind other than 0, 1 and 2 goes here, so its target must be an AccountEditor.
            default:
                AccountEditor.onActionClick((AccountEditor) target, view);
                break;
        }
    }
}
