/*
 * Serves one of three roles set by target's type: rescaling a MaterialButton's stored value on
 * corner-size changes, routing preference changes to an SmbSettingsFragment, or forwarding a task
 * result to a DatabaseRepository.
 */
package app.callbacks2;

import androidx.credentials.playservices.HiddenActivity;
import androidx.preference.Preference;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.midabex.newhomebuh.presentation.settings.smb.SmbSettingsFragment;

public final class ShapeListenerAdapter implements OnSuccessListener, Preference.OnPreferenceChangeListener,
        MaterialShapeDrawable.OnCornerSizeChangeListener {
    public final Object target;

    public ShapeListenerAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void a(float cornerSize) {
        MaterialButton button = (MaterialButton) target;
        // The value is 11% of the corner size, truncated toward zero; a corner size of 40 gives
        // 4.4, stored as 4.
        int size = (int) (cornerSize * 0.11F);
        // Equal values return early, so the follow-up calls and redraw happen only when the
        // integer changes.
        if (button.x != size) {
            button.x = size;
            button.j();
            button.invalidate();
        }
    }

    @Override
    public boolean c(Preference preference, Object object) {
        return SmbSettingsFragment.handlePreferenceChange((SmbSettingsFragment) target, preference, object);
    }

    @Override
    public void onSuccess(Object object) {
        DatabaseRepository callback = (DatabaseRepository) target;
        int i = HiddenActivity.c;
        callback.invoke(object);
    }
}
