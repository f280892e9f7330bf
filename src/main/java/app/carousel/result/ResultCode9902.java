/*
 * LaunchResult for result code 9902, shared through INSTANCE_9902 whenever CallbackResultReceiver
 * receives that code.
 */
package app.carousel.result;

import ru.rustore.sdk.activitylauncher.LaunchResult;

public final class ResultCode9902 extends LaunchResult {
    public static final ResultCode9902 INSTANCE_9902 = new ResultCode9902(9902);

    public ResultCode9902(int i) {
        super(i);
    }
}
