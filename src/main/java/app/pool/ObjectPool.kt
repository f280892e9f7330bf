/*
 * Keeps a fixed-capacity stack of reusable objects. release pushes onto the end of the array and
 * acquire pops the most recently released one, with size counting the filled front slots.
 */
package app.pool

import androidx.core.util.Pools

open class ObjectPool(maxPoolSize: Int) : Pools.Pool<Any> {

    val pool: Array<Any?>


    var size: Int = 0

    override fun acquire(): Any? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = pool[lastPooledIndex]
            // Clearing the slot drops the pool's reference to the handed-out object.
            pool[lastPooledIndex] = null
            size--
            instance
        } else null
    }

    override fun release(instance: Any): Boolean {
        // Scans the pooled slots by identity, so releasing the same object twice throws
        // IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool!" }

        // A full pool returns false and does not keep the object.
        return if (size < pool.size) {
            pool[size] = instance
            size++
            true
        } else false
    }

    private fun isInPool(instance: Any): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance)
                return true
        }
        return false
    }

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxPoolSize)
    }
}
