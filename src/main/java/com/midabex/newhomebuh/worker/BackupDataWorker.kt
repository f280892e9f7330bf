package com.midabex.newhomebuh.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import compat.AppUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The backup queued each time the app goes to the background: when the data changed since the
 * last one, melvevel.db is copied into the Backup folder, and the oldest copies past the
 * "backuplimit" setting are removed, as the version-30 upgrade step does it.
 */
class BackupDataWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val app = applicationContext as HBApp
        if (!app.isDBChanged()) return Result.success()
        val settings = SettingsCache.getInstance()
        val dir = File(settings.getString("backupPath", AppUtils.getExternalAppDir(app)) + "/Backup")
        if (!dir.exists() && !dir.mkdirs()) return Result.failure()
        AppUtils.copyFile(app.getDatabasePath("melvevel.db"), File(dir, SimpleDateFormat("ddMMyy_HHmmss").format(Date()) + ".bak"))
        app.setDBChanged(false)
        val limit = settings.getString("backuplimit", "20")?.toIntOrNull() ?: 0
        if (limit > 0) AppUtils.listBackupFiles(dir).drop(limit).forEach { File(it["_id"] as String).delete() }
        return Result.success()
    }
}
