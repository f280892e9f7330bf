package backup

/** The disk reports on its status flow that the sync file reached the disk. */
object FileUploaded

/** The disk reports on its status flow that a request was refused. */
object RequestFailed

/** The disk reports on its status flow that a request could not be made. */
object RequestError
