/*
 * Holds a single awaited SMB response or error, and lets threads block on a Condition until one of
 * them is present. Both fields are public and nothing here assigns them or signals the condition.
 * A writer is therefore expected to set response or error and signal while holding lock.
 * awaitResponse reads both fields under that lock, and a stored error always takes priority over a
 * response.
 */
package app.smb.future;

import app.smb.exception.ExceptionMapper;
import app.smb.response.Response;

import com.hierynomus.smbj.common.SMBRuntimeException;

import d8.b_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;

public final class PendingResponse {
    public final Logger logger;

    public final String name;
    public final ExceptionMapper exceptionMapper;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition condition;
    public Response response;
    public Throwable error;

    public PendingResponse(String name) {
        logger = b_2.b(PendingResponse.class);
        this.name = name;
        exceptionMapper = SMBRuntimeException.a;
        condition = lock.newCondition();
    }

    /**
     * Waits for the response or the stored error. A timeout of 0 waits without limit;
     * returns null when the timeout expires.
     */
    public final Object awaitResponse(long timeout, TimeUnit timeUnit) {
        lock.lock();
        lock1:
        try {
            try {
                // The error is checked first, so it wins even when a response is also present.
                if (error != null) throw sneakyThrow(error);
                Response response = this.response;
                if (response != null)
                    return response;
                logger.x(name, "Awaiting << {} >>");
                // The loop rechecks both fields after every wake, so spurious wakeups keep
                // waiting.
                if (timeout == 0L) {
                    while (this.response == null && error == null)
                        condition.await();
                } else if (!condition.await(timeout, timeUnit))
                    break lock1;
                // A timed wait is awaited only once, so a signal that arrives before either field
                // is set returns a null response here.
                if (error != null) {
                    logger.o("<< {} >> woke to: {}", name, error);
                    throw sneakyThrow(error);
                }
                response = this.response;
                return response;
            } catch (InterruptedException e) {
                // await clears the thread's interrupt when it throws; the InterruptedException is
                // mapped and rethrown unchecked.
                throw sneakyThrow(exceptionMapper.map(e));
            }
        } finally {
            lock.unlock();
        }
        // Reached only when the timed await reports expiry; the lock has already been released by
        // finally.
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as an unchecked type, so the compiler accepts any throwable. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
