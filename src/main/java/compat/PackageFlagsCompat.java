/*
 * Builds typed PackageManager flag objects from raw bit values and reads a typed ResultReceiver
 * extra, each as a single static call.
 */
package compat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.ResultReceiver;

public abstract class PackageFlagsCompat {

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlagsOne() {
        return PackageManager.PackageInfoFlags.of(1);
    }

    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0);
    }

    public static PackageManager.ComponentInfoFlags componentInfoFlags() {
        return PackageManager.ComponentInfoFlags.of(8);
    }

    public static Object getResultReceiver(Intent intent) {
        // Returns null when the extra is missing or its value is not a ResultReceiver.
        return intent.getParcelableExtra("RESULT_RECEIVER", ResultReceiver.class);
    }
    
}
