/*
 * Schedules, for each token, a runnable that calls cancel(token) once timeoutMillis has passed.
 * The map of pending runnables is only read or changed under lock, and calls to runnableScheduler
 * happen outside it.
 */
package app.work.scheduling

import androidx.core.provider.b_2
import androidx.work.RunnableScheduler
import androidx.work.impl.t_2
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import workscheduler.WorkRunnableScheduler

class DelayedWorkScheduler(
    runnableScheduler: WorkRunnableScheduler,
    val handler: b_2,
) {
    val runnableScheduler: RunnableScheduler = runnableScheduler
    val lock = Any()
    val timeoutMillis = TimeUnit.MINUTES.toMillis(90)
    val pendingRunnables = LinkedHashMap<t_2, Runnable>()

    fun schedule(token: t_2) {
        // Scheduling the same token again replaces its map entry, so cancel finds only the newest
        // runnable.
        val runnable = Runnable { cancel(token) }
        synchronized(lock) { pendingRunnables[token] = runnable }
        runnableScheduler.c(runnable, timeoutMillis)
    }

    fun cancel(token: t_2) {
        var runnable: Runnable?
        synchronized(lock) { runnable = pendingRunnables.remove(token) }
        // An unknown or already removed token does nothing.
        if (runnable != null) {
            runnableScheduler.cancel(runnable!!)
        }
    }
}
