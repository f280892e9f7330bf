/*
 * Creates or starts coroutines from suspend lambdas with a receiver, without passing through a
 * dispatcher. A lambda that is already a BaseContinuationImpl is used directly. Otherwise the
 * completion is wrapped in a continuation chosen by whether its context is the empty context.
 */
package app.textformat

import continuations.BaseContinuationImpl
import continuations.ContinuationImpl
import coroutines.ContextSuspendContinuation
import coroutines.ContinuationWithContext
import coroutines.ContinuationWithoutContext
import coroutines.RestrictedSuspendContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    return if (this is BaseContinuationImpl) create(receiver, completion)
    else {
        val context = completion.context
        // An empty context only needs the restricted wrapper
        if (context === EmptyCoroutineContext) {
            RestrictedSuspendContinuation(completion, receiver, this)
        } else {
            ContextSuspendContinuation(completion, context, this, receiver)
        }
    }
}

/**
 * Falls back to the continuation itself when it is not a ContinuationImpl or its intercepted()
 * gives null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: this

/**
 * Runs the block at once on the calling thread and returns whatever the block's invocation
 * returns.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Any? {
    val context = completion.context
    // Wraps the completion so the block can be invoked as a plain function
    val wrapped: BaseContinuationImpl = if (context === EmptyCoroutineContext) {
        ContinuationWithoutContext(completion)
    } else {
        ContinuationWithContext(completion, context)
    }
    // The Function2 cast lets the lambda be called as a plain two-argument function, with wrapped
    // as its continuation.
    @Suppress("UNCHECKED_CAST")
    return (this as Function2<R, Continuation<*>, Any?>).invoke(receiver, wrapped)
}
