/*
 * Adapts a preference click, an activity result and a window insets request to static handlers on
 * three screens, passing target as the first argument of each.
 */
package app.transfer;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.Preference;

import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity;
import com.midabex.newhomebuh.presentation.settings.main.MainSettingsFragment;

/**
 * Each interface casts target to a different class: MainSettingsFragment, TransferEditorActivity
 * and CyviNoActivity. Only the callback that matches the target's class can be registered.
 */
public final class MainSettingsCallbacks implements ActivityResultCallback,
        Preference.OnPreferenceClickListener, OnApplyWindowInsetsListener {
    public final Object target;

    public MainSettingsCallbacks(Object target) {
        this.target = target;
    }

    /**
     * Returns the handler's boolean unchanged; under the AndroidX Preference contract, true marks
     * the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return MainSettingsFragment.onPreferenceClicked(
                (MainSettingsFragment) target,
                preference);
    }

    /**
     * The callback is implemented as a raw type, so the ActivityResult cast is checked only at run
     * time.
     */
    @Override
    public void onActivityResult(Object result) {
        TransferEditorActivity.onFromAccountResult(
                (TransferEditorActivity) target,
                (ActivityResult) result);
    }

    /**
     * Whatever the handler returns becomes this listener's result, which is what the view
     * receives.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat s) {
        return CyviNoActivity.applyRootInsets((CyviNoActivity) target, v, s);
    }
}
