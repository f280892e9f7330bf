// Stand-in for RuStore's activity-launcher result (the RuStore SDK is not served by any registry):
// the result code an activity started through the launcher returned. The app's own subclasses
// (app.carousel.result) give the known codes shared instances.
package ru.rustore.sdk.activitylauncher;

public abstract class LaunchResult {
    private final int code;

    protected LaunchResult(int code) {
        this.code = code;
    }

    /** The result code. */
    public int b() {
        return code;
    }
}
