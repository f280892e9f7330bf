package validation

import javax.inject.Inject

/** The default currency needs no rate; any other currency needs a rate greater than zero. */
class ValidateCurrencyRateUseCase @Inject constructor() {
    fun isValid(isDefaultCurrency: Boolean, rate: Double): Boolean = isDefaultCurrency || rate > 0.0

    operator fun invoke(isDefaultCurrency: Boolean, rate: Double): Boolean = isValid(isDefaultCurrency, rate)
}
