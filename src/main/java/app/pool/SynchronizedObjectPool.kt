/*
 * Runs ObjectPool's acquire and release under one lock object, so concurrent calls cannot
 * interleave their array and size updates.
 */
package app.pool

class SynchronizedObjectPool(maxPoolSize: Int) : ObjectPool(maxPoolSize) {

    val lock = Any()

    override fun acquire(): Any? {
        return synchronized(lock) {
            super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        return synchronized(lock) {
            super.release(instance)
        }
    }
}
