/*
 * Makes a timestamped copy of the app database when the backup list's create button is pressed.
 * The click opens a provider only to end the database session, which yields the database file
 * path. It then picks the target by the fragment's backupMode: a cached copy uploaded to Dropbox,
 * a cached copy handed to the disk sync manager, or a copy in the backup folder. The folder branch
 * then marks the database unchanged, trims old backups and refreshes the list.
 */
package app.melvevel.ui

import android.view.View
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import compat.AppUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The backup list's "create backup" button (kind 0): copies the closed database into the place the
 * backup mode names: the backup folder (modes 0, 3, 4), Dropbox (1) or the disk (5).
 */
class BackupClickListener(private val kind: Int, private val fragment: BackupFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity
        val provider = MelveVelProvider()
        provider.connectDatabase(activity.applicationContext)
        val dbName = provider.endDatabaseSession()
        provider.disconnectDatabase()
        // A null path leaves nothing to copy, so the click ends without any backup.
        if (dbName == null) return
        val name = SimpleDateFormat("ddMMyy_HHmmss", Locale.US).format(Date()) + ".bak"
        when (fragment.backupMode) {
            1L -> {
                val client = fragment.dropboxClient ?: return
                val file = File(activity.cacheDir, name)
                AppUtils.copyFile(File(dbName), file)
                DropboxUploadTask(fragment, client, "/backup/$name", file).execute()
            }
            5L -> {
                val manager = fragment.syncManager ?: return
                val file = File(activity.cacheDir, name)
                AppUtils.copyFile(File(dbName), file)
                fragment.startSync(manager, fragment.createProgressDialog(name, true), true)
                manager.uploadFile(file, "application/octet-stream")
            }
            else -> {
                val dir = fragment.backupDir ?: return
                AppUtils.copyFile(File(dbName), File(dir, name))
                (activity.application as HBApp).setDBChanged(false)
                // A setting of "20" keeps 20 files, while a value that isn't a number gives 0.
                val limit = SettingsCache.getInstance().getString("backuplimit", "20").toIntOrNull() ?: 0
                // The first limit entries of listBackupFiles' order stay and the rest are deleted,
                // so that order decides which backups survive. A limit of 0 deletes nothing.
                if (limit > 0) AppUtils.listBackupFiles(dir).drop(limit).forEach { File(it["_id"] as String).delete() }
                fragment.refreshBackupList()
            }
        }
    }
}
