/*
 * Lists units, looks up a nullable id by name, and adds a unit.
 */
package com.midabex.newhomebuh.domain.repositories

interface UnitRepository {

    fun getUnits(): List<*>

    fun getUnitIdByName(valutaName: String): Long?

    fun addUnit(valutaCode: String): Long?

}
