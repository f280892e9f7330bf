/*
 * Returns the thread that runs call(), such as an executor's worker thread when submitted to one.
 */
package upload;

import java.util.concurrent.Callable;

public final class CurrentThreadCallable implements Callable {
    @Override // java.util.concurrent.Callable
    public final Object call() {
        return Thread.currentThread();
    }
}
