/*
 * Immutable value pairing a Long id with a unit string, compared by both.
 */
package app.model

data class UnitModel(
    val id: Long,
    val unit: String
)
