/*
 * Shared no-op callback: calling it does nothing and returns Unit.
 */
package app.sms2

object EmptyCallback : () -> Unit {
    override operator fun invoke() = Unit
}
