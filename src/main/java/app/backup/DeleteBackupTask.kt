/*
 * A callback that reports a finished deletion: it resets the error state, publishes DeletedFile,
 * then cancels the controller's job.
 */
package app.backup

internal class DeleteBackupTask(
    private val controller: BackupController2,
    private val filePath: String,
) : () -> Unit {
    override fun invoke() {
        controller.setErrorState(NoopTaskN.INSTANCE)
        controller.setSyncState(DeletedFile(filePath))
        controller.cancelJob()
    }
}
