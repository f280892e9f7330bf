/*
 * Credit outcome that carries the URI string an insert returned.
 */
package app.credit.editor

class ContentUriResult(
    val uri: String
): CreditOutcome()
