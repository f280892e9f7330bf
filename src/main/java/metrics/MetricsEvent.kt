/*
 * Value holder for a named metrics event with its data and a millisecond timestamp; the
 * two-argument constructor takes the timestamp from the system clock.
 */
package metrics

class MetricsEvent(
    val eventName: String, val eventData: Map<String, Any?>, val eventTime: Long
) {
    constructor(eventName: String, eventData: Map<String, Any?>) : this(
        eventName, eventData, System.currentTimeMillis()
    )

    /**
     * eventTime is left out of equality and hashing, so events with the same name and data
     * recorded at different times compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetricsEvent) return false
        if (eventName != other.eventName) return false
        if (eventData != other.eventData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + eventData.hashCode()
        return result
    }

    override fun toString(): String {
        return "MetricsEvent(eventName='$eventName', eventData=$eventData, eventTime=$eventTime)"
    }


}
