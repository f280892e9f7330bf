/*
 * Runs the suspend block and returns true once it completes without throwing.
 */
package app.backup

suspend fun invokeSuspendBlock(block: suspend () -> Unit): Boolean {
    block()
    return true
}
