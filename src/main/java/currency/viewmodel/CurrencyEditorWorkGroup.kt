package currency.viewmodel

import android.net.Uri
import app.budget.state.CurrencyItemData
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import usecases.NameEmptyUseCase
import javax.inject.Inject

/**
 * Wraps the [CurrencyRepository] calls used by the currency editor.
 */
class CurrencyEditorWorkGroup @Inject constructor(
    private val repository                  : CurrencyRepository,
    private val defaultCurrencyNameUseCase  : NameEmptyUseCase,
) {

    // -------------------------------------------------------------------------

    suspend fun hasCurrencies(): Boolean = repository.hasDefaultCurrency() == true

    suspend fun getCurrencyById(id: Uri): CurrencyItemModel? = repository.getCurrency(id)

    fun getAllCurrencies(): List<CurrencyModel> = repository.getAll()

    suspend fun getCurrencyNames(): MutableList<String> = repository.getCurrencies()

    suspend fun getDefaultName(): String = repository.getCurrencyCode()

    suspend fun loadCurrenciesByUri(uri: Uri): List<CurrencyListFullDataModel> =
        repository.deleteCurrency(uri)

    suspend fun updateRate(id: Long, rate: Long) {
        repository.updateCurrencyOrder(id, rate)
    }

    suspend fun findCurrencyIdByName(fullName: String): Pair<String, String> =
        repository.getCurrencyByCode(fullName)

    /**
     * Resolves an imported currency: if one of its names is blank, returns
     * [BarcodeResult] with the matching state; otherwise inserts the currency
     * and returns [CurrencyLookupFound] with the repository's result.
     */
    suspend fun resolveImport(item: CurrencyItemData): ImportOutcome {
        // Checks run in a fixed order: full name, then short name, then currency name. A currency
        // missing several names reports only the first.
        val names = item.toCurrencyNames()
        // The first blank name decides the state; all filled means the import may proceed.
        val state: ImportNameState = when {
            names.nameFull.isBlank()     -> ScanningState.INSTANCE
            names.nameShort.isBlank()    -> ErrorState.INSTANCE
            names.nameCurrency.isBlank() -> DetectedState.INSTANCE
            else                         -> ReadyState.INSTANCE
        }
        // Any blank name returns early, before anything is written to the repository.
        if (state !is ReadyState) {
            return BarcodeResult(state)
        }
        // Inserted only when all three names are non-blank. The repository's uri and id pair is
        // passed through unchanged.
        val result = repository.insertCurrency(
            item.uri,
            item.toCurrencyItemModel(),
            item.sortOrder,
        )
        return CurrencyLookupFound(result)
    }
}
