/*
 * Converts value from sourceUnit to targetUnit by calling convert on the target's unit.
 */
package app.textformat

import timeunits.TimeUnitHolder

object TimeUnitConverter {

    fun convertTime(value: Long, sourceUnit: TimeUnitHolder, targetUnit: TimeUnitHolder): Long {
        return targetUnit.unit.convert(value, sourceUnit.unit)
    }
}
