/*
 * Results of a credit insert: either a plain success or a success that carries a String.
 */
package com.midabex.newhomebuh.domain.models.credit

sealed class DomainCreditResult {
    object SuccessfulInsert: DomainCreditResult()
    class SuccessfulInsertWithResult(val result: String): DomainCreditResult()

}
