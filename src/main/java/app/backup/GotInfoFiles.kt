/*
 * A backup result that carries a list of ResourceInfo entries.
 */
package app.backup

data class GotInfoFiles(
    val files: List<ResourceInfo>,
) : BackupResult()
