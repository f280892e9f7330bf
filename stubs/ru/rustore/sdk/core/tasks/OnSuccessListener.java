// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): called with a task's result.
package ru.rustore.sdk.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
