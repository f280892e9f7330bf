/*
 * Runs one of two jobs chosen by kind: with 0 it starts a new FloatAnimator for a ViewFabAnimator
 * payload, and with any other value it refreshes an InvalidationTracker payload. The refresh holds
 * the read side of the database close lock, claims the pending-refresh flag, reads invalidated
 * table ids through queryInvalidatedTableIds, and passes any non-empty id set to every registered
 * observer.
 */
package app.cache.invalidation

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.util.Log
import android.view.animation.LinearInterpolator
import animation.FloatAnimator
import com.google.gson.internal.k_2
import roomdb.InvalidationObserver
import roomdb.InvalidationTracker
import textutil.StringConcat

class InvalidationRunnable(
    val kind: Int,
    val payload: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val animator = payload as ViewFabAnimator
                val listener = animator.listener
                val alphaAnimator = FloatAnimator.ofFloat(1.0f)
                // Copying before clearing moves the queued steps into this animation's state and
                // leaves the animator's own queue empty.
                val pendingActions = ArrayList(animator.pendingSteps)
                animator.pendingSteps.clear()
                // Any pending step marks the state with flag 2
                var stateMask = 0
                for (step in pendingActions) {
                    stateMask = 2
                }
                val animationState = AnimationState()
                animationState.mask = stateMask
                animationState.actions = pendingActions
                animator.animationStates[alphaAnimator] = animationState
                // Both listener lists are created on demand, and the same listener is added to
                // each.
                if (alphaAnimator.updateListeners == null) {
                    alphaAnimator.updateListeners = ArrayList()
                }
                alphaAnimator.updateListeners.add(listener)
                if (alphaAnimator.listeners == null) {
                    alphaAnimator.listeners = ArrayList()
                }
                alphaAnimator.listeners.add(listener)
                if (animator.durationSet) {
                    val duration = animator.duration
                    // A negative duration such as -1 throws IllegalArgumentException before start,
                    // while zero is accepted.
                    if (duration < 0L) {
                        throw IllegalArgumentException(StringConcat.prefixLong(duration, "Animators cannot have negative duration: "))
                    }
                    alphaAnimator.duration = duration
                }
                if (animator.interpolatorSet) {
                    val timeInterpolator = animator.interpolator
                    // A null interpolator falls back to linear timing; when interpolatorSet is
                    // false the new animator keeps its own default.
                    alphaAnimator.interpolator = timeInterpolator ?: LinearInterpolator()
                }
                alphaAnimator.start()
            }
            else -> {
                val tracker = payload as InvalidationTracker
                val lock = tracker.database.closeLock.readLock()
                lock.lock()
                val invalidatedTableIds: Set<Int> = try {
                    // compareAndSet(true, false) lets only one run claim a pending refresh; with
                    // no observers the flag is left untouched because && short-circuits, and the
                    // early return still unlocks in finally.
                    if (!(tracker.hasObservers() && tracker.pendingRefresh.compareAndSet(true, false)
                            && !tracker.database.openHelper.writableDatabase.q0())) {
                        return
                    }
                    val runtimeDatabase = tracker.database.openHelper.writableDatabase
                    // T is called before the query and Q only after it succeeds; c0 runs in
                    // finally, so it follows T even when the query throws.
                    runtimeDatabase.T()
                    try {
                        val tableIds = queryInvalidatedTableIds()
                        runtimeDatabase.Q()
                        tableIds
                    } finally {
                        runtimeDatabase.c0()
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    lock.unlock()
                }
                if (invalidatedTableIds.isNotEmpty()) {
                    synchronized(tracker.observerMap) {
                        for (entry in tracker.observerMap) {
                            (entry.value as InvalidationObserver).notifyInvalidated(invalidatedTableIds)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the first column of every row marked invalidated = 1 and returns the values as a set,
     * so rows 3, 3, 5 give {3, 5}.
     */
    fun queryInvalidatedTableIds(): Set<Int> {
        val tracker = payload as InvalidationTracker
        val queryStatement = k_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 1)
        val tableIds = mutableListOf<Int>()
        (tracker.database.query(queryStatement) as Cursor).use { cursor ->
            while (cursor.moveToNext()) {
                tableIds.add(cursor.getInt(0))
            }
        }

        val result = tableIds.toSet()
        if (result.isNotEmpty()) {
            // Cleanup runs only when something was found; a null cleanupStatement makes
            // checkNotNull throw IllegalStateException, which run catches and turns into an empty
            // set.
            checkNotNull(tracker.cleanupStatement) { "Required value was null." }
            val cleanupStatement = requireNotNull(tracker.cleanupStatement) { "Required value was null." }
            cleanupStatement.y()
        }

        return result
    }
}
