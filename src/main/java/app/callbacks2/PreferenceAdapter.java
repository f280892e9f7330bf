/*
 * Routes three unrelated callbacks to static handlers, casting the one shared target to what each
 * needs: an SmbSettingsFragment for preference changes, a LoginActivity for window insets, and a
 * SuccessResultCallback for task success. An instance is only usable for the callback that matches
 * its target's type; any other callback throws ClassCastException.
 */
package app.callbacks2;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.credentials.playservices.HiddenActivity;
import androidx.preference.Preference;

import com.google.android.gms.tasks.OnSuccessListener;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.newhomebuh.presentation.settings.smb.SmbSettingsFragment;

public final class PreferenceAdapter implements OnSuccessListener, Preference.OnPreferenceChangeListener,
        OnApplyWindowInsetsListener {
    public final Object target;

    public PreferenceAdapter(Object target) {
        this.target = target;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object object) {
        // The handler's boolean is returned as is, so it decides whether the preference keeps the
        // new value.
        return SmbSettingsFragment.applyPreferenceChange((SmbSettingsFragment) target, preference, object);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return LoginActivity.applyUsersListInsets((LoginActivity) target, view, insets);
    }

    @Override
    public void onSuccess(Object object) {
        SuccessResultCallback function = (SuccessResultCallback) target;
        int i = HiddenActivity.c;
        function.invoke(object);
    }
}
