package com.midabex.melvevel;

import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new HBApp for every test in one JVM, but SettingsCache keeps the first instance made (as the
 * app does: one process, one cache). Before each test's HBApp starts, the cache is forgotten, so each test's app
 * installs its own over its own database.
 */
public class FreshSettingsPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = SettingsCache.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
