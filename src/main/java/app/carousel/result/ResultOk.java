/*
 * LaunchResult for code -1, Android's RESULT_OK; CallbackResultReceiver reuses INSTANCE_MINUS_ONE
 * for it.
 */
package app.carousel.result;

import ru.rustore.sdk.activitylauncher.LaunchResult;

public final class ResultOk extends LaunchResult {
    public static final ResultOk INSTANCE_MINUS_ONE = new ResultOk(-1);

    public ResultOk(int i) {
        super(i);
    }
}
