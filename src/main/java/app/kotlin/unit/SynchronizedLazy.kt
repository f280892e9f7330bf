/*
 * Computes a value on first read and caches it with double-checked locking. The read first checks
 * the volatile cachedValue without a lock, then checks again under the lock before it runs the
 * initializer. A private marker object, not null, marks the unset state, so a null result is
 * cached like any other value.
 */
package app.kotlin.unit

import java.io.Serializable

/** The marker held in cachedValue until the initializer has run. */
private object FillInitialDataReference

/**
 * Lazy value that runs its initializer once, guarded by a lock on itself.
 */
public class SynchronizedLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    @JvmField
    var initializer: (() -> T)? = initializer
    @JvmField
    @Volatile
    var cachedValue: Any? = FillInitialDataReference
    @JvmField
    val lock = this

    override val value: T
        get() {
            val fillInitialDatacachedValue = cachedValue
            if (fillInitialDatacachedValue !== FillInitialDataReference) {
                @Suppress("UNCHECKED_CAST") return fillInitialDatacachedValue as T
            }

            val fillInitialDataResultValue: T
            synchronized(lock) {
                val current = cachedValue
                // Check again after taking the lock, because another thread may have stored the
                // value while this one waited.
                if (current !== FillInitialDataReference) {
                    @Suppress("UNCHECKED_CAST") fillInitialDataResultValue = current as T
                } else {
                    // If the initializer throws, cachedValue keeps the marker and initializer
                    // stays set, so the next read runs it again.
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // Clearing the reference after success lets the initializer and anything it
                    // captured be collected.
                    initializer = null
                    fillInitialDataResultValue = typedValue
                }
            }
            return fillInitialDataResultValue
        }

    override fun isInitialized(): Boolean = cachedValue !== FillInitialDataReference

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
