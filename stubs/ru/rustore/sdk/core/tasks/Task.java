// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): a task that is already
// done, with a result or an error; listeners added later are called at once.
package ru.rustore.sdk.core.tasks;

public final class Task<T> {
    private final T result;
    private final Throwable error;

    private Task(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> failed(Throwable error) {
        return new Task<>(null, error);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (error == null && listener != null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null && listener != null) listener.onFailure(error);
        return this;
    }
}
