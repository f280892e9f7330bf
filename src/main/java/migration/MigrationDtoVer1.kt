/*
 * Holds one metrics event's uuid, name and data map together.
 */
package migration

data class MigrationDtoVer1(
    val uuid: MetricsEventUuid,
    val eventName: String,
    val eventData: Map<String, Any>
)
