package app.backup

/** A state the disk backup repository reports on its sync flow. */
abstract class BackupResult

/** Reported while a disk request is under way. */
object ProgressIndeterminate : BackupResult()
