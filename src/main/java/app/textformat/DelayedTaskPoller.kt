/*
 * Takes the first task after the DelayedTask.head sentinel once its deadline has passed, and
 * otherwise waits on DelayedTask.condition. A null result means nothing was taken and the caller
 * should call again. head itself is returned when the list stayed empty for at least
 * idleTimeoutNanos.
 */
package app.textformat

import galtadex.DelayedTask
import java.util.concurrent.TimeUnit

object DelayedTaskPoller {

    fun takeNextDelayed(): DelayedTask? {
        var curr = DelayedTask.head
        var next = curr!!.next

        if (next == null) {
            val start = System.nanoTime()
            DelayedTask.condition.await(
                DelayedTask.timeoutMillis,
                TimeUnit.MILLISECONDS
            )
            curr = DelayedTask.head
            next = curr!!.next
            if (next == null && System.nanoTime() - start >= DelayedTask.idleTimeoutNanos) {
                return DelayedTask.head // idle for too long
            } else {
                return null
            }
        }

        val now = System.nanoTime()
        // Deadlines are compared through a nanoTime difference; a positive value means the task is
        // not yet due, so the wait lasts at most that long.
        val waitTime = next.timeoutAt - now

        if (waitTime > 0L) {
            DelayedTask.condition.await(waitTime, TimeUnit.NANOSECONDS) // wait
            return null
        } else {
            curr = DelayedTask.head
            curr!!.next = next.next
            next.next = null
            return next // take task
        }
    }
}
