package app.callbacks;

import android.view.View;

import com.midabex.melvevel.ui.activity.ExchangeEditor;
import com.midabex.melvevel.ui.activity.Wizzard3;

/**
 * kind 5: the "previous" button of the third set-up wizard page; any other kind: the old exchange
 * editor's help button.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 5) {
            Wizzard3.onPrevClick((Wizzard3) target, v);
        } else {
            ExchangeEditor.onDialogClick((ExchangeEditor) target, v);
        }
    }
}
