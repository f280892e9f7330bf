package com.midabex.newhomebuh.domain.repositories

interface RenraLinRepository {
    /**
     * Returns an untyped nullable result that callers must cast themselves.
     */
    fun getCreditBacks(str: String): Any?
}
