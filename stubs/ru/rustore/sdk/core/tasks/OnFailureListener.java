// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): called with a task's error.
package ru.rustore.sdk.core.tasks;

public interface OnFailureListener {
    void onFailure(Throwable throwable);
}
