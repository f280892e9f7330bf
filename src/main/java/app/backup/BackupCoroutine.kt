/*
 * Runs awaitResourcePresent on the fixed backup path with a TrimBackupsLambda callback, inside
 * runWithTimeout.
 */
package app.backup

class BackupCoroutine(private val e: BackupController2, private val name: String) {
    suspend fun run() {
        val b = TrimBackupsLambda(e)
        val wfe: suspend () -> Unit = { awaitResourcePresent(e, "Contoso/backup",b,name) }
        e.runWithTimeout( wfe)
    }
}
