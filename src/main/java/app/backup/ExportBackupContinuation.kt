/*
 * Holds a repository, a key and a file so that invoking the object passes them to
 * BackupController2.uploadBackupFile.
 */
package app.backup

import java.io.File

class ExportBackupContinuation(
    private val repository: BackupController2,
    private val key: String,
    private val file: File
) {

    suspend operator fun invoke() {
        BackupController2.uploadBackupFile(repository, key, file)
    }
}
