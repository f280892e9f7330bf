/*
 * Declares the creditor and credit operations. It lists creditor names unfiltered, by credit kind
 * or by a profitable flag, inserts a creditor by name and profitability, and saves full credit
 * data.
 */
package com.midabex.newhomebuh.domain.repositories

import com.midabex.newhomebuh.domain.models.settings_android.CreditKind
import com.midabex.newhomebuh.domain.models.credit.DomainCreditModel
import com.midabex.newhomebuh.domain.models.credit.DomainCreditResult
import com.midabex.newhomebuh.domain.models.credit.NameCreditor

interface CreditRepository {
    /**
     * The credit kinds, each a pair of labels with ids 0 and 1.
     */
    fun getCreditsByFilter(kind: CreditKind): ArrayList<NameCreditor>

    fun getCredits(): ArrayList<NameCreditor>

    fun getCreditItems(): ArrayList<NameCreditor>

    /**
     * Returns a read-only List, unlike the ArrayList getters above.
     */
    fun loadCredits(isProfitable: Boolean): List<NameCreditor>

    fun insertCredit(name: String, isProfitable: Boolean): Long

    /**
     * Suspends, so it must be called from a coroutine. It takes isNew, creditId and the credit
     * data, and reports back through a DomainCreditResult.
     */
    suspend fun saveCredit(isNew: Boolean, creditId: Int, creditData: DomainCreditModel): DomainCreditResult
}
