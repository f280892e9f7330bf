/*
 * Works like DeleteBackupTask, but only fires when index is the last position in files.
 */
package app.backup

internal class DeleteIfLastTask(
    private val index: Int,
    private val files: List<ResourceInfo>,
    private val controller: BackupController2,
    private val filePath: String,
) : () -> Unit {
    override fun invoke() {
        // For a 3-element list only index 2 fires. For an empty list only an index of -1 would.
        if (index == files.size - 1) {
            controller.setErrorState(NoopTaskN.INSTANCE)
            controller.setSyncState(DeletedFile(filePath))
            controller.cancelJob()
        }
    }
}
