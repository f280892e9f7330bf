package com.midabex.newhomebuh.domain.repositories

interface UnitRepository {

    fun getUnits(): List<*>

    /**
     * Both lookups return nullable ids, so callers must handle null.
     */
    fun getUnitIdByName(valutaName: String): Long?

    fun getUnitIdByCode(valutaCode: String): Long?

}
