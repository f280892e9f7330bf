/*
 * LaunchResult for any code without a shared instance; CallbackResultReceiver creates one for each
 * unmatched code.
 */
package app.carousel.result;

import ru.rustore.sdk.activitylauncher.LaunchResult;

public final class ResultCodeOther extends LaunchResult {
    public final int code;

    public ResultCodeOther(int i) {
        super(i);
        this.code = i;
    }

    /**
     * Overrides b to return the stored code.
     */
    @Override // ru.rustore.sdk.activitylauncher.LaunchResult
    public final int b() {
        return this.code;
    }
}
