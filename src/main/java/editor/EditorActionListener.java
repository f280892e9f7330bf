package editor;

import android.content.Intent;
import android.view.View;

import com.midabex.melvevel.ui.activity.ExchangeEditor;

/**
 * Save button of the old exchange editor (kind 1): saves the exchange into the intent's data uri.
 */
public final class EditorActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Intent intent;

    public EditorActionListener(int kind, Object target, Intent intent) {
        this.kind = kind;
        this.target = target;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        ExchangeEditor.onSaveClick((ExchangeEditor) target, intent, v);
    }
}
