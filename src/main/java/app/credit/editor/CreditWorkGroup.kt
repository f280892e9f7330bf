/*
 * Validates a credit record and stores it. Both add methods share one path: the record is turned
 * into a summary and checked against a fixed sequence of rules. Only if every rule passes is the
 * original record copied into a domain credit model and passed to the insert use case's
 * repository. A failed rule returns a StatusResult, and a stored credit returns SuccessStatus or a
 * ContentUriResult. The other members pass rate and creditor calls straight through, and the
 * companion inserts without any checks.
 */
package app.credit.editor

import app.budget.state.ItemRecord
import app.budget.state.ItemSummary
import app.insertion.InsertCreditUseCase
import app.backup.MelveVelRepository
import app.validation.AccountUseCase
import app.validation.CurrencyRateUseCase
import app.validation.CurrencyUseCase
import app.validation.TagUseCase
import app.validation.ValidateCategoryEnteredUseCase
import app.validation.ValidateNameCreditorsEnteredUseCase
import app.validation.ValidatePeriodUseCase
import com.google.android.gms.internal.mlkit_vision_barcode.o0_2
import com.midabex.newhomebuh.domain.models.credit.DomainCreditModel
import com.midabex.newhomebuh.domain.models.credit.DomainCreditResult
import com.midabex.newhomebuh.domain.repositories.CreditRepository
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import javax.inject.Inject

class CreditWorkGroup @Inject constructor(
    private val validateAccountUseCase: CurrencyUseCase,
    validateNameCreditorsEnteredUseCase: ValidateNameCreditorsEnteredUseCase,
    private val validateNameCreditorsNotNullUseCase: ValidateCategoryEnteredUseCase,
    private val validateSumUseCase: AccountUseCase,
    private val validateCurrencyUseCase: TagUseCase,
    private val validateCurrencyRateUseCase: CurrencyRateUseCase,
    private val validatePeriodUseCase: ValidatePeriodUseCase,
    private val insertCreditUseCase: InsertCreditUseCase,
    databaseRepository: MelveVelRepository,
    private val currencyRepository: CurrencyRepository,
    val creditorsRepository: CreditRepository,
    private val rateRepository: RateRepository

) {

    /**
     * Passes needResult true to the insert, so a successful insert can come back as a
     * ContentUriResult.
     */
    suspend fun addCreditWithResult(i: Int, u: ItemRecord): CreditOutcome =

        validateAndInsert(true, i, u)

    private suspend fun validateAndInsert(

        needResult: Boolean, i: Int,

        u: ItemRecord

    ): CreditOutcome {

        // The rules read the summary, while the insert copies its fields from the original record.
        val v = u.toItemSummary()

        // Any status other than ValidStatus is wrapped in StatusResult, and nothing is stored.
        return when (val s = checkStatus(v)) {
            ValidStatus -> insertCredit(needResult, i, u)
            else -> StatusResult(s)
        }
    }




    suspend fun fetchRate(l: Long, s: String) =

        rateRepository.getRateByDate(l, s)

    /**
     * Runs the validations in order and returns the first failed status, or [ValidStatus].
     */
    private fun checkStatus(v: ItemSummary): o0_2 {
        // For example, a null parentId together with a blank title returns NoAccountStatus,
        // because the title rule is never reached.
        validateAccountUseCase.run {
            if (v.parentId == null) return NoAccountStatus

        }
        validateNameCreditorsNotNullUseCase.run {
            // A null or blank title returns a status.
            if (v.title.isNullOrBlank()) return PendingStatus
        }
        validateSumUseCase.run {
            if (!isValid(v.amount)) return ConflictStatus
        }
        validateCurrencyUseCase.run {
            if (v.budgetId == null) return NetworkErrorStatus
        }
        validateCurrencyRateUseCase.run {
            if (!isValid(v.tax, v.active)) return TimeoutStatus
        }
        validatePeriodUseCase.run {
            // This rule fails only when date is exactly 1 and discount is exactly 0.0; a null date
            // always passes.
            if (v.date != null && v.date == 1L && v.discount == 0.0
            ) return AuthErrorStatus
        }
        return ValidStatus
    }

    /**
     * Returns the Long produced by the creditors repository's insertCredit for the given string
     * and flag.
     */
    suspend fun findCreditorId(cred_accont: String, judge: Boolean): Long =

        creditorsRepository.insertCredit(cred_accont, judge)




    suspend fun addCreditQuietly(i: Int, u: ItemRecord) =

        validateAndInsert(false, i, u)

    /**
     * The !! throws NullPointerException on a null record; both callers in this class pass a
     * non-null one.
     */
    private suspend fun insertCredit(needResult: Boolean, i: Int, u: ItemRecord?): CreditOutcome = with(u!!) {
        val domainCredit = DomainCreditModel(
            id,
            parentId,
            budgetId,
            dateValue,
            amount,
            startDate,
            endDate,
            remindAt,
            rate,
            discount,
            tax,
            flag,
            note,
            description,
            uri?.toString(),
            active
        )


        // Both result kinds are covered without an else branch; the with-result kind wraps its
        // string in ContentUriResult.
        when (val insertedCredit = insertCreditUseCase.repository.insert(needResult, i, domainCredit)) {
            is DomainCreditResult.SuccessfulInsert -> SuccessStatus
            is DomainCreditResult.SuccessfulInsertWithResult -> {
                ContentUriResult(insertedCredit.result)

            }
        }
    }

    companion object {

        /**
         * Calls insertCredit directly with needResult false and index 0, which skips every rule in
         * checkStatus.
         */
        suspend fun insertWithDefaults(workGroup: CreditWorkGroup, u: ItemRecord) =
            workGroup.insertCredit(needResult = false, 0, u)
    }

}
