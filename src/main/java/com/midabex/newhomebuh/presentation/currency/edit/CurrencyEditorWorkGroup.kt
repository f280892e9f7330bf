/*
 * Gives the currency editor access to CurrencyRepository. save checks the currency's three name
 * fields and calls the repository only when all three are filled. It returns a sealed
 * CurrencyResult, so callers handle either the stored result or the reason validation failed. The
 * other methods pass their calls straight to the repository and return its results unchanged.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import android.net.Uri
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.mvi.CurrencyAction
import javax.inject.Inject
import usecases.NameEmptyUseCase

class CurrencyEditorWorkGroup @Inject constructor(
  private val currencyRepository: CurrencyRepository,
  private val nameEmptyUseCase: NameEmptyUseCase,
) {

  /**
   * Checks the name, then the full name, then the short name, and stops at the first blank one.
   * For example, if the name is "  " the result is CurrencyNameIsEmpty, even when the other two
   * are also blank.
   */
  private fun validate(action: CurrencyAction.ValidationAction): ValidateResult {

    val nameCurrency = (action.nameCurrency)

    if (nameCurrency.isBlank()) return ValidateResult.CurrencyNameIsEmpty

    action.nameFull.let {
      if (it.isBlank()) return ValidateResult.CurrencyFullNameIsEmpty
    }

    action.nameShort.let {
      if (it.isBlank()) return ValidateResult.CurrencyShortNameIsEmpty
    }

    return ValidateResult.SuccessfulValidate
  }

  /**
   * Nothing is written unless validation succeeds. Exceptions thrown by saveCurrency are not
   * caught here and reach the caller.
   */
  suspend fun save(action: CurrencyAction.SaveCurrencyAction): CurrencyResult =
      when(val validateResult = validate(action.toValidationAction())) {
      is ValidateResult.SuccessfulValidate -> {
        val inserted = currencyRepository.saveCurrency(
            uri = action.uri,
            currencyItemModel = action.toDomainCurrencyItemModel(),
            smsJournalId = action.smsJournalId
          )
        CurrencyResult.SuccessfulInsert(inserted)
      }
      else -> CurrencyResult.ValidateError(validateResult)
    }

  suspend fun copyOldBelarusCurrencyToNew(firstKopeyka: Long, lastKopeyka: Long) {
    currencyRepository.copyOldBelarusCurrencyToNew(firstKopeyka, lastKopeyka)
  }

  suspend fun getNumbersForExistsCurrencies(): List<String> {
    return currencyRepository.getNumbersForExistsCurrencies()
  }

  suspend fun getInfo(uri: Uri): CurrencyItemModel {
    return currencyRepository.getInfo(uri)
  }

  /**
   * The pair's element types are not declared, so callers must cast both values.
   */
  suspend fun getCurrencyAndRateDecimals(smsJournalId: String): Pair<*, *> {
    return currencyRepository.getCurrencyAndRateDecimals(smsJournalId)
  }

  /**
   * Not a suspend function, so the repository call runs on whatever thread calls it.
   */
  fun getUserCurrency(): MutableList<CurrencyModel> {
    return currencyRepository.getUserCurrency()
  }

  suspend fun getDefaultCurrencyListId(): String {
    return currencyRepository.getDefaultCurrencyListId()
  }

  suspend fun getCurrencyListAll(currencyUri: Uri): List<CurrencyListFullDataModel> {
    return currencyRepository.getCurrencyListAll(currencyUri)
  }

  suspend fun isEmptyCurrenciesTable(): Boolean {
    return currencyRepository.isEmptyCurrenciesTable()
  }

  /**
   * Sealed, so a when over these four objects can be exhaustive without an else branch.
   */
  sealed class ValidateResult {
    object SuccessfulValidate : ValidateResult()
    object CurrencyNameIsEmpty : ValidateResult()
    object CurrencyFullNameIsEmpty : ValidateResult()
    object CurrencyShortNameIsEmpty : ValidateResult()
  }

  sealed class CurrencyResult {
    /**
     * Holds the untyped pair returned by saveCurrency, unchanged.
     */
    class SuccessfulInsert(val uriAndOldBelarusCurrencyId: Pair<*, *>): CurrencyResult()

    class ValidateError(val result: ValidateResult) : CurrencyResult()
  }
}
