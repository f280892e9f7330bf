/*
 * Called with each listing state; only GotInfoFiles rebuilds backupFiles, one map per file, before
 * the adapter is notified.
 */
package app.melvevel.ui

import app.backup.GotInfoFiles
import compat.AppUtils

/** Shows the disk's backup folder listing in the backup list. */
class ResourceListHandler(private val fragment: BackupFragment) {
    fun invoke(state: Any?) {
        if (state !is GotInfoFiles) return
        fragment.backupFiles?.clear()
        // If backupFiles is null, invoke returns here and the adapter is not notified. Disk files
        // get an empty date and a dateRaw of 0.
        state.files.mapTo(fragment.backupFiles ?: return) {
            hashMapOf("_id" to it.path.path, "filename" to it.name, "date" to "", "dateRaw" to 0L,
                "size" to AppUtils.formatFileSize(it.size))
        }
        fragment.filesAdapter?.notifyDataSetChanged()
    }
}
