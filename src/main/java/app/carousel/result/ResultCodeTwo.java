/*
 * LaunchResult for result code 2, shared as INSTANCE_TWO by CallbackResultReceiver.
 */
package app.carousel.result;

import ru.rustore.sdk.activitylauncher.LaunchResult;

public final class ResultCodeTwo extends LaunchResult {
    public static final ResultCodeTwo INSTANCE_TWO = new ResultCodeTwo(2);

    public ResultCodeTwo(int i) {
        super(i);
    }
}
