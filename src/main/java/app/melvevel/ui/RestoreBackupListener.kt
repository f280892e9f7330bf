package app.melvevel.ui

import android.content.DialogInterface
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.provider.MelveVelProvider
import compat.AppUtils
import java.io.File

/**
 * "Restore" in the backup list: a backup in a folder is put in place of the database at once; one
 * on Dropbox or the disk is downloaded first and restored when it arrives.
 */
class RestoreBackupListener(
    private val fragment: BackupFragment,
    private val backupId: String,
    private val filename: String,
    val backup: HashMap<String, Any>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (fragment.backupMode) {
            1L -> fragment.dropboxClient?.let { DropboxDownloadTask(fragment, it, backupId).execute() }
            5L -> {
                val manager = fragment.syncManager ?: return
                fragment.startSync(manager, fragment.createProgressDialog(filename, false), false)
                app.textformat.FlowLauncher.launchCollect(manager.scope, manager.syncFlow, DataStateListener(fragment)::invoke)
                manager.updateSyncItem(0, backupId)
            }
            else -> restore(fragment, File(backupId))
        }
    }

    companion object {
        /**
         * Puts the backup file in place of the database, as the login screen does it, and closes
         * the screen so the app starts again on the restored data.
         */
        @JvmStatic
        fun restore(fragment: BackupFragment, file: File) {
            val activity = fragment.activity
            val app = activity.application as HBApp
            var provider = MelveVelProvider()
            provider.connectDatabase(activity.applicationContext)
            val dbName = provider.endDatabaseSession()
            provider.disconnectDatabase()
            if (dbName == null) return
            val dbFile = File(dbName)
            val tempFile = File(dbFile.parent, "temp")
            AppUtils.copyFile(file, tempFile)
            val oldFile = File(dbFile.parent, "old")
            if (tempFile.isFile && tempFile.length() == file.length() && dbFile.renameTo(oldFile)) {
                if (!tempFile.renameTo(dbFile)) {
                    oldFile.renameTo(dbFile)
                    return
                }
                oldFile.delete()
                provider = MelveVelProvider()
                provider.connectDatabase(activity.applicationContext)
                provider.rawQuery("delete from sync")?.close()
                provider.disconnectDatabase()
                app.resetDB()
                app.setDBChanged(false)
                app.isRestarting = true
                activity.finish()
            }
        }
    }
}
