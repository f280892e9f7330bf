/*
 * Runs awaitResourcePresent on the given path with a BackupDoneLambda callback, inside the
 * controller's runWithTimeout.
 */
package app.backup

class BackupFolderCoroutine( private val e: BackupController2,private val name: String, private val absolutePath:String) {
    suspend fun run() {
        // removeSuffix drops at most one slash, so "a/b//" becomes "a/b/".
        val s = absolutePath.removeSuffix("/")
        val donedone = BackupDoneLambda(e)
        val wfe: suspend () -> Unit = { awaitResourcePresent(e, s,donedone,name) }
        e.runWithTimeout( wfe)
    }
}
