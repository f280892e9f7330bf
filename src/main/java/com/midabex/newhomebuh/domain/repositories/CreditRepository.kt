package com.midabex.newhomebuh.domain.repositories

import com.midabex.newhomebuh.domain.models.settings_android.CreditKind
import com.midabex.newhomebuh.domain.models.credit.DomainCreditModel

interface CreditRepository {
    /**
     * Star-projected lists leave the element type to the caller's cast.
     */
    fun getCreditsByFilter(kind: CreditKind): ArrayList<*>

    fun getCredits(): ArrayList<*>

    fun getCreditItems(): ArrayList<String>

    /**
     * The result may be null.
     */
    fun loadCredits(isProfitable: Boolean): Any?

    fun insertCredit(name: String, isProfitable: Boolean): Long?

    suspend fun saveCredit(isNew: Boolean, creditId: Int, creditData: DomainCreditModel): String?
}
