/*
 * Behaves like FirstCallbackClickListener: any dialog button invokes the optional callback, and a
 * null callback leaves the click with no effect.
 */
package app.ui.base;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SecondCallbackClickListener implements DialogInterface.OnClickListener {
    public final Function0<Unit> callback;

    public SecondCallbackClickListener(@Nullable Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (callback != null) {
            callback.invoke();
        }
    }
}
