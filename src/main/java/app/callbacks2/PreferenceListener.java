/*
 * Pairs a preference-change check on an SmbSettingsFragment with a task-success hook that forwards
 * the result to a ProgressUpdateCallback, both through one untyped target. The target must match
 * whichever callback is registered, or the cast throws ClassCastException.
 */
package app.callbacks2;

import androidx.credentials.playservices.HiddenActivity;
import androidx.preference.Preference;

import com.google.android.gms.tasks.OnSuccessListener;
import com.midabex.newhomebuh.presentation.settings.smb.SmbSettingsFragment;

public final class PreferenceListener implements OnSuccessListener, Preference.OnPreferenceChangeListener {
    public final Object target;

    public PreferenceListener(Object target) {
        this.target = target;
    }

    @Override
    public boolean c(Preference preference, Object object) {
        return SmbSettingsFragment.checkPreferenceChange((SmbSettingsFragment) target, preference, object);
    }

    @Override
    public void onSuccess(Object object) {
        ProgressUpdateCallback progressUpdateCallback = (ProgressUpdateCallback) target;
        int i = HiddenActivity.c;
        progressUpdateCallback.invoke(object);
    }
}
