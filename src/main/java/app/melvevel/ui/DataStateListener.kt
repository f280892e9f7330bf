package app.melvevel.ui

import app.backup.DeletedFile
import app.backup.GotPathDownloadedBackup

/** The disk's answers to a delete (the file leaves the list) and to a download (it is restored). */
class DataStateListener(private val fragment: BackupFragment) {
    fun invoke(state: Any?) {
        when (state) {
            is DeletedFile -> {
                fragment.backupFiles?.removeAll { it["filename"] == state.path.substringAfterLast('/') }
                fragment.filesAdapter?.notifyDataSetChanged()
            }
            is GotPathDownloadedBackup -> RestoreBackupListener.restore(fragment, state.backup)
        }
    }
}
