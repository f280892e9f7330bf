/*
 * LaunchResult for code 0, Android's RESULT_CANCELED; CallbackResultReceiver reuses INSTANCE_ZERO
 * for it.
 */
package app.carousel.result;

import ru.rustore.sdk.activitylauncher.LaunchResult;

public final class ResultCanceled extends LaunchResult {
    public static final ResultCanceled INSTANCE_ZERO = new ResultCanceled(0);

    public ResultCanceled(int i) {
        super(i);
    }
}
