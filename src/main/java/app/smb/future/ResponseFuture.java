/*
 * Presents a PendingResponse as a Future; slot must be assigned before get or isDone is called.
 * Cancellation is not supported: cancel and isCancelled always return false. Both get methods wrap
 * every throwable, including a stored error, in an ExecutionException.
 */
package app.smb.future;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

public final class ResponseFuture extends BaseFuture {
    public PendingResponse slot;

    @Override
    public boolean cancel(boolean b) {
        return false;
    }

    @Override
    public Object get() throws ExecutionException {
        try {
            PendingResponse response = slot;
            // A timeout of 0 waits without limit.
            return response.awaitResponse(0L, TimeUnit.SECONDS);
        } catch (Throwable throwable) {

            throw new ExecutionException(throwable);
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        PendingResponse slot = this.slot;
        ReentrantLock lock = slot.lock;
        lock.lock();
        try {
            // A stored error leaves the future not done, even when a response is also set.
            if (slot.error == null && slot.response != null) return true;
            else return false;

        } finally {
            lock.unlock();
        }
    }

    @Override
    public Object get(long l, TimeUnit timeUnit) throws ExecutionException {
        Object result = null;
        try {
            PendingResponse response = slot;
            result = response.awaitResponse(l, timeUnit);
            // For example, get(5, SECONDS) with nothing arriving yields null, which becomes a
            // mapped TimeoutException that the catch below wraps.
            if (result == null)
                throw response.exceptionMapper.map(new TimeoutException("Timeout expired"));
        } catch (Throwable exception) {
            throw new ExecutionException(exception);
        }
        return result;
    }
}
