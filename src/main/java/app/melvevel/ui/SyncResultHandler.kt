package app.melvevel.ui

import android.app.ProgressDialog
import app.backup.CoroutineAction
import com.midabex.newhomebuh.domain.repositories.YandexDiskManagerRepository

/**
 * Follows the disk repository's status while a request runs: a final state closes the progress
 * dialog, and after a backup the list is read again.
 */
class SyncResultHandler(
    private val fragment: BackupFragment,
    private val backup: Boolean,
    private val manager: YandexDiskManagerRepository,
    private val dialog: ProgressDialog,
) {
    fun invoke(state: Any?) {
        if (state !is CoroutineAction) return
        if (dialog.isShowing) dialog.dismiss()
        if (backup) fragment.refreshBackupList()
    }
}
