/*
 * Resumes a continuation with a dispatched task's stored state, which is turned into a failed or
 * successful Result. In trampoline mode the inner continuation of a DispatchedContinuation is
 * resumed directly, with thread context elements installed around the call.
 */
package app.textformat

import coroutinecore.DispatchedTask
import coroutinecore.UndispatchedSupport
import coroutineinternal.DispatchedContinuation
import coroutineinternal.ThreadContexts
import kotlin.coroutines.Continuation

fun <T> DispatchedTask<T>.dispatchResume(continuation: Continuation<T>, trampoline: Boolean) {
    val state = DispatchedTask.stateUpdater.get(this)
    val exception = exceptionalResult(state)
    val result: Result<T> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(successfulResult(state))
    }

    if (trampoline) {
        // Trampoline callers must pass a DispatchedContinuation, or this cast throws
        // ClassCastException.
        val delegate = continuation as DispatchedContinuation<T>
        val delegateContinuation = delegate.continuation

        val context = delegateContinuation.context
        val oldValue = ThreadContexts.update(context, delegate.countOrElement)
        // NO_ELEMENTS means nothing was installed, so no undispatched completion is looked up.
        val undispatched = if (oldValue !== ThreadContexts.NO_ELEMENTS)
            UndispatchedSupport.undispatchedCompletion(delegateContinuation, context, oldValue)
        else
            null

        try {
            delegateContinuation.resumeWith(result)
        } finally {
            // This runs even if resumeWith throws. When an undispatched completion exists, its
            // clearThreadContext decides whether this frame restores the old value.
            if (undispatched == null || undispatched.clearThreadContext()) {
                ThreadContexts.restore(context, oldValue)
            }
        }

    } else {
        continuation.resumeWith(result)
    }
}
