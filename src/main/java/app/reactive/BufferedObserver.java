/*
 * Queues observer notifications under one lock and delivers them through drain, either inline when
 * the dispatcher is null or by handing a BudgetItemBinder to the dispatcher. Producers call
 * enqueue or enqueueAll, then scheduleDrain. The draining flag keeps a second drain from starting
 * while one is pending, and drain clears it under the lock once the queue yields nothing.
 * Subclasses decide in overflow what happens once queue.d() reaches 128.
 */
package app.reactive;

import com.google.gson.internal.h_2;

import java.util.List;

import ru.rustore.sdk.reactive.core.Dispatcher;
import ru.rustore.sdk.reactive.core.Disposable;
import ru.rustore.sdk.reactive.observable.ObservableObserver;

public abstract class BufferedObserver implements Disposable {
    public final ObservableObserver observer;
    public final Dispatcher dispatcher;
    public final Object lock;
    public final h_2 queue;
    public boolean draining;
    public boolean disposed;

    public BufferedObserver(
            ObservableObserver observer,
            Dispatcher dispatcher
    ) {
        this.observer = observer;
        this.dispatcher = dispatcher;
        this.lock = new Object();
        // The queue shares this object's lock.
        this.queue = new h_2(this.lock);
    }

    public final void scheduleDrain() {
        synchronized ((lock)) {
            if (!draining) {
                draining = true;
            } else {
                return;
            }
        }

        Dispatcher scheduler = dispatcher;
        if (scheduler != null) {
            scheduler.b(new BudgetItemBinder(this));
        } else {
            drain();
        }
    }

    public abstract void overflow(
            h_2 queue,
            y8.c_2 incoming
    );

    public final void enqueue(Object item) {
        synchronized ((lock)) {
            if (!disposed) {
                // At 128 or more, the wrapped item goes to overflow instead of queue.b. After
                // dispose, items are dropped.
                if (queue.d() >= 128) {
                    overflow(queue, new y8.c_2(item));
                } else{
                    queue.b(new y8.c_2(item));
                }
            }
        }
    }

    public final void enqueueAll(List items) {
        // Holding the lock across the loop keeps the batch contiguous; the nested lock in enqueue
        // is reentrant.
        synchronized ((lock)) {
            for (Object item : items) {
                enqueue(item);
            }
        }
    }

    public final void drain() {
        while (true) {
            y8.d_2 notification;
            synchronized ((lock)) {
                notification = queue.c();
                // Clearing draining in the same locked step as the empty check means a racing
                // scheduleDrain starts a new drain instead of stranding items.
                if (notification == null) {
                    draining = false;
                    return;
                }
            }

            // Observer callbacks run outside the lock, so other threads can keep enqueueing
            // meanwhile.
            if (notification instanceof y8.c_2) {
                observer.e(((y8.c_2) notification).a);
            } else if (notification instanceof y8.b_2) {
                y8.b_2 error = (y8.b_2) notification;
                observer.onError(error.a);
            } else if (notification.equals(y8.a_2.a)) {
                observer.a();
            }
        }
    }

    @Override
    public final void dispose() {
        synchronized ((lock)) {
            disposed = true;
            queue.a();
        }
    }
}
