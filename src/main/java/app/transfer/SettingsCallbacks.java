/*
 * Sends preference changes to MainSettingsFragment, and window insets to one of two screens
 * selected by kind. Both methods cast target, so an instance built for one screen throws
 * ClassCastException if it is used for the other callback.
 */
package app.transfer;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.Preference;

import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.settings.main.MainSettingsFragment;

public final class SettingsCallbacks implements OnApplyWindowInsetsListener, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final Object target;

    public SettingsCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // kind is ignored here; the returned boolean follows the AndroidX rule that true lets the
        // new value be saved.
        return MainSettingsFragment.onPreferenceChanged((MainSettingsFragment) target, preference, value);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // 0 selects TransferEditorActivity's bottom insets; every other kind uses PremiumActivity.
        switch (kind) {
            case 0:
                return TransferEditorActivity.applyBottomInsets((TransferEditorActivity) target, v, insets);
            default:
                return PremiumActivity.applyRootInsets((PremiumActivity) target, v, insets);
        }
    }
}
