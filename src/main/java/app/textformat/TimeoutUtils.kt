/*
 * Runs a suspend block under a time limit and returns null when that limit is hit.
 * withTimeoutOrNull suspends into a TimeoutCoroutine and calls runWithTimeout. That schedules the
 * timeout on the parent context's delay and starts the block directly on the current thread. If
 * the block doesn't suspend, it completes the coroutine at once. Only a
 * TimeoutCancellationException whose a is this coroutine becomes null; anything else propagates.
 */
package app.textformat

import continuations.BaseContinuationImpl
import coroutinecore.CompletedExceptionally
import coroutinecore.Delays
import coroutinecore.DisposeOnCompletion
import coroutinecore.JobStates
import coroutinecore.TimeoutCoroutine
import coroutines.CoroutineSingletons
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException

internal fun <T> TimeoutCoroutine<T>.runWithTimeout(block: suspend CoroutineScope.() -> T): Any? {
     val handle = Delays.delayOf(parentContinuation.context).scheduleTimeout(timeMillis, this, context)
     // The completion handler disposes the scheduled timeout when the coroutine completes.
     attachCompletionHandler(this, true, DisposeOnCompletion(handle))

     // A throw from the block becomes a CompletedExceptionally result, so it takes the same
     // completion path.
     var result: Any? = try {
         if (block !is BaseContinuationImpl) {
             block.startCoroutineUnintercepted(receiver = this, completion = this)
         } else {
             @Suppress("UNCHECKED_CAST")
             (block as Function2<CoroutineScope, Continuation<T>, Any?>).invoke(this, this)
         }
     } catch (e: Throwable) {
         CompletedExceptionally(e, false)
     }

     if (result !== CoroutineSingletons.COROUTINE_SUSPENDED) {
         val state = makeCompletingOnce(result)
         // COMPLETING_WAITING_CHILDREN means children are still running, so the caller is told to
         // suspend.
         if (state !== JobStates.COMPLETING_WAITING_CHILDREN) {
             if (state is CompletedExceptionally) {
                 val cause = state.cause
                 // Only this coroutine's own timeout is not rethrown here
                 if (cause !is TimeoutCancellationException || cause.a !== this) {
                     throw cause
                 } else if (result is CompletedExceptionally) {
                     throw result.cause
                 }
             } else {
                 result = JobStates.unboxState(state)
             }
             return result
         }
         return CoroutineSingletons.COROUTINE_SUSPENDED
     }
     return result
 }

 suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
     // A zero or negative limit returns null without running the block.
     if (timeMillis <= 0L) return null
     var coroutine: TimeoutCoroutine<T?>? = null
     return try {
         suspendCoroutineUninterceptedOrReturn { uCont ->
             val timeoutCoroutine = TimeoutCoroutine<T?>(timeMillis, uCont)
             coroutine = timeoutCoroutine
             timeoutCoroutine.runWithTimeout(block)
         }
     } catch (e: TimeoutCancellationException) {
         // Return null if it's our exception but otherwise propagate it upwards
         if (e.a !== coroutine) throw e else null
     }
 }
