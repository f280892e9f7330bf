package app.result

/** What saving a credit gave: the new row's URI, or nothing to report. */
sealed class InsertResult

object InsertResultEmpty : InsertResult()

class InsertResultWithUri(val uri: String) : InsertResult()
