/*
 * Runs one of three unrelated actions chosen by classId, reading its inputs from the untyped
 * target and argument fields. Each constructor call must therefore pair the id with the object
 * types its case casts to, or run() throws ClassCastException. Case 0 answers with an app set ID
 * through a TaskCompletionSource: it reuses the ID stored in preferences while it is fresh, and
 * otherwise generates and stores a new UUID. Case 1 reports a camera as unavailable, and any other
 * id finishes a fragment transition and logs it.
 */
package appset;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.camera.camera2.internal.compat.D_2;
import androidx.fragment.app.D0_2;
import androidx.fragment.app.d0_2;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

import appsetinfo.AppSetResult;

public final class ActionRunnable implements Runnable {
    public final int classId;
    public final Object target;
    public final Object argument;

    public ActionRunnable(int classId, Object target, Object argument) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes classId to 1. The camera ID goes into target and the callback into argument, the
     * reverse of the parameter order, which matches the casts in case 1.
     */
    public ActionRunnable(D_2 availabilityCallback, String cameraId) {
        this.classId = 1;
        this.argument = availabilityCallback;
        this.target = cameraId;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0: {
                DialogCategoryBinding binding = (DialogCategoryBinding) this.target;
                TaskCompletionSource source = (TaskCompletionSource) this.argument;
                Context context = (Context) binding.context;
                String string = DialogCategoryBinding.getPreferences(context).getString("app_set_id", null);
                long lastUsed = DialogCategoryBinding.getPreferences(context).getLong("app_set_id_last_used_time", -1L);
                // an ID expires 390 days after it was last used
                long expiry = lastUsed != -1L ? 33696000000L + lastUsed : -1L;
                // A missing timestamp gives expiry -1, which the current time always exceeds, so a
                // new ID is made. With lastUsed 0, the stored ID is reused up to time
                // 33,696,000,000 and replaced one millisecond later.
                if (string != null && System.currentTimeMillis() <= expiry) {
                    try {
                        // On reuse only the last-used time is refreshed. If that throws, the
                        // exception goes to source.a and source.b is never reached.
                        DialogCategoryBinding.updateLastUsedTime(context);
                    } catch (AppSetException e) {
                        source.a(e);
                        return;
                    }
                } else {
                    string = UUID.randomUUID().toString();
                    try {
                        // commit() writes synchronously and returns false on failure, which is
                        // turned into an AppSetException and handled below.
                        if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", string).commit()) {
                            String valueOf = String.valueOf(context.getPackageName());
                            Log.e("AppSet", valueOf.length() != 0 ? "Failed to store app set ID generated for App ".concat(valueOf) : new String("Failed to store app set ID generated for App "));
                            throw new AppSetException("Failed to store the app set ID.");
                        }
                        // The ID is stored before its timestamps, so if a later write fails, the
                        // new ID stays stored while the caller receives the exception.
                        DialogCategoryBinding.updateLastUsedTime(context);
                        SharedPreferences sharedPreferences = context.getSharedPreferences("app_set_id_storage", 0);
                        long currentTimeMillis = System.currentTimeMillis();
                        if (!sharedPreferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                            String valueOf = String.valueOf(context.getPackageName());
                            Log.e("AppSet", valueOf.length() != 0 ? "Failed to store app set ID creation time for App ".concat(valueOf) : new String("Failed to store app set ID creation time for App "));
                            throw new AppSetException("Failed to store the app set ID creation time.");
                        }
                    } catch (AppSetException e) {
                        source.a(e);
                        return;
                    }
                }
                // Both the reused ID and the newly stored ID reach this single success report.
                source.b(new AppSetResult(string, 1));
                return;
            }
            case 1:
                ((D_2) this.argument).b.onCameraUnavailable((String) this.target);
                return;
            default:
                ((androidx.fragment.app.l_2) this.target).a();
                if (d0_2.G(2)) {
                    Log.v("FragmentManager", "Transition for operation " + (D0_2) this.argument + "has completed");
                }
                return;
        }
    }
}
