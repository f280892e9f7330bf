/*
 * Wraps a ResponseFuture with cancellation support. Both get methods go straight to the delegate,
 * so cancelling does not change what get returns or throws. cancel runs a CancelCallback at most
 * once per successful attempt and records it in an AtomicBoolean. A ReentrantReadWriteLock guards
 * that flag: cancel holds the write lock, while isCancelled and isDone take the read lock. Done
 * means either cancelled or the delegate reports done.
 */
package app.smb.future;

import com.hierynomus.protocol.commons.concurrent.CancellableFuture;
import com.hierynomus.smbj.common.SMBRuntimeException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CallbackFuture extends BaseFuture {
    public final CancellableFuture.CancelCallback callback;
    public final ResponseFuture delegate;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public CallbackFuture(ResponseFuture delegate, CancellableFuture.CancelCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    // Runs the cancel callback once; the flag is reset if the callback fails.
    @Override
    public boolean cancel(boolean b) {
        lock.writeLock().lock();
        lock1:
        try {
            // isDone takes the read lock while the write lock is already held, which
            // ReentrantReadWriteLock allows for the writer, so this does not deadlock. getAndSet
            // makes a second cancel return false without rerunning the callback.
            if (isDone() || cancelled.getAndSet(true))
                break lock1;
            callback.cancel();
            boolean flag = true;
            return flag;
        } catch (Throwable throwable) {
            cancelled.set(false);
            // The failure is mapped through SMBRuntimeException.a and rethrown unchecked.
            throw SMBRuntimeException.a.map(throwable);
        } finally {
            lock.writeLock().unlock();
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        lock.readLock().lock();
        boolean b = false;
        try {
            b = cancelled.get();
        } finally {
            lock.readLock().unlock();
        }
        return b;
    }

    @Override
    public Object get() throws ExecutionException {
        return delegate.get();
    }

    @Override
    public boolean isDone() {
        boolean b = true;
        lock.readLock().lock();
        try {
            // For example, after a successful cancel this is true even while the delegate is still
            // waiting.
            if (cancelled.get() || delegate.isDone())
                return b;
            else return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public Object get(long l, TimeUnit timeUnit) throws ExecutionException {
        return delegate.get(l, timeUnit);
    }
}
