// Stand-in for RuStore's activity-launcher callback (the RuStore SDK is not served by any
// registry): receives the result of an activity the launcher started.
package ru.rustore.sdk.activitylauncher;

public interface OnReceiveResultCallback {
    void d(LaunchResult result);
}
