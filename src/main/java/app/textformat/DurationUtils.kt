package app.textformat

import durations.KTimeUnit

/**
 * Encodes the value as nanoseconds shifted left by one when it fits the nanosecond range,
 * otherwise as milliseconds clamped to the representable range, shifted left with the low bit set.
 */
public fun Long.toDurationSaturated(unit: KTimeUnit): Long {
    // Largest value in unit that still fits the nanosecond form.
    val maxNanos = convertDurationUnit(4611686018426999999L, KTimeUnit.NANOSECONDS, unit)
    return if (this in -maxNanos..maxNanos) {
        // Example: 3 SECONDS gives 3_000_000_000 ns, encoded as 6_000_000_000 with low bit 0.
        convertDurationUnit(this, unit, KTimeUnit.NANOSECONDS) shl 1
    } else {
        val millis = KTimeUnit.MILLISECONDS.timeUnit.convert(this, unit.timeUnit)

        // Clamped so the shift cannot overflow; the low bit 1 marks milliseconds.
        val saturatedMillis = if (millis < -4611686018427387903L) {
            -4611686018427387903L
        } else if (millis > 4611686018427387903L) {
            4611686018427387903L
        } else {
            millis // inside millis range
        }

        (saturatedMillis shl 1) + 1L
    }
}
