/*
 * Groups the rate operations the screen needs: loading a rate by URI, looking one up by currency
 * id and date string, and saving. saveRate validates the DTO's rate value through the use case
 * before any write. It returns RateSaved with the URI the repository gives back, or RateFailed
 * with the failed validation.
 */
package cyvino

import android.net.Uri
import app.budget.state.RateDto
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.RateRepository
import usecases.CurrencyRateUseCase
import javax.inject.Inject

class CyviNoWorkGroup @Inject constructor(
    private val rateRepository: RateRepository,
    private val currencyRateUseCase: CurrencyRateUseCase
) {

    suspend fun loadRate(uri: Uri): RateModel? =
        rateRepository.getRate(uri)

    suspend fun findRate(currencyId: Long, strDate: String): RateModel? =
        rateRepository.getRateByDate(currencyId, strDate)

    suspend fun saveRate(rateDto: RateDto) =
        when (val validation =
            if (currencyRateUseCase.isValidRate(rateDto.toRateValue().value(), false)) ValidRate else InvalidRate) {
            is ValidRate -> {
                val rateModel = rateDto.toRateModel()
                val uri = rateRepository.saveRate(rateModel)
                RateSaved(uri)
            }
            else -> RateFailed(validation)
        }

}
