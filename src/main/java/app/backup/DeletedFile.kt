/*
 * A backup result carrying the path of a deleted file.
 */
package app.backup

data class DeletedFile(
    val path: String,
) : BackupResult()
