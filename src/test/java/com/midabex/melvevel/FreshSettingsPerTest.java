package com.midabex.melvevel;

import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new HBApp for every test in one JVM, but SettingsCache keeps the first instance made (as the
 * app does: one process, one cache), and HBApp keeps the system's locale and font scale it first met. Before each
 * test's HBApp starts they are forgotten, as in a new process, so each test's app installs its own settings over its
 * own database and reads its own configuration.
 */
public class FreshSettingsPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = SettingsCache.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
            HBApp.locale = null;
            HBApp.fontScale = -1f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
