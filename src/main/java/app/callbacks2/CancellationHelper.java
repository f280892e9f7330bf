/*
 * Reports whether a flow should stop: true only when a non-null signal is already canceled, false
 * otherwise, with each case logged.
 */
package app.callbacks2;

import android.os.CancellationSignal;
import android.util.Log;

public final class CancellationHelper {
    public static boolean checkCanceled(CancellationSignal cancellationSignal) {
        if (cancellationSignal != null) {
            if (cancellationSignal.isCanceled()) {
                Log.i("PlayServicesImpl", "the flow has been canceled");
                return true;
            }
        } else {
            // A missing signal can never cancel, so the flow goes on and false is returned.
            Log.i("PlayServicesImpl", "No cancellationSignal found");
        }

        return false;
    }

}
