package com.midabex.melvevel;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import java.lang.reflect.Field;
import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric makes a new HBApp for every test in one JVM, but SettingsCache keeps the first instance made (as the
 * app does: one process, one cache), and HBApp keeps the system's locale and font scale it first met. Before each
 * test's HBApp starts they are forgotten, as in a new process, so each test's app installs its own settings over its
 * own database and reads its own configuration. The app's own threads (the lists' loaders) may still query after the
 * previous test: Robolectric then makes the provider anew over the previous test's app and database, so the providers
 * it knows are forgotten here too.
 */
public class FreshSettingsPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = SettingsCache.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            // the previous test's cache saves its last changes a second later, on its own thread, and the save would
            // land in this test's app and mark its data changed: dropped, or waited for when it has begun
            SettingsCache previous = (SettingsCache) instance.get(null);
            if (previous != null) {
                endSave(previous);
            }
            instance.set(null, null);
            HBApp.locale = null;
            HBApp.fontScale = -1f;
            ShadowContentResolver.reset();
            // androidx.startup, WorkManager and the process lifecycle (ProgramStart starts them as Android does) keep
            // in statics what the first test's app started: forgotten, so the provider starts them for this test's app
            forget(AppInitializer.class, "sInstance", null, null);
            forget(WorkManagerImpl.class, "sDefaultInstance", null, null);
            forget(WorkManagerImpl.class, "sDelegatedInstance", null, null);
            ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            forget(ProcessLifecycleOwner.class, "registry", process, new LifecycleRegistry(process));
            forget(ProcessLifecycleOwner.class, "startedCounter", process, 0);
            forget(ProcessLifecycleOwner.class, "resumedCounter", process, 0);
            forget(ProcessLifecycleOwner.class, "pauseSent", process, true);
            forget(ProcessLifecycleOwner.class, "stopSent", process, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the delayed save of {@code cache}, or waits for it when it has begun (cancel stops only the wait). */
    static void endSave(SettingsCache cache) {
        Job save = ReflectionHelpers.getField(cache, "saveJob");
        if (save != null) {
            save.cancel((CancellationException) null);
            while (!save.isCompleted()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static void forget(Class<?> type, String name, Object owner, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
