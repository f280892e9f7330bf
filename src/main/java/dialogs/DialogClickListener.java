package dialogs;

import android.content.DialogInterface;

import com.midabex.melvevel.ui.activity.CurrencyEditor;

/** "No" of the old currency editor's copy-cycles question (kind 3): closes the editor. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CurrencyEditor.finishFromDialog((CurrencyEditor) target, dialog, which);
    }
}
