/*
 * A backup result carrying a local backup file as java.io.File.
 */
package app.backup

import java.io.File

data class GotPathDownloadedBackup(
    val backup: File,
) : BackupResult()
