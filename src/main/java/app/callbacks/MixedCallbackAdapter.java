/*
 * Stateless adapter implementing four callback interfaces, each one a single forward, store or log
 * step.
 */
package app.callbacks;

import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.camera.core.t_2;
import androidx.camera.lifecycle.c_2;
import androidx.preference.Preference;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.midabex.newhomebuh.presentation.settings.main.MainSettingsFragment;

public final class MixedCallbackAdapter implements OnFailureListener, Function, Continuation, Preference.OnPreferenceChangeListener {

    @Override
    public void onFailure(Exception e) {
        String message = e.getMessage();
        // Falls back to toString when getMessage is null, so an exception without a message still
        // shows its class name in the log under tag "e".
        Log.e("e", message == null ? e.toString() : message);
    }

    @Override
    public Object then(Task task) {
        return FcmBroadcastProcessor.c(task);
    }

    @Override
    public Object apply(Object obj) {
        t_2 value = (t_2) obj;
        // The value is written into the static holder c_2.c and that same holder is returned, so
        // each call overwrites b for every user of c_2.c.
        c_2 holder = c_2.c;
        holder.b = value;
        return holder;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return MainSettingsFragment.onAnalyticsSendChange(preference, obj);
    }
}
