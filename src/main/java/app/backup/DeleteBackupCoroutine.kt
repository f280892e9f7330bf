/*
 * Deletes one backup file under the Acme/backup folder through controller.restClient, then, inside
 * controller.runWithTimeout, passes the parent folder, the file name and a DeleteBackupTask to
 * awaitResourceAbsent. A 404 from the delete counts as success and publishes DeletedFile at once.
 * Any other error goes to controller.handleError, and if that returns, control still reaches the
 * wait.
 */
package app.backup

import com.yandex.disk.rest.exceptions.http.HttpCodeException

internal class DeleteBackupCoroutine(
    private val controller: BackupController2,
    private val fileName: String,
) {
    suspend fun deleteBackup() {
        val filePath = "Acme/backup/$fileName"

        val error = runCatching { controller.restClient.delete(filePath, true) }.exceptionOrNull()
        if (error != null) {
            // A missing file counts as already deleted.
            if (error is HttpCodeException && error.code == 404) {
                // These are the same two calls DeleteBackupTask makes, but without cancelJob.
                controller.setErrorState(NoopTaskN.INSTANCE)
                controller.setSyncState(DeletedFile(filePath))
                return
            }
            controller.handleError(error)
        }

        // For "Acme/backup/b1.zip" this gives "Acme/backup" as the folder and "b1.zip" as the name
        // to look for.
        val parentDirectory = filePath.substringBeforeLast("/")
        val fileLabel = filePath.substringAfterLast("/")
        controller.runWithTimeout {
            awaitResourceAbsent(
                controller,
                parentDirectory,
                DeleteBackupTask(controller, filePath),
                fileLabel,
            )
        }
    }
}
